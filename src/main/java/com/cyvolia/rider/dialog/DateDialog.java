/*
 * Lets the user pick a start and end date, either from three preset days (today, yesterday, the
 * day before) or through a second bottom dialog with year, month and day pickers, and passes both
 * strings to a listener when they tap complete. The radio group drives the two date text fields: a
 * preset fills both with a yyyy-MM-dd string and disables them, while the custom option enables
 * them so that a tap opens the picker dialog. The pickers write their labels into curyear,
 * curmonth and curdate. onClick then turns those labels into a date string for whichever field was
 * tapped, as recorded in curclickdata. Every click, check and picker callback comes back into this
 * one class and is routed by view id.
 */
package com.cyvolia.rider.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.utils.DateUtil;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.views.NumberPickerView;

import java.util.Calendar;
import java.util.List;

/**
 * DateDialog
 * 标题 ： 日期选择
 *
 * @ClassName DateDialog
 * @FileName DateDialog
 */
public class DateDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, NumberPickerView.OnValueChangeListener {

    /**
     * SetRadioListSize styles children by index, and onCheckedChanged passes 0 for today, 1 for
     * yesterday, 2 for the day before and 3 for custom, so the child order in the layout must
     * follow that.
     */
    private RadioGroup radiogroup;
    private TextView tv_start_date;
    private TextView tv_end_date;
    /**
     * May be null; the complete button then only dismisses.
     */
    private MenuDialogListener menulistener;
    /**
     * Replaced by a new Dialog on every ShowTimeDialog call; the pop buttons dismiss whichever one
     * is current.
     */
    private Dialog popdialog;
    private NumberPickerView picker_day;
    private NumberPickerView picker_month;
    private NumberPickerView picker_year;
    /**
     * Year labels from DateUtil.GetYear; the year picker's value is an index into this list.
     */
    private List<String> years;
    private String[] months;
    private String[] dates;
    /**
     * These hold picker labels with their suffix still attached, such as "5月", and the suffix is
     * stripped only when the output string is built.
     */
    private String curyear;
    private String curmonth;
    private String curdate;
    /**
     * 1 means the start field was tapped and 2 the end field; the pop complete branch writes the
     * start field only for 1 and the end field for any other value.
     */
    private int curclickdata;

    /**
     * Kept only in a field, not in the arguments, so a recreated fragment has no listener until
     * this is called again.
     */
    public void Setistener(MenuDialogListener listener) {
        this.menulistener = listener;
    }

    public interface MenuDialogListener {
        void RightButtonClick(String start, String end);
    }

    public static final DateDialog newInstance() {
        return new DateDialog();
    }

