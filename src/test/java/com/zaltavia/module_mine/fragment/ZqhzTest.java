/*
 * Opens the earning box from the quiz tab under the gbao channel and checks its download sections
 * and guide video. gbaoPackage sets the channel property before each test, and back clears it so
 * other tests see no channel. The test builds ZqhzActivity from the intent the tab's button
 * started and waits for both lists to fill. It then switches to the guide tab and checks the video
 * the player is given.
 */
package com.zaltavia.module_mine.fragment;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.module_mine.activity.ZqhzActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The earning box from the quiz tab: the download centre's two sections and the guide video. */
@RunWith(RobolectricTestRunner.class)
public class ZqhzTest {

    @Before
    public void gbaoPackage() throws Exception {
        AnswerGTest.quizRunState();
        // The channel is set after the quiz state but before StartTest.start runs in the test, so
        // the app starts under it.
        System.setProperty("walle.channel", "gbao");
    }

    @After
    public void back() {
        System.clearProperty("walle.channel");
    }

    @Test
    public void theBoxListsItsTwoSectionsAndTheGuideTabPlaysItsVideo() throws Exception {
        MainActivity main = StartTest.start().get();
        main.findViewById(R.id.iv_zqhz).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity box = Robolectric.buildActivity(ZqhzActivity.class, open).setup().get();
        RecyclerView recommended = box.findViewById(R.id.recycler1);
        RecyclerView added = box.findViewById(R.id.recycler2);
        // Recycler children appear only after layout and data load, so the test waits for exact
        // counts: three recommended and two added.
        idleUntil(() -> recommended.getChildCount() == 3 && added.getChildCount() == 2);
        assertEquals("天天答题", ((TextView) recommended.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("天气早知道", ((TextView) added.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        box.findViewById(R.id.fl_uncheck2).performClick(); // 赚钱攻略
        // The checked view of the second tab must show at once on the tap.
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_checked2).getVisibility());
        // The play button may not exist until the guide content loads, so it is looked up after
        // waiting.
        idleUntil(() -> box.findViewById(R.id.iv_play) != null);
        box.findViewById(R.id.iv_play).performClick();
        ViewGroup parent = box.findViewById(R.id.video_parent);
        // The player is taken as the first child of video_parent, which the play tap must have
        // filled.
        VideoView player = (VideoView) parent.getChildAt(0);
        // Robolectric's shadow reports the URI the player was given, without playing it.
        assertEquals("http://media.example/files/videos/gongyue.mp4", shadowOf(player).getVideoURIString());
    }
}
