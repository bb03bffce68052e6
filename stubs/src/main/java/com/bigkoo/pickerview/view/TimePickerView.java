/*
 * Keeps one Calendar, picked, clamped to start and end. Each wheel pick writes its field into
 * picked, clamps it, then refresh rebuilds all six wheels. A column is bounded by the range only
 * while every earlier column equals that bound; otherwise it spans the field's full values. firsts
 * holds each wheel's lowest value, so an index maps back to a value.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView's date/time picker: wheels for year, month, day, hour, minute
 * and second (the type flags say which show), starting at the set date and kept within the set
 * range (1900-2100 when none is set). Hidden columns keep the start date's value.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final int[] firsts = new int[6];
    private final Calendar picked;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : at(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : at(2100, 11, 31, 23, 59, 59);
        picked = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clamp();
        for (int i = 0; i < 6; i++) {
            final int column = i;
            wheels[i] = addWheel();
            wheels[i].setLabel(options.labels[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(index -> {
                int value = firsts[column] + index;
                if (column == 2) {
                    picked.set(Calendar.DAY_OF_MONTH, value);
                } else {
                    // keep the day valid when the month or year moves to a shorter month
                    int day = picked.get(Calendar.DAY_OF_MONTH);
                    picked.set(Calendar.DAY_OF_MONTH, 1);
                    // The month wheel shows 1 to 12, but Calendar months run 0 to 11, so the value
                    // is lowered by 1.
                    picked.set(FIELDS[column], column == 1 ? value - 1 : value);
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                clamp();
                refresh();
            });
        }
        refresh();
    }

    private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    private void clamp() {
        if (picked.before(start)) picked.setTimeInMillis(start.getTimeInMillis());
        if (picked.after(end)) picked.setTimeInMillis(end.getTimeInMillis());
    }

    /** Fills every column with the values allowed around the picked date. */
    private void refresh() {
        for (int i = 0; i < 6; i++) {
            int low = low(i);
            int high = high(i);
            // a column's bounds are the range's only while every column before it is at the bound
            if (i > 0 && !sameUpTo(picked, start, i)) low = minimum(i);
            if (i > 0 && !sameUpTo(picked, end, i)) high = maximum(i);
            List<Integer> values = new ArrayList<>();
            for (int v = low; v <= high; v++) values.add(v);
            firsts[i] = low;
            wheels[i].setAdapter(new ArrayWheelAdapter<>(values));
            wheels[i].setCurrentItem(value(picked, i) - low);
        }
    }

    private int low(int column) {
        return value(start, column);
    }

    private int high(int column) {
        return value(end, column);
    }

    private int minimum(int column) {
        return column == 1 || column == 2 ? 1 : 0;
    }

    private int maximum(int column) {
        switch (column) {
            case 1: return 12;
            case 2: return picked.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3: return 23;
            default: return 59;
        }
    }

    private static int value(Calendar calendar, int column) {
        int v = calendar.get(FIELDS[column]);
        return column == 1 ? v + 1 : v;
    }

    private static boolean sameUpTo(Calendar a, Calendar b, int column) {
        for (int i = 0; i < column; i++) {
            if (a.get(FIELDS[i]) != b.get(FIELDS[i])) return false;
        }
        return true;
    }

    @Override
    protected void returnData(View clicked) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), clicked);
        }
    }
}
