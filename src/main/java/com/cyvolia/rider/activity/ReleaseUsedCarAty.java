/*
 * Collects a used-car listing (title, selling and buying price, years of use, description, phone,
 * pictures and a province-city-area region) and posts it as a multipart request. The release
 * button runs IsParams, which copies every field into the str_ fields and stops at the first
 * missing or invalid one; only then does ReleaseUsedCar build the request from those fields. The
 * region row parses a city JSON from assets and opens a dialog of three linked pickers, whose
 * chosen indexes live in curprovinces and become text on confirm. A server reply with res 1 closes
 * the screen with RESULT_OK.
 */
package com.cyvolia.rider.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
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
import com.cyvolia.rider.adapter.SelectPicAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CityNameEty;
import com.cyvolia.rider.entity.ReleaseUsedCarEty;
import com.cyvolia.rider.utils.InputMoney;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.utils.ValidateUtil;
import com.cyvolia.rider.views.NumberPickerView;
import com.cyvolia.rider.views.SpacesItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @desc 二手车发布
 */
public class ReleaseUsedCarAty extends AppCompatActivity implements SelectPicAdp.OnRecyclerViewListener, View.OnClickListener, NumberPickerView.OnValueChangeListener {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;//主标题
    @ViewInject(R.id.edt_title)
    private EditText edt_title;//标题
    @ViewInject(R.id.edt_sprice)
    private EditText edt_sprice;//售出金额
    @ViewInject(R.id.edt_bprice)
    private EditText edt_bprice;//购入金额
    @ViewInject(R.id.edt_time)
    private EditText edt_time;//使用年限
    @ViewInject(R.id.edt_descrip)
    private EditText edt_descrip;//描述内容
    @ViewInject(R.id.edt_phone)
    private EditText edt_phone;//电话
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;//图片
    @ViewInject(R.id.tv_province)
    private TextView tv_province;//地址

    private SelectPicAdp selectPicAdp;
    private ProgressDialog progressDialog;
    private ReleaseUsedCarEty releaseUsedCarEty;

    private String str_title;
    private String str_sprice;
    private String str_bprice;
    private String str_time;
    private String str_descrip;
    private String str_phone;
    private String str_province;

    private NumberPickerView picker_province, picker_city, picker_area;
    /**
     * Selected indexes as {province, city, area}. They persist between dialog openings, so
     * initcity reopens the pickers at the last choice, and a change at a higher level resets the
     * lower indexes to 0.
     */
    private Integer[] curprovinces = {0, 0, 0};//当前省区

