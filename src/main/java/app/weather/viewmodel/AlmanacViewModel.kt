/*
 * Gives callers almanac Observables that already have threading and error handling applied. The
 * service is created once per ViewModel from the shared Retrofit instance. Each fetch sends the
 * date and a fixed key, then applies the scheduler transformer before the exception transformer.
 */
package app.weather.viewmodel

import android.app.Application
import app.common.base.mvvm.viewmodel.BaseViewModel2
import app.weather.api.AlmanacApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_weather.data.AlmanacData
import com.zaltavia.module_weather.data.AlmanacTimeData
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 老黄历接口 ViewModel。
 *
 * 说明：
 * - 使用 Retrofit + RxJava，返回 `Observable`。
 * - 统一在此完成调度与异常转换。
 */
class AlmanacViewModel(application: Application?) : BaseViewModel2(application) {
    // 由 RetrofitManager 持有的 Retrofit 实例创建接口
    private val calendarService: AlmanacApi = RetrofitManager.getInstance().getmRetrofit().create(
        AlmanacApi::class.java
    )

    /**
     * 查询每日老黄历。
     * @param date 日期
     * @return 返回 AlmanacData 的 Observable（已切换线程并转换异常）
     */
    fun fetchAlmanac(date: String): Observable<AlmanacData> {
        // The casts fit the generic transformers to the types compose expects. No request is sent
        // until the caller subscribes, because the Retrofit Observable is cold.
        return calendarService.getAlmanac(date, key = "YOUR_JUHE_APP_KEY")
            .compose(RxAdapter.schedulersTransformer<AlmanacData>() as ObservableTransformer<in AlmanacData, out AlmanacData>)
            .compose(RxAdapter.exceptionTransformer<AlmanacData>() as ObservableTransformer<in AlmanacData, out AlmanacData>)
    }

    /**
     * 查询按时辰的老黄历。
     * @param date 日期
     * @return 返回 AlmanacTimeData 的 Observable（已切换线程并转换异常）
     */
    fun fetchHourlyAlmanac(date: String): Observable<AlmanacTimeData> {
        // This builds the same chain as fetchAlmanac, only against the per-period endpoint.
        return calendarService.getAlmanacTime(date, key = "YOUR_JUHE_APP_KEY")
            .compose(RxAdapter.schedulersTransformer<AlmanacTimeData>() as ObservableTransformer<in AlmanacTimeData, out AlmanacTimeData>)
            .compose(RxAdapter.exceptionTransformer<AlmanacTimeData>() as ObservableTransformer<in AlmanacTimeData, out AlmanacTimeData>)
    }
}
