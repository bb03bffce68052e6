/*
 * Sends fire-and-forget reports through one shared Retrofit CommonService. Each method turns a
 * request object into a params string with RetrofitManager.getParams and wraps it as a JSON body.
 * It then computes a sign with MD5Coder over the params followed by their length, and passes both
 * to the service. The call goes through RxAdapter's scheduler transformer and is subscribed with
 * no handlers, so neither results nor errors come back to the caller. The first four methods send
 * nothing when no token is stored; reportFail and reportAction always send.
 */
package net.fendalix

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.ReportActionReq
import com.zaltavia.frame.api.dto.ReportAdReq
import com.zaltavia.frame.api.dto.ReportFailReq
import com.zaltavia.frame.api.dto.ReportOpenAppReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

object ReportApi {
    /**
     * Created once, on first access to ReportApi, from the shared Retrofit instance.
     */
    val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * 上报提现Gromore广告完成
     */
    @JvmStatic
    fun reportWithdrawAdGromore() {
        // With no token, nothing is sent and the caller is not told.
        if (TokenManager.getToken().isEmpty()) return
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign input is the params string with its character count appended. For example,
        // params "{}" gives "{}2".
        val sign = MD5Coder.encode(params + params.length)
        service.reportWithdrawAdGromoreComplete(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
    }

    /**
     * 上报广告
     * @param ad_id 广告id
     */
    @JvmStatic
    fun reportAdComplete(ad_id: String, count: Int = 1) {
        if (TokenManager.getToken().isEmpty()) return
        val params = RetrofitManager.getInstance().getParams(ReportAdReq(ad_id, count))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        service.reprotAdComplete(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
    }

    /**
     * 上报广告请求
     * @param ad_id 广告id
     */
    @JvmStatic
    fun reportAdRequest(ad_id: String, count: Int = 1) {
        if (TokenManager.getToken().isEmpty()) return
        val params = RetrofitManager.getInstance().getParams(ReportAdReq(ad_id, count))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        service.reprotAdRequest(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
    }

    /**
     * 上报打开应用
     */
    @JvmStatic
    fun reportAppOpen() {
        if (TokenManager.getToken().isEmpty()) return
        val params = RetrofitManager.getInstance().getParams(ReportOpenAppReq(1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        service.reprotAppOpen(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
    }


    /**
     * 上报失败原因
     */
    @JvmStatic
    fun reportFail(reason: String) {
        // Unlike the methods above, this is sent even when no token is stored.
        val params = RetrofitManager.getInstance().getParams(ReportFailReq(reason))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        service.uploadFail(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
    }

    /**
     * 上报行为
     */
    fun reportAction(action: String) {
        val params = RetrofitManager.getInstance().getParams(ReportActionReq(action))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        service.reportAction(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
    }
}
