package per.goweii.anylayer;

import android.util.SparseArray;
import android.view.View;

/**
 * Stand-in for AnyLayer 3.4's Layer (per.goweii.anylayer, not served by a registry): something
 * shown over the screen, with its views bound by a DataBinder each time it is shown and views that
 * close it when clicked.
 */
public abstract class Layer {

    /** Fills in the layer's views; runs each time the layer is shown. */
    public interface DataBinder {
        void bindData(Layer layer);
    }

    /** Told which view of the layer was clicked. */
    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    private DataBinder dataBinder;
    private final SparseArray<OnClickListener> clicksToDismiss = new SparseArray<>();
    boolean cancelableOnKeyBack = true;
    private View view;
    private boolean showing;

    /** Builds the layer's view tree (called once, on the first show). */
    protected abstract View onCreateView();

    /** Puts the view on screen. */
    protected abstract void onAttach(View view);

    /** Takes the view off the screen. */
    protected abstract void onDetach(View view);

    public Layer bindData(DataBinder dataBinder) {
        this.dataBinder = dataBinder;
        return this;
    }

    public Layer cancelableOnKeyBack(boolean cancelable) {
        cancelableOnKeyBack = cancelable;
        return this;
    }

    /** A click on any of the views with these ids tells the listener (if any), then dismisses. */
    public Layer onClickToDismiss(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            clicksToDismiss.put(id, listener);
        }
        return this;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (view == null) {
            view = onCreateView();
            for (int i = 0; i < clicksToDismiss.size(); i++) {
                final OnClickListener listener = clicksToDismiss.valueAt(i);
                view.findViewById(clicksToDismiss.keyAt(i)).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(this, v);
                    }
                    dismiss();
                });
            }
        }
        showing = true;
        onAttach(view);
        if (dataBinder != null) {
            dataBinder.bindData(this);
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        onDetach(view);
    }

    public boolean isShow() {
        return showing;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return view == null ? null : (V) view.findViewById(id);
    }
}
