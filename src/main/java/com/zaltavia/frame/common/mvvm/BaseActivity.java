package com.zaltavia.frame.common.mvvm;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.common.event.EventMessage;
import com.app.core.base.ui.page.PageView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.zaltavia.frame.common.R;
import com.zaltavia.utils.ClickHelper;
import com.zaltavia.utils.NetUtils;
import com.zaltavia.view.LoadingInitView;
import com.zaltavia.view.LoadingTransView;
import com.zaltavia.view.NetErrorView;
import com.zaltavia.view.NoDataView;
import com.zaltavia.view.dialog.LoadingDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity, the twin of BaseFragment: the subclass layout goes into a shared root holding the
 * toolbar, init-loading, translucent-loading, no-data and net-error views. BaseMvvmActivity
 * replaces setupMvvm() to set a data-binding layout instead; the state views are then looked up in
 * that layout, where they may be absent.
 *
 * onCreate order: initParam - setupMvvm (content) - bindViews - initView - initWebView -
 * initListener - initViewObservable - loadData.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements PageView {

    public static final String TAG = BaseActivity.class.getSimpleName();

    public Toolbar toolbar;
    public TextView titleView;
    public LoadingInitView loadingInitView;
    public RelativeLayout contentLayout;
    public LoadingTransView loadingTransView;
    public NoDataView noDataView;
    public NetErrorView netErrorView;
    public LoadingDialogFragment loadingDialog;

    private ViewStub transLoadingStub;
    private ViewStub noDataStub;
    private ViewStub errorStub;

    private Animation fadeOutAnimation;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before initParam, so ARouter-injected fields are already set when the
        // page reads its parameters.
        ARouter.getInstance().inject(this);
        // Registration lasts until onDestroy.
        EventBus.getDefault().register(this);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_home);
        // Set before the content, so the layout extends under the transparent status bar from the
        // start.
        if (isImmersive()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        initParam();
        // The content must exist before bindViews looks up the stubs and state views in it.
        setupMvvm();
        // Looked up from the decor view, so the same call works for the shared root and for a
        // data-binding layout set by BaseMvvmActivity.
        bindViews(getWindow().getDecorView());
        initView();
        initWebView();
        initListener();
        initViewObservable();
        // Runs only after initViewObservable, so the page is already subscribed to its view model
        // when requests start.
        loadData();
        initLaunch();
    }

    /**
     * Sets the content: the shared root with the subclass layout inside its content area.
     */
    public void setupMvvm() {
        setContentView(R.layout.fragment_root1);
        // attachToRoot is true: the subclass layout takes its layout params from the content
        // container.
        inflateContentLayout(findViewById(R.id.view_stub_content));
    }

    public void inflateContentLayout(ViewGroup viewGroup) {
        LayoutInflater.from(this).inflate(getLayoutId(), viewGroup, true);
    }

    /**
     * Looks up the state views and inflates the toolbar when the layout has a toolbar stub and
     * enableToolbar() is true.
     */
    public void bindViews(View rootView) {
        ViewStub toolbarStub = rootView.findViewById(R.id.view_stub_toolbar);
        loadingInitView = rootView.findViewById(R.id.view_init_loading);
        contentLayout = rootView.findViewById(R.id.view_stub_content);
        transLoadingStub = rootView.findViewById(R.id.view_stub_trans_loading);
        noDataStub = rootView.findViewById(R.id.view_stub_nodata);
        errorStub = rootView.findViewById(R.id.view_stub_error);

        // A missing stub or enableToolbar() false leaves toolbar and titleView null; code using
        // them must allow for that.
        if (toolbarStub != null && enableToolbar()) {
            toolbarStub.setLayoutResource(getToolbarLayoutId());
            initToolbar(toolbarStub.inflate());
        }
        // Applied on every page; with the default false the init loader starts hidden.
        showLoadingInit(shouldShowInitLoading());
    }

    public void initToolbar(View toolbarView) {
        toolbar = toolbarView.findViewById(R.id.toolbar_root);
        titleView = toolbarView.findViewById(R.id.toolbar_title);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The action bar's own title is hidden; getToolbarTitle() goes into toolbar_title
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The navigation icon acts as back.
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
        if (titleView != null) {
            titleView.setText(getToolbarTitle());
        }
    }

    /**
     * Whether the shared toolbar is shown above the content.
     */
    public boolean enableToolbar() {
        return true;
    }

    public int getToolbarLayoutId() {
        return R.layout.common_toolbar;
    }

    public String getToolbarTitle() {
        return getTitleText();
    }

    public String getTitleText() {
        return "";
    }

    /**
     * Per-page swipe-back switch; this build has no swipe-back layout, so it is only read by
     * subclasses that need it.
     */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Transparent status bar with the content drawn under it.
     */
    public boolean isImmersive() {
        return false;
    }

    /**
     * Per-page log switch, like isSwipeBackEnabled only read by subclasses; the ad test pages
     * turn it on.
     */
    public boolean isEnableLogSwitch() {
        return false;
    }

    public boolean shouldShowInitLoading() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    /**
     * Reads the intent extras before the content is set.
     */
    public void initParam() {
    }

    @Override
    public void initView() {
    }

    /**
     * Runs after initView, for pages holding a web view.
     */
    public void initWebView() {
    }

    @Override
    public void initListener() {
    }

    /**
     * Subscribes the page to its view model's data, after the views and listeners are set up.
     */
    public void initViewObservable() {
    }

    /**
     * Page data set up after the views; plain pages run it from loadData().
     */
    public void initData() {
    }

    @Override
    public void loadData() {
        initData();
    }

    @Override
    public void finishPage() {
        finish();
    }

    public void onViewModelCleared() {
    }

    /**
     * The fade-out plays only when hiding a view that is currently shown.
     */
    @Override
    public void showLoadingInit(boolean show) {
        if (loadingInitView == null) {
            return;
        }
        if (!show && loadingInitView.getVisibility() == View.VISIBLE) {
            loadingInitView.startAnimation(fadeOutAnimation);
        }
        loadingInitView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Loading dialog on or off.
     */
    public void showLoading(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * The dialog is created once and reused; back on it calls onViewModelCleared. It is not shown
     * while the init loading view is visible.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance();
            loadingDialog.setOnBackClickListener(this::onViewModelCleared);
        }
        // A layout without an init loading view always gets the dialog.
        if (loadingInitView == null || loadingInitView.getVisibility() == View.GONE) {
            loadingDialog.show(getSupportFragmentManager());
        }
    }

    public void dismissDialog() {
        // Dismissing when no dialog exists or none is shown does nothing.
        if (loadingDialog != null && loadingDialog.isShowing) {
            loadingDialog.dismissDialog();
        }
    }

    public void showNoDataView(boolean show, int resId) {
        // showNoData runs first: it inflates the stub and sets noDataView, which may still be null
        // before this call.
        showNoData(show);
        if (show && noDataView != null) {
            noDataView.setNoDataView(resId);
        }
    }

    /**
     * Each stub is inflated on first use only; layouts without the stub show nothing.
     */
    @Override
    public void showTransLoading(boolean show) {
        // A ViewStub can be inflated only once, so the inflated view is cached and the stub is
        // never inflated again.
        if (loadingTransView == null) {
            if (transLoadingStub == null) {
                return;
            }
            loadingTransView = transLoadingStub.inflate().findViewById(R.id.view_trans_loading);
        }
        loadingTransView.setVisibility(show ? View.VISIBLE : View.GONE);
        loadingTransView.loading(show);
    }

    @Override
    public void showNoData(boolean show) {
        if (noDataView == null) {
            if (noDataStub == null) {
                return;
            }
            noDataView = noDataStub.inflate().findViewById(R.id.view_no_data);
            // The retry listener is attached once, at inflation.
            noDataView.setOnClickListener(this::onNoDataRetry);
        }
        noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs last in onCreate, when the views and observers are set: where a page starts its own flow.
     */
    public void initLaunch() {
    }

    /**
     * Whether the page shows the network-error view.
     */
    public boolean enableNetView() {
        return true;
    }

    @Override
    public void showNetError(boolean show) {
        // Pages that turn the view off never inflate its stub.
        if (!enableNetView()) {
            return;
        }
        if (netErrorView == null) {
            if (errorStub == null) {
                return;
            }
            netErrorView = errorStub.inflate().findViewById(R.id.view_net_error);
            netErrorView.setOnClickListener(this::onNetErrorRetry);
        }
        netErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Without network the error view stays and nothing reloads.
     */
    private void onNetErrorRetry(View view) {
        if (!NetUtils.checkNet()) {
            return;
        }
        showNetError(false);
        // The init loader stays until something calls showLoadingInit(false), such as the 9001
        // event.
        showLoadingInit(true);
        loadData();
    }

    /**
     * Without network the no-data view is swapped for the net-error view instead of reloading.
     */
    private void onNoDataRetry(View view) {
        if (!NetUtils.checkNet()) {
            showNoData(false);
            showNetError(true);
            return;
        }
        showNoData(false);
        showLoadingInit(true);
        loadData();
    }

    public boolean isClickDebounceDisabled() {
        return false;
    }

    public void onViewClicked(View view) {
    }

    /**
     * Clicks posted by the view model; repeated taps on the same view are dropped by ClickHelper.
     */
    public void onClick(View v) {
        // When debounce is disabled, every click goes straight to onViewClicked.
        if (!isClickDebounceDisabled()) {
            ClickHelper.onlyFirstSameView(v, new ClickHelper.Callback() {
                @Override
                public void onClick(View v) {
                    onViewClicked(v);
                }
            });
        } else {
            onViewClicked(v);
        }
    }

    /**
     * 9000 shows the loading dialog; 9001 dismisses it and hides the init loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(EventMessage<?> event) {
        // This method is also what lets register() in onCreate succeed: EventBus rejects a
        // subscriber class without any @Subscribe method.
        if (event.getCode() == 9000) {
            showLoadingDialog();
        }
        if (event.getCode() == 9001) {
            dismissDialog();
            showLoadingInit(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
