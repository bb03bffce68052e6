/*
 * Tests two paths in the mine module: favourites saved through the collection view model are
 * listed on the collection page opened by its route, and the recipe editor reached from a grid
 * jump id checks its name before its cover image. Every test starts from StartTest.firstRunState
 * in the Before method. The After method clears the backend.navigation system property after each
 * test.
 */
package com.zaltavia.module_mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.navigation.ActivityNavigator;
import app.viewmodel.CollectionViewModel;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.StartTest;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_db.entity.Collection;
import com.zaltavia.module_mine.fragment.MineFragment;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Recipe favourites on the collection page (opened from its route) and the recipe editor of the grid. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Before
    public void firstRun() throws Exception {
        StartTest.firstRunState();
    }

    @After
    public void settingsBack() {
        System.clearProperty("backend.navigation");
    }

    @Test
    public void savedFavouritesAreListedWhenTheCollectionPageOpensAgain() {
        // Set first, ahead of the load and the save below, so both run with this user id already
        // stored.
        TokenManager.INSTANCE.saveUserID(4040);
        CollectionViewModel store = new CollectionViewModel(RuntimeEnvironment.getApplication());
        // The stored list is loaded and extended rather than replaced, so the count of 1 checked
        // below holds only if nothing was stored before this test.
        ArrayList<Collection> favourites = store.loadCollections();
        Collection recipe = new Collection();
        recipe.setTitle("番茄炒蛋");
        recipe.setUserName("小厨娘");
        recipe.setLikeCount("36");
        recipe.setImageUrl("http://images.example/recipe/e53935/1.jpg");
        recipe.setContentId(1001);
        recipe.setCollection(true);
        favourites.add(recipe);
        store.saveCollections(favourites);

        ActivityNavigator.openRoute("/moduleMine/CollectActivity");
        // Drains the main looper so the route's start is in the queue before it is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CollectActivity> page = Robolectric.buildActivity(CollectActivity.class, intent).setup();
        RecyclerView list = page.get().findViewById(R.id.recview);
        // A second drain lets the list bind its rows; getChildAt(0) returns null until the
        // RecyclerView has laid out a child.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("番茄炒蛋", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("36", ((TextView) list.getChildAt(0).findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void theRecipeEditorOfTheGridAsksForANameFirst() throws Exception {
        // The navigation JSON holds one tab built by StartTest.tab, and the lookup by tag
        // fragment0 below depends on that first and only tab.
        StartTest.navigation("{\"first_open\":1,\"real_name\":false,\"view\":[" + StartTest.tab(1, "我的", 6, 1, 0) + "]}");
        MainActivity main = StartTest.start().get();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("fragment0");
        mine.navigateByJumpId(101); // the grid entry of the recipe editor
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CreateMenuActivity editor = Robolectric.buildActivity(CreateMenuActivity.class, intent).setup().get();
        // The first save, with every field empty, must stop at the name check; the toast text
        // shows which check fired.
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入菜谱名", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_name)).setText("红烧肉");
        // With a name filled in, the same button now stops at the cover image check, so the name
        // is checked before the image.
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("请上传菜谱封面图", ShadowToast.getTextOfLatestToast());
        // The counter shows the length of the typed name: 红烧肉 has three characters, so it reads 3.
        assertEquals("3", ((TextView) editor.findViewById(R.id.name_current_num)).getText().toString());
    }
}
