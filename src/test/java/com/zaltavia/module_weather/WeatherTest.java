/*
 * Checks the weather tabs (page ids 182 and 183) and the air quality page under Robolectric. A hot
 * city added through the add-city page must fill the forecast sections and the air data, an hourly
 * row must show the city's own clock time, and with no city the sections stay hidden. The firstRun
 * rule resets the app and its stored cities before each test and clears the navigation and stub
 * location properties after it. The static helpers are public so other tests can start the app
 * with chosen tabs and read its views the same way.
 */
package com.zaltavia.module_weather;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static com.zaltavia.core.main.StartTest.navigation;
import static com.zaltavia.core.main.StartTest.start;
import static com.zaltavia.core.main.StartTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.module_weather.activity.WeatherAddCityActivity;
import com.zaltavia.module_weather.activity.WeatherAirQualityActivity;
import com.zaltavia.module_weather.adapter.WeatherHourlyAdapter;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The weather tabs (182, 183) and the air quality page, for a city added from the weather tab. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Built by a public factory so other test classes can apply the same reset as a rule.
     */
    @Rule
    public final ExternalResource firstRun = firstRun();

    /** A first run of the app (StartTest.firstRunState) with no stored city; the settings a test made are cleared after it. */
    public static ExternalResource firstRun() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                StartTest.firstRunState();
                // commit writes synchronously, so the cleared city list is stored before the test
                // starts.
                RuntimeEnvironment.getApplication().getSharedPreferences("city_manager", 0).edit().clear().commit();
            }

            @Override
            protected void after() {
                System.clearProperty("backend.navigation");
                // Stub location properties a test may set are cleared so they don't move the next
                // test's city.
                System.clearProperty("stub.latitude");
                System.clearProperty("stub.longitude");
            }
        };
    }

    /** Starts the app with a tab for each PageId given. */
    public static MainActivity startWithTabs(int... pageIds) throws Exception {
        StringBuilder tabs = new StringBuilder();
        // Each tab gets position i + 1, a made-up title and the given page id; (182, 183) yields
        // two tabs joined by a comma.
        for (int i = 0; i < pageIds.length; i++) tabs.append(i > 0 ? "," : "").append(tab(i + 1, "页" + i, pageIds[i], 1, 0));
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tabs + "]}");
        return start().get();
    }

    public static Intent next() {
        // Idles first so a start posted by a click has run. The returned intent is taken off the
        // queue, so the next call gives the following one, or null.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static int count(View recycler) {
        // A missing view or adapter counts as 0, so idleUntil can poll before the page has built
        // its lists.
        RecyclerView.Adapter<?> adapter = recycler == null ? null : ((RecyclerView) recycler).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window's decor view, so views inside the page's fragments are found too.
     */
    public static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    @Test
    public void aHotCityAddedFromTheWeatherTabShowsItsForecastAndItsAir() throws Exception {
        MainActivity main = startWithTabs(182, 183);
        main.findViewById(R.id.add).performClick();
        Intent add = next();
        // The add page is built from the intent the main page started, and its result is handed
        // back with that same intent, as the system delivers a started-for-result activity.
        Activity addCity = Robolectric.buildActivity(WeatherAddCityActivity.class, add).setup().get();
        RecyclerView hot = addCity.findViewById(R.id.hot_recycler);
        ShadowLooper.idleMainLooper();
        hot.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.city).performClick(); // 杭州
        assertTrue(addCity.isFinishing());
        // The add page finishes on a pick, so its result intent is ready to hand back.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, shadowOf(addCity).getResultIntent());

        // Nine life-index rows mark the forecast as loaded, so the other sections are read only
        // after it.
        idleUntil(() -> count(main.findViewById(R.id.life_recycler)) == 9);
        assertEquals("杭州", text(main, R.id.address));
        assertEquals(View.VISIBLE, main.findViewById(R.id.current_weather).getVisibility());
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(main, R.id.date));
        assertTrue(text(main, R.id.temperature).matches("-?\\d+"));
        assertEquals(25, count(main.findViewById(R.id.daily_recycler))); // now and the next 24 hours
        assertEquals(7, count(main.findViewById(R.id.week_recycler)));
        // The degree sign is stripped before parsing; the daily high must not be below the low.
        int high = Integer.parseInt(text(main, R.id.high_temperature_text).replace("°", ""));
        int low = Integer.parseInt(text(main, R.id.low_temperature_text).replace("°", ""));
        assertTrue(high >= low);

        ((ViewGroup) main.findViewById(R.id.cp_navigation)).getChildAt(1).performClick(); // the air of the city
        idleUntil(() -> count(main.findViewById(R.id.air_recycler)) == 6);
        main.findViewById(R.id.air_quality_layout).performClick();
        // The air quality layout starts the page, and next() takes the intent it started.
        Activity air = Robolectric.buildActivity(WeatherAirQualityActivity.class, next()).setup().get();
        idleUntil(() -> count(air.findViewById(R.id.air_recycler)) == 6);
        RecyclerView pollutants = air.findViewById(R.id.air_recycler);
        View first = pollutants.findViewHolderForAdapterPosition(0).itemView;
        // The first pollutant row shows its name and a whole-number value.
        assertEquals("入肺颗粒物", text(first, R.id.desc));
        assertTrue(text(first, R.id.value).matches("\\d+"));
    }

    @Test
    public void anHourOfACityWestOfGreenwichShowsItsClockTime() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView hours = new RecyclerView(page);
        hours.setLayoutManager(new LinearLayoutManager(page, LinearLayoutManager.HORIZONTAL, false));
        WeatherHourlyAdapter adapter = new WeatherHourlyAdapter();
        // Both times carry a −05:00 offset. The second row must read 15:00, the time as written,
        // not converted to the device's zone.
        for (String time : new String[]{"2021-02-16T14:00-05:00", "2021-02-16T15:00-05:00"}) {
            WeatherHourlyBean.HourlyBean hour = new WeatherHourlyBean.HourlyBean();
            hour.setFxTime(time);
            hour.setTemp("3");
            hour.setWindScale("2");
            adapter.addData(hour);
        }
        hours.setAdapter(adapter);
        // The list is set as the page's content and the looper run, so its rows are laid out and
        // position 1 has a view holder.
        page.setContentView(hours);
        ShadowLooper.idleMainLooper();
        assertEquals("15:00", text(hours.findViewHolderForAdapterPosition(1).itemView, R.id.time));
    }

    @Test
    public void withNoCityTheSectionsStayHiddenAndAddOpensTheAddCityPage() throws Exception {
        MainActivity main = startWithTabs(182, 183);
        // With no stored city, each forecast section stays GONE.
        ShadowLooper.idleMainLooper();
        for (int section : new int[]{R.id.current_weather, R.id.prediction_daily_layout, R.id.prediction_week_layout,
                R.id.life_index_layout}) {
            assertEquals(View.GONE, main.findViewById(section).getVisibility());
        }
        main.findViewById(R.id.add).performClick();
        // The add button opens the add-city page.
        assertEquals(WeatherAddCityActivity.class.getName(), next().getComponent().getClassName());
    }
}
