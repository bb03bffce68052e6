/*
 * Robolectric checks of many dialog singletons and of the game lottery dialogs, each shown over a
 * bare AppCompatActivity with the values a caller would pass. The helper shown idles the looper,
 * takes the latest dialog, asserts it is showing and, when a text is given, that a shown and
 * laid-out TextView contains it, then taps the given button or dismisses the dialog. Callbacks
 * append tags to clicks, and each test ends by comparing the whole list, which checks both which
 * buttons called back and in what order. Because shown always reads ShadowDialog.getLatestDialog,
 * every show must be followed by its shown call before the next dialog opens.
 */
package com.zaltavia.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.core.main.view.LuckyBag2FloatWnd;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dialogs of the lucky bag, the operation home and the game lottery, whose pages are absent, opened with their callers' values. */
@RunWith(RobolectricTestRunner.class)
public class AbsentPagesDialogsTest {
    /**
     * Host activity for every dialog, rebuilt before each test.
     */
    private Activity page;
    /**
     * Tags added by dialog callbacks in call order; since the whole list is compared, a callback
     * that fires twice, never, or out of turn fails the test.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void aPage() throws Exception {
        // Restores the first-run state prepared by StartTest before the host page is built, so
        // each test starts from the same state.
        StartTest.firstRunState();
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The dialog just opened shows {@code text} (when given) in a laid-out view; taps {@code tap}, else closes it. */
    private void shown(String text, int tap) {
        // Idling first runs work the show posted, so the dialog's views are laid out before their
        // size is read.
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Null skips the content check, for dialogs whose text this test does not assert.
        if (text != null) {
            TextView tv = find(d.getWindow().getDecorView(), text);
            // A width and height above zero show the text was laid out, not only set; the
            // assertion message names the text that was not found.
            assertTrue(text, tv != null && tv.getWidth() > 0 && tv.getHeight() > 0);
        }
        // Zero means there is no button to tap, so the dialog is dismissed instead, as for
        // OperationZdstDialog.
        if (tap != 0) d.findViewById(tap).performClick();
        else d.dismiss();
        // Idled again so anything the tap or dismiss posts runs before the next dialog is shown.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search of the view tree, children in index order, for the first TextView that is
     * shown and whose text contains the given string; returns null when none matches.
     */
    private static TextView find(View v, String text) {
        // contains rather than equals lets the value sit inside longer text; isShown also requires
        // every parent to be visible, so text in a hidden branch is skipped.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void luckyBagDialogsShowTheAmountAndLeadOn() {
        // Each callback adds its own tag, so the list checked at the end shows which acquire
        // buttons fired and in what order.
        LuckyBagDialog.INSTANCE.show(page, "0.88", () -> clicks.add("1"));
        shown("0.88", R.id.tv_acquire);
        LuckyBag2Dialog.INSTANCE.show(page, "1.20", () -> clicks.add("2"));
        shown("1.20", R.id.tv_acquire);
        LuckyBag3Dialog.INSTANCE.show(page, "2.50", () -> clicks.add("3"));
        shown("2.50", R.id.tv_acquire);
        LuckyBag4Dialog.INSTANCE.show(page, "3.30", () -> clicks.add("4"));
        // The amount of this dialog, and of LuckyBag6Dialog below, is not checked; only its
        // acquire button is tapped.
        shown(null, R.id.tv_acquire);
        LuckyBag5Dialog.INSTANCE.show(page, "5.00", () -> clicks.add("5"));
        shown("5.00", R.id.tv_acquire);
        LuckyBag6Dialog.INSTANCE.show(page, "6.60", () -> clicks.add("6"));
        shown(null, R.id.tv_acquire);
        // These two dialogs take no amount; for LuckyBagMdrDialog the button tapped is the image
        // iv_acquire.
        LuckyBagMdrDialog.INSTANCE.show(page, () -> clicks.add("mdr"));
        shown(null, R.id.iv_acquire);
        JumpLuckyBagDialog.INSTANCE.show(page, () -> clicks.add("jump"));
        shown("去领取新人", R.id.tv_jump_luckyBag);
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "mdr", "jump"), clicks);

