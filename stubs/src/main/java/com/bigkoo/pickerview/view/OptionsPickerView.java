/*
 * All three wheels exist from construction, and fill hides a wheel whose list is null. In linked
 * mode, a pick in column 1 refills columns 2 and 3 and resets them to 0.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Stand-in for Android-PickerView's options picker: up to three wheels of items. setPicker links
 * the columns (column 2 shows the sub-list of the item picked in column 1, column 3 that of
 * column 2); setNPicker shows independent columns. A null list leaves its column out.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked2 = options2Items;
        linked3 = options3Items;
        fill(wheel1, options1Items, mPickerOptions.option1);
        wheel1.setOnItemSelectedListener(index -> {
            refreshLinked2(index);
            refreshLinked3();
        });
        wheel2.setOnItemSelectedListener(index -> refreshLinked3());
        wheel3.setOnItemSelectedListener(null);
        refreshLinked2(wheel1.getCurrentItem());
        refreshLinked3();
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked2 = null;
        linked3 = null;
        wheel1.setOnItemSelectedListener(null);
        wheel2.setOnItemSelectedListener(null);
        wheel3.setOnItemSelectedListener(null);
        fill(wheel1, options1Items, mPickerOptions.option1);
        fill(wheel2, options2Items, 0);
        fill(wheel3, options3Items, 0);
    }

    private void refreshLinked2(int index1) {
        fill(wheel2, linked2 == null || index1 < 0 ? null : linked2.get(index1), 0);
    }

    private void refreshLinked3() {
        int index1 = wheel1.getCurrentItem();
        int index2 = wheel2.getCurrentItem();
        fill(wheel3, linked3 == null || index1 < 0 || index2 < 0 ? null : linked3.get(index1).get(index2), 0);
    }

    private static <E> void fill(WheelView wheel, List<E> items, int current) {
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        // Clamps the start index: an option1 of 7 on a 3-item list selects 2, and an empty list
        // selects 0.
        wheel.setCurrentItem(Math.min(current, Math.max(items.size() - 1, 0)));
    }

    @Override
    protected void returnData(View clicked) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(index(wheel1), index(wheel2), index(wheel3), clicked);
        }
    }

    private static int index(WheelView wheel) {
        return wheel.getVisibility() == View.VISIBLE ? Math.max(wheel.getCurrentItem(), 0) : 0;
    }
}
