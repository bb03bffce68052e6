/*
 * Exercises the toolbox screens. Each test opens a calculator or lookup page from a launcher
 * screen, types input and waits for the result text, or checks the toast shown for bad input. Page
 * activities are built from the intent the click started, taken with WeatherTest.next. The
 * first-run reset comes from WeatherTest's rule.
 */
package com.zaltavia.module_box;

import static com.zaltavia.core.main.StartTest.idleUntil;
import static com.zaltavia.module_weather.WeatherTest.count;
import static com.zaltavia.module_weather.WeatherTest.next;
import static com.zaltavia.module_weather.WeatherTest.startWithTabs;
import static com.zaltavia.module_weather.WeatherTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.navigation.ActivityNavigator;
import com.zaltavia.core.main.R;
import com.zaltavia.module_weather.WeatherTest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The toolbox (tab CALENDAR_3, or BoxMainActivity by its route) and its four pages. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {

    @Rule
    public final ExternalResource firstRun = WeatherTest.firstRun();

    /**
     * Clicks the entry and takes the next started intent, checking that it names the expected
     * page. It then builds the page from that intent, so the page receives any extras the click
     * added.
     */
    private static <T extends Activity> T open(Activity from, int entry, Class<T> page) {
        from.findViewById(entry).performClick();
        Intent intent = next();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    @Test
    public void theToolboxTabsPagesAnswerFromTheirInput() throws Exception {
        // The toolbox buttons are then looked up on this started main activity itself.
        Activity main = startWithTabs(27);

        Activity weight = open(main, R.id.btn_standard_weight_calculation, StandardWeightCalculationActivity.class);
        weight.findViewById(R.id.btnMan).performClick();
        type(weight, R.id.btnStature, "175");
        type(weight, R.id.btnWeight, "70");
        weight.findViewById(R.id.btn_query).performClick();
        idleUntil(() -> weight.findViewById(R.id.box_result).getVisibility() == View.VISIBLE);
        // 22.9 matches 70 / (1.75 × 1.75) ≈ 22.86 shown to one decimal.
        assertEquals("22.9", text(weight, R.id.tv_bmi));
        assertEquals("66.5公斤", text(weight, R.id.tv_idealweight));
        assertEquals("正常", text(weight, R.id.tv_status));

        Activity convert = open(main, R.id.btn_text_conversion, TheTextConversionActivity.class);
        convert.findViewById(R.id.btn_type).performClick();
        // The type picker is a dialog; the chosen item is written back onto the button that opened
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_2).performClick(); // 繁体
        assertEquals("繁体", text(convert, R.id.btn_type));
        type(convert, R.id.et_title, "简体中文");
        convert.findViewById(R.id.btn_query).performClick();
        idleUntil(() -> text(convert, R.id.tv_result).equals("簡體中文"));

        Activity postcode = open(main, R.id.btn_post_code_query, PostcodeQueryActivity.class);
        type(postcode, R.id.et_title, "杭州");
        postcode.findViewById(R.id.btn_query).performClick();
        // Each answer row ends with a newline and joins its fields with "--".
        idleUntil(() -> text(postcode, R.id.tv_result).equals("浙江省--杭州--上城区--310000\n"));
        type(postcode, R.id.et_title, "浙江"); // two cities: both shown, in place of the last answer
        postcode.findViewById(R.id.btn_query).performClick();
        idleUntil(() -> text(postcode, R.id.tv_result).equals("浙江省--杭州--上城区--310000\n浙江省--宁波--海曙区--315000\n"));

        Activity provinces = open(main, R.id.btn_area_code_query, AreaCodeQueryActivity.class);
        RecyclerView list = provinces.findViewById(R.id.mRecyclerView);
        idleUntil(() -> count(list) == 34);
        int zhejiang = -1;
        // Only bound positions have a view holder, so each position is scrolled to and the looper
        // idled before its name is read; the loop stops at the first match.
        for (int i = 0; i < count(list) && zhejiang < 0; i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            if (text(list.findViewHolderForAdapterPosition(i).itemView, R.id.item_name).equals("浙江省")) zhejiang = i;
        }
        list.findViewHolderForAdapterPosition(zhejiang).itemView.performClick();
        // The row click starts the details page, which is built here from that intent.
        Activity cities = Robolectric.buildActivity(AreaCodeQueryDetailsActivity.class, next()).setup().get();
        RecyclerView rows = cities.findViewById(R.id.mRecyclerView);
        idleUntil(() -> count(rows) == 2);
        assertEquals("杭州  ---  区号：0571", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.item_name));
    }

    @Test
    public void thePagesRefuseMissingOrConflictingInput() throws Exception {
        // Opening by route reaches the module's own MainActivity, without the tab bar.
        ActivityNavigator.openRoute("/moduleModuleBox/BoxMainActivity");
        Activity box = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        ShadowLooper.idleMainLooper();

        Activity weight = open(box, R.id.btn_standard_weight_calculation, StandardWeightCalculationActivity.class);
        weight.findViewById(R.id.btn_query).performClick();
        // Gender is checked before height, so the first click reports gender and the second, after
        // one is chosen, reports height.
        assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast());
        weight.findViewById(R.id.btnWoMan).performClick();
        weight.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入身高！", ShadowToast.getTextOfLatestToast());

        Activity postcode = open(box, R.id.btn_post_code_query, PostcodeQueryActivity.class);
        type(postcode, R.id.et_title, "杭州");
        // Both query fields filled at once are refused.
        type(postcode, R.id.et_title_query_address, "310000");
        postcode.findViewById(R.id.btn_query).performClick();
        assertEquals("不能同时查询", ShadowToast.getTextOfLatestToast());

        Activity convert = open(box, R.id.btn_text_conversion, TheTextConversionActivity.class);
        convert.findViewById(R.id.btn_query).performClick();
        assertEquals("输入你想要转换的文字！", ShadowToast.getTextOfLatestToast());
    }
}
