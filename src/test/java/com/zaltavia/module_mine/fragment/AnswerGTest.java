/*
 * Runs the quiz tab under the gbao channel, set through the walle.channel property before each
 * test and cleared after it. It also serves other tests with static helpers: quizRunState,
 * watchVideo, call and earnAnswerAwards are used by AnswerChallengeTest. call signs a request body
 * as the app does, and earnAnswerAwards uses it to claim right answers without the UI. The tests
 * check the marks on answers, the award after a full video, the refusal after a closed one, the
 * server's proof and once-only checks, and the failure toast when no ad config is stored.
 */
package com.zaltavia.module_mine.fragment;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.AnswerAwardByGReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The "gbao" package's quiz tab: questions from the server; a right answer and a watched video pay coins. */
@RunWith(RobolectricTestRunner.class)
public class AnswerGTest {

    @Before
    public void gbaoPackage() throws Exception {
        quizRunState();
        // The channel property is JVM-wide and is cleared in back after each test, so only this
        // class runs as gbao.
        System.setProperty("walle.channel", "gbao");
    }

    /**
     * A first run whose sounds last an hour: the quiz pages loop their background music, and
     * Robolectric's player restarts a finished looping track at its end, over and over at once.
     */
    public static void quizRunState() throws Exception {
        StartTest.firstRunState();
        // Every sound reports a duration of 3,600,000 ms, one hour, so a looping track never
        // reaches its end within a test.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void back() {
        System.clearProperty("walle.channel");
    }

