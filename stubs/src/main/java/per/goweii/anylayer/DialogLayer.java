package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Stand-in for AnyLayer 3.4's DialogLayer (per.goweii.anylayer, not served by a registry): a layout
 * shown in a full-window dialog over the activity, placed by a gravity on a coloured (or blurred)
 * background, with an optional entrance animation and drag-to-close.
 */
public class DialogLayer extends DecorLayer {

    /** The content's entrance animation. */
    public enum AnimStyle {
        ALPHA, ZOOM, BOTTOM
    }

    private static final int DIM_DEFAULT = 0x99000000;

    private int contentLayoutId;
    private boolean cancelableOnTouchOutside = true;
    private int backgroundColor = 0x00000000;
    private float backgroundBlurPercent;
    private AnimStyle animStyle;
    private DragLayout.DragStyle dragStyle;
    private int gravity = Gravity.CENTER;

    private Dialog dialog;
    private FrameLayout root;
    private View content;

    public DialogLayer(Context context) {
        super(context);
    }

    public DialogLayer contentView(int layoutId) {
        contentLayoutId = layoutId;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    @Override
    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        super.cancelableOnClickKeyBack(cancelable);
        return this;
    }

    public DialogLayer backgroundDimDefault() {
        return backgroundColorInt(DIM_DEFAULT);
    }

    public DialogLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    /** Blurs what lies under the layer, by this share of the screen's shorter side. */
    public DialogLayer backgroundBlurPercent(float percent) {
        backgroundBlurPercent = percent;
        return this;
    }

    public DialogLayer animStyle(AnimStyle style) {
        animStyle = style;
        return this;
    }

    public DialogLayer dragDismiss(DragLayout.DragStyle style) {
        dragStyle = style;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    protected View onCreateView() {
        root = new FrameLayout(getActivity());
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        content = LayoutInflater.from(getActivity()).inflate(contentLayoutId, root, false);
        // a touch on the content itself is not a touch outside
        content.setClickable(true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = gravity;
        if (dragStyle != null) {
            // Only whether a drag style is set matters here: the style is not passed to
            // DragLayout, whereas AnyLayer drags in the chosen direction.
            DragLayout dragLayout = new DragLayout(getActivity(), this::dismiss);
            dragLayout.addView(content, params);
            root.addView(dragLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            root.addView(content, params);
        }
        // The layer lives in a translucent Dialog window here, while AnyLayer adds its views to
        // the activity's decor view without opening a window.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnCancelListener(d -> dismiss());
        return root;
    }

    @Override
    protected void onAttach(View view) {
        root.setBackground(background());
        content.setTranslationY(0f);
        dialog.setCancelable(cancelableOnKeyBack);
        dialog.show();
        if (animStyle != null) {
            content.startAnimation(entrance(animStyle));
        }
    }

    @Override
    protected void onDetach(View view) {
        dialog.dismiss();
    }

    private Drawable background() {
        ColorDrawable color = new ColorDrawable(backgroundColor);
        View decor = getActivity().getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (backgroundBlurPercent <= 0f || w == 0 || h == 0) {
            return color;
        }
        // shrink a snapshot of the screen so that one pixel covers the blur radius; drawn back
        // at full size with filtering it is a smooth blur
        float scale = 1f / Math.max(1f, backgroundBlurPercent * Math.min(w, h));
        // The blur is only a downscaled snapshot stretched back with filtering, not AnyLayer's
        // real blur; for example, 0.02 on a 1080x1920 screen gives a scale of 1/21.6 and a 50x88
        // bitmap.
        Bitmap small = Bitmap.createBitmap(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(scale, scale);
        decor.draw(canvas);
        BitmapDrawable blurred = new BitmapDrawable(getActivity().getResources(), small);
        blurred.setFilterBitmap(true);
        return new LayerDrawable(new Drawable[]{blurred, color});
    }

    /**
     * This offers three entrance styles of 220 ms each and no exit animation, so closing hides the
     * dialog at once, unlike AnyLayer.
     */
    private static Animation entrance(AnimStyle style) {
        Animation animation;
        switch (style) {
            case ZOOM:
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(0f, 1f));
                set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                animation = set;
                break;
            case BOTTOM:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            default:
                animation = new AlphaAnimation(0f, 1f);
                break;
        }
        animation.setDuration(220);
        return animation;
    }
}
