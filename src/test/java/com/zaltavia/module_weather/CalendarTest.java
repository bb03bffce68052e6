/*
 * Drives the calendar, almanac and dream tabs with touch events and checks what the views draw and
 * load. Helpers build swipes and taps from MotionEvent. They capture every drawn text by drawing
 * the calendar onto a recording Canvas. They also reorder io work through RxJavaPlugins, to check
 * that rapid requests end on the last day asked for. Expected lunar days, yi and ji lists come
 * from the com.nlf.calendar library and signs come from a local table, so every check follows the
 * device clock's date.
 */
package com.zaltavia.module_weather;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static com.zaltavia.module_weather.WeatherTest.count;
import static com.zaltavia.module_weather.WeatherTest.next;
import static com.zaltavia.module_weather.WeatherTest.startWithTabs;
import static com.zaltavia.module_weather.WeatherTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.module_calendar.AlmanacMainActivity;
import com.zaltavia.module_calendar.data.AlmanacSCData;
import com.zaltavia.module_weather.activity.CalendarDreamActivity;
import com.zaltavia.module_weather.activity.CalendarDreamDetailActivity;
import com.zaltavia.module_weather.data.AlmanacTimeData;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The perpetual calendar (tabs 184 and the legacy 25), the almanac (tab 185, and the older page from tab 25) and dreams (tab 186). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Rule
    public final ExternalResource firstRun = WeatherTest.firstRun();

    private static void swipeLeft(View view) {
        // All three events share one down time. The move and up come 20 ms apart and run from 90%
        // to 10% of the width across the vertical middle: a fast leftward swipe.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, view.getWidth() * 0.5f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
    }

    @Test
    public void theCalendarTabShowsThisMonthTurnsOnASwipeAndTellsJokes() throws Exception {
        MainActivity main = startWithTabs(184);
        YearMonth month = YearMonth.now();
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月", text(main, R.id.date));
        // A leftward swipe pages forward, so the header must show the next month.
        swipeLeft(main.findViewById(R.id.calendarView));
        YearMonth following = month.plusMonths(1);
        assertEquals(following.getYear() + "年" + following.getMonthValue() + "月", text(main, R.id.date));

        String joke = text(main, R.id.content);
        assertFalse(joke.isEmpty());
        main.findViewById(R.id.next).performClick();
        // next must show a different joke, and forward must bring back the previous one.
        assertNotEquals(joke, text(main, R.id.content));
        main.findViewById(R.id.forward).performClick();
        assertEquals(joke, text(main, R.id.content));

        com.haibin.calendarview.CalendarView calendar = main.findViewById(R.id.calendarView);
        // February 2026 holds the festival, lunar day and solar term used by the checks below.
        calendar.scrollToCalendar(2026, 2, 17);
        Map<String, float[]> drawn = drawnTexts(calendar);
        assertUnder("17", "春节", drawn); // 正月初一's festival
        assertUnder("21", "初五", drawn); // a lunar day
        assertUnder("18", "雨水", drawn); // a solar term

        calendar.scrollToCalendar(2026, 3, 1);
        drawn = drawnTexts(calendar);
        // The festival name appears in no drawn text, and the 15th shows its lunar day from the
        // library instead.
        assertFalse(drawn.containsKey("消费者权益日")); // too wide for its cell: the 15th shows its lunar day
        assertUnder("15", Solar.fromYmd(2026, 3, 15).getLunar().getDayInChinese(), drawn);

        // a second day tapped 0.1 s after the first is selected too
        long t = SystemClock.uptimeMillis();
        // Taps land on the x and y where each day number was drawn. The second tap is 100 ms after
        // the first.
        tap(calendar, drawn.get("10"), t);
        tap(calendar, drawn.get("11"), t + 100);
        drawn = drawnTexts(calendar);
        // Index 2 holds the paint colour of the day number. The 11th is drawn white and the 10th
        // is not, so the later tap holds the selection.
        assertEquals(Color.WHITE, (int) drawn.get("11")[2]);
        assertNotEquals(Color.WHITE, (int) drawn.get("10")[2]);
    }

    private static void tap(View view, float[] at, long time) {
        // Down and up 20 ms apart at one point form a single tap. The caller passes the time so
        // that taps can be spaced.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** Each text the view draws, at the place it is first drawn (x, y), and its colour. */
    private static Map<String, float[]> drawnTexts(View view) {
        Map<String, float[]> drawn = new HashMap<>();
        // The bitmap takes the view's current size, so the view must already be laid out. Only the
        // drawText(String, x, y, Paint) overload is recorded, and text drawn through any other
        // overload is missed.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // putIfAbsent keeps the first place and colour of each string, so a string drawn
                // twice keeps its first draw.
                drawn.putIfAbsent(text, new float[]{x, y, paint.getColor()});
            }
        });
        return drawn;
    }

    private static void assertUnder(String day, String second, Map<String, float[]> drawn) {
        // An x within half a pixel means the second text is centred on the day, and a larger y
        // means it sits below it.
        assertEquals(second + " under " + day, drawn.get(day)[0], drawn.get(second)[0], 0.5f);
        assertTrue(second + " under " + day, drawn.get(second)[1] > drawn.get(day)[1]);
    }

    @Test
    public void theLegacyCalendarTabHasItsProviderAndShowsTodayAndTheSigns() throws Exception {
        // The header and today's line must match the clock's date.
        MainActivity main = startWithTabs(25); // CALENDAR_1: /moduleCarlendar/CarlendarHomeFragment
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(main, R.id.title_calendar));
        assertEquals(today.getYear() + "." + today.getMonthValue() + "." + today.getDayOfMonth(), text(main, R.id.tv_today_time));
        // The sign line must start on 白羊座, and imgRight must step it to 金牛座.
        assertEquals("白羊座", text(main, R.id.tv_constellation));
        main.findViewById(R.id.imgRight).performClick();
        assertEquals("金牛座", text(main, R.id.tv_constellation));
    }

    @Test
    public void theOlderAlmanacPageOpensFromTheConstellationLineWithTheDaysAlmanacAndStepsADay() throws Exception {
        MainActivity main = startWithTabs(25);
        main.findViewById(R.id.tv_constellation).performClick();
        Intent open = next();
        assertEquals(AlmanacMainActivity.class.getName(), open.getComponent().getClassName());
        // The almanac page is built from the captured intent, so its extras reach it.
        Activity almanac = Robolectric.buildActivity(AlmanacMainActivity.class, open).setup().get();
        LocalDate day = LocalDate.now();
        // Three passes are made: today, one day later after a single tap, and two more days after
        // two quick taps. The last pass only checks, then stops.
        for (int step = 0; step < 3; step++) {
            Lunar lunar = Solar.fromYmd(day.getYear(), day.getMonthValue(), day.getDayOfMonth()).getLunar();
            RecyclerView hours = almanac.findViewById(R.id.mRecyclerViewYiJi);
            LocalDate shown = day;
            // The wait ends only when the yi text, twelve hour rows and first row's solar date all
            // match the day, so data left from an earlier day cannot pass.
            idleUntil(() -> text(almanac, R.id.tv_yi).equals(String.join(" ", lunar.getDayYi())) && count(hours) == 12
                    && ((AlmanacSCData.Result) ((BaseQuickAdapter<?, ?>) hours.getAdapter()).getData().get(0)).getYangli().equals(shown.toString()));
            assertTrue(text(almanac, R.id.tv_describe).endsWith(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()));
            assertEquals(String.join(" ", lunar.getDayJi()), text(almanac, R.id.tv_ji));
            // Row 11 is the last of the twelve hour rows, and its yi must equal the library's
            // twelfth time period.
            assertEquals(String.join(" ", lunar.getTimes().get(11).getYi()),
                    ((AlmanacSCData.Result) ((BaseQuickAdapter<?, ?>) hours.getAdapter()).getData().get(11)).getYi());
            assertEquals(sign(day), text(almanac, R.id.tv_title));
            if (step == 2) break;
            // one tap on 后一天, then two quick ones whose answers come back the other way round: the page keeps the last day asked for
            if (step == 0) almanac.findViewById(R.id.imgRight).performClick();
            else tapTwiceAnsweredInReverse(almanac.findViewById(R.id.imgRight));
            // plusDays(step + 1) adds 1 after the single tap and 2 after the double tap: today,
            // today+1, then today+3.
            day = day.plusDays(step + 1);
            // After the single tap this is checked without waiting for any io answer.
            assertEquals(day.toString(), text(almanac, R.id.tv_time));
        }
    }

    /** Two quick taps whose io work runs after both, the second's first. */
    private static void tapTwiceAnsweredInReverse(View view) {
        // The io scheduler is swapped for an executor that only collects tasks, so both clicks' io
        // work is queued rather than run.
        List<Runnable> held = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        try {
            view.performClick();
            view.performClick();
        } finally {
            // Resetting to null restores the default io scheduler even if a click throws. The
            // tasks already held still run below.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Running the queue backwards finishes the second tap's work first and the first tap's
        // last. Idling the main looper then delivers both results.
        for (int i = held.size() - 1; i >= 0; i--) held.get(i).run();
        ShadowLooper.idleMainLooper();
    }

    /** The sign of a day, by the first days of 水瓶座 ... 摩羯座 (constellation.json's ranges). */
    private static String sign(LocalDate day) {
        // The first days are month*100+day. The loop keeps the last start on or before the date,
        // and 摩羯座 (index 11) stays for dates before 120. For example, March 21 gives 321, which
        // reaches index 2 (白羊座), while January 5 gives 105, below every start, so it stays 摩羯座.
        int[] firstDays = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int monthDay = day.getMonthValue() * 100 + day.getDayOfMonth(), sign = 11;
        for (int i = 0; i < firstDays.length; i++) if (monthDay >= firstDays[i]) sign = i;
        return names[sign];
    }

    @Test
    public void theAlmanacTabShowsTodayAndItsArrowsStepADay() throws Exception {
        MainActivity main = startWithTabs(185);
        LocalDate today = LocalDate.now();
        // The date text and all twelve hour rows must be ready before anything is read.
        idleUntil(() -> text(main, R.id.date).equals(today.toString()) && count(main.findViewById(R.id.time_recycler)) == 12);
        String lunar = text(main, R.id.lunar);
        assertFalse(lunar.isEmpty());
        assertFalse(text(main, R.id.heavenly).isEmpty());
        assertFalse(text(main, R.id.suitable).isEmpty());
        assertFalse(text(main, R.id.cs).isEmpty());

        main.findViewById(R.id.next).performClick();
        idleUntil(() -> text(main, R.id.date).equals(today.plusDays(1).toString()));
        // The next day's lunar text must differ from today's.
        assertNotEquals(lunar, text(main, R.id.lunar));
        main.findViewById(R.id.forward).performClick();
        idleUntil(() -> text(main, R.id.date).equals(today.toString()));
        main.findViewById(R.id.forward).performClick();
        idleUntil(() -> text(main, R.id.date).equals(today.minusDays(1).toString()));

        // two quick taps on 后一天, whose answers come back the other way round: the page keeps the last day asked for
        tapTwiceAnsweredInReverse(main.findViewById(R.id.next));
        // Starting from yesterday, two next taps land on tomorrow.
        assertEquals(today.plusDays(1).toString(), text(main, R.id.date));
        RecyclerView hours = main.findViewById(R.id.time_recycler);
        // The hour list's first row must also be tomorrow's, so the earlier tap's late answer did
        // not overwrite it.
        assertEquals(today.plusDays(1).toString(), ((AlmanacTimeData.Result) ((BaseQuickAdapter<?, ?>) hours.getAdapter()).getData().get(0)).getYangli());
    }

    @Test
    public void theFirstDreamOfTheFirstKindOpensItsInterpretation() throws Exception {
        MainActivity main = startWithTabs(186);
        RecyclerView kinds = main.findViewById(R.id.content);
        // Idling lets the list bind before it is counted; eight kinds are expected.
        ShadowLooper.idleMainLooper();
        assertEquals(8, count(kinds));
        kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent kind = next();
        // The intent carries the path of indices as an int array: [0] for the first kind, then [0,
        // 0] for its first entry.
        assertArrayEquals(new int[]{0}, kind.getIntArrayExtra("obj"));
        Activity dreams = Robolectric.buildActivity(CalendarDreamActivity.class, kind).setup().get();
        assertEquals("身体类", text(dreams, R.id.toolbar_title));
        RecyclerView entries = dreams.findViewById(R.id.type_recycler);
        ShadowLooper.idleMainLooper();
        entries.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent entry = next();
        assertArrayEquals(new int[]{0, 0}, entry.getIntArrayExtra("obj"));
        // The detail page is built from the entry intent, and its title and text must match that
        // first entry.
        Activity detail = Robolectric.buildActivity(CalendarDreamDetailActivity.class, entry).setup().get();
        assertEquals("梦见牙齿", text(detail, R.id.toolbar_title));
        assertEquals("梦见牙齿，多提醒要注意身体和休息。", text(detail, R.id.content));
    }
}