    /** The reward video that covers the page, once it is up. */
    static View adClose() {
        // Only the latest dialog is searched, and only while it is showing; its decor view is
        // scanned for a view whose text is Close, and null means the ad is not up yet.
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (d != null && d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Waits for the reward video, watches it to its end (or not) and closes it. */
    public static void watchVideo(boolean toTheEnd) throws InterruptedException {
        // Polling adClose waits for the ad to appear. When the video is watched to the end, the
        // looper is advanced by the ad's VIDEO_MILLIS before the close tap, so the video's full
        // length has passed.
        idleUntil(() -> adClose() != null);
        if (toTheEnd) ShadowLooper.idleMainLooper(TTRewardVideoAd.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        adClose().performClick();
    }

    /** The calls of the app's service interface, signed as the app signs them. */
    public static <T> T call(BiFunction<String, RequestBody, Observable<T>> endpoint, Object req) {
        // The signature is the MD5 of the params string with its length appended, for example
        // params {} of length 2 are signed as MD5 of {}2; blockingFirst waits for the reply.
        String params = RetrofitManager.getInstance().getParams(req);
        return endpoint.apply(MD5Coder.encode(params + params.length()),
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)).blockingFirst();
    }

    /** n questions answered right with the video watched, as this page claims them (for the pages that count them). */
    public static void earnAnswerAwards(int n) {
        // Each round fetches the current question and then claims its award, so every claim is for
        // the question just served.
        CommonService api = RetrofitManager.getInstance().getCommonService();
        int user = TokenManager.INSTANCE.getUseID();
        int app = Integer.parseInt(ConfigManager.INSTANCE.getAppId());
        for (int i = 0; i < n; i++) {
            call(api::getAnswerDetail, null);
            // The fourth field is user + app + 100, and the proof is the MD5 of "0" followed by
            // user, app and user again; for example user 7 and app 3 give 110 and MD5 of 0737.
            call(api::getAnswerAwardByG, new AnswerAwardByGReq(1, 1, 0, user + app + 100, MD5Coder.encode("0" + user + app + user)));
        }
    }

    /** The mark shown on the first option. */
    private static int mark(MainActivity main) {
        // The mark must be visible before its drawable is read; Robolectric's drawable shadow
        // records the resource id it was created from.
        ImageView mark = main.findViewById(R.id.iv_choice1);
        assertEquals(View.VISIBLE, mark.getVisibility());
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aRightAnswerAndAWatchedVideoPayCoinsAWrongOneIsMarkedRed() throws Exception {
        MainActivity main = StartTest.start().get();
        // As gbao, the first tab, fragment0, is an AnswerGFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment0") instanceof AnswerGFragment);
        idleUntil(() -> text(main, R.id.tv_question).equals("中国的首都是哪座城市？"));
        assertEquals("北京", text(main, R.id.tv_answer1));
        main.findViewById(R.id.fl_answer1).performClick();
        // A right answer shows the right-choice mark and opens a dialog offering the award for a
        // video.
        assertEquals(R.mipmap.answer_choice_right, mark(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_acquire).performClick(); // watch the video
        watchVideo(true);
        // Waits for the dialog with tv_confirm, the award dialog shown after the video.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog award = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) award.findViewById(R.id.tv_amount)).getText().toString());
        award.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> text(main, R.id.tv_amount).equals("100"));
        idleUntil(() -> text(main, R.id.tv_question).equals("一年有多少个月？"));

        main.findViewById(R.id.fl_answer1).performClick(); // 10个月: wrong, marked red, no award offered
        assertEquals(R.mipmap.answer_choice_wrong, mark(main));
        // The latest dialog is still the award dialog, so the wrong answer opened no new offer.
        assertSame(award, ShadowDialog.getLatestDialog());
        idleUntil(() -> !text(main, R.id.tv_question).equals("一年有多少个月？")); // the next question
        assertEquals("100", text(main, R.id.tv_amount));
    }

    @Test
    public void aVideoClosedBeforeItsEndPaysNothing() throws Exception {
        MainActivity main = StartTest.start().get();
        idleUntil(() -> text(main, R.id.tv_question).length() > 0);
        main.findViewById(R.id.fl_answer1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_acquire).performClick();
        // The ad is closed before its end, so the claim is refused with a toast; the looper is
        // then run a full video length so that any late payment would show, and the balance still
        // reads 0.
        watchVideo(false);
        idleUntil(() -> "领奖失败，请播放完广告~".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(TTRewardVideoAd.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals("0", text(main, R.id.tv_amount));
    }

    @Test
    public void anAwardNeedsTheClientsEcpmProofAndPaysEachQuestionOnce() throws Exception {
        StartTest.start();
        CommonService api = RetrofitManager.getInstance().getCommonService();
        int user = TokenManager.INSTANCE.getUseID();
        call(api::getAnswerDetail, null);
        // The forged proof puts eCPM 900 in the first slot, for example user 7 gives MD5 of
        // 900707, and the server refuses it.
        RespDTO<?> forged = call(api::getAnswerAwardByG, new AnswerAwardByGReq(1, 1, 900, user + 100, MD5Coder.encode("900" + user + "0" + user)));
        assertEquals("奖励校验失败", forged.msg); // the eCPM raised without its request_time
        earnAnswerAwards(1);
        // The same request as a genuine claim, sent after earnAnswerAwards(1) has already paid
        // this question, so the server answers 400.
        RespDTO<?> again = call(api::getAnswerAwardByG, new AnswerAwardByGReq(1, 1, 0, user + 100, MD5Coder.encode("0" + user + "0" + user)));
        assertEquals(400, again.code);
        assertEquals("本题奖励已领取", again.msg);
    }

    @Test
    public void withoutTheRewardVideoConfigTheVideoSaysItFailed() throws Exception {
        MainActivity main = StartTest.start().get();
        idleUntil(() -> text(main, R.id.tv_question).length() > 0);
        // With the stored ad_gromore entry emptied, the reward video fails to play, so the claim
        // ends at a failure toast instead of an ad.
        SPUtils.getInstance().put("ad_gromore", ""); // the ad config never came
        main.findViewById(R.id.fl_answer1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_acquire).performClick();
        idleUntil(() -> "播放失败，请稍后再试~".equals(ShadowToast.getTextOfLatestToast()));
    }
}
