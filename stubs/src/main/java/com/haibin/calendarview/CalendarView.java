package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for haibin CalendarView (not served by a registry): one month at a time, a row of
 * week-day names over the days (weeks start on Sunday). Tapping a day selects it; a sideways
 * swipe turns to the next or previous month, which selects its first day (today in the current
 * month), as the library's default mode does. Under each day's number: its festival, else its
 * solar term, else its lunar day (the lunar month's name on the first), from cn.6tail:lunar
 * (festivals only up to three characters, which fit the cell), worked out once for each month
 * shown; the selected day's mark fills its cell, so both lines stay on it. Months are 1-12. Dates
 * outside 1900-2099 are out of range.
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2099;
    /** The longest festival name that fits a cell's second line (春节, 元旦节, 圣诞节). */
    private static final int MAX_FESTIVAL_CHARS = 3;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;

    private final float density;
    private final Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] lunarTexts = new String[0];
    private int lunarTextsMonth;
    private final GestureDetector gestures;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = new Calendar(curYear, curMonth, curDay);

        density = context.getResources().getDisplayMetrics().density;
        weekPaint.setTextAlign(Paint.Align.CENTER);
        weekPaint.setTextSize(12 * density);
        weekPaint.setColor(Color.GRAY);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTextSize(15 * density);
        selectedPaint.setColor(0xFF3FA9F5);
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        lunarPaint.setTextSize(10 * density);

        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                if (day > 0) {
                    select(new Calendar(shownYear, shownMonth, day), true);
                }
                return day > 0;
            }

            // Only a fling turns the month; a slow drag that lifts without speed does nothing,
            // unlike the library's pager, which follows the finger.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                int month = shownYear * 12 + shownMonth - 1 + (velocityX < 0 ? 1 : -1);
                int year = month / 12;
                int newMonth = month % 12 + 1;
                if (year < MIN_YEAR || year > MAX_YEAR) {
                    return false;
                }
                boolean thisMonth = year == curYear && newMonth == curMonth;
                scrollToCalendar(year, newMonth, thisMonth ? curDay : 1);
                return true;
            }
        });
        gestures.setOnDoubleTapListener(null); // no double-tap action: a quick second tap selects its day
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** Shows the month of the given date and selects the date (reported as not clicked). */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = new Calendar(year, month, day);
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12 || day < 1 || day > daysIn(year, month)) {
            if (onCalendarSelectListener != null) {
                onCalendarSelectListener.onCalendarOutOfRange(target);
            }
            return;
        }
        boolean monthChanged = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        requestLayout();
        if (monthChanged && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
        select(target, false);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        invalidate();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Cells before day 1 (0 when the month starts on Sunday). */
    private int leadingCells() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(shownYear, shownMonth - 1, 1);
        return calendar.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    /**
     * Height follows the month, from 4 to 6 rows: a 28-day February starting on Sunday takes (0 +
     * 28 + 6) / 7 = 4. The library's default mode keeps 6.
     */
    private int rows() {
        return (leadingCells() + daysIn(shownYear, shownMonth) + 6) / 7;
    }

    private float weekRowHeight() {
        return 28 * density;
    }

    private float cellHeight() {
        return 48 * density;
    }

    /**
     * Cells before day 1 and after the last day stay blank, and taps on them select nothing; the
     * library's default mode shows the neighbouring months' days there.
     */
    private int dayAt(float x, float y) {
        if (y < weekRowHeight() || getWidth() == 0) {
            return 0;
        }
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - weekRowHeight()) / cellHeight());
        int day = row * 7 + column - leadingCells() + 1;
        return day >= 1 && day <= daysIn(shownYear, shownMonth) && column < 7 ? day : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (weekRowHeight() + rows() * cellHeight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float weekBaseline = weekRowHeight() / 2 - (weekPaint.descent() + weekPaint.ascent()) / 2;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), weekBaseline, weekPaint);
        }
        int leading = leadingCells();
        int days = daysIn(shownYear, shownMonth);
        float inset = 2 * density;
        for (int day = 1; day <= days; day++) {
            int cell = leading + day - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = weekRowHeight() + cellHeight() * (cell / 7 + 0.5f);
            boolean isSelected = selected.isDay(shownYear, shownMonth, day);
            boolean isToday = shownYear == curYear && shownMonth == curMonth && day == curDay;
            if (isSelected) {
                canvas.drawRoundRect(cx - cellWidth / 2 + inset, cy - cellHeight() / 2 + inset, cx + cellWidth / 2 - inset,
                        cy + cellHeight() / 2 - inset, 8 * density, 8 * density, selectedPaint); // both lines on it
            }
            dayPaint.setColor(isSelected ? Color.WHITE : isToday ? selectedPaint.getColor() : Color.BLACK);
            dayPaint.setFakeBoldText(isToday);
            canvas.drawText(String.valueOf(day), cx, cy - 6 * density - (dayPaint.descent() + dayPaint.ascent()) / 2, dayPaint);
            lunarPaint.setColor(isSelected ? Color.WHITE : Color.GRAY);
            canvas.drawText(lunarTexts()[day - 1], cx,
                    cy + 10 * density - (lunarPaint.descent() + lunarPaint.ascent()) / 2, lunarPaint);
        }
    }

    /** The shown month's second lines, a day each, worked out when the month changes (drawing asks each frame). */
    private String[] lunarTexts() {
        if (lunarTextsMonth != shownYear * 100 + shownMonth) {
            lunarTextsMonth = shownYear * 100 + shownMonth;
            lunarTexts = new String[daysIn(shownYear, shownMonth)];
            for (int day = 1; day <= lunarTexts.length; day++) {
                lunarTexts[day - 1] = lunarText(Solar.fromYmd(shownYear, shownMonth, day));
            }
        }
        return lunarTexts;
    }

    /** The day's festival that fits its cell, else its solar term, else its lunar day (the month's name on 初一). */
    private static String lunarText(Solar solar) {
        Lunar lunar = solar.getLunar();
        List<String> festivals = new ArrayList<>(lunar.getFestivals());
        festivals.addAll(solar.getFestivals());
        for (String festival : festivals) {
            if (festival.length() <= MAX_FESTIVAL_CHARS) {
                return festival;
            }
        }
        if (!lunar.getJieQi().isEmpty()) {
            return lunar.getJieQi();
        }
        return lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
