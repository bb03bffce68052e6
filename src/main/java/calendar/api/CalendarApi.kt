package calendar.api

import com.zaltavia.module_calendar.data.AlmanacData
import com.zaltavia.module_calendar.data.AlmanacData1
import com.zaltavia.module_calendar.data.AlmanacSCData
import com.zaltavia.module_calendar.data.ConstellationData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** Calendar module's almanac and constellation requests, on the app's Retrofit (relative paths). */
interface CalendarApi {
    /** 每日黄历 */
    @GET("calendar/almanac")
    fun getAlmanac(@Query("date") date: String): Observable<AlmanacData>

    /** 每日黄历 (showapi answer) */
    @GET("calendar/almanacShowapi")
    fun getAlmanacFromAli(@Query("date") date: String): Observable<AlmanacData1>

    /** 时辰宜忌 */
    @GET("calendar/almanacHours")
    fun getAlmanacSc(@Query("date") date: String): Observable<AlmanacSCData>

    /** 星座运势 */
    @GET("calendar/constellation")
    fun getConstellation(): Observable<ConstellationData>
}
