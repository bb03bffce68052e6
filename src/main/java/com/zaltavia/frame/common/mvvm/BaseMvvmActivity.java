/*
 * Connects a data-binding layout to a ViewModel from a ViewModelProvider and turns the ViewModel's
 * UI-change LiveData events into calls on the inherited display methods. setupMvvm fixes the
 * order. First, initBinding sets the content view, creates the ViewModel, binds it as a layout
 * variable and adds it as a lifecycle observer. Next, observeViewModel subscribes, which needs
 * viewModel to be non-null. initData runs last. onDestroy unbinds the layout, and
 * onViewModelCleared forwards to viewModel.onCleared.
 */
package com.zaltavia.frame.common.mvvm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.LogUtils;

import java.util.Map;

public abstract class BaseMvvmActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity {

    public V binding;

    public VM viewModel;

    private int variableId;

    public abstract int getBindingVariableId();

    private void initBinding() {
        // Sets the activity content and returns the generated binding in one step.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        variableId = getBindingVariableId();
        viewModel = createViewModel();
        // If binding is null, the layout variable is skipped, but the ViewModel still joins the
        // lifecycle.
        if (binding != null) {
            binding.setVariable(variableId, viewModel);
        }
        // VM must be a lifecycle observer; it then receives this activity's lifecycle callbacks.
        getLifecycle().addObserver(viewModel);
    }

    @Override
    public void onViewModelCleared() {
        viewModel.onCleared();
    }

    @Override
    public void setupMvvm() {
        initBinding();
        observeViewModel();
        initData();
    }

    public abstract void initData();

    public VM createViewModel() {
        return new ViewModelProvider(this, getViewModelFactory()).get(getViewModelClass());
    }

    public abstract Class<VM> getViewModelClass();

    public abstract ViewModelProvider.Factory getViewModelFactory();

    public void observeViewModel() {
        // Each observer is tied to this activity's lifecycle, so its callbacks stop once the
        // activity is destroyed.
        viewModel.getUiChange().getShowInitLoadingEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                showLoadingInit(aBoolean);
            }
        });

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
                // true shows the loading dialog; false dismisses it if it is showing.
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
                // Start requests arrive as a map keyed by BaseViewModel.ParamKeys: CLASS holds the
                // target activity class and BUNDLE holds the optional extras.
                Class<?> clz = (Class<?>) params.get(BaseViewModel.ParamKeys.CLASS);
                Bundle bundle = (Bundle) params.get(BaseViewModel.ParamKeys.BUNDLE);
                startTargetActivity(clz, bundle);
            }
        });

        viewModel.getUiChange().getFinishActivityEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                finish();
            }
        });

        viewModel.getUiChange().getOnBackPressedEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                onBackPressed();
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
        Intent intent = new Intent(this, clz);
        // Extras are added only when a bundle was supplied; a null bundle starts the activity with
        // a bare intent.
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding from its views; the null check covers layouts for which no binding
        // was produced.
        if (binding != null) {
            binding.unbind();
        }
    }

    /**
     * Empty defaults so that subclasses need not implement these; MVVM setup happens in setupMvvm.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
    }
}
