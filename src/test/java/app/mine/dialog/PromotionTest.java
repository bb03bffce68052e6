/*
 * Logs into the crowdsourcing backend and takes the first task of the user's task list. It then
 * drives RefreshSettingDialog, the plan page with its purchase dialog, and TopSettingDialog
 * against the backend. Between steps the zb helper repeats the dialogs' signed request to read the
 * task's state on the server. recharge credits the balance by paying an order while PayTask is
 * told to answer paid. After each test, PayTask answers unpaid again.
 */
package app.mine.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.viewmodel.SignViewModel;
import backend.TestBackend;
import com.alipay.sdk.app.PayTask;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManagerZb;
import com.zaltavia.frame.api.bean.ZbAdUserTaskListData;
import com.zaltavia.frame.api.bean.ZbAdUserTaskRefreshInfoData;
import com.zaltavia.frame.api.bean.ZbAdUserTaskTopAndRecommendInfoData;
import com.zaltavia.frame.api.bean.ZbOrderData;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.ZbIdAndTypeReq;
import com.zaltavia.frame.api.dto.ZbOrderReq;
import com.zaltavia.frame.api.dto.ZbPageReq;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.module_mine.activity.ZbBuyRefreshComboActivity;
import com.zaltavia.utils.coder.MD5Coder;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.util.function.BiFunction;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Refresh, refresh plans and top slots of a published task, paid from the crowdsourcing balance. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    /**
     * A plain activity that hosts the dialogs, because the main activity is paused and stopped.
     */
    private Activity main;
    private String task;

    @Before
    public void loggedIn() throws Exception {
        StartTest.firstRunState();
        BindPhoneDialogTest.loginZb().pause().stop(); // logged in; the dialogs open over a page of the absent module
        main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both tests work on the first task; an empty list makes get(0) throw.
        task = tasks().getData().get(0).getId();
    }

    @After
    public void unpaidAgain() {
        // Reset here as well, so a test that fails midway leaves payments unpaid.
        PayTask.answerPaid(false);
    }

    /** A crowdsourcing call as the dialogs make it: bare JSON, signed, with the crowdsourcing token. */
    static <T> T zb(Object req, BiFunction<String, RequestBody, Observable<RespDTO<T>>> call) throws Exception {
        // Builds the request the same way ComboBuyDialog does: JSON params, a body of the JSON
        // media type and the MD5 of the params plus their length. It returns the data of the first
        // answer; an error leaves no values, and get(0) throws.
        String params = RetrofitManagerZb.getInstance().getParamsZb(req);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        TestObserver<RespDTO<T>> o = call.apply(MD5Coder.encode(params + params.length()), body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).test();
        return TestBackend.await(o).values().get(0).data;
    }

    static CommonService zb() {
        return RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService.class);
    }

    static ZbAdUserTaskListData tasks() throws Exception {
        // Page 1 of the user's published tasks.
        TestObserver<ZbAdUserTaskListData> o = new SignViewModel(RuntimeEnvironment.getApplication()).getAdTaskList(new ZbPageReq(1)).test();
        return TestBackend.await(o).values().get(0);
    }

    /** A balance recharge paid in Alipay (the stand-in answers paid only when the test says so). */
    static void recharge(String yuan) throws Exception {
        TestObserver<RespDTO<ZbOrderData>> o = new SignViewModel(RuntimeEnvironment.getApplication())
                .createOrder(new ZbOrderReq(yuan, 1, 2)).test();
        // Paid only around this one payV2 call, so no other payment in the test reads as paid.
        PayTask.answerPaid(true);
        new PayTask(null).payV2(TestBackend.await(o).values().get(0).data.getOrder_info(), true);
        PayTask.answerPaid(false);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTaskIsRefreshedAndToppedWithPlansAndHoursBoughtFromTheBalance() throws Exception {
        // Puts 20 yuan on the balance. The purchase dialog shows it as 20.00 further on.
        recharge("20");
        // A null request, so the params carry no fields; the task id goes as a separate argument.
        ZbAdUserTaskRefreshInfoData refresh = zb(null, (s, b) -> zb().stopRefreshingTask(task, s, b));
        RefreshSettingDialog.INSTANCE.showRefreshDialog(main, refresh);
        latest().findViewById(R.id.tv_hand_confirm).performClick(); // the day's free refresh
        StartTest.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("刷新成功"));

        refresh = zb(null, (s, b) -> zb().stopRefreshingTask(task, s, b));
        // The day's single free refresh is used up: 0 free left and 1 refresh counted today.
        assertEquals(0, refresh.getFree_fresh_times());
        assertEquals(1, refresh.getToday_fresh_count());
        RefreshSettingDialog.INSTANCE.showRefreshDialog(main, refresh);
        latest().findViewById(R.id.tv_hand_confirm).performClick();
        // With no times left, the dialog shows a toast and starts the plan page. Its Intent is
        // taken next.
        assertEquals("刷新次数不足，请购买~", ShadowToast.getTextOfLatestToast());
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ZbBuyRefreshComboActivity combo = Robolectric.buildActivity(ZbBuyRefreshComboActivity.class, buy).setup().get();
        RecyclerView plans = combo.findViewById(R.id.mRecyclerView);
        // Waits until the four plans from the server are laid out.
        StartTest.idleUntil(() -> plans.getChildCount() == 4);
        plans.getChildAt(1).performClick(); // 50 times for 4 yuan
        combo.findViewById(R.id.tv_buy).performClick();
        // The purchase dialog shows the recharged balance.
        assertEquals("余额 20.00元", ((android.widget.TextView) latest().findViewById(R.id.tv_balance)).getText().toString());
        latest().findViewById(R.id.tv_buy).performClick();
        StartTest.idleUntil(() -> "16.00".equals(combo.getBalance())); // event 3007: the page reloads
        // The 50 bought times are now on the task.
        assertEquals(50, zb(null, (s, b) -> zb().stopRefreshingTask(task, s, b)).getFresh_times());

        ZbAdUserTaskTopAndRecommendInfoData top = zb(new ZbIdAndTypeReq(task, 1), (s, b) -> zb().stopTopAndRecommendTask(s, b));
        TopSettingDialog.INSTANCE.showTopSettingDialog(main, top);
        Dialog setting = latest();
        // With the duration field empty, confirming only shows a toast.
        setting.findViewById(R.id.tv_now_confirm).performClick();
        assertEquals("请输入置顶时长", ShadowToast.getTextOfLatestToast());
        ((EditText) setting.findViewById(R.id.et_top_duration1)).setText("3");
        setting.findViewById(R.id.tv_now_confirm).performClick();
        Animation out = setting.findViewById(R.id.ll).getAnimation(); // the frames that draw the panel sliding out
        // Drives the slide-out animation by hand, 10 seconds of animation time per step, until
        // hasEnded reports it finished. The pay dialog is waited for only after that.
        for (long t = AnimationUtils.currentAnimationTimeMillis(); !out.hasEnded(); t += 10_000) {
            out.getTransformation(t, new Transformation());
        }
        // The pay step is a new dialog with a confirm button, not the setting dialog.
        StartTest.idleUntil(() -> latest() != setting && latest().findViewById(R.id.tv_confirm) != null); // the pay step
        latest().findViewById(R.id.tv_confirm).performClick();
        StartTest.idleUntil(() -> "置顶设置成功".equals(ShadowToast.getTextOfLatestToast()));
        ZbAdUserTaskListData.Data first = tasks().getData().get(0);
        assertEquals(task, first.getId());
        // The topped task now reports is_top 1 and is still first in the list.
        assertEquals(1, first.is_top());
        assertEquals("10.00", BindPhoneDialogTest.zbUser().getBalance()); // 16 - 3 hours at 2 yuan
    }

    @Test
    public void anAutoRefreshNeedsAStartAndAPlanDearerThanTheBalanceIsRefused() throws Exception {
        // This test recharges nothing.
        ZbAdUserTaskRefreshInfoData refresh = zb(null, (s, b) -> zb().stopRefreshingTask(task, s, b));
        RefreshSettingDialog.INSTANCE.showRefreshDialog(main, refresh);
        latest().findViewById(R.id.iv_refresh2).performClick(); // automatic
        Dialog setting = latest();
        // Automatic refresh cannot be confirmed before a start time is chosen.
        setting.findViewById(R.id.tv_auto_confirm).performClick();
        assertEquals("请选择刷新开始时间", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.fl_refresh_pl).performClick(); // the intervals the server offers
        // Waits for the interval picker to open as a new dialog, then submits its default choice.
        StartTest.idleUntil(() -> latest() != setting);
        latest().findViewById(R.id.btnSubmit).performClick();
        // The picked interval is written back into the setting dialog.
        assertEquals("每5分钟", ((android.widget.TextView) setting.findViewById(R.id.tv_refresh_pl)).getText().toString());


        // The buy link in the automatic setting opens the same plan page.
        setting.findViewById(R.id.tv_buy_refresh_num).performClick();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ZbBuyRefreshComboActivity combo = Robolectric.buildActivity(ZbBuyRefreshComboActivity.class, buy).setup().get();
        RecyclerView plans = combo.findViewById(R.id.mRecyclerView);
        StartTest.idleUntil(() -> plans.getChildCount() == 4);
        combo.findViewById(R.id.tv_buy).performClick(); // the first plan, 1 yuan, with nothing on the balance
        latest().findViewById(R.id.tv_buy).performClick();
        // The server refuses the purchase, and the task still has no bought times.
        StartTest.idleUntil(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, zb(null, (s, b) -> zb().stopRefreshingTask(task, s, b)).getFresh_times());
    }
}
