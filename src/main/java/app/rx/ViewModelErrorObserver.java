/*
 * Rx observer base that mirrors a request onto a BaseViewModel: loading shown on subscribe,
 * loading cleared and the first-load flag dropped on complete, and failures routed by error code.
 * Subclasses supply onNext. The one-argument constructor turns on full-page error views, and the
 * two-argument one can turn on a loading indicator, with errors then shown as toasts. Codes 401,
 * 402 and 403 clear the saved token and open a fixed route, whether or not there is a view model.
 */
package app.rx;

import com.zaltavia.frame.api.http.ExceptionHandler;
import com.zaltavia.frame.api.http.ResponseThrowable;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.ToastUtil;

import app.navigation.ActivityNavigator;
import net.fendalix.ReportApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Rx监听器  处理状态事件 在viewmodel有三种错误时显示
 *
 */
public abstract class ViewModelErrorObserver<T> implements Observer<T> {

    private BaseViewModel viewModel;

    private boolean showLoading;

    private boolean useErrorView;

    /**
     * Without a view model, onComplete does nothing and errors other than 401 to 403 only show a
     * toast.
     */
    public ViewModelErrorObserver() {
    }

    public ViewModelErrorObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
        this.useErrorView = true;
    }

    /**
     * If showLoading is true, viewModel must be non-null, since onSubscribe calls it without a
     * check.
     */
    public ViewModelErrorObserver(BaseViewModel viewModel, boolean showLoading) {
        this.showLoading = showLoading;
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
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
        ResponseThrowable e = ExceptionHandler.handleException(throwable);
        // Parse failures, recognised by the handled message text, are also sent to ReportApi with
        // the raw throwable's string.
        if (e.message.equals("解析错误")) {
            ReportApi.reportFail(throwable.toString());
        }
        switch (e.code) {
            case 401:
            case 403:
            case 402:
                ToastUtil.showToast(e.message);
                // An empty string replaces the saved token before navigating.
                TokenManager.INSTANCE.saveToken("");
                ActivityNavigator.openRoute("/moduleLogin/main2");
                break;

            default:
                if (viewModel != null) {
                    // Branch order decides the outcome: showLoading takes priority over the error
                    // views, and first-load error views take priority over paging handling.
                    if (showLoading) {
                        ToastUtil.showToast(e.message);
                    } else
                        // 首次加载时显示错误页
                        if (viewModel.isFirstLoad && useErrorView) {
                            // Codes 1006, 1002 and 1003 get the network error view; any other code
                            // gets the generic error view.
                            if (e.code == 1006 || e.code == 1002 || e.code == 1003) {
                                viewModel.showNetworkErrorView(true);
                            } else {
                                // 初始化请求 或者 首次请求显示错误错误
                                viewModel.showErrorView(true);
                            }
                        } else
                            // 刷新列表：第一页结束刷新，其余页加载更多失败
                            if (viewModel instanceof BaseRefreshViewModel) {
                                BaseRefreshViewModel model = (BaseRefreshViewModel) viewModel;
                                // Page 1 ends the refresh and shows a toast; a later page, e.g.
                                // page 3, only marks that load-more as failed, with no toast.
                                if (model.page == 1) {
                                    model.finishRefresh();
                                    ToastUtil.showToast(e.message);
                                } else {
                                    model.loadMoreFail();
                                }
                            } else {
                                ToastUtil.showToast(e.message);
                            }
                    // Loading indicators are cleared on every error path that has a view model,
                    // because onComplete does not run after onError.
                    viewModel.showLoading(false);
                    viewModel.showInitLoading(false);
                } else {
                    ToastUtil.showToast(e.message);
                }
                break;
        }
    }

}
