/*
 * Drives the app's launch path end to end under Robolectric against TestBackend. Each test builds
 * SplashActivity and accepts the privacy dialog, then waits for the splash to start MainActivity
 * and builds it from the captured intent. The static helpers are shared with other test classes.
 * firstRunState resets the router's application, the preferences, the token and the cached tab
 * config before each test. navigation and the backend.* system properties shape what the backend
 * answers, and settingsBack clears those properties afterwards. idleUntil is the one wait used
 * throughout: it advances the main looper in simulated time while giving background work real
 * time.
 */
package com.zaltavia.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import backend.TestBackend;
import com.app.base.common.event.EventMessage;
import com.zaltavia.core.main.data.LoginByAndroidIdReq;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.LoginByAndroidIdData;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.UploadInviteCodeReq;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The start chain from the launcher: privacy, config, real-name gate, login, the main tabs and their prompts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Codes of every EventMessage received while this instance is registered on the default
     * EventBus, in arrival order, so a test can compare the exact sequence posted.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void firstRun() throws Exception {
        firstRunState();
    }

    /** A first run of the app against the backend stand-in: no token, no tab list yet (tests of other pages start here too). */
    public static void firstRunState() throws Exception {
        routerOnThisApp();
        TestBackend.start();
        SPUtils.getInstance().clear();
        TokenManager.INSTANCE.saveToken(""); // a first run: no token yet
        // Reset to empty so a tab list cached by an earlier test cannot carry over;
        // aFailedConfigKeepsTheSplashWithoutLoggingIn asserts it is still empty after a failed
        // config.
        ConfigManager.INSTANCE.setConfig_navigation("");
        // Robolectric's media player needs media info for each data source it is given; this
        // provider answers every source with a default MediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo()); // the reward dialogs' sounds
    }

    /** ARouter keeps the application of its first init; each Robolectric test has a new one. */
    public static void routerOnThisApp() throws ReflectiveOperationException {
        // The field is private and static, hence setAccessible and the null target on set; the
        // lookup throws ReflectiveOperationException if the class or field name no longer matches.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void settingsBack() {
        // System properties are process-wide, so a value set by one test would otherwise reach the
        // next test run in the same JVM.
        System.clearProperty("backend.navigation");
        System.clearProperty("backend.latestVersion");
        System.clearProperty("backend.ipLimit");
        // The default EventBus outlives the test, so a registered instance would keep receiving
        // events; only a test that called register needs the unregister, hence the check.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage<Object> msg) {
        events.add(msg.getCode());
    }

    /**
     * Polls done up to 600 times. Each miss advances the main looper by 100 ms of simulated time,
     * running delayed tasks that fall due, and sleeps 10 ms of real time for work off the main
     * thread. The worst case is 60 s simulated and at least 6 s real before the AssertionError.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (done.getAsBoolean()) return;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the splash ad counts down
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static void acceptPrivacy() {
        // Assumes the privacy dialog is the latest one shown; the assert fails at once if the
        // splash showed no dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        ((CheckBox) privacy.findViewById(R.id.cb)).setChecked(true);
        // The box is ticked before agree is clicked, so the click handler sees it checked.
        privacy.findViewById(R.id.tv_agree).performClick();
    }

    /** Waits for the splash to open MainActivity and starts it as the system would. */
    public static ActivityController<MainActivity> main() throws InterruptedException {
        // A one-slot array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other activities
        // started earlier are consumed and skipped until one for MainActivity turns up.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        // Building from the captured intent keeps any extras the splash put on it; setup runs
        // create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // Fragments are tagged by tab position, so fragment0 existing means the first tab's page
        // has been added.
        idleUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag("fragment0") != null);
        return main;
    }

    public static ActivityController<MainActivity> start() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        acceptPrivacy();
        return main();
    }

    /** Another user of the app (another device); the personal centre shows the user id as invite code. */
    public static String inviter() {
        // System.nanoTime makes the android id differ on every call, so each call logs in with a
        // device id not used before in the run.
        String params = RetrofitManager.getInstance().getParams(new LoginByAndroidIdReq("inviter-" + System.nanoTime()));
        // The first argument is the MD5 of the JSON body followed by its length in characters; a
        // 120-character body is signed as encode(body + "120"). blockingFirst waits for the answer
        // on the calling thread.
        RespDTO<LoginByAndroidIdData> login = RetrofitManager.getInstance().getCommonService()
                .loginByAndroidId(MD5Coder.encode(params + params.length()),
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
                .blockingFirst();
        return String.valueOf(login.data.getBusData().getInfo().getId());
    }

    public static void navigation(String json) throws Exception {
        // A new temp file for each call; only its path is passed on, through the
        // backend.navigation property that settingsBack clears.
        File f = File.createTempFile("navigation", ".json");
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.navigation", f.getPath());
    }

    /**
     * Builds one tab entry as JSON, with the icon paths built from id. For example tab(3, "x",
     * 185, 2, 24) gives id 3, master_id 185, status 2, salve_id 24, and icons nav/1E88E5/3.png and
     * nav/9E9E9E/3.png.
     */
    public static String tab(int id, String name, int masterId, int status, int salveId) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"salve_id\":" + salveId + ",\"master_id\":" + masterId
                + ",\"color\":\"#1E88E5\",\"color_lose\":\"#9E9E9E\",\"icon_choose\":\"nav/1E88E5/" + id
                + ".png\",\"icon_lose\":\"nav/9E9E9E/" + id + ".png\",\"status\":" + status + "}";
    }

    @Test
    public void firstRunAsksForPrivacyLogsInByDeviceAndShowsTheConfiguredTabs() throws Exception {
        // No navigation property is set here, so the tab list is the backend's default.
        MainActivity main = start().get();
        // the silent login by device id gave a token, and the tabs are those of config/app
        assertFalse(TokenManager.INSTANCE.getToken().isEmpty());
        ViewGroup bar = main.findViewById(R.id.cp_navigation);
        assertEquals(4, bar.getChildCount());
        Fragment first = main.getSupportFragmentManager().findFragmentByTag("fragment0");
        assertEquals("WeatherHomeFragment", first.getClass().getSimpleName());
        // Passes when no dialog was shown at all, or when the latest one has no update title view.
        assertNull(ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.tv_update)); // no update on the latest version
    }

    @Test
    public void aTapSwitchesTabsAndAStatus2ItemJumpsInstead() throws Exception {
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "天气", 182, 1, 0) + ","
                + tab(2, "日历", 184, 1, 0) + "," + tab(3, "任务", 185, 2, 24) + "]}");
        MainActivity main = start().get();
        ViewGroup bar = main.findViewById(R.id.cp_navigation);
        // The bar's children follow the tab order, so child 1 is the second tab and fragment1 is
        // its page.
        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Fragment calendar = main.getSupportFragmentManager().findFragmentByTag("fragment1");
        assertEquals("CalendarPerpetualFragment", calendar.getClass().getSimpleName());
        assertTrue(calendar.isVisible());
        // Switching hides the previous fragment instead of removing it.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment0").isHidden());

        // Registered only now, so events posted during the start are not recorded.
        EventBus.getDefault().register(this);
        bar.getChildAt(2).performClick(); // jump id 24: the money tab, then its page (6000, 6004)
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(6000, 6004), events);
        // A status-2 tab adds no fragment and leaves the current page visible.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment2"));
        assertTrue(calendar.isVisible());
    }

    @Test
    public void aTabAfterATabWithoutAPageStillOpensItsOwnPage() throws Exception {
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "天气", 182, 1, 0) + ","
                + tab(2, "任务", 8, 1, 0) + "," + tab(3, "日历", 184, 1, 0) + "]}");
        MainActivity main = start().get();
        ((ViewGroup) main.findViewById(R.id.cp_navigation)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // The tag follows the bar position, 2, not the number of pages made so far.
        assertEquals("CalendarPerpetualFragment",
                main.getSupportFragmentManager().findFragmentByTag("fragment2").getClass().getSimpleName());
    }

    @Test
    public void theRealNameGateChecksTheIdNumberBeforeTheConfigGoesOn() throws Exception {
        // With real_name true, the splash shows the gate before it goes on.
        navigation("{\"first_open\":1,\"real_name\":true,\"view\":[" + tab(1, "天气", 182, 1, 0) + "]}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        acceptPrivacy();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et2) != null);
        Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.et1)).setText("张三");
        ((EditText) gate.findViewById(R.id.et2)).setText("110105194912310021");
        // The two numbers differ only in the final character; the first is refused with a toast
        // and nothing is stored.
        gate.findViewById(R.id.tv_confirm).performClick();
        assertEquals("身份证号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getInstance().get("real_name_yes", false));

        ((EditText) gate.findViewById(R.id.et2)).setText("11010519491231002X");
        gate.findViewById(R.id.tv_confirm).performClick();
        // The accepted number sets real_name_yes, which is what the wait watches.
        idleUntil(() -> SPUtils.getInstance().get("real_name_yes", false));
        assertFalse(gate.isShowing()); // the gate is gone and the start goes on
        assertNotNull(main().get());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        System.setProperty("backend.latestVersion", "99");
        start();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(update.isShowing());
    }

    @Test
    public void anInvitersCodeFilledInOnTheMineTabIsBoundAndRewarded() throws Exception {
        String code = inviter();
        MainActivity main = start().get();
        ((ViewGroup) main.findViewById(R.id.cp_navigation)).getChildAt(3).performClick(); // 我的 (Mine94)
        // The nickname being filled shows that the page's user data has loaded before its invite
        // row is tapped.
        idleUntil(() -> main.findViewById(R.id.tv_nickname) != null
                && ((TextView) main.findViewById(R.id.tv_nickname)).length() > 0);
        main.findViewById(R.id.ll_txyqm).performClick();
        Dialog fill = ShadowDialog.getLatestDialog();
        ((EditText) fill.findViewById(R.id.et)).setText(code);
        fill.findViewById(R.id.fl_btn).performClick();
        // The reward dialog replacing the fill dialog as the latest one marks the bind as done.
        idleUntil(() -> ShadowDialog.getLatestDialog() != fill);
        assertEquals("0.30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount)).getText().toString());

        idleUntil(() -> ((TextView) main.findViewById(R.id.tv_balance)).getText().toString().equals("0.30"));
        main.findViewById(R.id.ll_txyqm).performClick(); // a code is bound once
        assertEquals("已填写邀请码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backPressAndReturnPromptToWithdrawOnlyWithABalance() throws Exception {
        ActivityController<MainActivity> main = start();
        main.get().onBackPressed();
        idleUntil(() -> "再按一次退出App".equals(ShadowToast.getTextOfLatestToast())); // nothing to withdraw yet

        // Binds an invite code directly through the service, outside the UI, so the user gets a
        // balance.
        String params = RetrofitManager.getInstance().getParams(new UploadInviteCodeReq(inviter()));
        RetrofitManager.getInstance().getCommonService().bindInviteCode(MD5Coder.encode(params + params.length()),
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)).blockingFirst();
        // With the balance now above zero, re-entering the page brings up the withdraw prompt.
        main.pause().resume(); // back on the main page
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_withdraw) != null);
        // Dismissed so that the next latest dialog is the exit dialog.
        ShadowDialog.getLatestDialog().dismiss();

        main.get().onBackPressed();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit) != null);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("0.30", ((TextView) exit.findViewById(R.id.tv_amount)).getText().toString());
        assertTrue(exit.isShowing());
    }

    @Test
    public void withATokenTheVersionCheckTurnsSkinModeOnWhenTheServerLimitsTheIp() throws Exception {
        start(); // the first run logs in; it asks no version, so no skin mode
        assertFalse(SPUtils.getInstance().get("is_skin", false));
        System.setProperty("backend.ipLimit", "true");
        // This second splash in the same test finds the token from the first login and the privacy
        // choice already stored.
        Robolectric.buildActivity(SplashActivity.class).setup(); // privacy accepted before: no dialog
        assertNotNull(main().get());
        assertTrue(SPUtils.getInstance().get("is_skin", false));
    }

    @Test
    public void aFailedConfigKeepsTheSplashWithoutLoggingIn() throws Exception {
        navigation("not json");
        Robolectric.buildActivity(SplashActivity.class).setup();
        acceptPrivacy();
        // Advances 6 s of simulated time, gives background threads 500 ms of real time, then
        // advances 6 s more, enough for the splash to act on the failed config if it were going
        // to.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("", ConfigManager.INSTANCE.getConfig_navigation());
        assertTrue(TokenManager.INSTANCE.getToken().isEmpty());
        // No activity was started at all, so the app stays on the splash.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theSplashAdShowsOnTheSplashBeforeTheLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        acceptPrivacy();
        ViewGroup ad = splash.findViewById(R.id.fl_layout);
        idleUntil(() -> ad.getChildCount() > 0); // the CSJ splash view, before the silent login
        // When the ad view appears, no token has been saved yet.
        assertTrue(TokenManager.INSTANCE.getToken().isEmpty());
    }

    @Test
    public void theIdPhotoTabShowsItsBannerAndTheRankTabItsFullScreenVideo() throws Exception {
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "证件照", 113, 1, 0) + ","
                + tab(2, "排行榜", 98, 1, 0) + "]}");
        MainActivity main = start().get();
        ViewGroup banner = main.findViewById(R.id.fl_banner);
        idleUntil(() -> banner.getChildCount() > 0); // the banner slot (type 2) of ad_gromore
        assertEquals(View.VISIBLE, banner.getVisibility());

        ((ViewGroup) main.findViewById(R.id.cp_navigation)).getChildAt(1).performClick();
        // findViewsWithText appends into this list, so a match found on any poll is kept.
        ArrayList<View> found = new ArrayList<>();
        idleUntil(() -> { // the rank page's full-screen video (type 4) covers it
            Dialog shown = ShadowDialog.getLatestDialog();
            // Only a showing dialog is searched; FIND_VIEWS_WITH_TEXT matches views whose text
            // contains "Ad", ignoring case.
            if (shown != null && shown.isShowing()) shown.getWindow().getDecorView().findViewsWithText(found, "Ad", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void theRewardForAnInviteCodeOnMinePage1CarriesAFeedAd() throws Exception {
        String code = inviter();
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "我的", 6, 1, 0) + "]}");
        MainActivity main = start().get();
        idleUntil(() -> main.findViewById(R.id.tv_write_invitation_code) != null);
        main.findViewById(R.id.tv_write_invitation_code).performClick();
        Dialog fill = ShadowDialog.getLatestDialog();
        idleUntil(() -> ((TextView) fill.findViewById(R.id.tv_count_down)).getText().toString()
                .startsWith("领取倒计时：6天23:")); // seven days to fill it in, from a new user's start
        ((EditText) fill.findViewById(R.id.et_invitation_code)).setText(code);
        fill.findViewById(R.id.tv_acquire).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != fill);
        Dialog reward = ShadowDialog.getLatestDialog();
        // Either container counts, since the ad may be placed in one or the other.
        idleUntil(() -> ((ViewGroup) reward.findViewById(R.id.fl_container)).getChildCount()
                + ((ViewGroup) reward.findViewById(R.id.fl_container_csj)).getChildCount() > 0); // the feed ad
    }
}
