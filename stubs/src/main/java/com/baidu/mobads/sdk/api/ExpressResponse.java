package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import standin.ads.AdPlaceholder;

/* Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class ExpressResponse {
    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    private final View view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context) {
        view = AdPlaceholder.view(context, () -> {
            if (listener != null) listener.onAdClick();
        }, null);
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    /** Renders at once, then reports the exposure. */
    public void render() {
        AdPlaceholder.sequence(() -> {
            if (listener != null) listener.onAdRenderSuccess(view, -1, -2);
        }, () -> {
            if (listener != null) listener.onAdExposed();
        });
    }

    public View getExpressAdView() {
        return view;
    }
}
