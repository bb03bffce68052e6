package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for AnyLayer 3.4's DecorLayer (per.goweii.anylayer, not served by a registry): a layer
 * that covers the window of an activity.
 */
public abstract class DecorLayer extends Layer {
    private final Activity activity;

    protected DecorLayer(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (Activity) context;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Whether the back key closes the layer (the same switch as cancelableOnKeyBack). */
    public DecorLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnKeyBack(cancelable);
        return this;
    }
}
