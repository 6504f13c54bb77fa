/*
 * Shows an existing shipping address, passed in as JSON through the launching intent, in editable
 * fields, and lets the user save or delete it with a POST to the same address endpoint. Tapping
 * the region row reads a bundled asset of nested province, city and area lists and opens a dialog
 * with three linked pickers. The pickers, the dialog's complete button and the picker setup all
 * share the three-slot index array, so the pickers reopen at the last choice. Save validates the
 * fields first, and save and delete both go through one request helper; a result code of 1 returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.cyvolia.rider.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CityNameEty;
import com.cyvolia.rider.entity.EditAddressEty;
import com.cyvolia.rider.entity.ShippingAddressEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.utils.ValidateUtil;
import com.cyvolia.rider.views.NumberPickerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShippingAddressDetailsAty extends AppCompatActivity implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.edt_address_people)
    private EditText edt_address_people;
    @ViewInject(R.id.edt_address_phone)
    private EditText edt_address_phone;
    @ViewInject(R.id.edt_address_name)
    private EditText edt_address_name;
    @ViewInject(R.id.tv_address_province)
    private TextView tv_address_province;
    /**
     * Parsed from the "address" intent extra in initview. Its fields fill the form, and its id is
     * sent with both the save request and the delete request.
     */
    private ShippingAddressEty.AddressBean addressBean;

    private NumberPickerView picker_province, picker_city, picker_area;

    /**
     * Parsed again from the asset on every tap of the region row, so the picker data is reread
     * each time rather than kept from an earlier opening.
     */
    private CityNameEty cityNameEty;
    private Dialog popdialog;
    // selected indices: province, city, area
    private Integer[] curprovinces = new Integer[]{0, 0, 0};
    /**
     * The lists the three pickers currently show. onValueChange swaps citylist and arealist as the
     * higher pickers move, and the complete button reads names from them by the stored indices.
     */
    private List<CityNameEty.ElementsBean> provinces;
    private List<CityNameEty.ElementsBean.CitylistBean> citylist;
    private List<CityNameEty.ElementsBean.CitylistBean.ArealistBean> arealist;
    /**
     * Trimmed form values captured by IsParams and then read by UpdateShipAddress. They hold
     * current text only right after a validation pass.
     */
    private String str_address_province, str_phone, str_name, str_address;
    private EditAddressEty editAddressEty;
    /**
     * A new instance is made for each request, and every callback dismisses whichever instance the
     * field holds when it runs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address_details_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registered with the app's activity manager here and removed again in onDestroy.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection must come before initview, because initview writes into the injected views
        // straight away.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        String address = getIntent().getStringExtra("address");
        // Precondition: the launching intent carries the address as JSON under "address". Gson
        // returns null for a null string, and initdata reads addressBean without a check.
        addressBean = new Gson().fromJson(address, ShippingAddressEty.AddressBean.class);
        tv_titlebar_name.setText("编辑地址");
        tv_right_btn.setText("保存");
        tv_right_btn.setVisibility(View.VISIBLE);
        initdata();
    }

    private void initdata() {
        edt_address_people.setText(addressBean.getAddress_people());
        edt_address_phone.setText(addressBean.getAddress_phone());
        edt_address_name.setText(addressBean.getAddress_detail());
        tv_address_province.setText(addressBean.getAddress_province());
    }

    /**
     * xUtils binds this private method to the four listed ids. The dialog's buttons live in a
     * separately inflated view, so they are wired to onClick instead.
     */
    @Event(value = {R.id.img_left_btn, R.id.ll_city, R.id.tv_right_btn, R.id.tv_delect}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.ll_city:
                // The asset is read on every tap. An empty result, from a missing file or a read
                // error, skips the dialog without any message.
                String cityvalue = getFromAssets("cityvalue.txt");
                if (!TextUtils.isEmpty(cityvalue)) {
                    cityNameEty = new Gson().fromJson(cityvalue, CityNameEty.class);
                    ShowCityData();
                }
                break;
            case R.id.tv_right_btn:
                UpdateShipAddress();
                break;
            case R.id.tv_delect:
                DelectShipAddress();
                break;
        }
    }

    /**
     * Builds a new dialog on each call. initcity must fill the pickers before show, so that they
     * open at the stored indices.
     */
    private void ShowCityData() {
        View popview = this.getLayoutInflater().inflate(R.layout.dialog_cityname_choose, null);
        picker_province = (NumberPickerView) popview.findViewById(R.id.picker_province);
        picker_city = (NumberPickerView) popview.findViewById(R.id.picker_city);
        picker_area = (NumberPickerView) popview.findViewById(R.id.picker_area);
        popview.findViewById(R.id.btn_pop_cancel).setOnClickListener(this);
        popview.findViewById(R.id.btn_pop_complete).setOnClickListener(this);
        picker_province.setOnValueChangedListener(this);
        picker_city.setOnValueChangedListener(this);
        picker_area.setOnValueChangedListener(this);
        initcity();
        popdialog = new Dialog(this, R.style.transparentFrameWindowStyle_spec);
        popdialog.setContentView(popview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = popdialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window by the display height to push it toward the bottom edge. Together
        // with full width and wrap-content height, this makes it sit as a bottom panel.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popdialog.onWindowAttributesChanged(wl);
        popdialog.setCanceledOnTouchOutside(true);
        popdialog.show();
    }

    /**
     * Looks up the city list for the stored province index, and the area list for the stored city
     * index within it, then turns each level into a name array for setData. Example: with
     * curprovinces {2, 1, 0}, the city picker lists province 2's cities, the area picker lists the
     * areas of that province's city 1, and values 2, 1 and 0 are selected.
     */
    private void initcity() {
        provinces = cityNameEty.getElements();
        citylist = cityNameEty.getElements().get(curprovinces[0]).getCitylist();
        arealist = cityNameEty.getElements().get(curprovinces[0]).getCitylist().get(curprovinces[1]).getArealist();
        String[] arr_province = new String[provinces.size()];
        String[] arr_citys = new String[citylist.size()];
        String[] arr_areas = new String[arealist.size()];
        for (int i = 0; i < provinces.size(); i++) {
            arr_province[i] = provinces.get(i).getName();
        }
        for (int i = 0; i < citylist.size(); i++) {
            arr_citys[i] = citylist.get(i).getName();
        }
        for (int i = 0; i < arealist.size(); i++) {
            arr_areas[i] = arealist.get(i).getName();
        }
        setData(picker_province, 0, arr_province.length - 1, curprovinces[0], arr_province);
        setData(picker_city, 0, arr_citys.length - 1, curprovinces[1], arr_citys);
        setData(picker_area, 0, arr_areas.length - 1, curprovinces[2], arr_areas);
    }

    /**
     * Sets the displayed names before the range. The max is length - 1 because picker values are
     * zero-based indices into the names array.
     */
    private void setData(NumberPickerView picker, int minValue, int maxValue, int value, String[] str) {
        picker.setDisplayedValues(str);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
    }

    /**
     * Joins all lines of the asset into one string with the line breaks removed. On IOException
     * any partly read text is dropped, and an empty string is returned.
     */
    private String getFromAssets(String fileName) {
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Result = "";
        }
        return Result;
    }

    /**
     * Runs only after IsParams passes. It sends the stored field values together with the token
     * and the id of the address being edited, and status is always "0".
     */
    private void UpdateShipAddress() {
        if (IsParams()) {
            String token = MyApplicaction.getController().getToken();
            RequestParams params = new RequestParams(InterfaceCom.ADDADDRESS);
            params.addBodyParameter("token", token);
            params.addBodyParameter("province", str_address_province);
            params.addBodyParameter("datail", str_address);
            params.addBodyParameter("people", str_name);
            params.addBodyParameter("phone", str_phone);
            params.addBodyParameter("status", "0");
            params.addBodyParameter("id", String.valueOf(addressBean.getAddress_id()));
            sendRequest(params);
        }
    }

    /**
     * Uses the same endpoint with del set to "1" and the address id. The shared response handling
     * closes the screen on success, exactly as it does for a save.
     */
    private void DelectShipAddress() {
        RequestParams params = new RequestParams(InterfaceCom.ADDADDRESS);
        params.addBodyParameter("id", String.valueOf(addressBean.getAddress_id()));
        params.addBodyParameter("del", "1");
        sendRequest(params);
    }

    /**
     * The checks run in a fixed order, and only the first failure is shown as a toast: name,
     * phone, detail, phone format, then region. Example: a blank name together with a malformed
     * phone reports only the missing name.
     */
    private boolean IsParams() {
        boolean flag = false;
        str_name = edt_address_people.getText().toString().trim();
        str_phone = edt_address_phone.getText().toString().trim();
        str_address = edt_address_name.getText().toString().trim();
        str_address_province = tv_address_province.getText().toString().trim();
        if (TextUtils.isEmpty(str_name)) {
            T.show(this, "请输入收货人姓名");
        } else if (TextUtils.isEmpty(str_phone)) {
            T.show(this, "请输入联系方式");
        } else if (TextUtils.isEmpty(str_address)) {
            T.show(this, "请输入详情地址");
        } else if (!ValidateUtil.isValidMobileNo(str_phone)) {
            T.show(this, "联系方式异常");
        } else if (TextUtils.isEmpty(str_address_province)) {
            T.show(this, "请选择省市区");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Shared by save and delete, so both return RESULT_OK on success. onFinished runs after the
     * other callbacks, so the dialog is dismissed whichever path is taken.
     */
    private void sendRequest(RequestParams params) {
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                // A body that Gson maps to null, such as an empty one, makes processedit do
                // nothing.
                editAddressEty = new Gson().fromJson(result, EditAddressEty.class);
                processedit(editAddressEty);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(ShippingAddressDetailsAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    /**
     * Result code 1 counts as success. Any other code shows the server's message and leaves the
     * screen open so the user can retry.
     */
    private void processedit(EditAddressEty editAddressEty) {
        if (editAddressEty != null && 1 == editAddressEty.getRes()) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (editAddressEty != null) {
            T.show(this, editAddressEty.getMsg());
        }
    }

    /**
     * Handles only the two dialog buttons. Complete joins the province, city and area names with
     * no separator, so names A, B and C become "ABC", and that text is what IsParams later sends
     * as the province.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pop_cancel:
                popdialog.dismiss();
                break;
            case R.id.btn_pop_complete:
                popdialog.dismiss();
                String pname = provinces.get(curprovinces[0]).getName();
                String cname = citylist.get(curprovinces[1]).getName();
                String aname = arealist.get(curprovinces[2]).getName();
                tv_address_province.setText(String.format("%s%s%s", pname, cname, aname));
                break;
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.picker_province:
                // A new province resets city and area to 0 and loads the first city's areas. This
                // keeps the stored indices from pointing past the new, possibly shorter, lists.
                curprovinces[0] = newVal;
                curprovinces[1] = 0;
                curprovinces[2] = 0;
                citylist = provinces.get(newVal).getCitylist();
                arealist = citylist.get(0).getArealist();
                String[] arr_citys = new String[citylist.size()];
                for (int i = 0; i < citylist.size(); i++) {
                    arr_citys[i] = citylist.get(i).getName();
                }
                picker_city.refreshByNewDisplayedValues(arr_citys);
                String[] arr_areas = new String[arealist.size()];
                for (int i = 0; i < arealist.size(); i++) {
                    arr_areas[i] = arealist.get(i).getName();
                }
                picker_area.refreshByNewDisplayedValues(arr_areas);
                break;
            case R.id.picker_city:
                // A new city resets only the area slot and reloads the area names. The province
                // slot stays as it is.
                curprovinces[1] = newVal;
                curprovinces[2] = 0;
                arealist = citylist.get(newVal).getArealist();
                String[] arr_arealist = new String[arealist.size()];
                for (int i = 0; i < arealist.size(); i++) {
                    arr_arealist[i] = arealist.get(i).getName();
                }
                picker_area.refreshByNewDisplayedValues(arr_arealist);
                break;
            case R.id.picker_area:
                // Only the index changes here, because nothing depends on the area choice until
                // complete is tapped.
                curprovinces[2] = newVal;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
