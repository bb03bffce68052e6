/*
 * Drives the scan feature end to end under Robolectric with native graphics. A picture is written
 * where the recognition pages read it, a route opens the recognition or result page, and the test
 * then checks both the screen and the scan order the backend keeps. Helpers from IdPhotoTest
 * (next, await, text, call, zjz, watchRewardVideo) do the waiting, the activity lookup and the
 * signed API calls. latest reads the first order on page one, which the tests treat as the one
 * they just made. Each test starts from a first-run state, and the JVM-wide properties some tests
 * set are cleared afterwards.
 */
package com.zaltavia.module_mine.activity;

import static com.zaltavia.core.main.StartTest.navigation;
import static com.zaltavia.core.main.StartTest.tab;
import static com.zaltavia.module_mine.activity.IdPhotoTest.await;
import static com.zaltavia.module_mine.activity.IdPhotoTest.call;
import static com.zaltavia.module_mine.activity.IdPhotoTest.next;
import static com.zaltavia.module_mine.activity.IdPhotoTest.text;
import static com.zaltavia.module_mine.activity.IdPhotoTest.watchRewardVideo;
import static com.zaltavia.module_mine.activity.IdPhotoTest.zjz;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.navigation.ActivityNavigator;
import com.app.base.common.event.EventMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.bean.ScanOrderData;
import com.zaltavia.frame.api.dto.ScanCreateOrderReq;
import com.zaltavia.frame.api.dto.ScanUpdateOrderStatusReq;
import com.zaltavia.frame.api.dto.ZbPageReq;
import com.zaltavia.module_mine.R;
import com.zaltavia.module_mine.ui.camera.CameraActivity;
import com.zaltavia.utils.FileUtil;
import com.zaltavia.utils.bitmap.BitmapUtils;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A scanned picture recognised for coins (text by tesseract), the documents renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /**
     * Each test begins as a new user; the coin test relies on this when it expects the first
     * purchase to be refused for lack of coins.
     */
    @Before
    public void firstRun() throws Exception {
        StartTest.firstRunState();
    }

    /**
     * System properties are JVM-wide and outlive a test, so the ad and navigation settings some
     * tests set are removed here before the next test runs; clearing a property that was never set
     * simply does nothing.
     */
    @After
    public void settingsBack() {
        System.clearProperty("backend.navigation");
        System.clearProperty("backend.showAd");
    }

    /**
     * Fetches page one of the scan orders through the signed call helper and takes element 0, so
     * it assumes at least one order exists and that the newest comes first.
     */
    private static ScanOrderData.Data latest() {
        return call(zjz()::getScanOrder, new ZbPageReq(1)).data.getBusData().get(0);
    }

    @Test
    public void aScannedPageIsReadForCoinsEarnedByAVideoAndKeptWithItsText() throws Exception {
        // The backend navigation is set to one tab titled 扫描, so MainActivity shows the scan page
        // with its fl1 entry; settingsBack clears the property afterwards.
        navigation("{\"first_open\":1,\"view\":[" + tab(1, "扫描", 117, 1, 0) + "]}");
        MainActivity main = StartTest.start().get();
        main.findViewById(R.id.fl1).performClick(); // 文字识别
        // Robolectric records started activities instead of launching them, so the camera intent
        // is taken off that queue to read the output path and type it was given.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // the camera is a device: its shutter saves this picture where it was told, then opens the recognition
        Files.write(Paths.get(camera.getStringExtra("outputFilePath")),
                ScanTest.class.getResourceAsStream("/photo/scan-text.png").readAllBytes());
        // The camera activity is never run, so the test opens the recognition route itself and
        // passes on the type string the camera intent carried.
        ActivityNavigator.openRouteWithString("/moduleMine/ScanRecognitionActivity", camera.getStringExtra("type"));

        ScanRecognitionMainActivity recognition = next(ScanRecognitionMainActivity.class);
        recognition.findViewById(R.id.tv_recognition).performClick();
        // The price dialog appears asynchronously, so the wait checks both that a dialog exists
        // and that it is the one holding tv_need_coin.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_need_coin) != null);
        Dialog price = ShadowDialog.getLatestDialog();
        // 30 is the coin price shown for one text recognition; the finished order later records
        // the same 30 as its coin.
        assertEquals("30", ((TextView) price.findViewById(R.id.tv_need_coin)).getText().toString());
        price.findViewById(R.id.tv_confirm).performClick(); // a new user has no coins
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("金币不足"));
        // iv_go leads to the reward video; watchRewardVideo returns the coin text afterwards, 100
        // here, which covers the 30-coin price.
        price.findViewById(R.id.iv_go).performClick();
        assertEquals("100", watchRewardVideo());

        recognition.findViewById(R.id.tv_recognition).performClick();
        // The second dialog must be a different object from the first (compared by identity) and
        // carry tv_remain_coin, which shows the balance held before paying.
        await(() -> ShadowDialog.getLatestDialog() != price && ShadowDialog.getLatestDialog().findViewById(R.id.tv_remain_coin) != null);
        assertEquals("100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remain_coin)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // Confirming moves on to the result page, where recognition runs after the page opens.
        ScanRecognitionResultActivity result = next(ScanRecognitionResultActivity.class);
        // Recognition finishes later than the page opens, so the test waits on the prefix before
        // comparing the full text, trailing newline included; this keeps the comparison from
        // seeing an empty field.
        await(() -> text(result, R.id.et).startsWith("INVOICE 2024"));
        assertEquals("INVOICE 2024\nTOTAL 86.50\n", text(result, R.id.et));
        // The stored order is updated apart from the screen, so it is polled until status 2, the
        // same status the document test writes for a finished scan.
        await(() -> latest().getStatus() == 2);
        ScanOrderData.Data doc = latest();
        assertEquals("INVOICE 2024\nTOTAL 86.50\n", doc.getResult());
        assertEquals("30", doc.getCoin());
        assertEquals(560, BitmapUtils.getBitMap(doc.getHead_img()).getWidth()); // the uploaded picture is served
    }

    @Test
    public void aPictureWithoutTextTakesTheErrorPathAndTheDocumentIsMarkedFailed() throws Exception {
        System.setProperty("backend.showAd", "0"); // no ads: recognition is free
        StartTest.start();
        // A plain white 400x300 bitmap, saved as JPEG into the file the result page reads, gives
        // recognition nothing to find.
        Bitmap blank = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        try (OutputStream out = new FileOutputStream(FileUtil.getSaveFile(RuntimeEnvironment.getApplication()))) {
            blank.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Opening the result page straight from its route with type "1" skips the camera and, with
        // ads off, the price dialog.
        ActivityNavigator.openRouteWithObject("/moduleMine/ScanRecognitionResultActivity", "1");
        ScanRecognitionResultActivity result = next(ScanRecognitionResultActivity.class);
        // Status 3 marks the failure path, as against 2 for a finished scan; the order also
        // carries the failure's status string.
        await(() -> latest().getStatus() == 3);
        assertEquals("识别失败", latest().getStatus_str());
        assertEquals("无", text(result, R.id.et));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // ScanErrorDialog
    }

    @Test
    public void aBankCardGivesItsLuhnValidNumberAndAQrCodeItsText() throws Exception {
        System.setProperty("backend.showAd", "0");
        StartTest.start();
        Files.write(FileUtil.getSaveFile(RuntimeEnvironment.getApplication()).toPath(),
                ScanTest.class.getResourceAsStream("/photo/bank-card.png").readAllBytes()); // and a date 09/29
        // Type "2" selects bank-card recognition on the same result page.
        ActivityNavigator.openRouteWithObject("/moduleMine/ScanRecognitionResultActivity", "2");
        ScanRecognitionResultActivity card = next(ScanRecognitionResultActivity.class);
        await(() -> text(card, R.id.et).length() > 0);
        // The 19 digits come back grouped by four, the last group holding three.
        assertEquals("6222 0212 3456 7890 128", text(card, R.id.et));

        // ZXing encodes the text into a 240x240 matrix; each true cell becomes a black pixel and
        // each false one white, giving a clean code image.
        BitMatrix code = new QRCodeWriter().encode("https://example.com/doc/42", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) qr.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        // PNG is lossless, so the module edges reach the decoder unchanged, unlike the JPEG used
        // for the blank page.
        try (OutputStream out = new FileOutputStream(FileUtil.getSaveFile(RuntimeEnvironment.getApplication()))) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type "4" opens QR recognition; the decoded text comes back with a trailing newline.
        ActivityNavigator.openRouteWithObject("/moduleMine/ScanRecognitionResultActivity", "4");
        ScanRecognitionResultActivity qrPage = next(ScanRecognitionResultActivity.class);
        await(() -> text(qrPage, R.id.et).length() > 0);
        assertEquals("https://example.com/doc/42\n", text(qrPage, R.id.et));
        assertEquals("二维码识别", latest().getTitle().split(" ")[0]); // the app sends order type 5 for a QR code
    }

    @Test
    public void aDocumentIsRenamedAndDeletedFromItsMoreMenu() throws Exception {
        System.setProperty("backend.showAd", "0");
        // The main page shows a single documents tab, whose list holds the scan orders.
        navigation("{\"first_open\":1,\"view\":[" + tab(1, "文档", 118, 1, 0) + "]}");
        MainActivity main = StartTest.start().get();
        // An order is created through the API and then set to status 2 with a title, so the list
        // holds one finished document without a scan being run.
        String id = call(zjz()::createOrderSmw, new ScanCreateOrderReq(1)).data.getBusData().getOrder_id();
        call(zjz()::updateScanOrderStatus, new ScanUpdateOrderStatusReq(id, "2", "", "发票 2024"));
        EventBus.getDefault().post(new EventMessage<>(15001)); // the list reloads, as after a change
        // The recycler exists only once the page is laid out, hence the null check before counting
        // children.
        await(() -> main.findViewById(R.id.recycler) != null && ((RecyclerView) main.findViewById(R.id.recycler)).getChildCount() > 0);
        RecyclerView list = main.findViewById(R.id.recycler); // the document, then the list's load-more footer

        // tv_more opens the more menu as a dialog; its edit entry opens a second dialog holding
        // the title field.
        list.getChildAt(0).findViewById(R.id.tv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Confirming while the field is empty is refused with a toast, and the same dialog is then
        // used for the second attempt.
        edit.findViewById(R.id.tv_confirm).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et)).setText("报销发票");
        edit.findViewById(R.id.tv_confirm).performClick();
        // The rename reloads the list, so the row is looked up again on each poll rather than kept
        // from before.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_title) != null
                && "报销发票".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString()));

        list.getChildAt(0).findViewById(R.id.tv_more).performClick();
        // Deleting the only document empties the list, which brings up ll_empty, and the server's
        // total for page one drops to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        await(() -> main.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, call(zjz()::getScanOrder, new ZbPageReq(1)).data.getTotal());
    }
}
