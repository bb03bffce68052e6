/*
 * Earns coins twice through the welfare steps and opens the coin detail page from the mine tab. It
 * waits until the total reads 200 and the records list for cid 2 holds two entries. It then
 * exchanges all the coins on the exchange page and checks the result dialog, the exchange history
 * and the account's balances. The second test opens the exchange page for a freshly started
 * account and checks that the exchange is refused by toast, with no result dialog and no change in
 * balance.
 */
package com.zaltavia.module_mine.activity;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.module_mine.AccountSteps;
import com.zaltavia.module_mine.fragment.RecordListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The coin and cash records page the ledger, and coins are exchanged for cash at the server's rate. */
@RunWith(RobolectricTestRunner.class)
public class RecordsAndExchangeTest extends AccountSteps {
    /**
     * Returns null until a RecordListFragment with the given cid has its view, so callers poll it
     * inside idleUntil and call it again each time instead of keeping a reference.
     */
    private static RecyclerView records(IncomeDetailActivity detail, String cid) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // The cid argument tells the record fragments apart; fragments with no view yet are
            // skipped because requireView would throw for them.
            if (f instanceof RecordListFragment && cid.equals(f.requireArguments().getString("cid")) && f.getView() != null) {
                return f.requireView().findViewById(R.id.recycle);
            }
        }
        return null;
    }

    @Test
    public void earnedCoinsShowInTheCoinRecordsAndAreExchangedForCash() throws Exception {
        MainActivity main = startOn(94); // MINE94
        earnWelfareCoins();
        earnWelfareCoins();
        main.findViewById(R.id.ll_jbmx).performClick(); // 金币明细
        IncomeDetailActivity detail = opened(IncomeDetailActivity.class);
        // Two earnWelfareCoins calls should total 200, so each adds 100, which matches the +100 on
        // the first record.
        idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_coins)).getText().toString().equals("200"));
        idleUntil(() -> records(detail, "2") != null && records(detail, "2").getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) records(detail, "2").getAdapter()).getData().size() == 2);
        TextView first = records(detail, "2").getChildAt(0).findViewById(R.id.tv_income);
        assertEquals("+100", first.getText().toString());

        detail.findViewById(R.id.tv_go_coins).performClick();
        ExchangeCoinsActivity exchange = opened(ExchangeCoinsActivity.class);
        TextView rate = exchange.findViewById(R.id.tv_change_rate);
        // The exchange is clicked only once the rate shows, and the expected amount is derived
        // from it: 200 coins at 10000 coins per yuan is 0.02 yuan, as asserted in the dialog and
        // the balance.
        idleUntil(() -> rate.getText().toString().startsWith("汇率：10000"));
        exchange.findViewById(R.id.tv_exchange).performClick();
        // The latest dialog may be null or a different one; only a dialog holding
        // tv_exchange_coins is the result.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_coins) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("+0.02元", ((TextView) done.findViewById(R.id.tv_exchange_balance)).getText().toString());
        assertEquals("200", ((TextView) done.findViewById(R.id.tv_exchange_coins)).getText().toString());
        RecyclerView history = exchange.findViewById(R.id.recycle);
        idleUntil(() -> ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData().size() == 1);
        assertEquals("0.02", me().getBalance());
        // All 200 coins were spent, leaving a coin balance of 0.
        assertEquals("0", me().getCoin_balance());
    }

    @Test
    public void withTooFewCoinsTheExchangeIsRefusedOnThePage() throws Exception {
        StartTest.start();
        ExchangeCoinsActivity exchange = Robolectric.buildActivity(ExchangeCoinsActivity.class).setup().get();
        // Waits for non-empty rate text so the click is not made before the page has filled in the
        // rate.
        idleUntil(() -> ((TextView) exchange.findViewById(R.id.tv_change_rate)).length() > 0);
        exchange.findViewById(R.id.tv_exchange).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("数额不够了，快去赚取吧！"));
        // Passes when there is no dialog or the latest one lacks tv_exchange_coins, so only a
        // result dialog fails the test.
        assertNull(ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_coins));
        // The cash balance stays at 0.00 after the refusal.
        assertEquals("0.00", me().getBalance());
    }
}
