/*
 * Walks from the mine tab through the settings to the account deletion page. It first cancels the
 * confirm dialog and checks that the token and user id are unchanged, then confirms it. After
 * confirming, it waits for the stored token to become empty and expects both the deletion page and
 * the main activity to be finishing. It then runs the splash and main start again and checks that
 * a different token and user id are issued.
 */
package com.zaltavia.module_mine.activity;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.SplashActivity;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_mine.AccountSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Deleting the account from the settings; "取消" keeps it, confirming removes it and the next start is a new user. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest extends AccountSteps {
    @Test
    public void cancelKeepsTheAccountAndConfirmingDeletesItSoTheNextStartIsANewUser() throws Exception {
        MainActivity main = startOn(94);
        // The id and token are captured before any click so every later assert compares against
        // the account as it was at the start.
        long user = me().getId();
        String token = TokenManager.INSTANCE.getToken();
        main.findViewById(R.id.ll_setting).performClick();
        opened(SettingActivity.class).findViewById(R.id.ll_unsubscribe).performClick();
        LogoutActivity logout = opened(LogoutActivity.class);

        logout.findViewById(R.id.tv_agree).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_no).performClick(); // 取消
        assertFalse(ask.isShowing());
        assertEquals(token, TokenManager.INSTANCE.getToken());
        assertEquals(user, me().getId());

        logout.findViewById(R.id.tv_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // The token is checked through idleUntil rather than right after the click, and only after
        // it is empty are the two activities expected to be finishing.
        idleUntil(() -> TokenManager.INSTANCE.getToken().isEmpty());
        assertTrue(logout.isFinishing());
        assertTrue(main.isFinishing());

        Robolectric.buildActivity(SplashActivity.class).setup(); // the privacy was accepted before
        StartTest.main();
        // Comparing with the captured values shows a new account was issued rather than the old
        // token being restored.
        assertNotEquals(token, TokenManager.INSTANCE.getToken());
        assertNotEquals(user, me().getId());
    }
}
