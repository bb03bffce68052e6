/*
 * Checks the accessibility screen's on/off report in two states. Before any service is enabled,
 * the is_open button toasts 未打开 and the tv_open button starts the system accessibility settings.
 * After the test makes the manifest-declared service enabled through the shadow
 * AccessibilityManager, the same button toasts 已打开. The enabled entry is built from the package
 * manager's own resolution of the service intent, so it carries the declared component and its XML
 * configuration.
 */
package com.zaltavia.module_mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.module_mine.service.AccessibilitySampleService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The accessibility test screen reports whether the app's declared accessibility service is on. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Test
    public void isOpenFollowsTheServiceBeingSwitchedOnInTheSettings() throws Exception {
        StartTest.firstRunState();
        MineActivity page = Robolectric.buildActivity(MineActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.is_open).performClick();
        assertEquals("未打开", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_open).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());

        // the service as the system finds it: declared in the manifest, configured in res/xml
        List<ResolveInfo> declared = page.getPackageManager().queryIntentServices(
                new Intent(AccessibilityService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(AccessibilitySampleService.class.getName(), declared.get(0).serviceInfo.name);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo(declared.get(0), page);
        // FEEDBACK_GENERIC here shows the XML configuration was parsed, not only the manifest
        // entry.
        assertEquals(AccessibilityServiceInfo.FEEDBACK_GENERIC, info.feedbackType);
        AccessibilityManager manager = (AccessibilityManager) page.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only the shadow's enabled list is changed; the page's next check must then report the
        // service as on.
        shadowOf(manager).setEnabledAccessibilityServiceList(List.of(info)); // the user switches it on
        page.findViewById(R.id.is_open).performClick();
        assertEquals("已打开", ShadowToast.getTextOfLatestToast());
    }
}
