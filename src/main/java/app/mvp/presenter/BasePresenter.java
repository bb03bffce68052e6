/*
 * Holds the context, view and model a presenter works with, and in onDestroy drops the view before
 * destroying and clearing the model.
 */
package app.mvp.presenter;

import android.content.Context;

import com.zaltavia.frame.common.mvp.model.BaseModel;

import request.RequestTask;

public abstract class BasePresenter<M extends BaseModel, V> {
    public Context context;
    public V view;
    public M model;

    public BasePresenter(Context context, V view, M model) {
        super();
        this.context = context;
        this.view = view;
        this.model = model;
    }

    public void onDestroy() {
        detachView();
        releaseModel();
    }

    public void releaseModel() {
        // Call at most once, since model is null afterwards.
        model.destroy();
        model = null;
    }

    public void detachView() {
        this.view = null;
    }

    public void addRequest(RequestTask r) {
        // Once the model is released, requests are dropped silently.
        if (null != model) {
            model.addRequest(r);
        }
    }
}
