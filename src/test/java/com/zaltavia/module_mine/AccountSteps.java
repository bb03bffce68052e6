package com.zaltavia.module_mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.dto.WelfareNewAwardReq;
import com.zaltavia.utils.coder.MD5Coder;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the personal-centre tests share: a first run before each, its settings cleared after, and the
 * steps: start on one tab, follow the page the app opened, ask the backend as the app does.
 */
public abstract class AccountSteps {
    @Before
    public void firstRun() throws Exception {
        StartTest.firstRunState();
    }

    @After
    public void settingsBack() {
        // backend.outbox is cleared as well, for the tests that set it.
        for (String setting : new String[]{"backend.navigation", "backend.latestVersion", "backend.outbox"}) {
            System.clearProperty(setting);
        }
    }

    /** From the launcher, with a tab list of the one personal-centre variant {@code pageId}. */
    public static MainActivity startOn(int pageId) throws Exception {
        StartTest.navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + StartTest.tab(1, "我的", pageId, 1, 0) + "]}");
        return StartTest.start().get();
    }

    /** The activity the app started last (it must be of {@code type}), created as the system would. */
    public static <T extends Activity> T opened(Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Intents without a component, and intents for other activities, are taken off the queue
        // and skipped until one of type arrives.
        StartTest.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static RequestBody body(String params) {
        return RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
    }

    /** The user as getUserBaseInfo gives it now. */
    public static UserBaseInfoRsp.BusData me() {
        // With null, the envelope carries no business params.
        String params = RetrofitManager.getInstance().getParams(null);
        return RetrofitManager.getInstance().getCommonService()
                .getUserBaseInfo(MD5Coder.encode(params + params.length()), body(params)).blockingFirst().data.getBusData();
    }

    /** Coins from a welfare claim (after a reward video elsewhere in the app), through its one-time token. */
    public static void earnWelfareCoins() {
        String params = RetrofitManager.getInstance().getParams(null);
        String token = RetrofitManager.getInstance().getCommonService()
                .getToken(MD5Coder.encode(params + params.length()), body(params)).blockingFirst().data.getBusData().getToken();
        // The claim's sign comes from the one-time token. Take the SHA-256 hex of the token and
        // keep characters 10 to 39 (30 characters). Hash those again and keep characters 10 to 49
        // (40 characters).
        String sign = MD5Coder.getSHA256StrJava(MD5Coder.getSHA256StrJava(token).substring(10, 40)).substring(10, 50);
        String claim = RetrofitManager.getInstance().getParams(new WelfareNewAwardReq("1", "", "", sign, 0, 0));
        RetrofitManager.getInstance().getCommonService()
                .getWelfareAdAward(MD5Coder.encode(claim + claim.length()), body(claim)).blockingFirst();
    }
}
