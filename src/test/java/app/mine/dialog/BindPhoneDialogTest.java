/*
 * Runs the app's start, logs into the crowdsourcing backend and then drives BindPhoneDialog
 * through its cases: empty-field toasts, an SMS code request, a wrong code and the right one. The
 * backend writes each sent SMS as a file into a temporary outbox directory, whose path it is given
 * through the system property backend.outbox. The property is set before and cleared after each
 * test. The static helpers loginZb and zbUser are also used by PromotionTest.
 */
package app.mine.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import androidx.lifecycle.ViewModelProvider;
import app.viewmodel.SignViewModel;
import backend.TestBackend;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.bean.ZbUserData;
import com.zaltavia.frame.api.dto.LoginZbReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_mine.fragment.ZbTokenObserver;
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory;
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel;
import com.zaltavia.utils.DeviceIdUtils;
import io.reactivex.observers.TestObserver;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The crowdsourcing login and binding a phone with the SMS code from the outbox. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneDialogTest {
    /**
     * A new temporary directory for each test, so the only file in it is this test's SMS.
     */
    private File outbox;

    @Before
    public void firstRun() throws Exception {
        StartTest.firstRunState();
        outbox = Files.createTempDirectory("outbox").toFile();
        System.setProperty("backend.outbox", outbox.getPath());
    }

    @After
    public void settingsBack() {
        // Cleared so the path does not carry over into later tests in the same JVM.
        System.clearProperty("backend.outbox");
    }

    /**
     * The start (silent login), then the crowdsourcing login as the personal centre joins it: the
     * answer of MineViewModel.loadLoginZb reaches ZbTokenObserver, which saves the token.
     */
    public static ActivityController<MainActivity> loginZb() throws Exception {
        ActivityController<MainActivity> main = StartTest.start();
        MineViewModel vm = new ViewModelProvider(main.get(),
                MineModelFactory.Companion.getInstance(RuntimeEnvironment.getApplication())).get(MineViewModel.class);
        vm.getLoginZb().observe(main.get(), ZbTokenObserver.INSTANCE);
        // The same device id fills both device fields of the login request.
        String device = DeviceIdUtils.getOaidForSj();
        // Logs in with the user id from the silent login and "Android" as the platform.
        vm.loadLoginZb(new LoginZbReq(TokenManager.INSTANCE.getUseID(), "", 0, "", device, device, "", "", "", "Android"));
        // The crowdsourcing token stays empty until the login answer has been handled, so an empty
        // token means not yet logged in.
        StartTest.idleUntil(() -> !TokenManager.INSTANCE.getZBToken().isEmpty());
        return main;
    }

    /** The crowdsourcing account as getZbUser gives it. */
    public static ZbUserData zbUser() throws Exception {
        // test() subscribes at once, and await runs the main looper until an answer arrives. If
        // the call errs there are no values, and get(0) throws.
        TestObserver<RespDTO<ZbUserData>> o = new SignViewModel(RuntimeEnvironment.getApplication()).getZbUser().test();
        return TestBackend.await(o).values().get(0).data;
    }

    @Test
    public void thePhoneIsBoundWithTheCodeTheSmsCarried() throws Exception {
        MainActivity main = loginZb().get();
        // After the login, the crowdsourcing user id is the app's own user id.
        assertEquals(TokenManager.INSTANCE.getUseID(), TokenManager.INSTANCE.getZBUseID());
        BindPhoneDialog.INSTANCE.show(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.et_phone_number);
        EditText code = dialog.findViewById(R.id.et_sms_code);

        // With the phone field still empty, the click only shows a toast and sends no SMS.
        dialog.findViewById(R.id.tv_acquire_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800135035");
        dialog.findViewById(R.id.tv_acquire_code).performClick();
        // Waits for the backend to write exactly one SMS file.
        StartTest.idleUntil(() -> outbox.list().length == 1);
        String sms = new String(Files.readAllBytes(outbox.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        // Captures the six digits that follow the code's label in the SMS text.
        Matcher sent = Pattern.compile("验证码是 (\\d{6})").matcher(sms);
        // The whole SMS is the failure message. The first line must name the number typed in.
        assertTrue(sms, sent.find() && sms.startsWith("To: 13800135035"));

        dialog.findViewById(R.id.tv_verify).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Chooses a code certain to differ from the sent one: 111111 if the SMS carried 000000,
        // otherwise 000000.
        code.setText(sent.group(1).equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.tv_verify).performClick();
        StartTest.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the account without a phone on the server.
        assertEquals("", zbUser().getPhone());

        code.setText(sent.group(1));
        dialog.findViewById(R.id.tv_verify).performClick();
        // A right code closes the dialog; only after that is the phone read back.
        StartTest.idleUntil(() -> !dialog.isShowing());
        assertEquals("13800135035", zbUser().getPhone());
    }
}
