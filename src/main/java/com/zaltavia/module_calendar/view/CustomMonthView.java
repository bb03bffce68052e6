/*
 * Draws a month grid cell by cell. Each day shows its number, a lunar line below it and, when it
 * carries a scheme string, a small coloured badge in the top-right corner. onPreviewHook sets the
 * row count, row height and circle radius that onDrawSelected and onDrawText read, so it must run
 * before them: until then lineNum is 0 and their divisions by it would throw. Both draw methods
 * recolour paints shared by every cell before drawing, so a cell's colours come from the latest
 * setColor call, not from the constructor.
 */
package com.zaltavia.module_calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.haibin.calendarview.MonthView;
import com.zaltavia.utils.DensityUtils;

import lib.common.calendar.util.CalendarUtil;
import lib.calendar.model.CalendarDay;

public class CustomMonthView extends MonthView {


    /**
     * 今日日期画笔
     */
    private Paint mCurrentDayPaint = new Paint();

    /**
     * 日期 点画笔
     **/
    private Paint mPointPaint = new Paint();

    /**
     * 文本
     */
    private Paint mTextPaint = new Paint();
    /**
     * 日期下面小点的半径
     */
    private float mPointRadius;

    /**
     * 选择圈的半径
     */
    private int mRadius;

    /**
     * 标记背景的画笔
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * 实体类标记背景的宽度
     */
    private float mCircleRadius;

    /**
     * 边距
     */
    private int mPadding;

    /**
     * 标记文本的baseline
     */
    private float mSchemeBaseLine;

    /**
     * Week rows in the shown month, set in onPreviewHook; the draw methods divide by it and by
     * lineNum + 4.
     */
    private int lineNum;

