/*
 * Rx observer base with the same subscribe and complete handling as ViewModelErrorObserver,
 * leaving onNext to subclasses. Its onError only passes the throwable to ExceptionHandler and
 * discards the result, so no toast, error view or loading reset follows.
 */
package app.rx;

import com.zaltavia.frame.api.http.ExceptionHandler;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Rx监听器  处理状态事件,不处理错误事件 在数据model 或者activity、fragment有三种错误时显示
 *
 */
public abstract class ViewModelObserver<T> implements Observer<T> {

    private BaseViewModel viewModel;

    private boolean showLoading;

    private boolean useErrorView;

    public ViewModelObserver() {
    }

    public ViewModelObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
        this.useErrorView = true;
    }

    public ViewModelObserver(BaseViewModel viewModel, boolean showLoading) {
        this.showLoading = showLoading;
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // viewModel must be non-null whenever showLoading is true.
        if (showLoading) {
            viewModel.showLoading(true);
        }
    }

    @Override
    public void onComplete() {
        if (viewModel != null) {
            viewModel.showLoading(false);
            viewModel.showInitLoading(false);
            viewModel.isFirstLoad = false;
            if (viewModel instanceof BaseRefreshViewModel) {
                BaseRefreshViewModel model = (BaseRefreshViewModel) viewModel;
                if (model.page == 1) {
                    model.finishRefresh();
                }
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Since onComplete does not run after onError, the loading, first-load and refresh state
        // stay as they were after a failure.
        ExceptionHandler.handleException(throwable);
    }

}
