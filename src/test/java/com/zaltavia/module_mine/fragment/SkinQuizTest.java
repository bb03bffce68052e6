/*
 * Covers the skin-styled quiz screens: a rewarded question page reached from a jump tab, the
 * answer tab with its ten-question PK round, and a category riddle page. Each test installs its
 * own navigation JSON before StartTest.start, and back clears it afterwards. Right answers are
 * never hard-coded. rightOption looks server questions up in the test resource answers.json, while
 * the rewarded and riddle pages are checked against the app's own asset files. That way the
 * correct option is picked whatever question is served.
 */
package com.zaltavia.module_mine.fragment;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static com.zaltavia.core.main.StartTest.navigation;
import static com.zaltavia.core.main.StartTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.module_mine.activity.SkinAnswerActivity;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The skin quiz tabs, its rewarded quiz page, the PK round and the category quiz. */
@RunWith(RobolectricTestRunner.class)
public class SkinQuizTest {

    @Before
    public void setUp() throws Exception {
        AnswerGTest.quizRunState();
    }

    @After
    public void back() {
        System.clearProperty("backend.navigation");
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static JsonElement json(InputStream in) {
        // UTF-8 is forced so that Chinese text compares equal to what the views show.
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** The right option of a server question, as a user who knows it would pick it. */
    private static String rightOption(String question) {
        // Each call scans the whole file, and the first entry whose txt equals the question wins.
        for (JsonElement q : json(SkinQuizTest.class.getResourceAsStream("/backend/answers.json")).getAsJsonArray()) {
            if (q.getAsJsonObject().get("txt").getAsString().equals(question)) {
                int answer = q.getAsJsonObject().get("answer").getAsInt();
                // answer is 1-based, hence the minus one: an answer of 2 picks options[1].
                return q.getAsJsonObject().getAsJsonArray("options").get(answer - 1).getAsString();
            }
        }
        // A question missing from the file fails the test, with the question as the message,
        // rather than returning null.
        throw new AssertionError(question);
    }

    private static boolean dialogSays(String words) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Only a showing dialog is searched. findViewsWithText walks the whole decor view and
        // matches text containing the words, ignoring case.
        if (d != null && d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static Activity opened(Class<? extends Activity> page) {
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next started intent must target the expected class, or the wrong page would be built
        // from it.
        assertEquals(page.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(page, open).setup().get();
    }

    @Test
    public void theRewardedQuizAsksForAChoiceThenPaysARightAnswerAfterTheVideo() throws Exception {
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "答题", 120, 1, 0) + ","
                + tab(2, "答题赚", 120, 2, 50) + "]}");
        MainActivity main = StartTest.start().get();
        ((ViewGroup) main.findViewById(R.id.cp_navigation)).getChildAt(1).performClick(); // jump 50
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only create and start run here, so the page is not resumed and no question is shown.
        // This lets the test submit with nothing chosen.
        ActivityController<SkinAnswerActivity> page = Robolectric.buildActivity(SkinAnswerActivity.class, open).create().start();
        Activity quiz = page.get();
        assertEquals("", text(quiz, R.id.tv_title)); // the question is on its way: nothing chosen yet
        quiz.findViewById(R.id.fl_submit_answer).performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        // Resuming lets the question load. The wait also needs the submit frame to be hidden, the
        // state of a loaded question with no choice made.
        page.resume().visible();
        idleUntil(() -> !text(quiz, R.id.tv_title).isEmpty()
                && quiz.findViewById(R.id.fl_submit_answer).getVisibility() == View.GONE);
        String right = null;
        // The asset lists each question's answers with an isCorrect flag. The last correct content
        // of the matching title is kept, and right stays null if no title matches.
        for (JsonElement q : json(quiz.getAssets().open("answer-data.json")).getAsJsonArray()) {
            if (!q.getAsJsonObject().get("title").getAsString().equals(text(quiz, R.id.tv_title))) continue;
            for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answer")) {
                if (a.getAsJsonObject().get("isCorrect").getAsBoolean()) right = a.getAsJsonObject().get("content").getAsString();
            }
        }
        // Two options are assumed: if the right content is not in answer1, answer2 is tapped.
        quiz.findViewById(right.equals(text(quiz, R.id.tv_answer1)) ? R.id.ll1 : R.id.ll2).performClick();
        assertEquals("提交答案", text(quiz, R.id.tv_submit));
        quiz.findViewById(R.id.fl_submit_answer).performClick();
        idleUntil(() -> dialogSays("看视频领取奖励"));
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_acquire).performClick();
        AnswerGTest.watchVideo(true);
        // A countdown view in the latest dialog marks the reward dialog that follows the video.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_count_down) != null);
        // The paid amount in the reward dialog must read 50.
        assertEquals("50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount)).getText().toString());
        // Tapping the other option after payment must not change the choice, and the button moves
        // on to 下一题.
        quiz.findViewById(R.id.ll2).performClick(); // the answered question takes no second answer
        assertEquals("下一题", text(quiz, R.id.tv_submit));
    }

    @Test
    public void aRightAnswerOnTheSkinTabCountsAndAPkRoundOfTenEndsWithTheScoresDialog() throws Exception {
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "答题", 120, 1, 0) + "]}");
        MainActivity main = StartTest.start().get();
        // tv_question exists only once the answer tab's fragment is inflated, hence the null
        // check.
        idleUntil(() -> main.findViewById(R.id.tv_question) != null && !text(main, R.id.tv_question).isEmpty());
        String right = rightOption(text(main, R.id.tv_question));
        main.findViewById(right.equals(text(main, R.id.tv_answer1)) ? R.id.fl_answer1 : R.id.fl_answer2).performClick();
        // The current count turns to 1 only because the tapped option was right.
        idleUntil(() -> text(main, R.id.tv_current_num).equals("1"));

