/*
 * Collects a recipient name, phone, detailed address and a province/city/area choice, checks them,
 * and posts them to the add-address endpoint, returning RESULT_OK to the caller when the server
 * answers with res 1. Tapping the region row reads a JSON region tree from the cityvalue.txt
 * asset, parses it with Gson and shows three linked pickers in a bottom dialog. The index array
 * curprovinces is shared by initcity, onValueChange and the dialog's complete button. A province
 * change resets city and area to 0, and a city change resets area to 0, so citylist and arealist
 * always belong to the selected branch. Saving runs CreateReceivingAddress, then sendRequest, then
 * processedit.
 */
package com.cyvolia.rider.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.utils.ValidateUtil;
import com.cyvolia.rider.views.NumberPickerView;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//新添加收货地址
public class AddShippingAddressAty extends AppCompatActivity implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.edt_name)
    private EditText edt_name;
    @ViewInject(R.id.edt_phone)
    private EditText edt_phone;
    @ViewInject(R.id.tv_province)
    private TextView tv_province;
    @ViewInject(R.id.edt_detailed_address)
    private EditText edt_detailed_address;
    @ViewInject(R.id.sb_default)
    private SwitchButton sb_default;
    private Dialog popdialog;
    /**
     * Picker references are replaced each time the region dialog is built, so they always point at
     * the dialog currently shown.
     */
    private NumberPickerView picker_province, picker_city, picker_area;
    /**
     * Parsed region tree; it is replaced on every tap of the region row, while the indexes in
     * curprovinces carry over.
     */
    private CityNameEty cityNameEty;
    private List<CityNameEty.ElementsBean> provinces;
    private List<CityNameEty.ElementsBean.CitylistBean> citylist;
    private List<CityNameEty.ElementsBean.CitylistBean.ArealistBean> arealist;
    //记录省市区的选择情况
    private Integer[] curprovinces = {0, 0, 0};
    private String receivingaddress;//收货地址
    private EditAddressEty editAddressEty;
    /**
     * A new instance is created per request; all four network callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shipping_address_aty);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏颜色和透明度
            SetState.setTranslucentStatus(this, 0);
        }
        // Registers this screen with the application's activity manager; onDestroy pops it again,
        // so the two calls stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection fills the @ViewInject fields and binds @Event, so it must run before initview,
        // which reads those fields.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        receivingaddress = getIntent().getStringExtra("receivingaddress");
        tv_titlebar_name.setText("新添加地址");
        tv_right_btn.setText("保存");
        tv_right_btn.setVisibility(View.VISIBLE);
        // Thumb colour and a drawable background for the default-address switch; its checked state
        // becomes the status parameter when saving.
        sb_default.setThumbColorRes(android.R.color.white);
        sb_default.setBackColorRes(R.drawable.bg_switchbutton_chage);
    }

    /**
     * xUtils binds clicks on these three ids to this private method through injection, separately
     * from the dialog buttons, which go to onClick.
     */
    @Event(value = {R.id.img_left_btn, R.id.ll_city, R.id.tv_right_btn},
            type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.ll_city:
                // The asset is read again on every tap; a failed read returns an empty string, and
                // then no dialog is shown.
                String cityvalue = getFromAssets("cityvalue.txt");
                if (!TextUtils.isEmpty(cityvalue)) {
                    // Replacing cityNameEty keeps curprovinces, so the dialog reopens on the last
                    // selected province, city and area.
                    cityNameEty = new Gson().fromJson(cityvalue, CityNameEty.class);
                    ShowCityData();
                }
                break;
            case R.id.tv_right_btn:
                CreateReceivingAddress();
                break;
        }
    }

    /**
     * <p>弹出所在地区选择框</p>
     */
    private void ShowCityData() {
        // A fresh dialog view is inflated each time, so listeners and displayed values are bound
        // again here.
        View popview = getLayoutInflater().inflate(R.layout.dialog_cityname_choose, null);
        picker_province = (NumberPickerView) popview.findViewById(R.id.picker_province);
        picker_city = (NumberPickerView) popview.findViewById(R.id.picker_city);
        picker_area = (NumberPickerView) popview.findViewById(R.id.picker_area);
        // Both dialog buttons are handled by this activity's onClick, and picker scrolls by
        // onValueChange.
        popview.findViewById(R.id.btn_pop_cancel).setOnClickListener(AddShippingAddressAty.this);
        popview.findViewById(R.id.btn_pop_complete).setOnClickListener(AddShippingAddressAty.this);
        picker_province.setOnValueChangedListener(AddShippingAddressAty.this);
        picker_city.setOnValueChangedListener(AddShippingAddressAty.this);
        picker_area.setOnValueChangedListener(AddShippingAddressAty.this);
        // Must run after the three pickers are looked up, because it fills them.
        initcity();
        popdialog = new Dialog(AddShippingAddressAty.this, R.style.transparentFrameWindowStyle_spec);
        popdialog.setContentView(popview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = popdialog.getWindow();
        //设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the screen height, together with the dialog style and animation, places the
        // sheet at the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置显示大小
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置显示位置
        popdialog.onWindowAttributesChanged(wl);
        //设置点击外围消失
        popdialog.setCanceledOnTouchOutside(true);
        // Touching outside the dialog cancels it without changing tv_province; only the complete
        // button writes the text.
        popdialog.show();
    }

    /**
     * <p>初始化所在地区显示</p>
     */
    private void initcity() {
        //        -    省
        provinces = cityNameEty.getElements();
        //        -    市
        citylist = cityNameEty.getElements().get(curprovinces[0]).getCitylist();
        //        -    区
        arealist = cityNameEty.getElements().get(curprovinces[0]).getCitylist().get(curprovinces[1]).getArealist();
        // Each name array has the size of its list; citylist and arealist come from the branch
        // chosen by curprovinces, e.g. {2,1,0} gives the cities of province 2 and the areas of its
        // city 1.
        String[] arr_province = new String[provinces.size()];
        String[] arr_citys = new String[citylist.size()];
        String[] arr_areas = new String[arealist.size()];
        //        -   省的名称
        for (int i = 0; i < provinces.size(); i++) {
            arr_province[i] = provinces.get(i).getName();
        }
        //        -   市的名称
        for (int i = 0; i < citylist.size(); i++) {
            arr_citys[i] = citylist.get(i).getName();
        }
        //        -   区的名称
        for (int i = 0; i < arealist.size(); i++) {
            arr_areas[i] = arealist.get(i).getName();
        }

        // The range is 0 to length-1, so picker value i shows names[i]; with 34 provinces the
        // range is 0..33, starting at the stored index.
        setData(picker_province, 0, arr_province.length - 1, curprovinces[0], arr_province);
        setData(picker_city, 0, arr_citys.length - 1, curprovinces[1], arr_citys);
        setData(picker_area, 0, arr_areas.length - 1, curprovinces[2], arr_areas);
    }

    /**
     * <p>第一次初始化数据</p>
     */
    private void setData(NumberPickerView picker, int min_val, int max_val, int init_val, String[] values) {
        picker.setDisplayedValues(values);
        picker.setMinValue(min_val);
        picker.setMaxValue(max_val);
        picker.setValue(init_val);
    }

    /**
     * <p>读取assets中的文件内容</p>
     */
    private String getFromAssets(String fileName) {
        // Lines are joined with no separator, so line breaks are dropped, which does not affect
        // the JSON parse; an IOException yields an empty string.
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (IOException e) {
            e.printStackTrace();
            Result = "";
        }

        return Result;
    }

    /**
     * <p>创建收货地址</p>检验收货地址输入信息
     */
    private void CreateReceivingAddress() {
        // Checks run in this order: name, phone, detailed address, phone format, then region, and
        // only the first failure is shown as a toast. No request is sent unless every check
        // passes.
        String str_name = edt_name.getText().toString().trim();
        String str_phone = edt_phone.getText().toString().trim();
        String str_address = edt_detailed_address.getText().toString().trim();
        String str_province = tv_province.getText().toString().trim();
        if (TextUtils.isEmpty(str_name)) {
            T.show(this, "请输入收货人姓名");
        } else if (TextUtils.isEmpty(str_phone)) {
            T.show(this, "请输入联系方式");
        } else if (TextUtils.isEmpty(str_address)) {
            T.show(this, "请输入详情地址");
        } else if (!ValidateUtil.isValidMobileNo(str_phone)) {
            T.show(this, "联系方式异常");
        } else if (TextUtils.isEmpty(str_province)) {
            T.show(this, "请选择省市区地址");
        } else {
            // The switch maps to status "1" for default and "0" otherwise.
            boolean is_default = sb_default.isChecked();
            String token = MyApplicaction.getController().getToken();
            // The region text from the dialog goes in as province, and the token identifies the
            // signed-in user.
            RequestParams params = new RequestParams(InterfaceCom.ADDADDRESS);
            params.addBodyParameter("token", token);
            params.addBodyParameter("province", str_province);
            params.addBodyParameter("datail", str_address);
            params.addBodyParameter("people", str_name);
            params.addBodyParameter("phone", str_phone);
            params.addBodyParameter("status", is_default ? "1" : "0");
            sendRequest(params);
        }
    }

    /**
     * <p>发起网络请求</p>
     *
     * @param params
     */
    private void sendRequest(RequestParams params) {
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                Log.e("编辑收货地址", result);
                // Gson parses the body into EditAddressEty; a null result reaches processedit,
                // which then does nothing.
                editAddressEty = new Gson().fromJson(result, EditAddressEty.class);
                processedit(editAddressEty);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(AddShippingAddressAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    /**
     * <p>处理网络请求的结果</p>
     *
     * @param editAddressEty
     */
    private void processedit(EditAddressEty editAddressEty) {
        // Only res 1 counts as success: the caller gets RESULT_OK with an empty Intent and the
        // screen closes. Any other res shows the server's msg.
        if (editAddressEty != null && 1 == editAddressEty.getRes()) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            if (editAddressEty != null)
                T.show(this, editAddressEty.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        // Listener for the region dialog's buttons; cancel only closes the dialog.
        switch (v.getId()) {
            case R.id.btn_pop_cancel:
                popdialog.dismiss();
                break;
            case R.id.btn_pop_complete:
                popdialog.dismiss();
                // Names are looked up at the current indexes and joined with no separator, e.g.
                // province A, city B and area C give the text "ABC".
                String province = provinces.get(curprovinces[0]).getName();
                String city = citylist.get(curprovinces[1]).getName();
                String area = arealist.get(curprovinces[2]).getName();
                tv_province.setText(String.format("%s%s%s", province, city, area));
                break;
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Keeps curprovinces, citylist and arealist in step with the scrolled picker, so the
        // complete button always reads one consistent branch.
        switch (picker.getId()) {
            case R.id.picker_province:
                // A province change resets city and area to 0, because the old indexes may not
                // exist in the new lists.
                curprovinces[0] = newVal;
                curprovinces[1] = 0;
                curprovinces[2] = 0;
                //            -    市
                citylist = provinces.get(newVal).getCitylist();
                //            -    区
                arealist = citylist.get(0).getArealist();
                String[] arr_citys = new String[citylist.size()];
                //        -   市的名称
                for (int i = 0; i < citylist.size(); i++) {
                    arr_citys[i] = citylist.get(i).getName();
                }
                // The city and area pickers are refreshed with the new branch's names.
                picker_city.refreshByNewDisplayedValues(arr_citys);
                String[] arr_areas = new String[arealist.size()];
                //        -   区的名称
                for (int i = 0; i < arealist.size(); i++) {
                    arr_areas[i] = arealist.get(i).getName();
                }
                picker_area.refreshByNewDisplayedValues(arr_areas);
                break;
            case R.id.picker_city:
                // A city change resets only the area index; the province index stays.
                curprovinces[1] = newVal;
                curprovinces[2] = 0;
                //            -    区
                arealist = citylist.get(newVal).getArealist();
                String[] arr_areas1 = new String[arealist.size()];
                //        -   区的名称
                for (int i = 0; i < arealist.size(); i++) {
                    arr_areas1[i] = arealist.get(i).getName();
                }
                picker_area.refreshByNewDisplayedValues(arr_areas1);
                break;
            case R.id.picker_area:
                // Area changes only record the index; no list depends on it.
                curprovinces[2] = newVal;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the screen from the activity manager, matching the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
