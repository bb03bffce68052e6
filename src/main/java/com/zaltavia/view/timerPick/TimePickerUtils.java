/*
 * Builds and shows pickerview dialogs: one date/time picker and several wheel option pickers over
 * one list, two nested lists or two independent lists. Each init method builds a dialog and stores
 * it in pvTime or pvOptions, replacing any earlier one, so the matching show method must come
 * after an init call or it dereferences null. The library's selection callback goes through a
 * private notify method that looks up the chosen items in the lists captured at init time and
 * passes them to the registered listener. Listeners are read only when a selection happens, so
 * they may be set before or after init, and with none set the selection is dropped.
 */
package com.zaltavia.view.timerPick;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.List;

public class TimePickerUtils {
    private Context mContext;
    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;
    private OnTwoOptionsSelectListener listener1;
    private OnOptionsSelectListener listener;
    private OnObjOptionsSelectListener listener2;
    /**
     * Set true only by initObjPickerView; no other code here reads it.
     */
    private boolean isComplet;

    public boolean isComplet() {
        return isComplet;
    }

    public void setComplet(boolean complet) {
        isComplet = complet;
    }

    public TimePickerUtils(Context context) {
        this.mContext = context;
    }

    /**
     * In setType the six flags are year, month, day, hour, minute and second, so hasTime toggles
     * the three date wheels, hour and minute always show and seconds never do; a null hasTime
     * throws NullPointerException when unboxed.
     */
    public void initTimePickerView(String title, Boolean hasTime, OnTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December and the range ends on that year's last
        // day; startDate is now, so earlier moments cannot be picked.
        endDate.set(2050, 11, 31);
        TimePickerBuilder builder = new TimePickerBuilder(mContext, listener)
                .setType(new boolean[]{hasTime, hasTime, hasTime, true, true, false})
                .setCancelText("取消")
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
                .setDate(calendar)
                .setRangDate(startDate, endDate);
        pvTime = builder
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .build();
    }

    /**
     * Single-wheel picker; the chosen index is mapped back into lists and reported through the
     * listener set by setOnSelectListener.
     */
    public void initPickerView(String title, List<String> lists) {
        pvOptions = new OptionsPickerBuilder(mContext, ((options1, option2, options3, v) -> {
            notifySelected(lists, options1, option2, options3, v);
        }))
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setContentTextSize(20)
                .setSelectOptions(0)
                .build();
        pvOptions.setPicker(lists);

    }

    /**
     * Same single-wheel picker for any item type, reporting the chosen element as an Object
     * through the listener set by setOnObjOptionsSelectListener.
     */
    public <T> void initObjPickerView(String title, List<T> lists) {
        pvOptions = new OptionsPickerBuilder(mContext, ((options1, option2, options3, v) -> {
            notifyObjSelected(lists, options1, option2, options3, v);
        }))
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setContentTextSize(20)
                .setSelectOptions(0)
                .build();
        pvOptions.setPicker(lists);
        setComplet(true);
    }


    /**
     * Linked wheels: lists2.get(i) holds the second-wheel items shown while first-wheel item i is
     * selected, so lists2 needs one inner list per entry of lists.
     */
    public void initTwoPickerView(String title, List<String> lists, List<List<String>> lists2) {
        pvOptions = new OptionsPickerBuilder(mContext, ((options1, option2, options3, v) -> {
            notifyTwoNestedSelected(lists, lists2, options1, option2, options3, v);
        })).setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setContentTextSize(20)
                .setSelectOptions(0)
                .build();
        pvOptions.setPicker(lists, lists2, null);
    }

    /**
     * setNPicker makes the two wheels independent, so every entry of lists2 is offered whatever
     * the first wheel shows.
     */
    public void initTwoNoPickerView(String title, List<String> lists, List<String> lists2) {
        pvOptions = new OptionsPickerBuilder(mContext, ((options1, option2, options3, v) -> {
            notifyTwoSelected(lists, lists2, options1, option2, options3, v);
        })).setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1A8AFA"))
                .setCancelColor(Color.parseColor("#1A8AFA"))
                .setContentTextSize(20)
                .setSelectOptions(0)
                .build();
        pvOptions.setNPicker(lists, lists2, null);
    }

    /**
     * Only the first-wheel index matters here; the other indices and the view are ignored.
     */
    private void notifySelected(List<String> lists, int options1, int option2, int options3, View v) {

        if (listener != null) {
            listener.onSelect(options1, lists.get(options1));
        }
    }

    private void notifyObjSelected(List lists, int options1, int option2, int options3, View v) {
        if (listener2 != null) {
            listener2.onSelect(options1, lists.get(options1));
        }
    }

    /**
     * Both two-wheel variants report through listener1; here the second index goes straight into
     * the flat lists2.
     */
    private void notifyTwoSelected(List<String> lists, List<String> lists2, int options1, int option2, int options3, View v) {
        if (listener1 != null) {
            listener1.onSelect(options1, lists.get(options1), option2, lists2.get(option2));
        }
    }

    /**
     * With lists ["A","B"] and lists2 [["a1","a2"],["b1"]], picking indices 1 and 0 gives
     * onSelect(1, "B", 0, "b1"), because the second index is resolved inside the inner list of the
     * first choice.
     */
    private void notifyTwoNestedSelected(List<String> lists, List<List<String>> lists2, int options1, int option2, int options3, View v) {

        if (listener1 != null) {
            listener1.onSelect(options1, lists.get(options1), option2, lists2.get(options1).get(option2));
        }
    }

    /**
     * Requires a prior initTimePickerView call, since pvTime is null until then.
     */
    public void showTimerPickerView() {
        pvTime.show();

    }

    /**
     * Shows whichever options picker the most recent init call built.
     */
    public void showPickerView() {
        pvOptions.show();
    }

    public void setOnSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setTwoOnSelectListener(OnTwoOptionsSelectListener listener) {
        this.listener1 = listener;
    }

    public void setOnObjOptionsSelectListener(OnObjOptionsSelectListener listener) {
        this.listener2 = listener;
    }

    public interface OnOptionsSelectListener {

        void onSelect(int options1, String item1);
    }

    public interface OnTwoOptionsSelectListener {
        /**
         * item2 receives the second-wheel index and item3 its text.
         */
        void onSelect(int options1, String item1, int item2, String item3);


    }

    public interface OnObjOptionsSelectListener {

        void onSelect(int options1, Object item1);
    }

}
