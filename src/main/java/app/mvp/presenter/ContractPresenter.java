/*
 * Base presenter whose view must be a ListView of T, adding the onStart and onStop lifecycle pair
 * for subclasses to implement.
 */
package app.mvp.presenter;

import android.content.Context;

import com.zaltavia.frame.common.mvp.model.BaseModel;

import app.mvp.contract.MvpContract;
import app.mvp.view.ListView;

public abstract class ContractPresenter<M extends BaseModel, V extends ListView<T>, T>
        extends BasePresenter<M, V> implements MvpContract.PresenterLifecycle {

    public ContractPresenter(Context context, V view, M model) {
        super(context, view, model);
    }
}
