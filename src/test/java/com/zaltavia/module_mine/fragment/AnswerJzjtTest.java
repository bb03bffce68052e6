package com.zaltavia.module_mine.fragment;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.dto.RespDTO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The earn-more hub (its host page is not in this tree: a plain activity hosts it) withdraws the task balance. */
@RunWith(RobolectricTestRunner.class)
public class AnswerJzjtTest {

    /** A plain page to host the hub, as its own host page (absent here) would. */
    public static class Host extends RxAppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            // The app's theme is set before super.onCreate, so the activity and the hub's views
            // are created under it.
            setTheme(R.style.AppTheme);
            super.onCreate(state);
        }
    }

    @Before
    public void setUp() throws Exception {
        AnswerGTest.quizRunState();
    }

    @Test
    public void theTaskBalanceMovesToTheBalanceOnceAndAnEmptyOneIsRefused() throws Exception {
        StartTest.start(); // logged in
        // Each paid answer adds 0.10 to the task balance: 3 × 0.10 = 0.30.
        AnswerGTest.earnAnswerAwards(3); // 0.10 to the task balance a paid answer
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the hub's view at once, so the lookups below find it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AnswerJzjtFragment()).commitNow();
        TextView balance = host.findViewById(R.id.tv_balance);
        idleUntil(() -> balance.getText().toString().equals("0.30"));

        host.findViewById(R.id.iv_withdraw).performClick();
        idleUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> balance.getText().toString().equals("0.00"));
        RespDTO<UserBaseInfoRsp> user = AnswerGTest.call(RetrofitManager.getInstance().getCommonService()::getUserBaseInfo, null);
        // The 0.30 moved rather than copied: the task balance shows 0.00 and the user's balance
        // holds it.
        assertEquals("0.30", user.data.getBusData().getBalance());

        // A second withdrawal with an empty task balance is refused with a toast.
        host.findViewById(R.id.iv_withdraw).performClick(); // nothing left
        idleUntil(() -> "任务余额不足，暂无可提现金额".equals(ShadowToast.getTextOfLatestToast()));
    }
}
