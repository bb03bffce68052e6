package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zaltavia.frame.common.event.SingleLiveEvent;

/**
 * View model of a paged list with pull-to-refresh and load-more (BaseMvvmRefreshActivity /
 * BaseMvvmRefreshFragment). T is the page data type, M the repository.
 *
 * The short hook names are the ones the list view models override:
 * z() loads the first page (refresh), t() loads the next page (load more),
 * p() = pull-to-refresh enabled, o() = load-more enabled, n() = show the init loading view
 * while loadData() fetches the first page.
 */
public class BaseRefreshViewModel<T, M> extends BaseViewModel<M> {

    /**
     * Page to request next; 1 means the next load replaces the list. The page advances it after
     * each page it shows (setListData).
     */
    public int page = 1;

    /**
     * Number of pages shown so far.
     */
    public int loadedPage = 0;

    private RefreshUiChange refreshUiChange;

    private UiState uiState;

    public BaseRefreshViewModel(@NonNull Application application, M model) {
        super(application, model);
    }

    /**
     * Loads the first page; subclasses call super first, then request page.
     */
    public void z() {
        // Reset before the subclass requests, so a refresh always asks for page 1 even after
        // load-more has moved page on.
        page = 1;
    }

    /**
     * Loads the next page (page already points at it); subclasses call super, then request page.
     */
    public void t() {
    }

    /**
     * Pull-to-refresh enabled.
     */
    public boolean p() {
        return false;
    }

    /**
     * Load-more enabled.
     */
    public boolean o() {
        return false;
    }

    /**
     * Show the init loading view while loadData() fetches the first page.
     */
    public boolean n() {
        return true;
    }

    public boolean isEnableRefresh() {
        return p();
    }

    public boolean isEnableLoadMore() {
        return o();
    }

    public void loadData() {
        // n() decides only the init loader; the first page always loads through refresh().
        if (n()) {
            showInitLoading(true);
        }
        // Goes through refresh() and so z(), making the initial load the same as a
        // pull-to-refresh.
        refresh();
    }

    public void refresh() {
        z();
    }

    public void loadMore() {
        t();
    }

    /**
     * The first page has arrived: stop the refresh spinner and let load-more run again.
     */
    public void finishRefresh() {
        // postValue, so this may be called from a background thread; the value is applied later on
        // the main thread.
        getRefreshUiChange().getListLoadedEvent().postValue(null);
        // Both event sets are posted: the activity observes RefreshUiChange and the fragment
        // observes UiState.
        getUiState().contentLiveData().postValue(null);
    }

    /**
     * A later page failed to load.
     */
    public void loadMoreFail() {
        getRefreshUiChange().getListErrorEvent().postValue(null);
        // Posted to both sets, as in finishRefresh.
        getUiState().loadMoreFailLiveData().postValue(null);
    }

    public RefreshUiChange getRefreshUiChange() {
        // Created on first use and kept for the view model's lifetime, so observers and posters
        // share one instance.
        if (refreshUiChange == null) {
            refreshUiChange = new RefreshUiChange();
        }
        return refreshUiChange;
    }

    public UiState getUiState() {
        if (uiState == null) {
            uiState = new UiState();
        }
        return uiState;
    }

    /**
     * List events observed by BaseMvvmRefreshActivity.
     */
    public static final class RefreshUiChange {
        private final SingleLiveEvent<Void> refreshStartedEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> listLoadedEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> loadMoreCompleteEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> noMoreDataEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> listErrorEvent = new SingleLiveEvent<>();

        public SingleLiveEvent<Void> getRefreshStartedEvent() {
            return refreshStartedEvent;
        }

        public SingleLiveEvent<Void> getListLoadedEvent() {
            return listLoadedEvent;
        }

        public SingleLiveEvent<Void> getLoadMoreCompleteEvent() {
            return loadMoreCompleteEvent;
        }

        public SingleLiveEvent<Void> getNoMoreDataEvent() {
            return noMoreDataEvent;
        }

        public SingleLiveEvent<Void> getListErrorEvent() {
            return listErrorEvent;
        }
    }

    /**
     * List states observed by BaseMvvmRefreshFragment.
     */
    public static final class UiState {
        private final SingleLiveEvent<Void> loading = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> content = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> loadMoreSuccess = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> loadMoreFail = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> empty = new SingleLiveEvent<>();

        public SingleLiveEvent<Void> loadingLiveData() {
            return loading;
        }

        public SingleLiveEvent<Void> contentLiveData() {
            return content;
        }

        public SingleLiveEvent<Void> loadMoreSuccessLiveData() {
            return loadMoreSuccess;
        }

        public SingleLiveEvent<Void> loadMoreFailLiveData() {
            return loadMoreFail;
        }

        public SingleLiveEvent<Void> emptyLiveData() {
            return empty;
        }
    }
}
