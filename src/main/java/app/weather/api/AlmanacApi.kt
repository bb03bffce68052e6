package app.weather.api

import com.zaltavia.module_weather.data.AlmanacData
import com.zaltavia.module_weather.data.AlmanacTimeData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

// 老黄历接口（聚合）；返回 Observable
interface AlmanacApi {
    /**
     * 每日老黄历
     */
    @GET("http://v.juhe.cn/laohuangli/d")
    fun getAlmanac(
        @Query(
            "date"
        ) date: String, @Query("key") key: String
    ): Observable<AlmanacData>

    /** 按时辰的老黄历 */
    @GET("http://v.juhe.cn/laohuangli/h")
    fun getAlmanacTime(
        @Query(
            "date"
        ) date: String, @Query("key") key: String
    ): Observable<AlmanacTimeData>
}
