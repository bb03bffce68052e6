/*
 * Drives the real-name pages end to end. Each test gets a fresh temporary directory, named in the
 * backend.outbox property, where a sent SMS appears as a file. The first test fills the form,
 * requests a code and reads the six-digit code from the only file in the outbox. It then submits a
 * wrong code and the right one, and checks auth, the bonus dialog and the balance. The second test
 * checks that a bad ID number and a short phone are refused by toast and that the outbox stays
 * empty.
 */
package com.zaltavia.module_mine.activity;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.bean.YwCashSkinIndexData;
import com.zaltavia.frame.api.util.GsonUtil;
import com.zaltavia.module_mine.AccountSteps;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The real name with a code the SMS service delivers (here: the stand-in's outbox), opened from its route. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends AccountSteps {
    private File outbox;

    @Before
    public void anEmptyOutbox() throws Exception {
        outbox = Files.createTempDirectory("sms").toFile();
        System.setProperty("backend.outbox", outbox.getPath());
    }

    /**
     * Sets all three form fields at once; each call overwrites the earlier text, which the second
     * test relies on when it refills the form.
     */
    private static void fill(Activity page, String name, String id, String phone) {
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_identify_num)).setText(id);
        ((EditText) page.findViewById(R.id.et_phone_num)).setText(phone);
    }

    @Test
    public void theTextedCodePassesTheRealNameAndBooksTheNewUsersCash() throws Exception {
        StartTest.start();
        // Passed as the obj extra; 0.30 is the value later expected in tv_amount1, and 1.00 the
        // final balance.
        YwCashSkinIndexData index = GsonUtil.GsonToBean("{\"min_cash_bonus\":\"0.30\",\"balance_cash_bonus\":\"1.00\"}", YwCashSkinIndexData.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RealName1Activity.class).putExtra("obj", index);
        RealName1Activity page = Robolectric.buildActivity(RealName1Activity.class, open).setup().get();
        fill(page, "张三", "11010519491231002X", "13800138000");
        page.findViewById(R.id.tv_acquire_code).performClick();
        // Waits until exactly one message file exists, then reads it as UTF-8 and takes the six
        // digits after the 验证码是 prefix.
        idleUntil(() -> outbox.list().length == 1);
        Matcher sms = Pattern.compile("验证码是 (\\d{6})").matcher(new String(Files.readAllBytes(outbox.listFiles()[0].toPath()), StandardCharsets.UTF_8));
        sms.find();
        String code = sms.group(1);

        EditText entered = page.findViewById(R.id.et_sms_code);
        // The wrong code can never equal the real one: 000000 is used unless the real code is
        // 000000, in which case 111111 is used.
        entered.setText(code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Auth stays 0 after the refused code.
        assertEquals(0, me().getAuth());

        entered.setText(code);
        page.findViewById(R.id.tv_submit).performClick();
        // Both checks are needed, since there may be no dialog yet, or the latest one may lack
        // tv_amount1 and so not be the bonus dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount1) != null);
        assertEquals("0.30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount1)).getText().toString());
        assertEquals(1, me().getAuth());
        // The balance is polled on its own after the dialog has shown, rather than asserted at
        // once.
        idleUntil(() -> me().getBalance().equals("1.00")); // createTomorrowCash's ledger entry
    }

    @Test
    public void aBadIdNumberOrAShortPhoneIsRefusedBeforeAnyCodeIsSent() throws Exception {
        StartTest.start();
        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // This ID ends in 1 where the valid one in the first test ends in X, so the ID check is
        // what must refuse it.
        fill(page, "张三", "110105194912310021", "13800138000");
        page.findViewById(R.id.tv_acquire_code).performClick();
        assertEquals("身份证号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // The ID is now the valid one and the phone is cut to seven digits, so the phone check is
        // reached.
        fill(page, "张三", "11010519491231002X", "1380013");
        page.findViewById(R.id.tv_acquire_code).performClick();
        assertEquals("手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // assertNotNull comes first because File.list returns null when the directory cannot be
        // read, which would make the length check throw a NullPointerException.
        assertNotNull(outbox.list());
        assertEquals(0, outbox.list().length);
    }
}
