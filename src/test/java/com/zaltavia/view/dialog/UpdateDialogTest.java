/*
 * Robolectric tests of UpdateDialog, with AccountSteps as base class: one start that finds a newer
 * server version, and two dialogs shown directly with a download address that fails. The first
 * test waits for an ACTION_VIEW intent for an APK, then opens the downloaded kkz.apk as a zip and
 * reads its version.txt. The other two wait for the failure toast and check whether the dialog
 * stays.
 */
package com.zaltavia.view.dialog;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.module_mine.AccountSteps;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update dialog downloads the new version's APK and hands it to the installer; a failed download says so. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends AccountSteps {
    @Test
    public void theStartsUpdateDialogDownloadsTheApkAndAsksToInstallIt() throws Exception {
        // Set before start, so the start sees a server version of 99 and shows the update dialog,
        // read back as the latest dialog.
        System.setProperty("backend.latestVersion", "99");
        StartTest.start();
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.tv_update).performClick();
        Intent[] install = new Intent[1];
        // The array holds what the lambda last read; each poll takes the next started activity
        // until one is ACTION_VIEW, so earlier started intents are consumed and skipped.
        idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertFalse(update.isShowing());
        // The download is saved in the app's external Downloads folder as kkz.apk.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "kkz.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            String version = new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(version.contains("versionCode=99"));
        }
    }

    @Test
    public void aFailedDownloadReportsItsError() throws Exception {
        MainActivity main = StartTest.start().get(); // the server's latest version is this one: no prompt
        // The last argument is 1 here and 0 in the test below; with 1 the dialog is gone after the
        // failure, with 0 it is still shown with its update button.
        UpdateDialog.show(main, "发现新版本", "1.0.98", 99, "", "http://upload.example/apk/com.zaltavia.core.main_99.apk", 1);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.tv_update).performClick();
        idleUntil(() -> "下载失败，请检查网络情况".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isShowing());
    }

    @Test
    public void aFailedForcedUpdateShowsItsDialogAgain() throws Exception {
        MainActivity main = StartTest.start().get();
        UpdateDialog.show(main, "发现新版本", "1.0.98", 99, "", "http://upload.example/apk/com.zaltavia.core.main_99.apk", 0);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.tv_update).performClick();
        idleUntil(() -> "下载失败，请检查网络情况".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // no way past a forced update
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).isShown());
    }
}
