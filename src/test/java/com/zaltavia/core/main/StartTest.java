package com.zaltavia.core.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.CheckBox;
import backend.TestBackend;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAsksForPrivacyThenGetsTheTabsAndLogsInByDevice() throws Exception {
        TestBackend.start();
        TokenManager.INSTANCE.saveToken(""); // a first run: no token yet
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        ((CheckBox) privacy.findViewById(R.id.cb)).setChecked(true);
        privacy.findViewById(R.id.tv_agree).performClick();
        for (int i = 0; i < 600 && TokenManager.INSTANCE.getToken().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the splash ad counts down
            Thread.sleep(10);
        }
        // the tab list of config/app is kept, and the silent login by device id gave a token
        assertFalse(ConfigManager.INSTANCE.getConfig_navigation().isEmpty());
        assertFalse(TokenManager.INSTANCE.getToken().isEmpty());
    }
}
