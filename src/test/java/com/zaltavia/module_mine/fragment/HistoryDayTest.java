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
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: today in history (tab 147), from the history file of Debian's calendar package. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDayTest {

    @Rule
    public final ExternalResource firstRun = WeatherTest.firstRun();

    @Test
    public void theHistoryTabShowsTodaysEvents() throws Exception {
        LocalDate today = LocalDate.now();
        String prefix = String.format("%02d/%02d\t", today.getMonthValue(), today.getDayOfMonth());
        List<String> events = Files.readAllLines(Paths.get("/usr/share/calendar/calendar.history"), StandardCharsets.UTF_8)
                .stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
        Activity main = startWithTabs(147);
        assertEquals(String.valueOf(today.getDayOfMonth()), text(main, R.id.tv_day));
        if (events.isEmpty()) return; // two days of the year have no event in the file
        idleUntil(() -> text(main, R.id.tv_title).length() > 0);
        assertTrue(events.get(0).contains(text(main, R.id.tv_title)));
        assertEquals(events.size() - 1, count(main.findViewById(R.id.recycle)));
    }
}
