/*
 * Declares two Retrofit POST calls to absolute URLs, one that exchanges coins and one that fetches
 * exchange history. Each call takes a sign header and a request body that the caller builds.
 */
package d.d0.h.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CoinExchangeApi {

    /**
     * The caller supplies the whole RequestBody, so its content and media type come from the
     * caller and not from here.
     */
    @POST("http://user.api.service.example/coinExchange")
    fun exchangeCoins(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ExchangeCoinsData>>

    @POST("http://user.api.service.example/coinExchangeHistory")
    fun fetchCoinExchangeHistory(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<CoinsHistoryRecordListData>>

}
