package com.zaltavia.frame.api.http;

import com.zaltavia.frame.api.dto.RespDTO;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers every request goes through: run on io and deliver on the main thread, and map
 * failures (including a response whose code is not SUCCESS) to a ResponseThrowable.
 */
public class RxAdapter {

    /** Code of a successful RespDTO. */
    public static final int SUCCESS = 200;

    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        // Subscribe on io and deliver on main; apply it with compose on each request.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        return upstream -> upstream
                .map(t -> {
                    // Values that are not a RespDTO pass through; only a RespDTO whose code is not
                    // SUCCESS becomes an error.
                    if (t instanceof RespDTO && ((RespDTO<?>) t).code != SUCCESS) {
                        RespDTO<?> resp = (RespDTO<?>) t;
                        throw new ResponseThrowable(resp.code, resp.msg, null);
                    }
                    return t;
                })
                .onErrorResumeNext((Throwable e) -> Observable.error(ExceptionHandler.handleException(e)));
    }
}