        // The float window is not a dialog, so shown can't find it: its amount is read from its
        // own view, and destroy is called afterwards.
        LuckyBag2FloatWnd.INSTANCE.addToWindow(page, "0.88");
        ShadowLooper.idleMainLooper();
        // trim allows for spaces around the amount in the view.
        assertEquals("0.88", ((TextView) LuckyBag2FloatWnd.INSTANCE.getMView().findViewById(R.id.tv_lucky_amount)).getText().toString().trim());
        LuckyBag2FloatWnd.INSTANCE.destroy();
    }

    @Test
    public void operationHomeDialogsShowTheirAmountsAndReportTheirButtons() throws Exception {
        // Tapping this dialog's close icon still calls back, which is why more heads the final
        // list.
        AdMoreCoinDialog.INSTANCE.show(page, true, "100", "200", () -> clicks.add("more"));
        shown("100", R.id.iv_close);
        // Only clickConfirm records a tag, so tapping tv_confirm must reach that listener method.
        AylApplyDialog.INSTANCE.show(page, "申请试玩", "完成后返现", "取消", "确定", new AylApplyDialog.AylApplyDialogListener() {
            @Override public void showNativeExpress(FrameLayout banner) { }
            @Override public void clickConfirm() { clicks.add("ayl"); }
        });
        shown("申请试玩", R.id.tv_confirm);
        ChangeWxDialog.INSTANCE.show(page, new ChangeWxDialog.ChangeWxDialogListener() {
            @Override public void clickChangeWx() { clicks.add("wx"); }
            @Override public void clickLoginOrigin() { }
        });
        shown(null, R.id.tv_change_wx);
        // The text check finds the account name passed in; the copy button reports through onCopy,
        // while onSave records nothing.
        CooperationDialog.INSTANCE.show(page, "kefu_10001", "http://images.example/qr/43a047/wechat.png", new CooperationDialog.OnClickListener() {
            @Override public void onSave() { }
            @Override public void onCopy() { clicks.add("copy"); }
        });
        shown("kefu_10001", R.id.tv_copy);
        MoguTipsDialog.INSTANCE.show(page, "12", "0.50", "0.10", new MoguTipsDialog.MoguTipsClick() {
            @Override public void onclick() { clicks.add("mogu"); }
            @Override public void getBanner(FrameLayout banner) { }
        });
        shown("0.50", R.id.btnStart);
        YwCplTaskTipsDialog.INSTANCE.show(page, "8", "1.50", "0.20", "第一步", "第二步", new YwCplTaskTipsDialog.MoguTipsDialog() {
            @Override public void onclick() { clicks.add("cpl"); }
            @Override public void getBanner(FrameLayout banner) { }
        });
        shown("1.50", R.id.btnStart);
        OperationAuditTaskFailDialog.INSTANCE.show(page, () -> clicks.add("fail")); // its button only closes it
        shown(null, R.id.tv_confirm);
        // Its confirm button records nothing either: success is absent from the final list.
        OperationAuditTaskSuccessDialog.INSTANCE.show(page, () -> clicks.add("success"));
        shown(null, R.id.tv_confirm);
        OperationCashPackageDialog.INSTANCE.show(page, "1.00", () -> clicks.add("cash"));
        shown("1.00", R.id.fl_acquire);
        OperationCashPackageNewDialog.INSTANCE.show(page, "1.50", () -> clicks.add("cashNew"));
        shown("1.50", R.id.fl_acquire);
        OperationCompleteTaskDialog.INSTANCE.show(page, "0.30", () -> clicks.add("complete"));
        shown("0.30", R.id.iv_acquire);
        OperationDoubleAwardDialog.INSTANCE.show(page, "0.60", () -> clicks.add("double"));
        shown("0.60", R.id.fl_acquire);
        // The boolean and other extra arguments are passed as a caller would; only the amount and
        // the tapped button are checked.
        OperationDoubleCardAwardDialog.INSTANCE.show(page, "0.80", false, () -> clicks.add("card"));
        shown("0.80", R.id.fl_acquire);
        OperationDoubleCardAwardDialog1.INSTANCE.show(page, "0.81", () -> clicks.add("card1"));
        shown("0.81", R.id.fl_acquire);
        OperationDoubleCardAwardDialog2.INSTANCE.show(page, "0.82", () -> clicks.add("card2"));
        shown("0.82", R.id.fl_acquire);
        OperationDoubleCardAwardDialog3.INSTANCE.show(page, "0.83", () -> clicks.add("card3"));
        shown("0.83", R.id.fl_acquire);
        OperationDoubleCardAwardDialog4.INSTANCE.show(page, "0.84", new OperationDoubleCardAwardDialog4.OnClick() {
            @Override public void close() { }
            @Override public void acquire() { clicks.add("card4"); }
        });
        shown("0.84", R.id.fl_acquire);
        OperationDoubleCardDialog.INSTANCE.show(page, "0.70", true, () -> clicks.add("video"));
        shown("0.70", R.id.fl_video);
        OperationDoubleCardResultDialog.INSTANCE.show(page, "1.40", () -> clicks.add("result"));
        shown("1.40", R.id.fl_acquire);
        OperationDoubleCardResultSkinDialog.INSTANCE.show(page, "1.41", false, () -> clicks.add("resultSkin"));
        shown("1.41", R.id.fl_acquire);
        // The text check finds the title 下载试玩, and tv_start must reach acquire, not exchange.
        OperationGetTaskDialog.INSTANCE.show(page, 1, 1, "http://images.example/app/2f7cf6/icon.png", "下载试玩", "0.50", "1.00", false,
                new OperationGetTaskDialog.OnClick() {
                    @Override public void acquire() { clicks.add("task"); }
                    @Override public void exchange() { }
                });
        shown("下载试玩", R.id.tv_start);
        OperationGetTaskIngDialog.INSTANCE.show(page, 3, "http://images.example/app/2f7cf6/icon.png", "试玩中", "0.50", false, () -> clicks.add("ing"));
        shown("试玩中", R.id.tv_continue);
        OperationGetTaskIngDialog1.INSTANCE.show(page, new OperationGetTaskIngDialog1.OnClick() {
            @Override public void refresh() { clicks.add("ing1"); }
            @Override public void loadData(RecyclerView list) { }
        });
        shown(null, R.id.tv_continue);
        OperationInvitationDialog.INSTANCE.show(page, new OperationInvitationDialog.OnClick() {
            @Override public void close() { }
            @Override public void giveUp() { clicks.add("giveUp"); }
            @Override public void binding(String code) { }
        });
        shown(null, R.id.tv_give_up);
        OperationNewerDialog.INSTANCE.show(page, "0.30", () -> clicks.add("newer"));
        shown("0.30", R.id.fl_acquire);
        OperationNoUninstallDialog.INSTANCE.show(page);
        shown(null, R.id.iv_close);
        // This callback takes an argument, which is ignored here.
        OperationReallyAwardDialog.INSTANCE.show(page, "0.31", remind -> clicks.add("really"));
        shown("0.31", R.id.fl_acquire);
        OperationSignPackageDialog.INSTANCE.show(page, "0.20", () -> clicks.add("sign"));
        shown("0.20", R.id.fl_acquire);
        OperationSkinHomeRealnameDialog.INSTANCE.show(page, () -> clicks.add("realname"));
        shown(null, R.id.tv_confirm);
        OperationSkinHomeWithdrawDialog.INSTANCE.show(page, 1, 3, new OperationSkinHomeWithdrawDialog.OnClick() {
            @Override public void acquire() { }
            @Override public void playVideo() { clicks.add("withdrawVideo"); }
        });
        shown(null, R.id.fl_video);
        OperationSkinReallyAwardDialog.INSTANCE.show(page, "0.32", () -> clicks.add("skinReally"));
        shown("0.32", R.id.fl_acquire);
        // As with the success dialog above, submitted is absent from the final list.
        OperationSubmitTaskSuccessDialog.INSTANCE.show(page, () -> clicks.add("submitted"));
        shown(null, R.id.tv_confirm);
        // Of the two amounts passed, 0.60 is the one asserted as shown.
        OperationTaskAcquireAwardDialog.INSTANCE.show(page, 1, "0.30", "0.60", () -> clicks.add("award"));
        shown("0.60", R.id.tv_confirm);
        OperationTomorrowCashDialog.INSTANCE.show(page, true, "0.50", () -> clicks.add("tomorrow"));
        shown("0.50", R.id.fl_big);
        OperationTomorrowSignDialog.INSTANCE.show(page, "0.51", () -> clicks.add("tomorrowSign"));
        shown("0.51", R.id.fl_big);
        OperationWarmTipsDialog.INSTANCE.show(page, () -> clicks.add("watch"));
        shown(null, R.id.tv_watch);
        OperationWithdrawSuccessDialog.INSTANCE.show(page, () -> clicks.add("withdrawn"));
        // The check only needs 成功 to appear in some shown text view.
        shown("成功", R.id.tv_confirm);
        OperationZdstDialog.INSTANCE.show(page);
        // Zero: shown dismisses the dialog without a tap, and nothing is recorded.
        shown(null, 0);
        ZzgzDialog.INSTANCE.show(page, "http://images.example/zzgz/ff5a3c/bg.png", () -> clicks.add("know"));
        // shown idles only tasks already due, so the clock must be moved past the button's wait
        // here, with a second to spare.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the button waits five seconds
        shown(null, R.id.fl);
        // The order follows the shows above; fail, success and submitted are absent because their
        // tapped buttons record nothing.
        assertEquals(List.of("more", "ayl", "wx", "copy", "mogu", "cpl", "cash", "cashNew", "complete",
                "double", "card", "card1", "card2", "card3", "card4", "video", "result", "resultSkin", "task", "ing", "ing1",
                "giveUp", "newer", "really", "sign", "realname", "withdrawVideo", "skinReally", "award",
                "tomorrow", "tomorrowSign", "watch", "withdrawn", "know"), clicks);
    }

    @Test
    public void gameLotteryDialogsShowThePrize() {
        // The check expects the prize name and count joined as 金币x2; tapping the acquire image
        // adds play.
        new GameLotterySuccessDialog().show(page, "http://images.example/prize/f9a825/coin.png", "金币", 2, () -> clicks.add("play"));
        shown("金币x2", R.id.iv_game_success_acquire);
        new GameLotteryAccountDialog().show(page, "http://images.example/prize/f9a825/coin.png", "现金", 3, () -> clicks.add("close"));
        shown("现金x3", R.id.iv_close);
        // The fail and no-count dialogs take no callback; their close icon is tapped only to close
        // them.
        new GameLotteryFailDialog().show(page);
        shown(null, R.id.iv_close);
        new GameLotteryNoCountDialog().show(page);
        shown(null, R.id.iv_close);
        // close comes from the account dialog's close icon, so closing that dialog does call back.
        assertEquals(List.of("play", "close"), clicks);
    }
}
