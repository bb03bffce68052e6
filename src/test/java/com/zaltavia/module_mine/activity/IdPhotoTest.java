/*
 * Drives the ID photo feature through its pages under Robolectric: a photo picked from the album
 * is cut to a size and previewed on a new background, then exported with coins earned by watching
 * a reward video. The server's caps, its no-ad mode and its refusals are checked by calling the
 * ZJZ service directly, signed as the app signs it; orders are opened from the order tab and
 * mailed, and the Mine page is checked. Each test begins from StartTest.firstRunState, and system
 * properties set the backend's navigation, ad mode and mail outbox. The @After method clears those
 * properties. The static helpers (await, next, call, watchRewardVideo) are public so other tests
 * can reuse the same polling and signing.
 */
package com.zaltavia.module_mine.activity;

import static com.zaltavia.core.main.StartTest.navigation;
import static com.zaltavia.core.main.StartTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.base.common.event.EventMessage;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManagerZjz;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.ZJZExportHdReq;
import com.zaltavia.frame.api.dto.ZJZExportSimpleReq;
import com.zaltavia.frame.api.dto.ZJZPreviewReq;
import com.zaltavia.frame.api.dto.ZbPageReq;
import com.zaltavia.module_mine.R;
import com.zaltavia.utils.coder.MD5Coder;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The ID photo made from a picture, paid in coins earned by a reward video; its orders; the Mine page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdPhotoTest {

    /**
     * Resets to a first-run app before each test, so facts such as a new user's zero coins hold
     * whatever order the tests run in.
     */
    @Before
    public void firstRun() throws Exception {
        StartTest.firstRunState();
    }

    /**
     * A property left set would change the next test's tabs, ad mode or outbox, so each one a test
     * may set is cleared here.
     */
    @After
    public void settingsBack() {
        System.clearProperty("backend.navigation");
        System.clearProperty("backend.showAd");
        System.clearProperty("backend.outbox");
    }

    /** Runs the main looper until done, up to a minute of real time (recognition runs tesseract, a process). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time rather than looper time, because the awaited work may
        // finish on other threads.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each pass runs the main-looper tasks due in the next 100 ms of looper time, then
            // sleeps 20 ms of real time so background threads can post their results.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, of the given class, started as the system would. */
    public static <A extends Activity> A next(Class<A> type) throws InterruptedException {
        // The one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals. Each poll takes an intent off Robolectric's
        // started-activity queue, so intents for other classes are dropped until one names the
        // wanted class.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()));
        // setup runs the activity through create, start and resume with the captured intent, so
        // its extras reach it as they would on a device.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** A call of the app's ZJZ service (RetrofitManagerZjz), signed as the app signs it. */
    public static <T> RespDTO<T> call(BiFunction<String, RequestBody, Observable<RespDTO<T>>> endpoint, Object busParam) {
        // The signature is the MD5 of the serialized params followed by their length: params "{}"
        // would be signed as the MD5 of "{}2". The same params string is then sent as the JSON
        // body.
        String params = RetrofitManagerZjz.getInstance().getParams(busParam);
        // blockingFirst waits for the first reply so the test can assert on it directly; an error
        // from the endpoint is thrown here.
        return endpoint.apply(MD5Coder.encode(params + params.length()),
                RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params)).blockingFirst();
    }

    /**
     * Used as the source of method references, such as zjz()::previewZJZ, passed to call.
     */
    public static CommonService zjz() {
        return RetrofitManagerZjz.getInstance().getCommonService();
    }

    /**
     * The album result needs a file URI, so the /photo/ resource is copied to a temp file. A
     * missing resource makes getResourceAsStream return null, which fails here with a
     * NullPointerException.
     */
    static File picture(String name) throws Exception {
        File f = File.createTempFile("picture", ".png");
        Files.write(f.toPath(), IdPhotoTest.class.getResourceAsStream("/photo/" + name).readAllBytes());
        return f;
    }

    /**
     * The fixture photo in Base64, the form the preview and export requests take.
     */
    static String photo() throws Exception {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(picture("id-photo.png").toPath()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the string exactly.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Closes the reward video the page showed, then the award dialog, and gives the coins it showed. */
    public static String watchRewardVideo() throws InterruptedException {
        // The video dialog is recognised by a view reading "Ad", so the award dialog or any
        // earlier dialog is not mistaken for it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad"));
        ShadowLooper.idleMainLooper(TTRewardVideoAd.VIDEO_MILLIS, TimeUnit.MILLISECONDS); // watched to its end
        ShadowDialog.getLatestDialog().dismiss(); // and closed
        // The award dialog appears only after the video closes; polling for its tv_coins view
        // tells it apart from the video dialog.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_coins) != null);
        Dialog award = ShadowDialog.getLatestDialog();
        String coins = ((TextView) award.findViewById(R.id.tv_coins)).getText().toString();
        // Closing the award dialog hands control back to the page that asked for the video.
        award.findViewById(R.id.iv_close).performClick();
        return coins;
    }

    @Test
    public void aPhotoFromTheAlbumIsCutToTheSizeAndExportedForCoinsEarnedByAVideo() throws Exception {
        // A navigation with the single tab for page 113, so the main activity opens on the ID
        // photo home whose fl_common1 tile is clicked next.
        navigation("{\"first_open\":1,\"view\":[" + tab(1, "证件照", 113, 1, 0) + "]}");
        MainActivity main = StartTest.start().get();
        main.findViewById(R.id.fl_common1).performClick(); // 一寸
        IdPhotoCameraActivity camera = next(IdPhotoCameraActivity.class);
        // Waits for the camera page to label the selected size before it opens the album.
        await(() -> text(camera, R.id.tv_gg).equals("已选规格：一寸"));
        camera.findViewById(R.id.iv_album).performClick();
        // Answers the album request with RESULT_OK and the fixture's file URI, as a system picker
        // would.
        Intent album = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("id-photo.png"))));

        IdPhotoPreviewEditActivity preview = next(IdPhotoPreviewEditActivity.class);
        // The preview is ready once a photo key exists and the width label reads 295px. The size
        // is 295 by 413 px, and the generated bitmap's width is checked against it below.
        await(() -> !IdPhotoPreviewEditActivity.Companion.getPhotoKey().isEmpty() && text(preview, R.id.tv_top).equals("295px"));
        assertEquals("413px", text(preview, R.id.tv_left));
        String blue = IdPhotoPreviewEditActivity.Companion.getPreviewUrls().getBlue();
        android.graphics.Bitmap made = com.zaltavia.utils.bitmap.BitmapUtils.getBitMap(blue);
        assertEquals(295, made.getWidth());
        int corner = made.getPixel(5, 5); // the light background replaced by blue (#438EDB)
        assertTrue(Color.red(corner) < 0x50 && Color.blue(corner) > 0xD0);
        preview.findViewById(R.id.fl2).performClick();
        preview.findViewById(R.id.tv_confirm).performClick();

        IdPhotoChooseTypeActivity choose = next(IdPhotoChooseTypeActivity.class);
        // The export costs 60 coins and a new user holds 0, so the first export click opens the
        // short-of-coins dialog instead of exporting.
        await(() -> text(choose, R.id.tv_coins).equals("60") && text(choose, R.id.tv_sum_coins).equals("0"));
        choose.findViewById(R.id.tv_export).performClick(); // a new user has no coins
        Dialog short_ = ShadowDialog.getLatestDialog();
        short_.findViewById(R.id.tv_go_earn).performClick();
        // One video gives 100 coins; paying 60 for the export leaves 100 − 60 = 40, the balance
        // awaited after confirming.
        assertEquals("100", watchRewardVideo());
        await(() -> text(choose, R.id.tv_sum_coins).equals("100"));

        choose.findViewById(R.id.tv_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick(); // 确定导出
        await(() -> text(choose, R.id.tv_sum_coins).equals("40")); // the order was paid
        // The paid export is the only order on the server's first page.
        assertEquals(1, call(zjz()::getZJZOrder, new ZbPageReq(1)).data.getTotal());
    }

    @Test
    public void aPhotoWhoseShouldersReachTheBottomEdgeIsCutFromItsBackground() throws Exception {
        StartTest.start();
        for (int background : new int[]{0xE8E8E8, 0xF2E6D0}) {
            // Calls the preview endpoint directly, once for each light background, with a
            // generated picture rather than the fixture.
            String blue = call(zjz()::previewZJZ, new ZJZPreviewReq(shoulders(background), "1")).data.getBusData().getPreview_urls().getBlue();
            android.graphics.Bitmap made = com.zaltavia.utils.bitmap.BitmapUtils.getBitMap(blue);
            // Counts the pixels of the result still close to the original background: the squared
            // RGB distance must be under 30², that is 900. For 0xE8E8E8, a pixel 0xEAE6E8 differs
            // by (2, −2, 0), gives 8 and counts.
            int left = 0;
            for (int y = 0; y < made.getHeight(); y++) {
                for (int x = 0; x < made.getWidth(); x++) {
                    int p = made.getPixel(x, y);
                    // Shift binds tighter than &, so each line takes one channel: for 0xF2E6D0 the
                    // three lines take 0xF2, 0xE6 and 0xD0.
                    int dr = Color.red(p) - (background >> 16 & 0xff);
                    int dg = Color.green(p) - (background >> 8 & 0xff);
                    int db = Color.blue(p) - (background & 0xff);
                    if (dr * dr + dg * dg + db * db < 30 * 30) left++;
                }
            }
            // Passes only if fewer than 1% of the pixels remain (width × height / 100, in integer
            // division); the message names the background and the count.
            assertTrue(Integer.toHexString(background) + " left: " + left, left < made.getWidth() * made.getHeight() / 100);
        }
    }

    /** A head over shoulders in a navy shirt that runs to the bottom edge, on a plain background: a PNG in Base64. */
    private static String shoulders(int background) throws Exception {
        // On a 300×400 canvas the shirt is drawn first, from y = 290 with height 200, so it runs
        // past the bottom edge at 400. The neck (y 220 to 300) and the face oval are drawn over
        // it, so the skin joins the shirt without a gap of background.
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color(background));
        g.fillRect(0, 0, 300, 400);
        g.setColor(new java.awt.Color(0x1F2A44));
        g.fillRoundRect(10, 290, 280, 200, 140, 140);
        g.setColor(new java.awt.Color(0xE0B090));
        g.fillRect(125, 220, 50, 80);
        g.fillOval(95, 80, 110, 150);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    @Test
    public void theDailyCapAndTheNoAdModeStopExports() throws Exception {
        // In no-ad mode a simple export needs no coins, so the server's daily cap is what stops
        // the sixth export.
        System.setProperty("backend.showAd", "0"); // the server's no-ad mode: standard photos are free
        StartTest.start();
        for (int i = 0; i < 5; i++) {
            assertEquals(200, call(zjz()::makeZJZSimple, new ZJZExportSimpleReq(photo(), "1", "blue")).code);
        }
        RespDTO<?> sixth = call(zjz()::makeZJZSimple, new ZJZExportSimpleReq(photo(), "1", "blue"));
        assertEquals("今日已达上限", sixth.msg);
        // HD export is refused in no-ad mode even for a photo key just made by the preview.
        String key = call(zjz()::previewZJZ, new ZJZPreviewReq(photo(), "1")).data.getBusData().getPhoto_key();
        assertEquals("不能制作高清精修", call(zjz()::saveZJZHd, new ZJZExportHdReq(key, "blue")).msg);

        // The page is started directly, with "obj" naming the background colour; ll2 is hidden
        // when ads are off.
        IdPhotoChooseTypeActivity choose = Robolectric.buildActivity(IdPhotoChooseTypeActivity.class,
                new Intent().putExtra("obj", "blue")).setup().get();
        await(() -> choose.findViewById(R.id.ll2).getVisibility() == View.GONE); // no HD without ads
        choose.findViewById(R.id.tv_export).performClick();
        // The server's cap message reaches the user as a toast.
        assertEquals("今日已达上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedExportShowsTheServersReasonAndClaimsNoPhoto() throws Exception {
        System.setProperty("backend.showAd", "0");
        StartTest.start();
        // The size id lives in companion state that outlives the activity, so it is put back to 0
        // at the end of the test.
        IdPhotoPreviewEditActivity.Companion.setObjId(9999); // a size the server doesn't have
        IdPhotoChooseTypeActivity choose = Robolectric.buildActivity(IdPhotoChooseTypeActivity.class,
                new Intent().putExtra("obj", "blue")).setup().get();
        await(() -> choose.findViewById(R.id.ll2).getVisibility() == View.GONE);
        choose.findViewById(R.id.tv_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick(); // 确定导出
        await(() -> "没有这个证件照规格".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the page stays open instead of finishing as if a photo had been made.
        assertFalse(choose.isFinishing());
        IdPhotoPreviewEditActivity.Companion.setObjId(0);
    }

    @Test
    public void anOrderOpensFromTheOrderTabAndItsPhotoIsMailedToAValidAddressOnly() throws Exception {
        System.setProperty("backend.showAd", "0");
        // Mails are written as files to the directory in backend.outbox, so the test can read what
        // was sent.
        File outbox = Files.createTempDirectory("outbox").toFile();
        System.setProperty("backend.outbox", outbox.getPath());
        navigation("{\"first_open\":1,\"view\":[" + tab(1, "证件照", 113, 1, 0) + "," + tab(2, "订单", 114, 1, 0) + "]}");
        MainActivity main = StartTest.start().get();
        // Creates the order through the service, so the order tab has a row to show without going
        // through the page.
        call(zjz()::makeZJZSimple, new ZJZExportSimpleReq(photo(), "4", "red"));
        EventBus.getDefault().post(new EventMessage<>(14001)); // as after an export: the order tab opens
        // Waits until the order list exists and has laid out at least one row.
        await(() -> main.findViewById(R.id.recycler) != null && ((RecyclerView) main.findViewById(R.id.recycler)).getChildCount() > 0);
        View row = ((RecyclerView) main.findViewById(R.id.recycler)).getChildAt(0);
        // Size "4" in red appears with this title and a 413x579px size.
        assertEquals("二寸 红底", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("413x579px", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());

        row.performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.ll_send_email).performClick();
        save.findViewById(R.id.tv_confirm).performClick();
        // Validation runs in order: an empty address is refused first, then one without a proper
        // domain such as "someone@mail", and only a full address sends.
        assertEquals("邮箱地址不允许为空", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.et1)).setText("someone@mail");
        save.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.et1)).setText("someone@mail.example");
        ((EditText) save.findViewById(R.id.et2)).setText("二寸照");
        ((EditText) save.findViewById(R.id.et3)).setText("报名照片");
        ((EditText) save.findViewById(R.id.et4)).setText("见附件");
        save.findViewById(R.id.tv_confirm).performClick();
        await(() -> "邮件发送成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] mails = outbox.listFiles();
        // Exactly one mail was written, addressed to the given address and carrying the photo as
        // an attachment.
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(mail.contains("To: someone@mail.example") && mail.contains("Content-Disposition: attachment"));
    }

    @Test
    public void leavingTheOrderPageBeforeItsOrdersArriveIsNoCrash() throws Exception {
        navigation("{\"first_open\":1,\"view\":[" + tab(1, "证件照", 113, 1, 0) + "]}");
        StartTest.start();
        List<Throwable> crashes = new ArrayList<>();
        // Errors that Rx can no longer deliver, such as a reply arriving after disposal, go to
        // this handler; collecting them turns a late crash into a failed assertion.
        RxJavaPlugins.setErrorHandler(crashes::add); // where Rx puts what a late reply throws
        try {
            ActivityController<IdPhotoOrderActivity> orders = Robolectric.buildActivity(IdPhotoOrderActivity.class).setup();
            EventBus.getDefault().post(new EventMessage<>(14002)); // the list reloads ...
            orders.pause().stop().destroy(); // ... and the user backs out before it arrives
            // Runs the looper for two seconds of real time, so a reply that arrives after destroy
            // is still handled within the test.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(List.of(), crashes);
        } finally {
            // The handler is reset in finally so it does not outlive this test.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theMinePageShowsTheUserAndItsRowsOpenTheirPages() throws Exception {
        // A single tab for page 115, the Mine page.
        navigation("{\"first_open\":1,\"view\":[" + tab(1, "我的", 115, 1, 0) + "]}");
        MainActivity main = StartTest.start().get();
        // The invite code prefix shows once the user's info has loaded; only then are the zero
        // coins and 0.00 balance meaningful.
        await(() -> text(main, R.id.tv_id).startsWith("邀请码："));
        assertEquals("0", text(main, R.id.tv_coins));
        assertEquals("0.00", text(main, R.id.tv_balance));
        // The ll3 row opens SuggestionActivity.
        main.findViewById(R.id.ll3).performClick();
        assertEquals(SuggestionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
