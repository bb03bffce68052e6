/*
 * Shows CommentDialog over a plain AppCompatActivity for one content and checks the list it loads
 * from TestBackend. It also checks the hidden progress bar and a like count read from the adapter,
 * and that publishing only gives a toast.
 */
package com.zaltavia.module_common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The comments of a video, from the stand-in's data file. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {

    @Test
    public void theCommentsOfTheContentAreListedNewestFirst() throws Exception {
        StartTest.firstRunState();
        Activity page = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        CommentDialog comments = new CommentDialog();
        // The two ids are passed as strings; the list then loads in the background, hence the wait
        // for three rows.
        comments.show(page, "1001", "501");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.commentRecycle);
        StartTest.idleUntil(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_loading).getVisibility());
        assertEquals("糖少放一点更好吃。", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("晚风", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Index 1 of the adapter data is the second row, read from the data instead of the views.
        assertEquals(12, comments.getCommentAdapter().getData().get(1).getLikeCount());

        dialog.findViewById(R.id.tv_publish).performClick();
        assertEquals("评论正在审核中...", ShadowToast.getTextOfLatestToast());
    }
}