    /**
     * Lunar-line paint used when a current-month day has a non-empty solar term; onPreviewHook
     * copies its size from mCurMonthLunarTextPaint.
     */
    private Paint mSolarTermTextPaint = new Paint();
    public CustomMonthView(Context context) {
        super(context);
        // Badge text paint keeps the default left alignment, so the x passed in onDrawText is
        // where the text starts.
        mTextPaint.setTextSize(sp2px(context, 9));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSolarTermTextPaint.setColor(Color.WHITE);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.WHITE);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        // Starting colour only: onDrawText resets it on each current-day cell, and onDrawSelected
        // draws with whatever colour was set last.
        mCurrentDayPaint.setColor(0XFFC0A7CF);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);

        // Badge radius and margin in pixels, 12 and 16 at density 2.
        mCircleRadius = dipToPx(getContext(), 6);
        mPadding = dipToPx(getContext(), 8);
        mPointRadius = dipToPx(context, 2);
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Baseline offset added to y + mPadding when badge text is drawn: the radius, less the
        // descent, plus half the font height, plus 1dp.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
    }

    private static int dipToPx(Context context, float dip) {
        // Rounds to nearest: 6dp at density 2.625 is 15.75, plus 0.5 gives 16.25, cast to 16.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // The cast truncates, so 1.6sp at scaled density 2 is 3.2 and becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 绘制标记的事件
     */
    @Override
    public void onDrawScheme(Canvas canvas, CalendarDay calendar, int x, int y) {
        // Only the dot paint's colour changes here: white when the day is selected, gray
        // otherwise.
        if (isSelected(calendar)) {
            mPointPaint.setColor(Color.WHITE);
        } else {
            mPointPaint.setColor(Color.GRAY);
        }

    }

    /**
     * @param canvas     画布
     * @param calendar   日历日
     * @param x          日历卡的x坐标
     * @param y          日历卡的y坐标
     * @param hasScheme  是否有标记
     * @return 始终返回true
     */

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDay calendar, int x, int y, boolean hasScheme) {
        //被选中绘制此区域
        int cx = x + Math.min(mItemWidth,mItemHeight) / 2;
        // cx and cy centre a square of the cell's shorter side at its top-left; a 100 by 80 cell
        // gives x + 40, y + 40. solarlunarTopy raises the day number by that side over the row
        // count, 80 / 5 = 16px.
        int cy = y + Math.min(mItemWidth,mItemHeight) / 2;
        int solarlunarTopy = y -Math.min(mItemWidth,mItemHeight) / lineNum;
        // Today keeps the colour onDrawText last gave mCurrentDayPaint; any other selected day
        // gets a white circle and green text.
        if (calendar.isCurrentDay()) {
            canvas.drawCircle(cx, cy, mRadius, mCurrentDayPaint);
            mSelectTextPaint.setColor(Color.WHITE);
            mSelectedLunarTextPaint.setColor(Color.WHITE);
        } else {
            mSelectedPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            mSelectTextPaint.setColor(0XFF07E0B1);
            mSelectedLunarTextPaint.setColor(0XFF07E0B1);
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + solarlunarTopy, mSelectTextPaint);
        // The lunar line sits mItemHeight / (lineNum + 4) below the base line, 80 / 9 = 8px for an
        // 80px row with 5 rows.
        canvas.drawText(calendar.getLunarText(), cx, mTextBaseLine + y + mItemHeight / (lineNum + 4), mSelectedLunarTextPaint);
        return true;
    }

    /**
     * 绘制标记的农历， 标记的文本
     */
    @Override
    public void onDrawText(Canvas canvas, CalendarDay calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        int cx = x + Math.min(mItemWidth,mItemHeight) / 2;
        int cy = y + Math.min(mItemWidth,mItemHeight) / 2;
        // Same centre and raise as in onDrawSelected, so selected and unselected cells line up.
        int solarlunarTopy = y -Math.min(mItemWidth,mItemHeight) / lineNum;
        //绘制今日背景
        if(calendar.isCurrentDay()) {
            // Today's circle is green when selected and white at alpha 0x80, roughly half opacity,
            // when not.
            if(isSelected) {
                mCurrentDayPaint.setColor(0XFF07E0B1);
            } else {
                mCurrentDayPaint.setColor(0X80FFFFFF);
            }
            canvas.drawCircle(cx, cy, mRadius, mCurrentDayPaint);
        }
        if (hasScheme) {
            // 休 则绘制成绿色
            if(calendar.getScheme().equals("休"))
                mSchemeBasicPaint.setColor(Color.parseColor("#07E0B1"));
            else
                mSchemeBasicPaint.setColor(Color.parseColor("#CF3F3F"));
            // Badge centre is half a radius left of the right margin and one radius below the top
            // margin: with a 100px cell at density 2, x + 78, y + 28.
            canvas.drawCircle(x + mItemWidth - mPadding - mCircleRadius / 2, y + mPadding + mCircleRadius, mCircleRadius, mSchemeBasicPaint);
            // With left-aligned mTextPaint, the scheme text starts one radius plus 1.6sp left of
            // the margin, x + 69 in the same example.
            canvas.drawText(calendar.getScheme(), x + mItemWidth - mPadding - mCircleRadius - sp2px(getContext(), 1.6f), y + mPadding + mSchemeBaseLine + sp2px(getContext(), 0.9f), mTextPaint);
        }


        // These base-view paints serve every cell, so they are recoloured here before each cell's
        // text is drawn.
        if (calendar.isAvailable() && calendar.isCurrentMonth()) { //在某个范围内，而且是当月
            mCurMonthTextPaint.setColor(0XFFF3D9FF);
            mCurMonthLunarTextPaint.setColor(0XFFF3D9FF);
            mSchemeTextPaint.setColor(0XFFF3D9FF);
            mSchemeLunarTextPaint.setColor(0XFFF3D9FF);
            mOtherMonthLunarTextPaint.setColor(0XFFF3D9FF);
            mOtherMonthTextPaint.setColor(0XFFF3D9FF);
        }else {
            mCurMonthTextPaint.setColor(Color.WHITE);
            mCurMonthLunarTextPaint.setColor(0XFFF3D9FF);
            mSchemeTextPaint.setColor(Color.WHITE);
            mSchemeLunarTextPaint.setColor(Color.WHITE);
            mOtherMonthTextPaint.setColor(0XFFB7B1D7);
            mOtherMonthLunarTextPaint.setColor(0XFFB7B1D7);
        }
        // A selected day uses the selected paints last coloured by onDrawSelected; a scheme day
        // uses scheme paints; other days pick by today, current month or other month.
        if (isSelected) {
            // 如果是选中的日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + solarlunarTopy, mSelectTextPaint);
            canvas.drawText(calendar.getLunarText(), cx, mTextBaseLine + y + mItemHeight / (lineNum + 4), mSelectedLunarTextPaint);
        } else if (hasScheme) {
            // 如果有标记
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + solarlunarTopy,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

            // TextUtils.isEmpty treats a null solar term as empty, so only a day with a term
            // switches paint.
            canvas.drawText(calendar.getLunarText(), cx, mTextBaseLine + y + mItemHeight / (lineNum + 4),
                    TextUtils.isEmpty(calendar.getSolarTerm()) ? mSchemeLunarTextPaint : mSolarTermTextPaint);

        } else {
            // 正常模式
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + solarlunarTopy,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

            // In plain mode the solar-term paint applies only to current-month days that are not
            // today.
            canvas.drawText(calendar.getLunarText(), cx, mTextBaseLine + y + mItemHeight / (lineNum + 4),
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? TextUtils.isEmpty(calendar.getSolarTerm()) ? mCurMonthLunarTextPaint :  mSolarTermTextPaint : mOtherMonthLunarTextPaint);
        }
    }

    @Override
    public void onPreviewHook() {
        // Keeps solar-term text the same size as current-month lunar text.
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // 每个日期占据的像素区域
        lineNum = CalendarUtil.getRowCount(mYear, mMonth, 1, 1);
        // Row height keeps the grid six 56dp rows tall overall: with 5 rows at density 2 each row
        // is 112 * 6 / 5 = 134px.
        mItemHeight = DensityUtils.dp2px(56) * 6  / lineNum;
        // Divides before multiplying, so a shorter side of 80 gives 80 / 11 = 7, times 5 = 35.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }
}
