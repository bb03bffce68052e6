/*
 * Wraps the pickerview library's option and time pickers behind one object bound to a Context.
 * Each init method builds a picker into pvOptions or pvTime, replacing any earlier one; callers
 * then register a listener and call showPickerView or showTimerPickerView, which need the matching
 * init to have run since both fields start null. Option picks flow from the library callback into
 * the private notify methods, which turn indices back into list items before calling whichever
 * listener is set. Time pickers pass the caller's OnTimeSelectListener straight to the library.
 */
package com.zaltavia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.List;

public class PickerUtils {

    /**
     * Serves as the builder context for every picker; the calendar picker also casts it to
     * Activity to reach its content view, so that method needs an Activity here.
     */
    private Context mContext;
    //单字段选项选择器
    private OptionsPickerView pvOptions;
    //时间选择器
    private TimePickerView pvTime;
    //实体类单项选项选择的回调
    private OnObjOptionsSelectListener onObjOptionsSelectListener;
    //单项选项选择的回调
    private OnOptionsSelectListener onOptionsSelectListener;
    /**
     * Shared by both two-column pickers, nested and independent; how its arguments are resolved
     * depends on which of those init methods ran last.
     */
    private OnTwoOptionsSelectListener onTwoOptionsSelectListener;
    //检测控件是否构建完成
    private boolean isComplet;

    public PickerUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 初始化单项选择器，使用自定义数据源
     */
    public void initPickerView(String title, List<String> list) {
        // The lambda captures list so the chosen index can be mapped back to its item;
        // setSelectOptions(0) opens on the first entry.
        pvOptions = new OptionsPickerBuilder(mContext, (options1, options2, options3, v) -> notifyOptionSelected(list, options1, options2, options3, v))
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setContentTextSize(20)
                .setSelectOptions(0)
                .build();

        pvOptions.setPicker(list);
    }

    /**
     * 初始化二项选择器，使用自定义数据源
     */
    public void initTwoPickerView(String title, List<String> list, List<List<String>> list2) {
        // The second column depends on the first: list2.get(i) holds the choices shown while the
        // first column sits at index i, so list2 needs one inner list per entry of list.
        pvOptions = new OptionsPickerBuilder(mContext, (options1, options2, options3, v) -> notifyTwoNestedOptionSelected(list, list2, options1, options2, options3, v))
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setContentTextSize(20)
                .setSelectOptions(0)
                .build();

        pvOptions.setPicker(list, list2, null);
    }

    public void initTwoNoPickerView(String title, List<String> list, List<String> list2) {
        pvOptions = new OptionsPickerBuilder(mContext, (options1, options2, options3, v) -> notifyTwoOptionSelected(list, list2, options1, options2, options3, v))
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setContentTextSize(20)
                .setSelectOptions(0)
                .build();

        // setNPicker makes the two columns independent, so list2 is one flat list indexed directly
        // by the second column.
        pvOptions.setNPicker(list, list2, null);
    }

    /**
     * 初始化实体类单项选择器，使用自定义数据源
     */
    public <T> void initObjPickerView(String title, List<T> list) {
        pvOptions = new OptionsPickerBuilder(mContext, (options1, options2, options3, v) -> notifyObjOptionSelected(list, options1, options2, options3, v))
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setContentTextSize(20)
                .setSelectOptions(0)
                .build();

        pvOptions.setPicker(list);
        // Marks the entity picker as built so callers can check isComplet() before showing it.
        isComplet = true;
    }

