/*
 * Builds a shared fragment shell around each subclass layout. onCreateView inflates a common root,
 * and onViewCreated fills it with an optional toolbar, the subclass content, a full-page loading
 * view and lazily inflated stubs for the translucent-loading, no-data and network-error overlays.
 * Resumed, hidden and user-visible-hint state are tracked and pushed down to child BaseFragments,
 * then turned into onLazyVisible and onLazyUnload callbacks. Loading state also follows EventBus
 * messages, received between onCreate and onDestroy, and retry taps on the error and no-data
 * views, which rerun loadData.
 */
package com.zaltavia.frame.common.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.zaltavia.frame.common.R;
import com.zaltavia.utils.ClickHelper;
import com.zaltavia.utils.LogUtils;
import com.zaltavia.utils.NetUtils;
import com.zaltavia.view.LoadingInitView;
import com.zaltavia.view.LoadingTransView;
import com.zaltavia.view.NetErrorView;
import com.zaltavia.view.NoDataView;
import com.zaltavia.view.dialog.LoadingDialogFragment;

import com.app.base.common.event.EventMessage;
import com.app.core.base.ui.page.PageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public abstract class BaseFragment extends Fragment implements PageView {

    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * viewCreated and userVisible are the two gates of lazyLoad: both must be true at once, and
     * lazyLoad clears both after it runs initView and loadData, so that pair runs once per view
     * creation.
     */
    private boolean viewCreated = false;
    private boolean userVisible = false;
    /**
     * Whether onLazyVisible has fired without a later onLazyUnload; updateLazyState reads it.
     */
    private boolean lazyLoaded = false;

    /**
     * hidden and resumed mirror onHiddenChanged and onResume/onPause so that shouldLazyLoad can
     * read them.
     */
    private boolean hidden = false;
    private boolean resumed = false;
    private boolean lazyFlag = false;

    public View rootView;

    /**
     * Set in onCreate from getActivity(). The cast requires the host to be an RxAppCompatActivity,
     * and the toolbar, back and finish handling all go through it.
     */
    public RxAppCompatActivity activity;

    public Toolbar toolbar;

    public TextView titleView;
    public LoadingInitView loadingInitView;
    public RelativeLayout contentLayout;
    public LoadingTransView loadingTransView;
    public NoDataView noDataView;
    public NetErrorView netErrorView;
    /**
     * Created on the first showLoadingDialog call and reused after that; dismissDialog does
     * nothing while it is null.
     */
    public LoadingDialogFragment loadingDialog;

    /**
     * Found in bindViews. Each stub is inflated at most once, on the first matching show call. A
     * non-null view field marks that this has already happened, which matters because an inflated
     * ViewStub leaves the hierarchy.
     */
    private ViewStub transLoadingStub;
    private ViewStub noDataStub;
    private ViewStub errorStub;

    /**
     * Loaded in onCreate, so showLoadingInit must not run before onCreate.
     */
    private Animation fadeOutAnimation;

    public abstract int getLayoutId();

    /**
     * Returning true moves initView and loadData out of onViewCreated and into lazyLoad, which
     * waits for the user visible hint.
     */
    public boolean useLazyLoad() {
        return false;
    }

    /**
     * True only while the fragment is resumed, marked visible to the user and not hidden. For
     * example, a resumed fragment after hide() answers false.
     */
    public Boolean shouldLazyLoad() {
        return isResumedState() && getUserVisibleHint() && !hidden;
    }

    public void onLazyVisible(Boolean lazyFlag) {
    }

    public void onLazyUnload() {
    }

    public void initSubViews(View rootView1) {
    }

    private Boolean isResumedState() {
        return resumed;
    }

    private void lazyLoad() {
        LogUtils.v("MYTAG", "lazyLoad start...");
        LogUtils.v("MYTAG", "isViewCreated:" + viewCreated);
        LogUtils.v("MYTAG", "isViewVisable" + userVisible);
        // Trace: setUserVisibleHint(true) before the view exists calls this with viewCreated
        // false, so nothing happens. onViewCreated then sets viewCreated, and its lazyLoad call
        // runs initView and loadData. If the hint is false at that point, both wait for a later
        // setUserVisibleHint(true).
        if (viewCreated && userVisible) {
            initView();
            loadData();
            viewCreated = false;
            userVisible = false;
        }
    }

    public boolean hasToolbar() {
        return false;
    }

    public boolean shouldShowInitLoading() {
        return false;
    }

    public int getToolbarLayoutId() {
        return R.layout.common_toolbar;
    }

    public String getTitleText() {
        return "";
    }

    private void onBackClicked(View view) {
        activity.onBackPressed();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishPage() {
        activity.finish();
    }

    @Override
    public void showLoadingInit(boolean show) {
        // The fade-out plays only on a change from visible to hidden, and it starts before the
        // view turns GONE. bindViews must already have set loadingInitView.
        if (!show && loadingInitView.getVisibility() == View.VISIBLE) {
            loadingInitView.startAnimation(fadeOutAnimation);
        }
        loadingInitView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance();
            // A back press on the dialog calls onViewModelCleared, which is a no-op here; MVVM
            // subclasses route it to viewModel.onCleared.
            loadingDialog.setOnBackClickListener(this::onViewModelCleared);
        }

        // Skipped while the full-page loading view is showing, so the dialog never stacks on top
        // of it.
        if (loadingInitView.getVisibility() == View.GONE) {
            loadingDialog.show(getChildFragmentManager());
        }
    }

    public void showNoDataView(boolean show, int resId) {
        showNoData(show);
        // The message resource is applied only when showing, after showNoData has inflated the
        // view if needed.
        if (show) {
            noDataView.setNoDataView(resId);
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing) {
            loadingDialog.dismissDialog();
        }
    }

    public void onViewModelCleared() {
    }

    @Override
    public void showTransLoading(boolean show) {
        if (loadingTransView == null) {
            loadingTransView = transLoadingStub.inflate().findViewById(R.id.view_trans_loading);
        }
        loadingTransView.setVisibility(show ? View.VISIBLE : View.GONE);
        loadingTransView.loading(show);
    }

    @Override
    public void showNoData(boolean show) {
        if (noDataView == null) {
            noDataView = noDataStub.inflate().findViewById(R.id.view_no_data);
            noDataView.setOnClickListener(this::onNoDataRetry);
        }
        noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNetError(boolean show) {
        if (netErrorView == null) {
            netErrorView = errorStub.inflate().findViewById(R.id.view_net_error);
            netErrorView.setOnClickListener(this::onNetErrorRetry);
        }
        netErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void onNetErrorRetry(View view) {
        // Without a network, the error view stays up and nothing reloads. Otherwise it swaps to
        // the full-page loader and reruns loadData.
        if (!NetUtils.checkNet()) {
            return;
        }
        showNetError(false);
        showLoadingInit(true);
        loadData();
    }

    private void onNoDataRetry(View view) {
        // With no network, the no-data view gives way to the network-error view instead of
        // retrying.
        if (!NetUtils.checkNet()) {
            showNoData(false);
            showNetError(true);
            return;
        }
        showNetError(false);
        showLoadingInit(true);
        loadData();
    }


    public boolean isClickDebounceDisabled() {
        return false;
    }

    public void onViewClicked(View view) {

    }

    /**
     * With debounce on, ClickHelper decides whether onViewClicked runs for repeated taps on the
     * same view; with it disabled onViewClicked runs for every tap.
     */
    public void onClick(View v) {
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

    public void bindViews(View rootView) {
        // The toolbar stub is used only here and stays uninflated when hasToolbar returns false.
        ViewStub toolbarStub = rootView.findViewById(R.id.view_stub_toolbar);
        loadingInitView = rootView.findViewById(R.id.view_init_loading);
        contentLayout = rootView.findViewById(R.id.view_stub_content);

        transLoadingStub = rootView.findViewById(R.id.view_stub_trans_loading);
        noDataStub = rootView.findViewById(R.id.view_stub_nodata);
        errorStub = rootView.findViewById(R.id.view_stub_error);

        if (hasToolbar()) {
            // The layout resource must be set on the stub before inflate; getToolbarLayoutId lets
            // a subclass choose it.
            toolbarStub.setLayoutResource(getToolbarLayoutId());
            initToolbar(toolbarStub.inflate());
        }

        inflateContentLayout(contentLayout);

        // Applies the subclass's initial loading choice only once every view above exists.
        showLoadingInit(shouldShowInitLoading());
    }


    public void inflateContentLayout(ViewGroup viewGroup) {
        // Attaches the subclass layout directly inside contentLayout. It reads activity, so
        // onCreate must have run. BaseMvvmFragment overrides this to inflate through data binding.
        LayoutInflater.from(activity).inflate(getLayoutId(), viewGroup, true);
    }

    public void initToolbar(View toolbarView) {
        toolbar = toolbarView.findViewById(R.id.toolbar_root);
        titleView = toolbarView.findViewById(R.id.toolbar_title);

        // A custom toolbar layout may lack either id, so each part is wired only if it is found.
        // The built-in title is turned off so that only titleView shows getTitleText.
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(view -> onBackClicked(view));
        }
        if (titleView != null) {
            titleView.setText(getTitleText());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RxAppCompatActivity) getActivity();
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_home);
        // ARouter fills this fragment's injectable fields from the route arguments before any view
        // work starts.
        ARouter.getInstance().inject(this);

        // Paired with unregister in onDestroy; onLoadingEvent is the subscriber method EventBus
        // finds on this class.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The common shell is inflated here, not getLayoutId; the subclass layout goes into
        // contentLayout later, in bindViews. attachToRoot is false because the fragment manager
        // adds the returned view.
        rootView = inflater.inflate(R.layout.fragment_root1, container, false);
        return rootView
                ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onLoadingEvent(EventMessage<T> event) {
        // Code 9000 opens the loading dialog, and 9001 closes it and hides the full-page loader.
        // Any other code is ignored. Delivery is on the main thread, so touching views is allowed.
        if (event.getCode() == 9000) {
            showLoadingDialog();
        }
        if (event.getCode() == 9001) {
            dismissDialog();
            showLoadingInit(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateLazyState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateLazyState(true);
    }

    private void dispatchHiddenChanged(Boolean hidden) {
        this.hidden = hidden;
        updateLazyState(!hidden);
        // getChildFragmentManager is usable only while the fragment is attached, so children are
        // reached only while it is added. The flag recurses only into nested BaseFragments.
        if (isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment childFragment : fragments) {
                if (childFragment instanceof BaseFragment) {
                    ((BaseFragment) childFragment).dispatchHiddenChanged(hidden);
                }
            }
        }
    }

    private void dispatchUserVisibleHint(Boolean visible) {
        updateLazyState(visible);
        if (isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment childFragment : fragments) {
                if (childFragment instanceof BaseFragment) {
                    ((BaseFragment) childFragment).dispatchUserVisibleHint(visible);
                }
            }
        }
    }

    // Fires onLazyVisible / onLazyUnload only when the visible state actually flips.
    private void updateLazyState(Boolean should) {
        // Trace: a visible, resumed fragment gets onPause, so should is false and resumed is
        // already false. shouldLazyLoad then fails and onLazyUnload fires. A later onResume, with
        // the hint still true and the fragment not hidden, calls onLazyVisible again.
        if (lazyLoaded) {
            if (should) {
                return;
            }
            if (!shouldLazyLoad()) {
                onLazyUnload();
                lazyLoaded = false;
            }
        } else {
            if (!should) {
                return;
            }
            if (shouldLazyLoad()) {
                onLazyVisible(lazyFlag);
                lazyLoaded = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userVisible is set before the dispatch so that lazyLoad below sees the new hint;
        // children get the same hint through dispatchUserVisibleHint.
        userVisible = isVisibleToUser;
        dispatchUserVisibleHint(isVisibleToUser);
        if (useLazyLoad() && userVisible) {
            lazyLoad();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters. viewCreated is set before lazyLoad checks it, and bindViews inflates
        // the content before initSubViews looks for views. initListener runs even when lazy
        // loading has deferred initView.
        viewCreated = true;

        bindViews(rootView);

        initSubViews(rootView);
        if (useLazyLoad()) {
            lazyLoad();
        } else {
            initView();
            loadData();
        }
        initListener();
    }

}
