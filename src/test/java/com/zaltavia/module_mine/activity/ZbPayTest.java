/*
 * Exercises the balance-recharge and deposit pages after loginZb. The pages are opened from their
 * route strings, then driven through their pay buttons against the backend and Alipay's PayTask,
 * whose paid answer is switched with answerPaid. open turns a route into a running activity: the
 * navigator only records an intent, which is then built into a set-up activity. The After method
 * sets PayTask back to unpaid, so a test that switches it on cannot make a later recharge succeed.
 */
package com.zaltavia.module_mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.mine.dialog.BindPhoneDialogTest;
import app.navigation.ActivityNavigator;
import com.alipay.sdk.app.PayTask;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Recharging the crowdsourcing balance and paying the deposit, opened from their routes as the web bridge does. */
@RunWith(RobolectricTestRunner.class)
public class ZbPayTest {

    @Before
    public void firstRun() throws Exception {
        StartTest.firstRunState();
    }

    @After
    public void unpaidAgain() {
        PayTask.answerPaid(false);
    }

    /**
     * The main looper is idled so any work the navigator posted runs before the started intent is
     * read. The class check fails at once if the route leads elsewhere, and the same intent goes
     * to buildActivity so the page sees its extras.
     */
    private static <T extends android.app.Activity> T open(String route, Class<T> page) {
        ActivityNavigator.openRoute(route);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void aRechargeRaisesTheBalanceOnlyWhenAlipayAnswersPaid() throws Exception {
        BindPhoneDialogTest.loginZb();
        ZbPayBalanceActivity page = open("/moduleMine/ZbPayBalanceActivity", ZbPayBalanceActivity.class);
        ViewGroup tiles = page.findViewById(R.id.txlin);
        // The amount tiles are added after a server reply, so the wait is on the container's child
        // count.
        StartTest.idleUntil(() -> tiles.getChildCount() > 0);
        assertEquals("10", ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        tiles.getChildAt(1).performClick(); // 30 yuan, Alipay (the default when both are open)

        // With PayTask still unpaid, the first attempt ends in the cancel toast and the balance
        // stays 0.00.
        page.findViewById(R.id.tv_pay).performClick();
        StartTest.idleUntil(() -> "中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00", BindPhoneDialogTest.zbUser().getBalance());

        PayTask.answerPaid(true); // the user pays in Alipay
        // The same page and the same selected tile are reused; only the PayTask answer has
        // changed, so the 30.00 balance comes from the 30-yuan tile picked above.
        page.findViewById(R.id.tv_pay).performClick();
        StartTest.idleUntil(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30.00", BindPhoneDialogTest.zbUser().getBalance());
    }

    @Test
    public void theDepositAsksForAnAmountAndStaysUnpaidThroughWechat() throws Exception {
        BindPhoneDialogTest.loginZb();
        ZbPayDepositActivity page = open("/moduleMine/ZbPayDepositActivity", ZbPayDepositActivity.class);
        TextView fee = page.findViewById(R.id.tv_step3);
        // The fee note is filled in asynchronously; its ending is the sign the page's config has
        // arrived before pay is tried.
        StartTest.idleUntil(() -> fee.getText().toString().endsWith("收5%。"));

        // With et_amount empty, pay stops at a toast.
        page.findViewById(R.id.tv_pay).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_amount)).setText("100");
        page.findViewById(R.id.tv_pay).performClick(); // the order, then WeChat's pay parameters for it
        // The order's value is set once the order reply arrives, and the entered 100 comes back
        // formatted to two decimals.
        StartTest.idleUntil(() -> page.viewModel.getZbOrder().getValue() != null);
        assertEquals("100.00", page.viewModel.getZbOrder().getValue().getAmount());
        // Fifty rounds of idling with 20 ms sleeps, about one second, give background replies time
        // to reach the main thread; there is no toast or field to wait on that marks the end.
        for (int i = 0; i < 50; i++) { // the pay parameters come back and go to WeChat, which never pays here
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast()); // no refusal on the way
        assertEquals("0.00", BindPhoneDialogTest.zbUser().getDeposit());
    }
}
