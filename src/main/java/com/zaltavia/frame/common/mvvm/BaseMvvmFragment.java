/*
 * Adds data binding and a fragment-scoped ViewModel to BaseFragment. The setup rides on
 * BaseFragment's view flow: onViewCreated calls bindViews, and bindViews calls the overridden
 * inflateContentLayout. That method inflates the binding into the content container, creates and
 * binds the ViewModel, subscribes to its UI-change events and calls initData. All of this happens
 * before the initial loading state is applied and before initView and loadData. ViewModel events
 * map to the fragment's loading, dialog, no-data and error views, while finish and back requests
 * go to the host activity.
 */
package com.zaltavia.frame.common.mvvm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.LogUtils;

import java.util.Map;

public abstract class BaseMvvmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment {

    public V binding;

    public VM viewModel;

    private int variableId;

    public abstract int getBindingVariableId();

    private void initViewModel() {
        viewModel = createViewModel();
        variableId = getBindingVariableId();
        if (binding != null) {
            binding.setVariable(variableId, viewModel);
        }
        getLifecycle().addObserver(viewModel);
    }

    @Override
    public void onViewModelCleared() {
        viewModel.onCleared();
    }

    @Override
    public void inflateContentLayout(ViewGroup viewGroup) {
        // attachToRoot is true, so the bound layout sits inside contentLayout. It reads activity,
        // which is set in onCreate.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), getLayoutId(), viewGroup, true);
        // ViewModel setup must follow inflation because setVariable needs the binding.
        // observeViewModel comes next because it dereferences viewModel.
        initViewModel();
        observeViewModel();
        initData();
    }

    public abstract void initData();

    public VM createViewModel() {
        // Passing this scopes the ViewModel to the fragment, so repeated calls against the same
        // fragment's store return the same instance.
        return new ViewModelProvider(this, getViewModelFactory()).get(getViewModelClass());
    }

    public abstract Class<VM> getViewModelClass();

    public abstract ViewModelProvider.Factory getViewModelFactory();

    public void observeViewModel() {
        // Observers are bound to the fragment's own lifecycle and stop when it is destroyed.
        viewModel.getUiChange().getShowInitLoadingEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                showLoadingInit(aBoolean);
            }
        });

        viewModel.getUiChange().getShowTransLoadingEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                LogUtils.v("MYTAG", "view postShowTransLoadingViewEvent start...");
                showTransLoading(aBoolean);
            }
        });

        viewModel.getUiChange().getShowDialogEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                LogUtils.v("MYTAG", "view postShowDialogViewEvent start...");
                if (aBoolean) {
                    showLoadingDialog();
                } else {
                    dismissDialog();
                }
            }
        });

        viewModel.getUiChange().getShowNoDataEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aVoid) {
                showNoData(aVoid);
            }
        });

        viewModel.getUiChange().getShowNetErrorEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aVoid) {
                showNetError(aVoid);
            }
        });

        viewModel.getUiChange().getStartActivityEvent().observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(@Nullable Map<String, Object> params) {
                Class<?> clz = (Class<?>) params.get(BaseViewModel.ParamKeys.CLASS);
                Bundle bundle = (Bundle) params.get(BaseViewModel.ParamKeys.BUNDLE);
                startTargetActivity(clz, bundle);
            }
        });

        viewModel.getUiChange().getFinishActivityEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // Finish and back requests act on the host activity and are skipped while activity
                // is null.
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        viewModel.getUiChange().getOnBackPressedEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });


        viewModel.getUiChange().getClickEvent().observe(this, new Observer<View>() {
            @Override
            public void onChanged(View view) {
                onClick(view);
            }
        });

    }

    public void startTargetActivity(Class<?> clz, Bundle args) {
        // The intent uses the host activity as its context; extras are attached only for a
        // non-null bundle.
        Intent intent = new Intent(activity, clz);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

}