    /**
     * The title feature is requested here because window features must be set before
     * DialogFragment installs this returned view as the dialog content.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //使背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.dialog_date, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_complete).setOnClickListener(this);
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(this);
        // Runs after the listener is attached, so the checked-change callback can fill both fields
        // with today's date and draw the matching checkbox icon.
        radiogroup.check(R.id.radio_today);

    }

    /**
     * Because addToBackStack is used, commitAllowingStateLoss returns the back stack entry id, and
     * a back press pops the transaction and removes the dialog.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);//设置动画
        transaction.add(this, tag).addToBackStack(null);//将Fragment添加到Activity栈管理
        return transaction.commitAllowingStateLoss();
    }

    private void SetRadioListSize(int position) {

        int checkboxSize = ScreenSize.dip2px(getContext(), 15);
        int childCount = radiogroup.getChildCount();
        Drawable checkboxDrawable_nor = ContextCompat.getDrawable(getContext(), R.mipmap.checkbox_normal);
        Drawable checkboxDrawable_pressed = ContextCompat.getDrawable(getContext(), R.mipmap.checkbox_pressed);
        // Bounds must be set, because setCompoundDrawables draws each drawable at its own bounds
        // and does not measure it.
        checkboxDrawable_nor.setBounds(0, 0, checkboxSize, checkboxSize);
        checkboxDrawable_pressed.setBounds(0, 0, checkboxSize, checkboxSize);
        // Each child is cast to RadioButton, and the non-selected buttons all share one normal
        // Drawable instance.
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) radiogroup.getChildAt(i);
            if (i == position) {
                radioButton.setCompoundDrawables(checkboxDrawable_pressed, null, null, null);
            } else {
                radioButton.setCompoundDrawables(checkboxDrawable_nor, null, null, null);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Custom keeps the current text, so the last preset date stays in the fields until the
            // user picks new ones.
            case R.id.radio_custom://自定义
                SetIsChooseDate(true);
                SetRadioListSize(3);
                break;
            case R.id.radio_previousday://前天
                SetIsChooseDate(false);
                SetStringData(2);
                SetRadioListSize(2);
                break;
            case R.id.radio_today://今天
                SetIsChooseDate(false);
                SetStringData(0);
                SetRadioListSize(0);
                break;
            case R.id.radio_yesterday://昨天
                SetIsChooseDate(false);
                SetStringData(1);
                SetRadioListSize(1);
                break;
        }
    }

    private void SetIsChooseDate(boolean b) {
        tv_start_date.setEnabled(b);
        tv_end_date.setEnabled(b);
    }

    /**
     * The index is a day offset back from today: 0 gives today, 1 passes -1 and 2 passes -2; any
     * other value leaves both fields set to "".
     */
    private void SetStringData(int i) {
        String datestring = "";
        if (i == 0) {
            datestring = DateUtil.GetCustonDate(0, "yyyy-MM-dd");
        } else if (i == 1) {
            datestring = DateUtil.GetCustonDate(-1, "yyyy-MM-dd");
        } else if (i == 2) {
            datestring = DateUtil.GetCustonDate(-2, "yyyy-MM-dd");
        }
        tv_start_date.setText(datestring);
        tv_end_date.setText(datestring);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel://取消
                dismiss();
                break;
            case R.id.btn_complete://完成
                // The dialog is dismissed before the callback, and the trimmed field text is read
                // afterwards from views that still exist.
                dismiss();
                if (menulistener != null) {
                    String str_start = tv_start_date.getText().toString().trim();
                    String str_end = tv_end_date.getText().toString().trim();
                    menulistener.RightButtonClick(str_start, str_end);
                }
                break;
            case R.id.tv_start_date:
                curclickdata = 1;
                ShowTimeDialog();
                break;
            case R.id.tv_end_date:
                curclickdata = 2;
                ShowTimeDialog();
                break;
            // These two ids live in the picker dialog's layout and reach this switch because
            // ShowTimeDialog registers this class as their listener.
            case R.id.btn_pop_cancel:
                popdialog.dismiss();
                break;
            case R.id.btn_pop_complete:
                popdialog.dismiss();
                if (curclickdata == 1) {
                    // Stripping the suffixes from labels such as "5月" and "9日" gives "5" and "9",
                    // so month and day are not zero-padded here, unlike the yyyy-MM-dd preset
                    // strings.
                    tv_start_date.setText(String.format("%s-%s-%s", curyear.replace("年", ""), curmonth.replace("月", ""), curdate.replace("日", "")));
                } else {
                    tv_end_date.setText(String.format("%s-%s-%s", curyear.replace("年", ""), curmonth.replace("月", ""), curdate.replace("日", "")));
                }
                break;
        }
    }

    /**
     * A fresh picker layout and Dialog are built on every tap, and the three pickers report back
     * through onValueChange.
     */
    private void ShowTimeDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_time_choose, null);
        picker_year = (NumberPickerView) view.findViewById(R.id.picker_year);
        picker_month = (NumberPickerView) view.findViewById(R.id.picker_month);
        picker_day = (NumberPickerView) view.findViewById(R.id.picker_day);

        view.findViewById(R.id.btn_pop_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_pop_complete).setOnClickListener(this);

        picker_year.setOnValueChangedListener(this);
        picker_month.setOnValueChangedListener(this);
        picker_day.setOnValueChangedListener(this);

        // initTime resets the pickers to the current year and month and day 1 on each opening,
        // whatever date the tapped field already shows.
        initTime();
        popdialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        popdialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = popdialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Full-width window with wrap-content height, offset vertically by the screen height in
        // pixels read into dm.
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置显示位置
        wl.x = 0;
        wl.y = dm.heightPixels;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        popdialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        popdialog.setCanceledOnTouchOutside(true);
        popdialog.show();
    }

    private void initTime() {
        Calendar ca = Calendar.getInstance();//获取年月日时分秒
        int year = ca.get(Calendar.YEAR);//获取年份
        // Calendar.MONTH is zero-based, so the raw value serves as the month picker index and
        // value + 1 as the label; for example, MONTH 4 gives index 4 and label "5月".
        int month = ca.get(Calendar.MONTH);//获取月份
        curyear = year + "年";
        curmonth = (month + 1) + "月";
        // The day label always starts at "1日", which matches day index 0 below.
        curdate = 1 + "日";
        years = DateUtil.GetYear(year);
        int size = years.size();
        String[] arr = years.toArray(new String[size]);
        months = DateUtil.GetMonths();
        int daysOfMonth = DateUtil.getDaysOfMonth(year, month);
        dates = GetDatenumber(daysOfMonth);
        // The year picker's range is 0 to size - 1, so its value is a position in years, found
        // here by matching the current year's label.
        setData(picker_year, 0, size - 1, years.indexOf(year + "年"), arr);
        setData(picker_month, 0, months.length - 1, month, months);
        setData(picker_day, 0, dates.length - 1, 0, dates);
    }

    /**
     * Builds one label per day; for example, 30 gives "1日" through "30日" at indexes 0 to 29.
     */
    private String[] GetDatenumber(int daysOfMonth) {

        String[] date = new String[daysOfMonth];
        for (int i = 0; i < daysOfMonth; i++) {
            date[i] = String.format("%s日", i + 1);
        }
        return date;
    }


    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.picker_year://年
                // newVal is a list index, so the label is looked up in years.
                curyear = years.get(newVal);
                Log.e("年", curyear);
                //二月的天数随年份变化，按新年份重算所选月份的天数
                onValueChange(picker_month, picker_month.getValue(), picker_month.getValue());
                break;
            case R.id.picker_month://月
                curmonth = months[newVal];
                Log.e("月", curmonth);
                // The day count comes from the numeric text of the current year and month labels,
                // so a year change followed by this branch uses the new year.
                int daysOfMonth = DateUtil.getDaysOfMonth(curyear.replace("年", ""), curmonth.replace("月", ""));
                dates = GetDatenumber(daysOfMonth);
                picker_day.refreshByNewDisplayedValues(dates);
                //所选的日超出新月份的天数时改为该月最后一天
                int day = Math.min(Integer.parseInt(curdate.replace("日", "")), daysOfMonth);
                // For example, "31日" moved into a 30-day month becomes day 30, so the picker is
                // set to index 29 and curdate to "30日".
                picker_day.setValue(day - 1);
                curdate = dates[day - 1];
                break;
            case R.id.picker_day://日
                // The day picker's value indexes the current dates array, which the month branch
                // rebuilds whenever the month or year changes.
                curdate = dates[newVal];
                break;
        }
    }

    /**
     * Every caller passes a range of 0 to values.length - 1, so the picker value always equals an
     * index into values.
     */
    private void setData(NumberPickerView picker, int minValue, int maxValue, int value, String[] values) {
        picker.setDisplayedValues(values);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);//设置当前值
    }

}
