/*
 * Declares two Retrofit POST calls, for the balance detail and the coin detail. Both take a sign
 * header and a caller-built body, and both decode into IncomeRecordListData.
 */
package d.d0.h.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.IncomeRecordListData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface IncomeApi {
    @POST("http://user.api.service.example/balanceDetail")
    fun getBalanceDetail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<IncomeRecordListData>>

    @POST("http://user.api.service.example/coinDetail")
    fun getCoinDetail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<IncomeRecordListData>>
}
