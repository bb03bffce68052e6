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
import androidx.recyclerview.widget.RecyclerView;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.module_weather.activity.WeatherAddCityActivity;
import com.zaltavia.module_weather.activity.WeatherAirQualityActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J12: the weather tabs (182, 183) and the air quality page, for a city added from the weather tab. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Before
    public void firstRun() throws Exception {
        StartTest.firstRunState();
        RuntimeEnvironment.getApplication().getSharedPreferences("city_manager", 0).edit().clear().commit();
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "天气", 182, 1, 0) + ","
                + tab(2, "空气", 183, 1, 0) + "]}");
    }

    @After
    public void settingsBack() {
        System.clearProperty("backend.navigation");
    }

    static Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static int count(View recycler) {
        RecyclerView.Adapter<?> adapter = recycler == null ? null : ((RecyclerView) recycler).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    @Test
    public void aHotCityAddedFromTheWeatherTabShowsItsForecastAndItsAir() throws Exception {
        MainActivity main = start().get();
        main.findViewById(R.id.add).performClick();
        Intent add = next();
        Activity addCity = Robolectric.buildActivity(WeatherAddCityActivity.class, add).setup().get();
        RecyclerView hot = addCity.findViewById(R.id.hot_recycler);
        ShadowLooper.idleMainLooper();
        hot.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.city).performClick(); // 杭州
        assertTrue(addCity.isFinishing());
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, shadowOf(addCity).getResultIntent());

        idleUntil(() -> count(main.findViewById(R.id.life_recycler)) == 9);
        assertEquals("杭州", text(main, R.id.address));
        assertEquals(View.VISIBLE, main.findViewById(R.id.current_weather).getVisibility());
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(main, R.id.date));
        assertTrue(text(main, R.id.temperature).matches("-?\\d+"));
        assertEquals(25, count(main.findViewById(R.id.daily_recycler))); // now and the next 24 hours
        assertEquals(7, count(main.findViewById(R.id.week_recycler)));
        int high = Integer.parseInt(text(main, R.id.high_temperature_text).replace("°", ""));
        int low = Integer.parseInt(text(main, R.id.low_temperature_text).replace("°", ""));
        assertTrue(high >= low);

        ((ViewGroup) main.findViewById(R.id.cp_navigation)).getChildAt(1).performClick(); // the air of the city
        idleUntil(() -> count(main.findViewById(R.id.air_recycler)) == 6);
        main.findViewById(R.id.air_quality_layout).performClick();
        Activity air = Robolectric.buildActivity(WeatherAirQualityActivity.class, next()).setup().get();
        idleUntil(() -> count(air.findViewById(R.id.air_recycler)) == 6);
        RecyclerView pollutants = air.findViewById(R.id.air_recycler);
        View first = pollutants.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("入肺颗粒物", text(first, R.id.desc));
        assertTrue(text(first, R.id.value).matches("\\d+"));
    }

    @Test
    public void withNoCityTheSectionsStayHiddenAndAddOpensTheAddCityPage() throws Exception {
        MainActivity main = start().get();
        ShadowLooper.idleMainLooper();
        for (int section : new int[]{R.id.current_weather, R.id.prediction_daily_layout, R.id.prediction_week_layout,
                R.id.life_index_layout}) {
            assertEquals(View.GONE, main.findViewById(section).getVisibility());
        }
        main.findViewById(R.id.add).performClick();
        assertEquals(WeatherAddCityActivity.class.getName(), next().getComponent().getClassName());
    }
}