        main.findViewById(R.id.iv_icon2).performClick(); // 答题PK
        Activity pk = opened(com.zaltavia.module_mine.activity.SkinAnswerPkActivity.class);
        pk.findViewById(R.id.iv_random1).performClick(); // 开始匹配
        for (int n = 1; n <= 10; n++) {
            String number = String.valueOf(n);
            // Each round waits until the counter shows its number and both right-markers are
            // hidden, so the question read is the new one and not the last.
            idleUntil(() -> text(pk, R.id.tv_current_sum).equals(number)
                    && pk.findViewById(R.id.iv_right1).getVisibility() == View.GONE
                    && pk.findViewById(R.id.iv_right2).getVisibility() == View.GONE);
            String option = rightOption(text(pk, R.id.tv_question));
            View answer = pk.findViewById(option.equals(text(pk, R.id.tv_answer1)) ? R.id.fl_answer1 : R.id.fl_answer2);
            answer.performClick();
            // A second tap on the first question must add nothing, so ten right answers still
            // total the 100 checked below.
            if (n == 1) answer.performClick(); // a second tap on an answered question counts nothing
        }
        assertEquals("100", text(pk, R.id.tv_sum1));
        idleUntil(() -> dialogSays("挑战成功！"));
    }

    @Test
    public void theCategoryQuizMarksTheChosenAnswer() throws Exception {
        navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + tab(1, "答题", 131, 1, 0) + "]}");
        MainActivity main = StartTest.start().get();
        // The view named tv must read 每日推荐 before the page counts as loaded.
        idleUntil(() -> main.findViewById(R.id.tv) != null && text(main, R.id.tv).equals("每日推荐"));
        assertTrue(!text(main, R.id.tv_title).isEmpty());
        main.findViewById(R.id.iv3).performClick(); // 脑筋急转弯
        Activity riddles = opened(com.zaltavia.module_mine.activity.Skin4AnswerActivity.class);
        String question = text(riddles, R.id.tv_title);
        String right = null;
        for (JsonElement q : json(riddles.getAssets().open("skin4_answer_njjzw.json")).getAsJsonArray()) {
            if (q.getAsJsonObject().get("problem").getAsString().equals(question)) {
                // right is a 1-based suffix for the answer keys: a right of 2 reads answer2.
                right = q.getAsJsonObject().get("answer" + q.getAsJsonObject().get("right").getAsInt()).getAsString();
            }
        }
        boolean first = right.equals(text(riddles, R.id.tv_answer1));
        // The wrong option is tapped on purpose.
        riddles.findViewById(first ? R.id.tv_answer2 : R.id.tv_answer1).performClick(); // the wrong one
        assertEquals(View.VISIBLE, riddles.findViewById(first ? R.id.iv_error2 : R.id.iv_error1).getVisibility());
        // The right option's mark must stay invisible, not gone, after a wrong pick.
        assertEquals(View.INVISIBLE, riddles.findViewById(first ? R.id.iv_right1 : R.id.iv_right2).getVisibility());
    }
}
