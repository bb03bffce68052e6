/*
 * Covers the coin-earning pages of the personal centre. A test starts the app with a single tab
 * holding one page variant, or opens a page by route, then taps through it. It checks both the
 * reward dialog shown and the balance the server keeps, read back through getUserBaseInfo.
 * dialogWith and takeReward search all shown dialogs for the reward, since an ad dialog may come
 * up after it. A test that needs time to pass without waiting swaps RxJava's computation scheduler
 * for a TestScheduler, and settingsBack resets that hook.
 */
package com.zaltavia.module_mine;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static com.zaltavia.core.main.StartTest.navigation;
import static com.zaltavia.core.main.StartTest.start;
import static com.zaltavia.core.main.StartTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.navigation.ActivityNavigator;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.DefaultLogger;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.InvitationContentData;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.dto.UploadInviteCodeReq;
import com.zaltavia.module_mine.activity.EarnCourseActivity;
import com.zaltavia.module_mine.activity.SkinWalkEarnActivity;
import com.zaltavia.module_mine.activity.StealCoinsActivity;
import com.zaltavia.module_mine.activity.WebViewVideoActivity;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Earning coins: sign-in, walking, bubbles, course videos, ranks, invitations and guides. */
@RunWith(RobolectricTestRunner.class)
public class EarnCoinsTest {
    /**
     * The toast expected when a claim goes past the day's cap.
     */
    private static final String SOLD_OUT = "今日已抢完，请明日再来";

    @Before
    public void firstRun() throws Exception {
        StartTest.firstRunState();
    }

    @After
    public void settingsBack() {
        System.clearProperty("backend.navigation");
        // Removes any scheduler handler a test installed, since RxJavaPlugins hooks are global to
        // the JVM.
        RxJavaPlugins.reset();
    }