    /**
     * 初始化时间选择器
     */
    public void initTimePickerView(String title,Boolean isLimit, OnTimeSelectListener onTimeSelectListener) {
        // Both selectedDate and startDate are now, so the picker opens on the current time and
        // cannot go earlier; endDate keeps today's time of day on 31 December 2099, since Calendar
        // months count from 0 and 11 is December.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 31);
        //时间选择器
        pvTime = new TimePickerBuilder(mContext, onTimeSelectListener)
                .setType(new boolean[]{isLimit, isLimit, isLimit, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setContentTextSize(20)
                .setTitleText(title)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    /**
     * 初始化Birsthday时间选择器
     */
    public void initBirsthdayPickerView(String title, OnTimeSelectListener onTimeSelectListener) {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Month 0 is January, so the range runs from 1 January 1900 up to now and only the date
        // columns are shown.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerBuilder(mContext, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setContentTextSize(20)
                .setTitleText(title)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    /**
     * 初始化时间选择器日历
     */
    public void initCalendarViewPickerView(String title, OnTimeSelectListener onTimeSelectListener) {
        //时间选择器
        pvTime = new TimePickerBuilder(mContext, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setContentTextSize(20)
                .setTitleText(title)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#2A7FF6"))
                .setCancelColor(Color.parseColor("#2A7FF6"))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .setDecorView((ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    /**
     * 设置单项选择结果监听
     */
    public void setOnSelectListener(OnOptionsSelectListener onOptionsSelectListener) {
        this.onOptionsSelectListener = onOptionsSelectListener;
    }

    public void setTwoOnSelectListener(OnTwoOptionsSelectListener twoOptionsSelectListener) {
        this.onTwoOptionsSelectListener = twoOptionsSelectListener;
    }

    /**
     * 设置实体类单项选择结果监听
     */
    public void setOnObjOptionsSelectListener(OnObjOptionsSelectListener onObjOptionsSelectListener) {
        this.onObjOptionsSelectListener = onObjOptionsSelectListener;
    }


    /**
     * 显示选项选择器
     */
    public void showPickerView() {
        // Shows whichever option picker the most recent init call built.
        pvOptions.show();
    }

    /**
     * 显示时间选择器
     */
    public void showTimerPickerView() {
        pvTime.show();
    }

    /**
     * 已选择单项item
     */
    private void notifyOptionSelected(List list, int options1, int options2, int options3, View v) {
        if (onOptionsSelectListener != null) {
            // Only the first column index is used; the item is cast to String, so the list given
            // to initPickerView must hold Strings, and with no listener set the pick is dropped.
            onOptionsSelectListener.onSelect(options1, (String) list.get(options1));
        }
    }

    private void notifyTwoOptionSelected(List list, List list2, int options1, int options2, int options3, View v) {
        if (onTwoOptionsSelectListener != null) {
            // Each index reads its own flat list: indices 2 and 0 return list.get(2) and
            // list2.get(0).
            onTwoOptionsSelectListener.onSelect(options1, (String) list.get(options1), options2, (String) list2.get(options2));
        }
    }

    private void notifyTwoNestedOptionSelected(List list, List<List<String>> list2, int options1, int options2, int options3, View v) {
        if (onTwoOptionsSelectListener != null) {
            // The second item is looked up inside the sublist for the first choice, so indices 1
            // and 3 give list2.get(1).get(3).
            onTwoOptionsSelectListener.onSelect(options1, (String) list.get(options1), options2, list2.get(options1).get(options2));
        }
    }

    /**
     * 已选择实体类单项item
     */
    private void notifyObjOptionSelected(List list, int options1, int options2, int options3, View v) {
        if (onObjOptionsSelectListener != null) {
            // The element is passed on as a plain Object, so the listener must cast it back to the
            // type given to initObjPickerView.
            onObjOptionsSelectListener.onSelect(options1, list.get(options1));
        }
    }


    /**
     * 构建控件完成
     */
    public boolean isComplet() {
        return isComplet;
    }

    /**
     * 构建控件完成
     */
    public void setComplet(boolean complet) {
        isComplet = complet;
    }

    /**
     * 单选回调
     */
    public interface OnOptionsSelectListener {
        /**
         * options1 is the index within the list given to initPickerView, and str is the item at
         * that index.
         */
        void onSelect(int options1, String str);
    }

    public interface OnTwoOptionsSelectListener {
        /**
         * Indices and items of both columns; str1 comes from a flat list or from a nested sublist
         * depending on which two-column init built the picker.
         */
        void onSelect(int options1, String str, int options2, String str1);
    }

    /**
     * 实体类单项选择回调
     */
    public interface OnObjOptionsSelectListener {
        /**
         * option is the chosen index and selectObj the element at that index in
         * initObjPickerView's list.
         */
        void onSelect(int option, Object selectObj);
    }

}