    /**
     * These three lists hold the branch shown in the pickers, and onClick reads names from them by
     * the indexes in curprovinces.
     */
    private List<CityNameEty.ElementsBean> provinces;//省份
    private List<CityNameEty.ElementsBean.CitylistBean> citylist;//城市
    private List<CityNameEty.ElementsBean.CitylistBean.ArealistBean> arealist;//地区
    private CityNameEty cityNameEty;
    private Dialog popdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_used_car_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registered with the app's activity manager here and removed in onDestroy, so the two
        // calls stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection must run before initview, because the @ViewInject fields are not set until
        // then.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        // One InputMoney filter instance is shared by both price fields.
        InputFilter[] filters = {new InputMoney()};
        edt_sprice.setFilters(filters);
        edt_bprice.setFilters(filters);
        tv_titlebar_name.setText("发布");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.addItemDecoration(new SpacesItemDecoration(this, 2));
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        // The adapter keeps the chosen picture paths, and this activity receives its item clicks
        // through onItemClick.
        selectPicAdp = new SelectPicAdp(this);
        selectPicAdp.setOnRecyclerViewListener(this);
        recycler_view.setAdapter(selectPicAdp);
    }

    @Event(value = {R.id.img_left_btn, R.id.btn_release, R.id.ll_city}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_release:
                ReleaseUsedCar();
                break;
            case R.id.ll_city:
                // The asset is read and parsed again on every tap. An unreadable asset yields an
                // empty string, and then no dialog opens.
                String data = getFromAssets("cityvalue.txt");
                if (!TextUtils.isEmpty(data)) {
                    cityNameEty = new Gson().fromJson(data, CityNameEty.class);
                    ShowCityData();
                }
                break;
        }
    }

    /**
     * 显示城市对话框
     */
    private void ShowCityData() {
        View citydialog = getLayoutInflater().inflate(R.layout.dialog_cityname_choose, null);
        picker_province = (NumberPickerView) citydialog.findViewById(R.id.picker_province);
        picker_city = (NumberPickerView) citydialog.findViewById(R.id.picker_city);
        picker_area = (NumberPickerView) citydialog.findViewById(R.id.picker_area);
        citydialog.findViewById(R.id.btn_pop_cancel).setOnClickListener(this);
        citydialog.findViewById(R.id.btn_pop_complete).setOnClickListener(this);
        picker_province.setOnValueChangedListener(this);
        picker_city.setOnValueChangedListener(this);
        picker_area.setOnValueChangedListener(this);
        // initcity uses the picker fields assigned above, so it must run after the findViewById
        // calls.
        initcity();
        popdialog = new Dialog(this, R.style.transparentFrameWindowStyle_spec);
        popdialog.setContentView(citydialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        /**设置窗口弹出动画*/
        Window window = popdialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**设置窗口的大小和位置*/
        popdialog.onWindowAttributesChanged(wl);
        /**点击外边可消失*/
        popdialog.setCanceledOnTouchOutside(true);
        popdialog.show();
    }

    /**
     * 初始化城市选择控件
     */
    private void initcity() {
        provinces = cityNameEty.getElements();
        // Lists are taken for the saved province and city. For example, curprovinces {3, 1, 0}
        // shows the cities of province 3 and the areas of its city 1. The data must give each
        // province at least one city for get(curprovinces[1]) to succeed.
        citylist = cityNameEty.getElements().get(curprovinces[0]).getCitylist();
        arealist = cityNameEty.getElements().get(curprovinces[0]).getCitylist().get(curprovinces[1]).getArealist();
        String[] arr_province = new String[provinces.size()];
        String[] arr_citys = new String[citylist.size()];
        String[] arr_areas = new String[arealist.size()];
        int i;
        for (i = 0; i < provinces.size(); i++) {
            arr_province[i] = provinces.get(i).getName();
        }
        for (i = 0; i < citylist.size(); i++) {
            arr_citys[i] = citylist.get(i).getName();
        }
        for (i = 0; i < arealist.size(); i++) {
            arr_areas[i] = arealist.get(i).getName();
        }
        // The maximum is the size minus one because picker values are list indexes. For example,
        // 34 provinces give the range 0..33.
        setData(picker_province, 0, arr_province.length - 1, curprovinces[0], arr_province);
        setData(picker_city, 0, arr_citys.length - 1, curprovinces[1], arr_citys);
        setData(picker_area, 0, arr_areas.length - 1, curprovinces[2], arr_areas);
    }

    /**
     *
     * @param picker       pickerview
     * @param minDate      最小值
     * @param maxDate      最大值
     * @param value        当前值
     * @param displayValue 显示值
     */
    private void setData(NumberPickerView picker, int minDate, int maxDate, int value, String[] displayValue) {
        // Picker values are indexes into displayValue, so maxDate is expected to be
        // displayValue.length - 1.
        picker.setDisplayedValues(displayValue);
        picker.setMinValue(minDate);
        picker.setMaxValue(maxDate);
        picker.setValue(value);
    }

    /**
     * 读取assets文件内容
     */
    private String getFromAssets(String fileName) {
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            // Lines are joined without separators, which keeps the JSON readable for Gson but
            // drops line breaks.
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure resets the result to empty, even after part of the file was read,
            // so callers get either the whole text or nothing.
            Result = "";
        }
        return Result;
    }

    /**
     * 发布二手车
     */
    private void ReleaseUsedCar() {
        if (IsParams()) {
            String token = MyApplicaction.getController().getToken(); //身份识别码
            RequestParams params = new RequestParams(InterfaceCom.ADDCAR);
            // Multipart is needed because picture files are sent alongside the text fields.
            params.setMultipart(true);
            params.addBodyParameter("title", str_title);
            params.addBodyParameter("sprice", str_sprice);
            params.addBodyParameter("bprice", str_bprice);
            params.addBodyParameter("time", str_time);
            params.addBodyParameter("descrip", str_descrip);
            params.addBodyParameter("phone", str_phone);
            params.addBodyParameter("token", token);
            params.addBodyParameter("region", str_province);
            List<String> picpath = selectPicAdp.getPicpath();
            // Each picture goes under its own index-numbered key. For example, three paths are
            // sent as img0, img1 and img2.
            for (int i = 0; i < picpath.size(); i++) {
                params.addBodyParameter("img" + i, new File(picpath.get(i)));
            }
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this, "正在发布中");
            // Every outcome dismisses the progress dialog, and in xUtils onFinished follows
            // success, error and cancel alike.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    progressDialog.DisMiss();
                    Log.e("发布二手车", result);
                    // The reply is parsed as JSON into ReleaseUsedCarEty, and processcar decides
                    // what to do with it.
                    releaseUsedCarEty = new Gson().fromJson(result, ReleaseUsedCarEty.class);
                    processcar();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.DisMiss();
                    T.show(ReleaseUsedCarAty.this, getString(R.string.fail));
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
    }

    private void processcar() {
        // The server message is shown whatever the result. Only res equal to 1 counts as success;
        // it returns RESULT_OK to the caller before the screen closes.
        if (releaseUsedCarEty != null) {
            T.show(this, releaseUsedCarEty.getMsg());
            if (1 == releaseUsedCarEty.getRes()) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    /**
     * 参数判断
     *
     * @return boolean
     */
    private boolean IsParams() {
        // Checks run in form order, and only the first failure is shown. The str_ fields are
        // filled before any check, so ReleaseUsedCar can read them right after this returns true.
        boolean flags = false;
        str_title = edt_title.getText().toString().trim();
        str_sprice = edt_sprice.getText().toString().trim();
        str_bprice = edt_bprice.getText().toString().trim();
        str_time = edt_time.getText().toString().trim();
        str_descrip = edt_descrip.getText().toString().trim();
        str_phone = edt_phone.getText().toString().trim();
        str_province = tv_province.getText().toString().trim();
        if (TextUtils.isEmpty(str_title)) {
            T.show(this, "请输入标题!");
        } else if (TextUtils.isEmpty(str_sprice)) {
            T.show(this, "请输入售出金额!");
        } else if (TextUtils.isEmpty(str_bprice)) {
            T.show(this, "请输入您的购入价格!");
        } else if (TextUtils.isEmpty(str_time)) {
            T.show(this, "请输入使用年限!");
        } else if (TextUtils.isEmpty(str_descrip)) {
            T.show(this, "请输入描述内容!");
        } else if (TextUtils.isEmpty(str_phone)) {
            T.show(this, "请输入联系号码!");
        } else if (!ValidateUtil.isValidMobileNo(str_phone)) {
            T.show(this, "号码格式错误!!");
        } else if (selectPicAdp.getItemCount() < 2) {
            T.show(this, "请选择二手车图片!!");
        } else if (TextUtils.isEmpty(str_province)) {
            T.show(this, "请选择省市区地址");
        } else {
            flags = true;
        }
        return flags;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the last position opens the picker, and any other position deletes that picture.
        // The limit is 6 minus the item count. For example, 2 pictures plus the slot give 3 items
        // and allow 3 more, while 5 pictures give 6 items and a limit of 0, which shows the limit
        // message.
        if (position == selectPicAdp.getItemCount() - 1) {
            int selic = 6 - selectPicAdp.getItemCount();
            if (selic > 0) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .maxSelectNum(selic)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .isCamera(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                T.show(this, "最多只能选择5张图片！");
            }
        } else {
            selectPicAdp.DelectPicpath(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without RESULT_OK and leaves the pictures unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // A missing or empty selection adds nothing.
                    if (selectList != null && selectList.size() > 0) {
                        selectPicAdp.AddPicpath(selectList);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pop_cancel:
                popdialog.dismiss();
                break;
            case R.id.btn_pop_complete:
                popdialog.dismiss();
                // Names come from the lists and indexes that onValueChange keeps in step. They are
                // joined without separators into the region text that IsParams requires.
                String area_province = provinces.get(curprovinces[0]).getName();
                String area_city = citylist.get(curprovinces[1]).getName();
                String area_area = arealist.get(curprovinces[2]).getName();
                tv_province.setText(String.format("%s%s%s", area_province, area_city, area_area));
                break;
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.picker_province:
                // A new province resets city and area to 0 and reloads both lower pickers from its
                // first city.
                curprovinces[0] = newVal;
                curprovinces[1] = 0;
                curprovinces[2] = 0;
                citylist = provinces.get(newVal).getCitylist();
                arealist = citylist.get(0).getArealist();
                String[] arr_citys = new String[citylist.size()];
                int i;
                for (i = 0; i < citylist.size(); i++) {
                    arr_citys[i] = citylist.get(i).getName();
                }
                picker_city.refreshByNewDisplayedValues(arr_citys);
                String[] arr_areas = new String[arealist.size()];
                for (i = 0; i < arealist.size(); i++) {
                    arr_areas[i] = arealist.get(i).getName();
                }
                picker_area.refreshByNewDisplayedValues(arr_areas);
                break;
            case R.id.picker_city:
                // A new city keeps the province and reloads only the area picker, starting from
                // area 0.
                curprovinces[1] = newVal;
                curprovinces[2] = 0;
                arealist = citylist.get(newVal).getArealist();
                String[] arr_area = new String[arealist.size()];
                for (int j = 0; j < arealist.size(); j++) {
                    arr_area[j] = arealist.get(j).getName();
                }
                picker_area.refreshByNewDisplayedValues(arr_area);
                break;
            case R.id.picker_area:
                curprovinces[2] = newVal;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry pushed in onCreate from the app's activity manager.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
