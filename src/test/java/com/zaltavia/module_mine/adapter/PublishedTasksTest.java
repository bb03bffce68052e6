/*
 * Builds the published-task pieces by hand on the activity that loginZb returns. A task list
 * fetched through SignViewModel feeds a ZbTaskAdapter in a plain RecyclerView, and each row is
 * checked against its data and followed to its detail URL. The notice dialog, the VIP dialog and
 * the publish float window are then shown directly, each with a callback that appends a tag to one
 * list. The final equality checks both that all three callbacks fired and that they fired in call
 * order.
 */
package com.zaltavia.module_mine.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.mine.dialog.BindPhoneDialogTest;
import app.viewmodel.SignViewModel;
import backend.TestBackend;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.bean.ZbTaskListData;
import com.zaltavia.frame.api.dto.ZbPageReq;
import com.zaltavia.view.dialog.PublishNoticeDialog;
import com.zaltavia.view.dialog.ZbAcquireVipDialog;
import com.zaltavia.view.floatView.PublishTask1FloatWnd;
import io.reactivex.observers.TestObserver;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The parts of the published-task pages (their module is absent), opened with what the stand-in gives. */
@RunWith(RobolectricTestRunner.class)
public class PublishedTasksTest {

    @Test
    public void taskRowsOpenTheTaskPagesAndTheNoticeLetsThePublisherGoOnAfterItsCountdown() throws Exception {
        StartTest.firstRunState();
        Activity main = BindPhoneDialogTest.loginZb().get();
        // getTaskList returns an RxJava Observable; test() subscribes a TestObserver, and
        // TestBackend.await waits for its values, the first being page one.
        TestObserver<ZbTaskListData> o = new SignViewModel(RuntimeEnvironment.getApplication()).getTaskList(new ZbPageReq(1)).test();
        ZbTaskListData page = TestBackend.await(o).values().get(0);
        // The list replaces the activity's content so the adapter's rows are laid out in a real
        // window; idling the looper runs that layout before the rows are read.
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        ZbTaskAdapter adapter = new ZbTaskAdapter(page.getData());
        list.setAdapter(adapter);
        main.setContentView(list);
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(0);
        ZbTaskListData.Data first = page.getData().get(0);
        assertEquals(first.getTitle(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("编号 " + first.getTask_no(), ((TextView) row.findViewById(R.id.tv_task_number)).getText().toString());
        // Progress shows how many have been taken so far: count minus balance_count, for example
        // count 10 with balance_count 7 gives 3.
        assertEquals(String.valueOf(first.getCount() - first.getBalance_count()),
                ((TextView) row.findViewById(R.id.tv_progressing)).getText().toString());

        // Tapping ll1 starts the detail page with a url extra, and the task number is placed in
        // its id query parameter.
        row.findViewById(R.id.ll1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String url = detail.getStringExtra("url");
        assertEquals("http://tasks.example/tm?id=" + first.getTask_no() + "&a=1", url);
        // The URL is requested over HTTP and the body checked for the title; html is passed as the
        // assertion message so a failure prints the page.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("任务详情：" + first.getTitle()));
        }

        List<String> done = new ArrayList<>();
        PublishNoticeDialog.INSTANCE.show(main, () -> done.add("notice"));
        Dialog notice = ShadowDialog.getLatestDialog();
        // The continue button stays hidden during a countdown: it is still gone after 1 second of
        // looper time and usable after 180 seconds more, so the countdown ends somewhere between
        // the two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, notice.findViewById(R.id.tv_continue).getVisibility());
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        notice.findViewById(R.id.tv_continue).performClick();
        // The notice's callback is not checked here; it is checked at the end together with the
        // other two.
        assertTrue(((TextView) notice.findViewById(R.id.tv_rw1)).length() > 0);

        ZbAcquireVipDialog.show(main, () -> done.add("vip"));
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_btn).performClick();

        PublishTask1FloatWnd.INSTANCE.addToWindow(main, () -> done.add("publish"));
        // A positive measured width shows the view was attached and sized before any touches are
        // sent.
        View floating = PublishTask1FloatWnd.INSTANCE.getMView();
        assertTrue(floating.getMeasuredWidth() > 0);
        // A down and an up 50 ms apart at the same point make a tap rather than a drag, and the
        // tap runs the window's callback.
        long t = SystemClock.uptimeMillis();
        floating.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        PublishTask1FloatWnd.INSTANCE.destroy();
        assertEquals(List.of("notice", "vip", "publish"), done);
    }
}
