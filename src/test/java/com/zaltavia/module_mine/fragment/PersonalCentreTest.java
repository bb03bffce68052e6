/*
 * Exercises several personal-centre page variants, each started through the inherited startOn with
 * a page id. The two chat-login tests share signInWithWechatOn. It marks a chat package as
 * installed, gives the device a per-page id, taps login and checks the bound profile through the
 * inherited me(). The invite-code test binds a code from StartTest.inviter, then checks that a
 * second attempt only toasts.
 */
package com.zaltavia.module_mine.fragment;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.module_mine.AccountSteps;
import com.zaltavia.module_mine.activity.SettingActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre's variants show the user and their rows, bind WeChat and an invite code. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends AccountSteps {
    @Test
    public void theGridPageShowsTheCentresEntriesWithSettingsFirstWhichOpensTheSettings() throws Exception {
        MainActivity main = startOn(7); // PERSONAL_CENTER_2: MineFragment2
        RecyclerView box = main.findViewById(R.id.rv_box);
        // Waiting for more than one child lets the rows after the first entry load before they are
        // read.
        idleUntil(() -> box.getChildCount() > 1);
        List<String> words = new ArrayList<>();
        // Rows are read in child order, so the list comparison also proves that the settings entry
        // comes first.
        for (int i = 0; i < box.getChildCount(); i++) {
            words.add(((TextView) box.getChildAt(i).findViewById(R.id.item_txt)).getText().toString());
        }
        assertEquals(List.of("设置", "邀请好友", "提现", "联系客服"), words); // entry 102, then config/userCenter's
        // Child 0 is 设置, so its click must start SettingActivity.
        box.getChildAt(0).performClick();
        opened(SettingActivity.class);
    }

    @Test
    public void signingInWithWechatBindsTheDevicesProfileAndShowsItsName() throws Exception {
        MainActivity main = signInWithWechatOn(19); // PERSONAL_CENTER_6: MineFragment6
        assertTrue(((TextView) main.findViewById(R.id.tv_joke)).length() > 0);
    }

    @Test
    public void theWechatLoginOfTheSkinCentreBindsAndShowsTheAccount() throws Exception {
        signInWithWechatOn(144); // MineFragmentNew2
    }

    private MainActivity signInWithWechatOn(int pageId) throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Robolectric's package manager now reports the chat package as installed, and the login
        // button is then expected to be visible.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // a device of its own: its WeChat profile is bound to no other test's user
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "wechat" + pageId);
        // The page starts only after the device id is set, so it sees the per-page id and not one
        // left by another test.
        MainActivity main = startOn(pageId);
        TextView login = main.findViewById(R.id.tv_login);
        // Waiting for the id text means the user has loaded before the login button's visibility
        // is checked.
        idleUntil(() -> ((TextView) main.findViewById(R.id.tv_id)).length() > 0);
        assertEquals(View.VISIBLE, login.getVisibility());

        login.performClick();
        // The info block becoming visible marks the end of the login round trip.
        idleUntil(() -> main.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) main.findViewById(R.id.tv_name)).getText().toString().startsWith("微信用户"));
        assertEquals(View.GONE, login.getVisibility());
        // A non-empty openid on the stored account shows the bind reached the account, not only
        // the screen.
        assertFalse(me().getOpenid().isEmpty());
        return main;
    }

    @Test
    public void theMarketCentreBindsAnInviteCodeOnceThenSaysItIsFilled() throws Exception {
        // The code comes from StartTest.inviter and is fetched before the page starts.
        String code = StartTest.inviter();
        MainActivity main = startOn(78); // MARKET_MINE: MineMarketFragment, through its provider
        idleUntil(() -> ((TextView) main.findViewById(R.id.tv_name)).length() > 0);
        main.findViewById(R.id.ll_invitation).performClick();
        Dialog fill = ShadowDialog.getLatestDialog();
        ((EditText) fill.findViewById(R.id.et)).setText(code);
        fill.findViewById(R.id.fl_btn).performClick();
        // On success the fill dialog is replaced by a reward dialog, so a different latest dialog
        // marks the answer.
        idleUntil(() -> ShadowDialog.getLatestDialog() != fill);
        assertEquals("0.30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount)).getText().toString());

        // The same 0.30 must reach the page once the account reloads; the second tap then finds
        // the code filled and only toasts.
        idleUntil(() -> ((TextView) main.findViewById(R.id.tv_amount)).getText().toString().equals("0.30"));
        main.findViewById(R.id.ll_invitation).performClick();
        assertEquals("已填写邀请码", ShadowToast.getTextOfLatestToast());
    }
}
