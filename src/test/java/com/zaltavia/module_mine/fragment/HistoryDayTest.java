/*
 * Checks the today-in-history tab with the backend date pinned to a day that the history file
 * lacks. The test builds its own expected list by reading the same system calendar files. It then
 * compares the page's title, content and list against that list. The date property is cleared in a
 * finally block, so a failed assertion cannot leave the pinned date in place for later tests in
 * the same JVM.
 */
package com.zaltavia.module_mine.fragment;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static com.zaltavia.module_weather.WeatherTest.count;
import static com.zaltavia.module_weather.WeatherTest.startWithTabs;
import static com.zaltavia.module_weather.WeatherTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.zaltavia.core.main.R;
import com.zaltavia.module_weather.WeatherTest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Today in history (tab 147), from the history and birthday files of Debian's calendar package. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDayTest {

    @Rule
    public final ExternalResource firstRun = WeatherTest.firstRun();

    @Test
    public void theHistoryTabShowsTheEventsOfADayThatTheHistoryFileLacks() throws Exception {
        // 09/29 has no line in calendar.history; calendar.birthday has one
        System.setProperty("backend.today", "2026-09-29");
        try {
            List<String> events = new ArrayList<>();
            for (String file : new String[] {"history", "birthday"}) {
                // Only lines that begin with the month/day and a tab match. History lines are
                // added before birthday lines, so the expected order follows the file order in the
                // loop.
                Files.readAllLines(Paths.get("/usr/share/calendar/calendar." + file), StandardCharsets.UTF_8)
                        .stream().filter(l -> l.startsWith("09/29\t")).forEach(events::add);
            }
            Activity main = startWithTabs(147);
            // The day shown is compared with the real clock's day, not with the pinned backend
            // date.
            assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), text(main, R.id.tv_day));
            // The title text arrives after start, so the test waits for it before reading.
            idleUntil(() -> text(main, R.id.tv_title).length() > 0);
            // The first matched line is expected to hold the headline that the page shows as its
            // title.
            assertTrue(events.get(0).contains(text(main, R.id.tv_title)));
            assertTrue(text(main, R.id.tv_content).contains("9月29日："));
            // The first event is the headline and the rest are list rows, so the list has one row
            // fewer than the matched lines; three matches, for example, give two rows.
            assertEquals(events.size() - 1, count(main.findViewById(R.id.recycle)));
        } finally {
            System.clearProperty("backend.today");
        }
    }
}
