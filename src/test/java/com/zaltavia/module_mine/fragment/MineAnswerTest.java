/*
 * Drives the quiz app's Mine tab end to end: a one-tab navigation is installed before start, and
 * the new account's name, id, coins and balance are checked. The test closes each full-screen ad
 * and opens the coin page from the intent the tab starts. There it collects one floating coin,
 * either directly or after a rewarded video. The navigation property set in setUp is cleared after
 * each test, so later tests get their own tabs.
 */
package com.zaltavia.module_mine.fragment;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static com.zaltavia.core.main.StartTest.navigation;
import static com.zaltavia.core.main.StartTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_mine.activity.AnswerCoinsWithdrawActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quiz app's Mine tab shows the user's answer account; its coin page pays a tapped floating coin. */
@RunWith(RobolectricTestRunner.class)
public class MineAnswerTest {

    @Before
    public void setUp() throws Exception {
        AnswerGTest.quizRunState();
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "我的", 124, 1, 0) + "]}");
    }

    @After
    public void back() {
        System.clearProperty("backend.navigation");
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * This is true only while the latest dialog is still showing and holds the award's tv_jb view,
     * so an ad or a dismissed award does not count.
     */
    private static boolean awardShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tv_jb) != null;
    }

    @Test
    public void theMineTabShowsTheAccountAndAFloatingCoinOnTheCoinPagePays() throws Exception {
        MainActivity main = StartTest.start().get();
        int id = TokenManager.INSTANCE.getUseID();
        // The tab's views may not be inflated yet, hence the null check before reading. A new
        // user's name is the prefix followed by its numeric id.
        idleUntil(() -> main.findViewById(R.id.tv_name) != null && text(main, R.id.tv_name).equals("用户" + id));
        assertEquals("ID：" + id, text(main, R.id.tv_id));
        assertEquals("0", text(main, R.id.tv_coins));
        assertEquals("0.00", text(main, R.id.tv_balance));
        idleUntil(() -> AnswerGTest.adClose() != null); // the tab's full-screen ad
        AnswerGTest.adClose().performClick();

        main.findViewById(R.id.ll_coin).performClick(); // 金币提现
        // Under Robolectric the tap only records the started intent, so the page is built by hand
        // from that intent to keep its extras.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity coins = Robolectric.buildActivity(AnswerCoinsWithdrawActivity.class, open).setup().get();
        idleUntil(() -> AnswerGTest.adClose() != null); // the page's full-screen ad
        AnswerGTest.adClose().performClick();
        idleUntil(() -> text(coins, R.id.tv_coin_sum).equals("0"));
        assertEquals("立即提现", text(coins, R.id.tv_withdraw));
        coins.findViewById(R.id.tv_withdraw).performClick();
        // With a coin total of 0 the withdraw tap is refused at once, so the toast is checked
        // without idling.
        assertEquals("金币账户余额不足", ShadowToast.getTextOfLatestToast());

        coins.findViewById(R.id.iv_coin1).performClick(); // at once (coin_rate %) or after a video
        // Either outcome may come first, the award or a video, so the wait accepts whichever
        // appears. The video is watched only when its close control exists.
        idleUntil(() -> AnswerGTest.adClose() != null || awardShown());
        if (AnswerGTest.adClose() != null) AnswerGTest.watchVideo(true);
        idleUntil(MineAnswerTest::awardShown);
        Dialog award = ShadowDialog.getLatestDialog();
        String paid = ((TextView) award.findViewById(R.id.tv_amount)).getText().toString();
        // The paid text is the failure message, so an unexpected amount shows up in the report.
        // Only 10 or 30 pass.
        assertTrue(paid, paid.equals("10") || paid.equals("30"));
        // The coin total started at 0, so after one coin it must equal the amount paid.
        idleUntil(() -> text(coins, R.id.tv_coin_sum).equals(paid));
        assertEquals(View.GONE, coins.findViewById(R.id.iv_coin1).getVisibility()); // back in a minute
    }
}
