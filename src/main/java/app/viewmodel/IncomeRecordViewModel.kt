/*
 * Fetches income and coin records from IncomeApi using the same params, MD5 sign and RxAdapter
 * transformers as the other view models. The two methods differ only in the endpoint they call.
 */
package app.viewmodel

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.req.RecordListReq
import com.zaltavia.utils.coder.MD5Coder
import d.d0.h.api.IncomeApi
import io.reactivex.Observable
import app.common.base.mvvm.viewmodel.BaseViewModel2
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 收益/金币记录
 */
class IncomeRecordViewModel(application: Application?) : BaseViewModel2(application) {
    var recordService: IncomeApi? = null
    /**
     * 获取收益记录
     */
    fun requestIncomeRecords(req: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {
        // Both methods take the same RecordListReq and return the same IncomeRecordListData type,
        // so the caller picks the record kind by method alone.
        val params: String = RetrofitManager.getInstance().getParams(req)
        val requestBodyBuilder: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sgin: String = MD5Coder.encode(params + params.length)
        return recordService!!.getBalanceDetail(sgin, requestBodyBuilder).compose(
            RxAdapter.schedulersTransformer()
        ).compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取金币记录
     */
    fun requestRecordsPage(req: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {
        val params: String = RetrofitManager.getInstance().getParams(req)
        val requestBodyBuilder: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sgin: String = MD5Coder.encode(params + params.length)
        // Despite the shared request and return types, this one calls getCoinDetail rather than
        // getBalanceDetail.
        return recordService!!.getCoinDetail(sgin, requestBodyBuilder).compose(
            RxAdapter.schedulersTransformer()
        ).compose(RxAdapter.exceptionTransformer())
    }

    init {
        // Init runs after the property initializer above, so recordService is non-null once
        // construction ends.
        recordService = RetrofitManager.getInstance().getmRetrofit().create(IncomeApi::class.java)
    }
}
