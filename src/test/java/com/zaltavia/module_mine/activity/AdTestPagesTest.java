/*
 * Opens the ad test page through the navigator, then clicks each listed button in turn and builds
 * the activity that click starts. For each one it checks that the ad page has not finished itself
 * once the main looper has run. The helper next drains the main looper before reading the
 * started-activity queue, so each route or click is followed by exactly one read of that queue.
 */
package com.zaltavia.module_mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.navigation.ActivityNavigator;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The ad test page opens from its route, and each of its buttons opens the page of one kind of ad. */
@RunWith(RobolectricTestRunner.class)
public class AdTestPagesTest {

    /**
     * Idling first lets a start posted to the main looper reach the queue; if nothing has been
     * started, getNextStartedActivity returns null and the getComponent call after it throws.
     */
    private static Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsAdPage() throws Exception {
        StartTest.routerOnThisApp();
        ActivityNavigator.openRoute("/moduleMine/AdTestActivity");
        Intent intent = next();
        assertEquals(AdTestActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AdTestActivity.class, intent).setup().get();
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn2_baidu, R.id.btn7, R.id.btn8, R.id.btn12, R.id.btn13,
                R.id.btn14, R.id.btn15, R.id.btn16, R.id.btn17};
        // Each click must start one activity, whose class is loaded by name; asSubclass throws
        // ClassCastException if that class is not an Activity.
        for (int button : buttons) {
            page.findViewById(button).performClick();
            Intent open = next();
            Class<?> kind = Class.forName(open.getComponent().getClassName());
            Activity ad = Robolectric.buildActivity(kind.asSubclass(Activity.class), open).setup().get();
            // Runs work the ad page posted during setup, so a page that finishes itself in a
            // posted step is caught as well as one that finishes inside onCreate.
            ShadowLooper.idleMainLooper();
            // The simple class name is the failure message, naming the ad page that closed.
            assertFalse(kind.getSimpleName(), ad.isFinishing());
        }
    }
}
