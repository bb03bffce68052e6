package per.goweii.anylayer;

import android.content.Context;

/**
 * Stand-in for AnyLayer 3.4 (per.goweii.anylayer, not served by a registry): the entry point that
 * makes a dialog layer over the activity of the given context.
 */
public final class AnyLayer {
    private AnyLayer() {
    }

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }
}
