package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;

import com.zaltavia.frame.common.event.SingleLiveEvent;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Base of the MVVM view models: holds the repository ("model"), keeps the Rx subscriptions handed
 * to it through doOnSubscribe(this) and tells the page, through UiChange, which state view to show.
 */
public class BaseViewModel<M> extends AndroidViewModel implements LifecycleObserver, Consumer<Disposable> {

    public M model;

    /**
     * True until the first request completes; a failing first request shows an error view instead
     * of a toast.
     */
    public boolean isFirstLoad = true;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private UiChange uiChange;

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    public UiChange getUiChange() {
        if (uiChange == null) {
            uiChange = new UiChange();
        }
        return uiChange;
    }

    /**
     * Loading dialog over the page.
     */
    public void showLoading(boolean show) {
        // Callable from any thread; if several values are posted before the main thread runs, only
        // the last is delivered.
        getUiChange().getShowDialogEvent().postValue(show);
    }

    /**
     * Full-page loading view shown while the first data arrives.
     */
    public void showInitLoading(boolean show) {
        getUiChange().getShowInitLoadingEvent().postValue(show);
    }

    public void showNetworkErrorView(boolean show) {
        getUiChange().getShowNetErrorEvent().postValue(show);
    }

    /**
     * Errors other than network ones show the no-data view, which reloads on tap.
     */
    public void showErrorView(boolean show) {
        getUiChange().getShowNoDataEvent().postValue(show);
    }

    /**
     * Lazily created events: returns the given one, or a new one when it is still null.
     */
    public <T> SingleLiveEvent<T> createLiveData(SingleLiveEvent<T> liveData) {
        if (liveData == null) {
            // The new event is only returned, not stored; callers must keep the result, or each
            // call makes a fresh one.
            liveData = new SingleLiveEvent<>();
        }
        return liveData;
    }

    /**
     * Subscriptions made with doOnSubscribe(this) are kept until the view model is cleared.
     */
    @Override
    public void accept(Disposable disposable) {
        // Passing this view model to doOnSubscribe hands each subscription here as it starts.
        disposables.add(disposable);
    }

    /**
     * Cancels the running requests; also called by the page when the user backs out of the
     * loading dialog.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        // clear() rather than dispose(): the composite stays usable, so requests started after the
        // user backs out of the dialog are still tracked.
        disposables.clear();
    }

    /**
     * Events the page observes (see BaseMvvmActivity / BaseMvvmFragment.observeViewModel).
     */
    public static final class UiChange {
        private SingleLiveEvent<Boolean> showInitLoadingEvent;
        private SingleLiveEvent<Boolean> showTransLoadingEvent;
        private SingleLiveEvent<Boolean> showDialogEvent;
        private SingleLiveEvent<Boolean> showNoDataEvent;
        private SingleLiveEvent<Boolean> showNetErrorEvent;
        private SingleLiveEvent<Map<String, Object>> startActivityEvent;
        private SingleLiveEvent<Void> finishActivityEvent;
        private SingleLiveEvent<Void> onBackPressedEvent;
        private SingleLiveEvent<View> clickEvent;

        public SingleLiveEvent<Boolean> getShowInitLoadingEvent() {
            // The assignment stores the created event, so every call returns the same instance and
            // observers and posters meet on it.
            return showInitLoadingEvent = create(showInitLoadingEvent);
        }

        public SingleLiveEvent<Boolean> getShowTransLoadingEvent() {
            return showTransLoadingEvent = create(showTransLoadingEvent);
        }

        public SingleLiveEvent<Boolean> getShowDialogEvent() {
            return showDialogEvent = create(showDialogEvent);
        }

        public SingleLiveEvent<Boolean> getShowNoDataEvent() {
            return showNoDataEvent = create(showNoDataEvent);
        }

        public SingleLiveEvent<Boolean> getShowNetErrorEvent() {
            return showNetErrorEvent = create(showNetErrorEvent);
        }

        /**
         * Values are maps holding the activity class under ParamKeys.CLASS and optional extras
         * under ParamKeys.BUNDLE.
         */
        public SingleLiveEvent<Map<String, Object>> getStartActivityEvent() {
            return startActivityEvent = create(startActivityEvent);
        }

        public SingleLiveEvent<Void> getFinishActivityEvent() {
            return finishActivityEvent = create(finishActivityEvent);
        }

        public SingleLiveEvent<Void> getOnBackPressedEvent() {
            return onBackPressedEvent = create(onBackPressedEvent);
        }

        public SingleLiveEvent<View> getClickEvent() {
            return clickEvent = create(clickEvent);
        }

        private static <T> SingleLiveEvent<T> create(SingleLiveEvent<T> liveData) {
            return liveData == null ? new SingleLiveEvent<T>() : liveData;
        }
    }

    /**
     * Keys of the startActivityEvent map.
     */
    public static final class ParamKeys {
        public static final String CLASS = "CLASS";
        public static final String BUNDLE = "BUNDLE";
    }
}
