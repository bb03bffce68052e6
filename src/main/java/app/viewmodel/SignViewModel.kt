/*
 * Issues user-center, task, answer, upload, order and login calls. Most go through the private
 * request helper, which builds the params string, wraps it as a JSON body, signs it with the MD5
 * of params plus their length and applies RxAdapter's two transformers. getSignInfo and
 * getUserCenterConfig repeat these steps against signService. Head-image upload sends a multipart
 * part instead of a JSON body, and loginZb uses RetrofitManagerZb's params, media type and service
 * instead of RetrofitManager's.
 */
package app.viewmodel

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.utils.coder.MD5Coder
import d.d0.h.api.UserCenterApi
import io.reactivex.Observable
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.bean.*
import com.zaltavia.frame.api.dto.*
import okhttp3.MultipartBody
import java.io.File
import app.common.base.mvvm.viewmodel.BaseViewModel2
import okhttp3.MediaType
import okhttp3.RequestBody

class SignViewModel(application: Application?) : BaseViewModel2(application) {
    var signService: UserCenterApi? = null

    /**
     * 每日签到
     */
    fun getSignInfo(): Observable<RespDTO<SignInfoData>> {
        val params: String = RetrofitManager.getInstance().getParams(null)
        val requestBodyBuilder: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sgin: String = MD5Coder.encode(params + params.length)
        return signService!!.getEveryDaySign(sgin, requestBodyBuilder).compose(
            RxAdapter.schedulersTransformer()
        ).compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 个人中心配置
     */
    fun getUserCenterConfig(): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>? {
        val params: String = RetrofitManager.getInstance().getParams(null)
        val requestBodyBuilder: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sgin: String = MD5Coder.encode(params + params.length)
        return signService!!.getUserCenterConfig(sgin, requestBodyBuilder).compose(
            RxAdapter.schedulersTransformer()
        ).compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Fetched once when the view model is built. The helper-based methods and uploadHeadImage call
     * this instance, except getAnswerUserInfo.
     */
    val api: CommonService = RetrofitManager.getInstance().commonService

    /** Signs the request the same way as above and runs it with the usual transformers. */
    private fun <T> request(req: Any?, call: (String, RequestBody) -> Observable<T>): Observable<T> {
        // Passing null builds params with no request object, as every no-argument method below
        // that calls request does.
        val params: String = RetrofitManager.getInstance().getParams(req)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The call takes the sign first and the body second, matching the referenced API methods,
        // and T is taken from that method's return type.
        return call(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

    /**
     * For example, getBusData() runs getParams(null), signs it, calls api.getBusData(sign, body)
     * and applies both transformers.
     */
    fun getBusData() = request(null, api::getBusData)
    fun getUpdateVersion() = request(null, api::getUpdateVersion)
    fun getUserBaseInfo() = requestUserBaseInfo()
    fun updateHeadImage(req: ZbUserHeadImageReq) = request(req, api::updateHeadImage)

    /** 上传头像: the file goes as the multipart part "file"; the sign is computed over the empty params. */
    fun uploadHeadImage(file: File): Observable<RespDTO<ZbUploadHeadImageData>> {
        val params: String = RetrofitManager.getInstance().getParams(null)
        // The file is sent as a multipart/form-data body under its own file name, and its contents
        // play no part in the sign.
        val part = MultipartBody.Part.createFormData(
            "file", file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file)
        )
        return api.uploadHeadImage(MD5Coder.encode(params + params.length), part)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

    fun getAnswerDetail() = request(null, api::getAnswerDetail)
    /**
     * Unlike its neighbours, this looks up RetrofitManager's commonService each time the method is
     * called instead of using the cached api.
     */
    fun getAnswerUserInfo() = request(null, RetrofitManager.getInstance().commonService::getAnswerUserInfo)
    fun getAnswerChallengeDetail() = request(null, api::getAnswerChallengeDetail)
    fun getChallengeCompleteResult() = request(null, api::getChallengeCompleteResult)
    fun getDownloadInfo() = request(null, api::getDownloadInfo)

    fun getWithdrawInfo(req: ZbWithdrawReq) = request(req, api::getWithdrawInfo)
    /**
     * These task and ad-task list variants all take ZbPageReq and differ only in the endpoint they
     * call.
     */
    fun getTaskList(req: ZbPageReq) = request(req, api::getTaskList)
    fun getPagedTaskList(req: ZbPageReq) = request(req, api::getPagedTaskList)
    fun getTaskListAlt(req: ZbPageReq) = request(req, api::getTaskListAlt)
    fun getAdTaskList(req: ZbPageReq) = request(req, api::getAdTaskList)
    fun getAdTaskListAlt(req: ZbPageReq) = request(req, api::getAdTaskListAlt)
    fun getAdTaskListThird(req: ZbPageReq) = request(req, api::getAdTaskListThird)
    fun getUserVipInfo(req: ZbUserVipInfoReq) = request(req, api::getUserVipInfo)
    fun createOrder(req: ZbOrderReq) = request(req, api::createOrder)
    fun getBalanceRechargeInfo() = request(null, api::getBalanceRechargeInfo)
    fun getZbUser() = request(null, api::getZbUser)

    /** 众包登录: through the crowdsourcing manager, whose calls send the bare JSON. */
    fun loginZb(req: LoginZbReq): Observable<RespDTO<LoginZbData>> {
        // Params and media type come from RetrofitManagerZb, yet the sign uses the same
        // params-plus-length MD5 as the rest.
        val params: String = RetrofitManagerZb.getInstance().getParamsZb(req)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        return RetrofitManagerZb.getInstance().commonService.loginZb(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

    init {
        // Within this class, only getSignInfo and getUserCenterConfig use signService.
        signService = RetrofitManager.getInstance().getmRetrofit().create(UserCenterApi::class.java)
    }
}
