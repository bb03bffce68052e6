package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;

import standin.ads.AdPlaceholder;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        AdPlaceholder.fill(this, () -> {
            if (!destroyed) listener.onADClicked(this);
        }, () -> {
            if (!destroyed) listener.onADClosed(this);
        });
    }

    /** Renders at once, then reports the exposure. */
    public void render() {
        // Always succeeds here; the SDK can report onRenderFail instead.
        AdPlaceholder.sequence(() -> {
            if (!destroyed) listener.onRenderSuccess(this);
        }, () -> {
            if (!destroyed) listener.onADExposure(this);
        });
    }

    public AdData getBoundData() {
        return () -> AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
