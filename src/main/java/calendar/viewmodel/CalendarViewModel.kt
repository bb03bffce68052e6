/*
 * Wraps CalendarApi's four requests for the calendar module's view model. Every call composes
 * RxAdapter's scheduler transformer first and its exception transformer second.
 */
package calendar.viewmodel

import android.app.Application
import app.common.base.mvvm.viewmodel.BaseViewModel2
import calendar.api.CalendarApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_calendar.data.AlmanacData
import com.zaltavia.module_calendar.data.AlmanacData1
import com.zaltavia.module_calendar.data.AlmanacSCData
import com.zaltavia.module_calendar.data.ConstellationData
import io.reactivex.Observable

/**
 * 日历数据仓库: the model of the calendar module's HomeViewModel.
 */
class CalendarViewModel(application: Application?) : BaseViewModel2(application) {

    /**
     * Built once per instance on the app-wide Retrofit. The API's relative paths resolve against
     * that Retrofit's base URL.
     */
    private val service: CalendarApi =
        RetrofitManager.getInstance().getmRetrofit().create(CalendarApi::class.java)

    /**
     * The date string goes into the date query parameter unchanged, and nothing here checks its
     * format.
     */
    fun getAlmanac(date: String): Observable<AlmanacData> =
        service.getAlmanac(date)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

    fun getAlmanacFromAli(date: String): Observable<AlmanacData1> =
        service.getAlmanacFromAli(date)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

    fun getAlmanacSc(date: String): Observable<AlmanacSCData> =
        service.getAlmanacSc(date)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

    /**
     * This is a getter, so each read builds a new request observable, and nothing is sent until it
     * is subscribed.
     */
    val constellation: Observable<ConstellationData>
        get() = service.getConstellation()
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
}
