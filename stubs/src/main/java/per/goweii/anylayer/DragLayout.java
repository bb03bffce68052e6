package per.goweii.anylayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for AnyLayer 3.4's DragLayout (per.goweii.anylayer, not served by a registry): holds a
 * layer's content and lets the user drag it away; dragged far enough it closes the layer, else it
 * springs back.
 */
public class DragLayout extends FrameLayout {

    /** The direction the content can be dragged out to. */
    public enum DragStyle {
        /**
         * Only Bottom exists in this stub; AnyLayer can also drag content out to the other edges.
         */
        Bottom
    }

    private final Runnable onDragDismiss;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    DragLayout(Context context, Runnable onDragDismiss) {
        super(context);
        this.onDragDismiss = onDragDismiss;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = ev.getY() - downY > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // only a touch that starts on the content drags; elsewhere it is a touch outside
                downY = ev.getY();
                return ev.getY() >= content.getTop() && ev.getY() <= content.getBottom();
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(Math.max(0f, ev.getY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (content.getTranslationY() > content.getHeight() / 3f) {
                    onDragDismiss.run();
                } else {
                    content.animate().translationY(0f).setDuration(150).start();
                }
                return true;
        }
        return false;
    }
}
