/*
 * Wraps two CoinExchangeApi calls built the same way. The request is turned into a params string,
 * sent as a JSON body together with an MD5 sign, and returned through RxAdapter's scheduler and
 * exception transformers.
 */
package app.viewmodel

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import com.zaltavia.module_mine.req.ExchangeCoinsReq
import com.zaltavia.utils.coder.MD5Coder
import d.d0.h.api.CoinExchangeApi
import io.reactivex.Observable
import app.common.base.mvvm.viewmodel.BaseViewModel2
import okhttp3.MediaType
import okhttp3.RequestBody

class ExchangeViewModel(application: Application?) : BaseViewModel2(application) {
    var exchangeService: CoinExchangeApi? = null

    /**
     * 金币兑换
     */
    fun exchangeCoins(req: ExchangeCoinsReq): Observable<RespDTO<ExchangeCoinsData>> {
        val params: String = RetrofitManager.getInstance().getParams(req)
        val requestBodyBuilder: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is the MD5 of the params followed by their character count. For example, params
        // 12 characters long are hashed as that string plus "12".
        val sgin: String = MD5Coder.encode(params + params.length)
        return exchangeService!!.exchangeCoins(sgin, requestBodyBuilder).compose(
            RxAdapter.schedulersTransformer()
        ).compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取金币记录数据
     */
    fun requestCoinsHistory(): Observable<RespDTO<CoinsHistoryRecordListData>> {
        // getParams gets null because this call carries no request object.
        val params: String = RetrofitManager.getInstance().getParams(null)
        val requestBodyBuilder: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sgin: String = MD5Coder.encode(params + params.length)
        return exchangeService!!.fetchCoinExchangeHistory(sgin, requestBodyBuilder).compose(
            RxAdapter.schedulersTransformer()
        ).compose(RxAdapter.exceptionTransformer())
    }

    init {
        // Set once per view model, and both methods rely on it being non-null here.
        exchangeService = RetrofitManager.getInstance().getmRetrofit().create(CoinExchangeApi::class.java)
    }
}
