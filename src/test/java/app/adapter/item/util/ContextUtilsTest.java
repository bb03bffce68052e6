/*
 * Checks that ContextUtils unwraps ContextWrapper layers from a view's context down to its
 * activity. It also checks that the lookup returns null for an application context or a null view.
 */
package app.adapter.item.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextUtilsTest {

    @Test
    public void findsTheActivityBehindWrappedContexts() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Two wrappers deep, so a lookup that unwraps only one level would fail.
        View view = new View(new ContextWrapper(new ContextWrapper(activity)));
        assertSame(activity, ContextUtils.getActivity(view));
        assertSame(activity, ContextUtils.getAppCompatActivity(view));
        // An application context has no activity beneath it.
        assertNull(ContextUtils.getActivity(RuntimeEnvironment.getApplication()));
        assertNull(ContextUtils.getActivity((View) null));
    }
}