    private static MainActivity startOn(int pageId) throws Exception {
        // One tab whose page is the variant pageId; it becomes fragment0.
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "赚", pageId, 1, 0) + "]}");
        return start().get();
    }

    private static View page(MainActivity main) {
        // requireView throws if the fragment has no view, so callers run only after start has
        // waited for fragment0.
        return main.getSupportFragmentManager().findFragmentByTag("fragment0").requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest showing dialog that holds the view, once it is up (an ad may show over it). */
    private static Dialog dialogWith(int id) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            // Every shown dialog is scanned and the last showing match is kept, so a later dialog
            // wins over an earlier one that holds the same view.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** The coin reward dialog (AccountDialog3_2): its amount; "领取" closes it. */
    private static String takeReward() throws InterruptedException {
        Dialog reward = dialogWith(R.id.tv_coins);
        String coins = text(reward.getWindow().getDecorView(), R.id.tv_coins);
        // The amount is read before the click, since the click closes the dialog.
        reward.findViewById(R.id.tv_acquire).performClick();
        return coins;
    }

    private static void toast(String text) throws InterruptedException {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The user as the server keeps it (getUserBaseInfo). */
    private static UserBaseInfoRsp.BusData me() {
        String params = RetrofitManager.getInstance().getParams(null);
        // Signed like the app's requests: the MD5 of the body followed by its length.
        return RetrofitManager.getInstance().getCommonService().getUserBaseInfo(MD5Coder.encode(params + params.length()),
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)).blockingFirst().data.getBusData();
    }

    private static String coins() {
        return me().getCoin_balance();
    }

    /** The page a route opens, started as the system would. */
    private static <T extends Activity> ActivityController<T> opened(Class<T> kind) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Unlike StartTest.main, nothing is skipped: the first started activity must be the
        // expected one, or the assert fails.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(kind.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(kind, next[0]).setup();
    }

    @Test
    public void signingInPaysTheDaysCoinsOnceADay() throws Exception {
        View page = page(startOn(106)); // SkinSign2
        idleUntil(() -> "立即签到".equals(text(page, R.id.tv_sign)));
        page.findViewById(R.id.ll_sign).performClick();
        page.findViewById(R.id.ll_sign).performClick(); // a quick second tap: a second claim the same day
        assertEquals("10", takeReward());
        toast(SOLD_OUT);
        idleUntil(() -> text(page, R.id.tv_sign).endsWith("10个")); // event 3009 re-read the state
        // Once the day is signed, the row stops taking taps.
        assertFalse(page.findViewById(R.id.ll_sign).isClickable());
        assertEquals("10", coins());
    }

    @Test
    public void theRandomRecipeRowPicksFromTheServersListAndOpensItsRoute() throws Exception {
        View page = page(startOn(106));
        List<String> lost = new ArrayList<>();
        // The logger collects ARouter warnings, which is where a route with no target is reported.
        ARouter.setLogger(new DefaultLogger() {
            @Override
            public void warning(String tag, String message) {
                lost.add(message);
            }
        });
        try {
            page.findViewById(R.id.tv_go5).performClick(); // 随机菜谱: skin/caipu/list, then a recipe's route
            idleUntil(() -> lost.stream().anyMatch(m -> m.contains("/moduleCaipu/MenuDetailsActivity"))); // its module is not here
        } finally {
            // Restored in finally, so a failed wait does not leave the capturing logger in place
            // for later tests.
            ARouter.setLogger(new DefaultLogger("ARouter::"));
        }
    }

    @Test
    public void theWalkCheckInPaysOnceThenTheCapRefusesAndTheListReloads() throws Exception {
        page(startOn(106)).findViewById(R.id.tv_go2).performClick(); // from the sign-in tasks
        Activity walk = opened(SkinWalkEarnActivity.class).get();
        idleUntil(() -> walk.findViewById(R.id.tv1) != null && "10".equals(text(walk.getWindow().getDecorView(), R.id.tv1)));
        assertEquals(View.VISIBLE, walk.findViewById(R.id.fl_coins1).getVisibility());
        TextView checkIn = walk.findViewById(R.id.tv_acquire_award);
        // The check-in button becomes clickable only after the page has loaded.
        idleUntil(checkIn::isClickable);
        checkIn.performClick();
        checkIn.performClick(); // past today's cap of one check-in
        assertEquals("100", takeReward());
        toast(SOLD_OUT);
        idleUntil(() -> !checkIn.isClickable());
        assertEquals("100", coins());
    }

    @Test
    public void aBubblePaysAndAVideoClosedEarlyClaimsNothing() throws Exception {
        String other = StartTest.inviter();
        start();
        ActivityNavigator.openRoute("/moduleMine/StealCoinActivity"); // no opener in this tree
        Activity steal = opened(StealCoinsActivity.class).get();
        idleUntil(() -> steal.findViewById(R.id.ll1).getVisibility() == View.VISIBLE);
        // The first bubble is expected to carry the other user's name.
        assertEquals("用户" + other, text(steal.getWindow().getDecorView(), R.id.tv_name1));
        steal.findViewById(R.id.ll1).performClick(); // the day's first bubble: no video
        assertEquals("30", takeReward()); // a full-screen ad follows it
        assertEquals(View.GONE, steal.findViewById(R.id.ll1).getVisibility());

        // Every shown dialog is dismissed, so the dialog found later can only be the reward
        // video's.
        for (Dialog ad : ShadowDialog.getShownDialogs()) ad.dismiss(); // the full-screen ad after it, closed
        ShadowLooper.idleMainLooper();
        steal.findViewById(R.id.ll2).performClick(); // the next one after a reward video
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ArrayList<View> hint = new ArrayList<>();
        // Runs one task at a time and searches the view tree after each, so the hint is caught
        // while the video is up. An idle looper gets 10 ms of real time for background work, for
        // at most 2000 rounds.
        for (int i = 0; i < 2000 && hint.isEmpty(); i++) { // the video plays, with the page's hint over it
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
            steal.getWindow().getDecorView().findViewsWithText(hint, "点击广告可领取奖励", View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse(hint.isEmpty());
        // Half the video's length passes before Close is found and clicked.
        ShadowLooper.idleMainLooper(TTRewardVideoAd.VIDEO_MILLIS / 2, TimeUnit.MILLISECONDS);
        ArrayList<View> close = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick(); // left half-way through
        // A full video length more, plus real time for background work, would let any late claim
        // arrive; the balance still has to be 30 and the bubble still shown.
        ShadowLooper.idleMainLooper(TTRewardVideoAd.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("30", coins());
        assertEquals(View.VISIBLE, steal.findViewById(R.id.ll2).getVisibility());
    }

    @Test
    public void sixCourseVideosWatchedTwentySecondsEachPayTheCourseRewardOnce() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on clock, so advanceTimeBy moves the watch
        // timer with no real waiting.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock); // the videos' watch timer
        start();
        ActivityNavigator.openRoute("/moduleMine/EarnCourseActivity"); // no opener in this tree
        ActivityController<EarnCourseActivity> course = opened(EarnCourseActivity.class);
        idleUntil(() -> course.get().findViewById(R.id.fl_acquire).getVisibility() == View.VISIBLE);
        int[] rows = {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6};
        for (int i = 0; i < rows.length; i++) {
            course.get().findViewById(rows[i]).performClick();
            ActivityController<WebViewVideoActivity> video = opened(WebViewVideoActivity.class);
            // 19 s leaves the first video unmarked and 20 s marks each other one, as checked
            // through key_earn_course_look_video plus the row number, 1 to 6.
            clock.advanceTimeBy(i == 0 ? 19 : 20, TimeUnit.SECONDS); // the first one is left a second early
            ShadowLooper.idleMainLooper();
            video.pause().stop().destroy();
            assertEquals(i > 0, SPUtils.getInstance().get("key_earn_course_look_video" + (i + 1), false));
        }
        // Watching the first row again for the full 20 s marks it too and brings up the completion
        // toast.
        course.get().findViewById(rows[0]).performClick(); // watched again, to the end
        ActivityController<WebViewVideoActivity> again = opened(WebViewVideoActivity.class);
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("已完成", ShadowToast.getTextOfLatestToast());
        again.pause().stop().destroy();

        // Pause and resume make the page read its progress again, now 100% with all six marked.
        course.pause().resume();
        assertEquals("100%", text(course.get().getWindow().getDecorView(), R.id.tv_progress));
        course.get().findViewById(R.id.iv_progress_acquire).performClick();
        assertEquals("300", takeReward());
        idleUntil(() -> course.get().findViewById(R.id.fl_acquire).getVisibility() == View.GONE); // paid once
        assertEquals("300", coins());
    }

    @Test
    public void theRankTabsRulesOpenAndCloseAndItsTabsSwitchTheBoard() throws Exception {
        View page = page(startOn(98)); // SkinRank1
        page.findViewById(R.id.tv_rank).performClick();
        Dialog rules = dialogWith(R.id.iv_bg);
        rules.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(rules.isShowing());
        ImageView board = page.findViewById(R.id.iv2);
        // The wait passes on any other drawable object, not on a change in pixel content.
        Object before = board.getDrawable();
        page.findViewById(R.id.view1).performClick();
        idleUntil(() -> board.getDrawable() != before);
    }

    @Test
    public void anInvitationIsSharedToWechatOnlyWhenItIsInstalled() throws Exception {
        String inviter = StartTest.inviter();
        View page = page(startOn(101)); // SkinInvitation1
        page.findViewById(R.id.iv_btn).performClick();
        Dialog share = dialogWith(R.id.ll_wechat);
        share.findViewById(R.id.ll_wechat).performClick();
        toast("检查到您手机没有安装微信，请安装后使用该功能");

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Robolectric's package manager now lists the package that the share checks for.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        page.findViewById(R.id.iv_btn).performClick();
        dialogWith(R.id.ll_wechat).findViewById(R.id.ll_wechat).performClick();
        // The share path logs under tag plat, and the wait looks for that entry.
        idleUntil(() -> ShadowLog.getLogsForTag("plat").stream().anyMatch(l -> l.msg.equals("platformWEIXIN")));

        // what was shared: the user's own code, in the link too, and the inviter with its friends
        String bind = RetrofitManager.getInstance().getParams(new UploadInviteCodeReq(inviter));
        // Binds the inviter through the service, so the invitation content has a parent to report.
        RetrofitManager.getInstance().getCommonService().bindInviteCode(MD5Coder.encode(bind + bind.length()),
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bind)).blockingFirst();
        String params = RetrofitManager.getInstance().getParams(null);
        InvitationContentData.BusData content = RetrofitManager.getInstance().getCommonService()
                .getInvitationContent(MD5Coder.encode(params + params.length()),
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
                .blockingFirst().data.getBusData();
        String me = String.valueOf(me().getId());
        assertEquals(me, content.getMy_code());
        assertTrue(content.getShare_url().endsWith("code=" + me));
        assertTrue(content.getHas_parent());
        assertEquals("用户" + inviter, content.getParent().getNickname());
        // The inviter's friend count is 1, this user alone.
        assertEquals("1", content.getParent().getChild_count());
    }

    @Test
    public void theEarningGuideShowsItsPictureAndFeedAd() throws Exception {
        View page = page(startOn(109)); // SkinEarnWay1
        ImageView picture = page.findViewById(R.id.iv_bg);
        idleUntil(() -> picture.getDrawable() != null);
        // The ad container turns visible separately from the picture, hence a second wait.
        idleUntil(() -> page.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertNotNull(page.findViewById(R.id.iv_ad));
    }
}
