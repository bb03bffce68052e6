/*
 * Checks the answer-challenge tab. Right answers are first earned through the quiz API with
 * AnswerGTest.earnAnswerAwards, then the challenge fragment is opened and its level list read. A
 * level whose target is reached offers a claim, which goes through a pass dialog and a reward
 * video; the balance and the row label then update. A second claim sent straight through the API
 * is refused. Setup reuses the quiz run state so looping sounds do not stall the looper, and the
 * navigation property is cleared afterwards.
 */
package com.zaltavia.module_mine.fragment;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static com.zaltavia.core.main.StartTest.navigation;
import static com.zaltavia.core.main.StartTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.ZbIdReq;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The challenge tab's levels open with the paid right answers; a reached level pays once after a video. */
@RunWith(RobolectricTestRunner.class)
public class AnswerChallengeTest {

    @Before
    public void setUp() throws Exception {
        AnswerGTest.quizRunState();
        // The navigation has two tabs; the challenge tab, built second, is the child at index 1 of
        // cp_navigation and loads as fragment1.
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "我的", 124, 1, 0) + ","
                + tab(2, "闯关", 123, 1, 0) + "]}");
    }

    @After
    public void back() {
        System.clearProperty("backend.navigation");
    }

    @Test
    public void aReachedLevelPaysOnceAfterTheVideoAndLevelsInProgressTakeNoTap() throws Exception {
        MainActivity main = StartTest.start().get();
        AnswerGTest.earnAnswerAwards(5); // five right answers paid on the quiz page: 500 coins
        ((ViewGroup) main.findViewById(R.id.cp_navigation)).getChildAt(1).performClick();
        // The fragment is added after the tap and its view is created later still, so both are
        // waited for before the view is used.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment1") != null
                && main.getSupportFragmentManager().findFragmentByTag("fragment1").getView() != null);
        View page = main.getSupportFragmentManager().findFragmentByTag("fragment1").getView();
        RecyclerView levels = page.findViewById(R.id.recycler);
        // The wait needs all four levels in the adapter, at least three rows laid out and a
        // balance of 500; reading the rows earlier could find an empty list.
        idleUntil(() -> levels.getAdapter().getItemCount() == 4 && levels.getChildCount() >= 3
                && "500".equals(((TextView) page.findViewById(R.id.tv_coins)).getText().toString()));
        ViewGroup first = (ViewGroup) levels.getChildAt(0);
        assertEquals("立即领取", ((TextView) first.findViewById(R.id.tv_acquire)).getText().toString());
        for (int i = 1; i < levels.getChildCount(); i++) { // 10, 20 (and 50) right answers: still in progress
            assertEquals("5", ((TextView) levels.getChildAt(i).findViewById(R.id.tv_progress1)).getText().toString());
            // fl_acquire has no click listener at all, so a level in progress cannot start a claim
            // from its row.
            assertFalse(levels.getChildAt(i).findViewById(R.id.fl_acquire).hasOnClickListeners());
        }

        // Claiming opens a pass dialog, and its iv_acquire starts the reward video, which is
        // watched to its end.
        first.findViewById(R.id.fl_acquire).performClick();
        Dialog pass = ShadowDialog.getLatestDialog();
        pass.findViewById(R.id.iv_acquire).performClick();
        AnswerGTest.watchVideo(true);
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin) != null);
        // The first level pays 50, so the balance then reads 500 + 50 = 550.
        assertEquals("50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin)).getText().toString());
        idleUntil(() -> "550".equals(((TextView) page.findViewById(R.id.tv_coins)).getText().toString()));
        // The row is fetched again from the list on each poll, since after rebinding it may be a
        // different view.
        idleUntil(() -> "已领取".equals(((TextView) ((ViewGroup) levels.getChildAt(0)).findViewById(R.id.tv_acquire)).getText().toString()));

        // Calling the claim endpoint directly, signed as the app signs, checks the once-only rule
        // on the server and not just on the row.
        RespDTO<?> again = AnswerGTest.call(RetrofitManager.getInstance().getCommonService()::completeAnswerChallenge,
                new ZbIdReq("1", "")); // the level is paid once
        assertEquals(400, again.code);
        assertEquals("该关卡奖励已领取", again.msg);
    }
}
