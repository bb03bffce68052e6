/*
 * Runs the settings and feedback pages. Settings is reached from the main page that AccountSteps'
 * startOn returns, and each row is followed to the activity it starts. Toggle state is then
 * checked on a freshly built SettingActivity, so only what was stored counts, not the old views.
 * The feedback page is built on its own and submitted with its fields filled one at a time, each
 * gap answered by its own toast.
 */
package com.zaltavia.module_mine.activity;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.module_mine.AccountSteps;
import com.zaltavia.view.webview.X5WebView;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings rows open their pages, the recommendation toggles keep their state, feedback needs its fields. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountSteps {
    @Test
    public void thePrivacyRowOpensItsWebPageAndATurnedOffToggleStaysOff() throws Exception {
        MainActivity main = startOn(94);
        main.findViewById(R.id.ll_setting).performClick();
        SettingActivity settings = opened(SettingActivity.class);
        settings.findViewById(R.id.ll_privacy).performClick();
        WebViewActivity web = opened(WebViewActivity.class);
        // X5WebView holds a platform WebView as its first child, and the Robolectric shadow of
        // that child records the last URL it was asked to load.
        android.webkit.WebView page = (android.webkit.WebView) ((X5WebView) web.findViewById(R.id.webView)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://account.portal.example/privacyPolicy", url);
        // The URL is then fetched over HTTP and the page body checked, so the row points at a page
        // the server really serves.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>隐私政策</h1>"));
        }

        // Turning off the first toggle asks for confirmation, and tv_yes accepts it.
        settings.findViewById(R.id.iv_toggle1_checked).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // A second SettingActivity is built from scratch, so its toggles can only reflect what the
        // first one saved; the second toggle staying checked shows the change reached only the
        // first.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_toggle1_unchecked).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_toggle1_checked).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_toggle2_checked).getVisibility());
    }

    @Test
    public void feedbackAsksForTheQuestionThenItsDetailBeforeItIsTakenIn() {
        SuggestionActivity page = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TextView submit = page.findViewById(R.id.tv_submit);
        // Submitting with both fields empty names the first missing field; once et1 is filled the
        // second is named; only with both filled does the page finish.
        submit.performClick();
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et1)).setText("签到没有到账");
        submit.performClick();
        assertEquals("请输入具体描述", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et2)).setText("今天签到后金币没有增加");
        submit.performClick();
        assertTrue(page.isFinishing());
    }
}
