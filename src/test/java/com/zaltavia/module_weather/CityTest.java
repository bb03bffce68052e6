/*
 * Robolectric tests of the weather tab's city flows: a search carried through the add and search
 * pages back to the main tab and the manager list, one hot city added twice, and locating by a fix
 * read from stub.latitude and stub.longitude system properties. Each test drives the pages by
 * building the activity named by each started intent, which next returns, and hands results back
 * with receiveResult in the order the activity stack would deliver them. Saved cities are checked
 * through the city_manager preferences read by cities.
 */
package com.zaltavia.module_weather;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static com.zaltavia.module_weather.WeatherTest.count;
import static com.zaltavia.module_weather.WeatherTest.next;
import static com.zaltavia.module_weather.WeatherTest.startWithTabs;
import static com.zaltavia.module_weather.WeatherTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.module_weather.activity.WeatherAddCityActivity;
import com.zaltavia.module_weather.activity.WeatherCityManagerActivity;
import com.zaltavia.module_weather.activity.WeatherSearchCityActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Searching, locating and managing the cities of the weather tab. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

    /**
     * Puts the app in the first-run state built by WeatherTest.firstRun around each test; the
     * counts of listed and saved cities below rely on starting with none.
     */
    @Rule
    public final ExternalResource firstRun = WeatherTest.firstRun();

    /**
     * Reads the saved cities as one string from the city_manager preferences, or "" when nothing
     * is stored; the tests search it for a city id or a longitude,latitude pair.
     */
    private static String cities() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("city_manager", 0).getString("cities", "");
    }

    @Test
    public void aSearchedCityIsShownKeptAndListedWithItsWeatherByTheManager() throws Exception {
        MainActivity main = startWithTabs(182);
        // With no city saved yet, the add button starts the add-city page; next returns the intent
        // that click started.
        main.findViewById(R.id.add).performClick();
        Intent add = next();
        Activity addCity = Robolectric.buildActivity(WeatherAddCityActivity.class, add).setup().get();
        addCity.findViewById(R.id.search).performClick();
        Intent search = next();
        Activity searchCity = Robolectric.buildActivity(WeatherSearchCityActivity.class, search).setup().get();
        EditText field = searchCity.findViewById(R.id.search);
        // A one-character query submitted through the search editor action; the first result
        // expected for it is 兰州.
        field.setText("州");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = searchCity.findViewById(R.id.search_recycler);
        // Results arrive asynchronously, so the looper is idled until the list has rows before
        // position 0 is read.
        idleUntil(() -> count(results) > 0);
        assertEquals("兰州", text(results.findViewHolderForAdapterPosition(0).itemView, R.id.address));
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address).performClick();
        // The chosen result carries its id as longitude,latitude, here 103.83,36.06 for 兰州.
        assertEquals("103.83,36.06", shadowOf(searchCity).getResultIntent().getStringExtra("id"));
        // Results go back innermost first: the search page's result into the add page, then the
        // add page's result into the main activity.
        shadowOf(addCity).receiveResult(search, Activity.RESULT_OK, shadowOf(searchCity).getResultIntent());
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, shadowOf(addCity).getResultIntent());
        // The main tab has loaded the chosen city once its week list holds seven rows.
        idleUntil(() -> count(main.findViewById(R.id.week_recycler)) == 7);
        assertEquals("甘肃省兰州", text(main, R.id.address));

        main.findViewById(R.id.add).performClick(); // with a city, the manager
        // The intent of the second click opens the manager, whose list should hold the one city
        // just saved.
        Activity manager = Robolectric.buildActivity(WeatherCityManagerActivity.class, next()).setup().get();
        RecyclerView list = manager.findViewById(R.id.cities);
        // The row's temperature is filled in later, so the wait lasts until it reads as an
        // optional minus, digits and a degree sign, such as -3° or 21°.
        idleUntil(() -> count(list) == 1 && list.findViewHolderForAdapterPosition(0) != null
                && text(list.findViewHolderForAdapterPosition(0).itemView, R.id.temperature).matches("-?\\d+°"));
        assertEquals("甘肃省兰州", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.address));
    }

    @Test
    public void aCityAddedTwiceIsListedOnce() throws Exception {
        // The manager is built directly, with no intent, so both rounds start from its add button.
        Activity manager = Robolectric.buildActivity(WeatherCityManagerActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            manager.findViewById(R.id.add).performClick();
            Intent add = next();
            Activity addCity = Robolectric.buildActivity(WeatherAddCityActivity.class, add).setup().get();
            // Idled so the hot-city list is laid out and position 1 has a view holder to click.
            ShadowLooper.idleMainLooper();
            ((RecyclerView) addCity.findViewById(R.id.hot_recycler)).findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.city).performClick(); // 上海
            // The add page's own result code and intent are passed back as they are, so the
            // second, duplicate choice reaches the manager exactly as the first did.
            shadowOf(manager).receiveResult(add, shadowOf(addCity).getResultCode(), shadowOf(addCity).getResultIntent());
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(manager.findViewById(R.id.cities)));
        // split with limit -1 keeps trailing empty parts, so parts minus one counts every
        // occurrence of 101020100, even at the end of the string: "x101020100" gives two parts,
        // one occurrence.
        assertEquals(1, cities().split("101020100", -1).length - 1);
    }

    @Test
    public void aFixAtZeroZeroFailsAndAnotherAddsTheLocatedCity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fix at latitude 0, longitude 0 is expected to fail; the properties are read after this
        // point, so changing them below gives the second click a new fix.
        System.setProperty("stub.latitude", "0");
        System.setProperty("stub.longitude", "0");
        Activity addCity = Robolectric.buildActivity(WeatherAddCityActivity.class).setup().get();
        addCity.findViewById(R.id.click_location).performClick();
        ShadowLooper.idleMainLooper();
        // The failure shows this toast and leaves the page open for a manual choice.
        assertEquals("定位失败!请手动添加地址", ShadowToast.getTextOfLatestToast());
        assertFalse(addCity.isFinishing());

        System.setProperty("stub.latitude", "22.55");
        System.setProperty("stub.longitude", "114.05");
        addCity.findViewById(R.id.click_location).performClick();
        ShadowLooper.idleMainLooper();
        // The second fix resolves to a place name and is saved as longitude,latitude, the reverse
        // of the order the properties are set in.
        assertEquals("深圳福田区", text(addCity, R.id.current_location));
        assertEquals("114.05,22.55", shadowOf(addCity).getResultIntent().getStringExtra("id"));
        assertTrue(cities().contains("114.05,22.55"));
    }
}
