/*
 * Declares the Retrofit endpoints the app posts to, each returning an RxJava 2 Observable. Nothing
 * is sent until a caller subscribes, and each subscription sends its own request, so subscribing
 * twice posts twice. The reply is mapped into the declared type: most wrap their data in RespDTO,
 * often with a BusDataDTO inside, while the task-list calls and uploadFileSmw map the whole body
 * straight into their beans. A non-2xx status arrives through onError rather than as data.
 */
package com.zaltavia.frame.api

import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.EarnCourseConfigData
import com.zaltavia.frame.api.bean.IndexV3Data
import com.zaltavia.frame.api.bean.InvitationContentData
import com.zaltavia.frame.api.bean.LoginByAndroidIdData
import com.zaltavia.frame.api.bean.ScanCreateOrderData
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.bean.ScanUploadData
import com.zaltavia.frame.api.bean.ShowWithdrawWindowData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.SkinAwardConfigData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.SkinWalkInfoData
import com.zaltavia.frame.api.bean.StealCoinData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.UserInfoByInvitaCodeData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.ZbAdUserConfigData
import com.zaltavia.frame.api.bean.ZbAdUserTaskRefreshInfoData
import com.zaltavia.frame.api.bean.ZbAdUserTaskTopAndRecommendInfoData
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.bean.ZjzOrderData
import com.zaltavia.frame.api.bean.ZjzPreviewData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.bean.ZbWxPayBaseData

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import com.zaltavia.frame.api.bean.AnswerChallengeCompleteData
import com.zaltavia.frame.api.bean.AnswerChallengeDetailData
import com.zaltavia.frame.api.bean.AnswerDetailData
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.NewUserPackageData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.ZbAdUserTaskListData
import com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData
import com.zaltavia.frame.api.bean.ZbOrderData
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.frame.api.bean.ZbUploadHeadImageData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.ZbUserData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.bean.ZbWithdrawInfoData
import com.zaltavia.frame.api.bean.ZqhzDownloadData
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.bean.AdConfigData
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.bean.OtherConfigData
import com.zaltavia.utils.bean.QQConfigData

/**
 * The app server's main API. Every call takes a "sign" header (MD5 of the JSON body followed by
 * its length) and the JSON body, and answers in a RespDTO envelope. Paths are relative to the
 * base URL of the Retrofit manager that creates the service: RetrofitManager for the user,
 * coin and reward calls, RetrofitManagerZjz for ID photo and scan, RetrofitManagerZb for the
 * crowdsourcing account.
 */
interface CommonService {

    /**
     * The path has no leading slash, so Retrofit appends it to the path of the manager's base URL
     * instead of replacing that path; the same holds for every path here.
     */
    @POST("acquireBubbleConfig")
    fun acquireBubbleConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<BubbleConfigData>>>

    /**
     * Unlike acquireBubbleConfig, the reply bean sits directly in RespDTO with no BusDataDTO
     * layer.
     */
    @POST("acquireInfoByInvitationCode")
    fun acquireInfoByInvitationCode(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<UserInfoByInvitaCodeData>>

    /**
     * Shares InviteCodeData with uploadInviteCode, so one handler can read either reply.
     */
    @POST("bindInviteCode")
    fun bindInviteCode(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<InviteCodeData>>

    /**
     * Two layers deep: RespDTO, then BusDataDTO, whose busData holds the BindWechatCodeData.
     */
    @POST("bindWxCode")
    fun bindWxCode(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<BindWechatCodeData>>>

    /**
     * Same WelfareResultInfoData type as getWelfareAdAward, read straight from RespDTO.
     */
    @POST("completeBubbleAward")
    fun completeBubbleAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<WelfareResultInfoData>>

    /**
     * The busData is typed Any, so no bean is mapped from it.
     */
    @POST("createTomorrowCash")
    fun createTomorrowCash(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Any>>>

    /**
     * Returns the same SignInfoData as getEveryDaySign, so either reply fits the same sign-state
     * model.
     */
    @POST("everyDaySign")
    fun everyDaySign(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SignInfoData>>

    /** Daily sign-in state, fetched again after everyDaySign to refresh the sign dialog. */
    @POST("getEveryDaySign")
    fun getEveryDaySign(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SignInfoData>>

    /**
     * getAnswerAward and getAnswerAwardByG differ only in path; both map to AnswerAwardData inside
     * BusDataDTO.
     */
    @POST("getAnswerAward")
    fun getAnswerAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerAwardData>>>

    @POST("getAnswerAwardByG")
    fun getAnswerAwardByG(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerAwardData>>>

    /**
     * AnswerUserInfoData sits under busData, like the two answer-award calls above.
     */
    @POST("getAnswerUserInfo")
    fun getAnswerUserInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerUserInfoData>>>

    /**
     * YwCashIndexData sits under busData inside RespDTO.
     */
    @POST("getCashIndex")
    fun getCashIndex(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<YwCashIndexData>>>

    /**
     * The award call maps its reply to the same EarnCourseConfigData as getEarnCourseConfig.
     */
    @POST("getEarnCourseAward")
    fun getEarnCourseAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<EarnCourseConfigData>>>

    @POST("getEarnCourseConfig")
    fun getEarnCourseConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<EarnCourseConfigData>>>

    /**
     * The getIndexV4 path is mapped into IndexV3Data; the path string and the bean are set
     * separately, so a change to either has to keep them matching.
     */
    @POST("getIndexV4")
    fun getIndexV4(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<IndexV3Data>>>

    @POST("getInvitationContent")
    fun getInvitationContent(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<InvitationContentData>>

    /**
     * getSkinRewardConfig wraps its bean in BusDataDTO, while the later skin calls do not.
     */
    @POST("getSkinRewardConfig")
    fun getSkinRewardConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<SkinAwardConfigData>>>

    /**
     * SkinTokenData is read straight from RespDTO, without a BusDataDTO layer.
     */
    @POST("getToken")
    fun getToken(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinTokenData>>

    @POST("getUserBaseInfo")
    fun getUserBaseInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<UserBaseInfoRsp>>

    @POST("getWelfareAdAward")
    fun getWelfareAdAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<WelfareResultInfoData>>

    /**
     * jmRealName, jmSendSms and realNameForMarket all reply with an untyped Any payload.
     */
    @POST("jmRealName")
    fun jmRealName(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("jmSendSms")
    fun jmSendSms(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("loginByAndroidId")
    fun loginByAndroidId(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<LoginByAndroidIdData>>

    /**
     * Replies with the same UserBaseInfoRsp as getUserBaseInfo rather than an empty payload.
     */
    @POST("logout")
    fun logout(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<UserBaseInfoRsp>>

    @POST("realNameForMarket")
    fun realNameForMarket(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * reportAction and the report calls that follow it all reply with an untyped Any payload.
     */
    @POST("reportAction")
    fun reportAction(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("reportWithdrawAdGromoreComplete")
    fun reportWithdrawAdGromoreComplete(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * Path strings are sent as written, so reprotAdComplete, reprotAdRequest and reprotAppOpen
     * post to paths spelled reprot, unlike reportAction.
     */
    @POST("reprotAdComplete")
    fun reprotAdComplete(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("reprotAdRequest")
    fun reprotAdRequest(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("reprotAppOpen")
    fun reprotAppOpen(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * The ShowWithdrawWindowData sits under busData, inside RespDTO.
     */
    @POST("showWithdrawWindow")
    fun showWithdrawWindow(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ShowWithdrawWindowData>>>

    /**
     * Each skin call maps straight into its bean in RespDTO; skinGetAward and skinWalkGetAward
     * share SkinAwardData.
     */
    @POST("skinCanGetAward")
    fun skinCanGetAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinCanAwardData>>

    @POST("skinGetAward")
    fun skinGetAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinAwardData>>

    /**
     * skinSignCanGet and skinSignGet share SkinSignData.
     */
    @POST("skinSignCanGet")
    fun skinSignCanGet(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinSignData>>

    @POST("skinSignGet")
    fun skinSignGet(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinSignData>>

    @POST("skinWalkGetAward")
    fun skinWalkGetAward(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinAwardData>>

    @POST("skinWalkInfo")
    fun skinWalkInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<SkinWalkInfoData>>

    @POST("stealCoin")
    fun stealCoin(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<StealCoinData>>

    @POST("uploadFail")
    fun uploadFail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * Same InviteCodeData reply as bindInviteCode.
     */
    @POST("uploadInviteCode")
    fun uploadInviteCode(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<InviteCodeData>>

    // ID photo (ZJZ) and document scan (SMW)

    @POST("createOrderSmw")
    fun createOrderSmw(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ScanCreateOrderData>>>

    /**
     * Payload typed Any, so nothing is mapped from the deletion reply.
     */
    @POST("deleteScanOrder")
    fun deleteScanOrder(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * Returns one ZjzConfigData.Child, the nested type of the ZjzConfigData that getScanConfig and
     * getZJZConfig return.
     */
    @POST("getDetailById")
    fun getDetailById(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZjzConfigData.Child>>>

    /**
     * getScanConfig and getZJZConfig differ only in path and share ZjzConfigData under busData.
     */
    @POST("getScanConfig")
    fun getScanConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZjzConfigData>>>

    /**
     * Unlike the config calls, the order bean sits directly in RespDTO; getZJZOrder has the same
     * shape with ZjzOrderData.
     */
    @POST("getScanOrder")
    fun getScanOrder(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ScanOrderData>>

    @POST("getZJZConfig")
    fun getZJZConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZjzConfigData>>>

    @POST("getZJZOrder")
    fun getZJZOrder(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZjzOrderData>>

    /**
     * makeZJZSimple and saveZJZHd both reply with an untyped busData.
     */
    @POST("makeZJZSimple")
    fun makeZJZSimple(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Any>>>

    /**
     * ZjzPreviewData sits under busData in RespDTO.
     */
    @POST("previewZJZ")
    fun previewZJZ(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<ZjzPreviewData>>>

    @POST("saveZJZHd")
    fun saveZJZHd(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Any>>>

    /**
     * The only payload declared as Any?, so Kotlin callers of busData must allow null.
     */
    @POST("sendZJZEmail")
    fun sendZJZEmail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Any?>>>

    /**
     * The three update calls reply with an untyped Any payload.
     */
    @POST("updateScanContent")
    fun updateScanContent(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("updateScanOrderStatus")
    fun updateScanOrderStatus(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("updateScanOrderTitle")
    fun updateScanOrderTitle(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * Multipart upload of a scanned image; the reply is the bare upload result, not a RespDTO.
     */
    @Multipart
    @POST("uploadFileSmw")
    fun uploadFileSmw(
        @Header("sign") sign: String,
        @Part("description") description: RequestBody,
        @Part file: MultipartBody.Part
    ): Observable<ScanUploadData>

    // Crowdsourcing (ZB) account

    /** 众包登录 (LoginZbReq): the token that the crowdsourcing calls carry (TokenManager.saveZBToken). */
    @POST("loginZb")
    fun loginZb(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<LoginZbData>>

    /** 购买刷新套餐 (ZbIdAndInvitationBalanceReq), ComboBuyDialog. */
    @POST("buyRefreshPlan")
    fun buyRefreshPlan(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * bindingPhone and sendSms reply with an untyped Any payload.
     */
    @POST("bindingPhone")
    fun bindingPhone(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * ZbAdUserConfigData arrives directly in RespDTO, with no BusDataDTO layer.
     */
    @POST("getRefreshOptionsConfig")
    fun getRefreshOptionsConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbAdUserConfigData>>

    /**
     * saveAutoRefreshChoice and saveTopAndRecommendChoice carry no typed reply;
     * saveHandRefreshChoice differs by taking its id in the path.
     */
    @POST("saveAutoRefreshChoice")
    fun saveAutoRefreshChoice(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("saveTopAndRecommendChoice")
    fun saveTopAndRecommendChoice(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("sendSms")
    fun sendSms(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * Replies with a ZbAdUserTaskTopAndRecommendInfoData rather than an empty payload.
     */
    @POST("stopTopAndRecommendTask")
    fun stopTopAndRecommendTask(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>

    @POST("saveHandRefreshChoice/{id}")
    fun saveHandRefreshChoice(@Path("id") id: String, @Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * Same {id} substitution as saveHandRefreshChoice; the reply is a ZbAdUserTaskRefreshInfoData.
     */
    @POST("stopRefreshingTask/{id}")
    fun stopRefreshingTask(@Path("id") id: String, @Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbAdUserTaskRefreshInfoData>>

    /**
     * The Int id is converted with toString, so id 42 posts to "wechatPay/42"; the reply bean
     * comes from com.zaltavia.utils.bean, not api.bean.
     */
    @POST("wechatPay/{id}")
    fun wechatPay(@Path("id") id: Int, @Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbWxPayBaseData>>

    // the calls behind the repository methods of StartupViewModel, ApiViewModel and SignViewModel
    @POST("adConfig")
    fun adConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<AdConfigData>>

    /**
     * adConfig and adConfig2 are separate paths with separate beans, AdConfigData and
     * AdConfig2Data.
     */
    @POST("adConfig2")
    fun adConfig2(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<AdConfig2Data>>

    @POST("adGromoreConfig")
    fun adGromoreConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<AdGromoreConfigData>>

    /**
     * otherConfig and qqConfig, like the ad configs, map into beans from com.zaltavia.utils.bean.
     */
    @POST("otherConfig")
    fun otherConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<OtherConfigData>>

    @POST("qqConfig")
    fun qqConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<QQConfigData>>

    @POST("getUpdateVersion")
    fun getUpdateVersion(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<UpdateVersionData>>

    @POST("reportDeviceId")
    fun reportDeviceId(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * LuckBagData sits under busData, inside RespDTO.
     */
    @POST("getLuckBag")
    fun getLuckBag(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<LuckBagData>>>

    /**
     * getNewUserPackage and getNewUserPackageV2 differ only in path; both reply with
     * NewUserPackageData directly in RespDTO.
     */
    @POST("getNewUserPackage")
    fun getNewUserPackage(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<NewUserPackageData>>

    @POST("getNewUserPackageV2")
    fun getNewUserPackageV2(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<NewUserPackageData>>

    /**
     * getRecommend and getUserVipInfo map their beans directly into RespDTO.
     */
    @POST("getRecommend")
    fun getRecommend(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbRecommendOneInfoData>>

    @POST("getUserVipInfo")
    fun getUserVipInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbUserVipInfoData>>

    /**
     * The busData is typed Any, so callers read it without a bean.
     */
    @POST("getBusData")
    fun getBusData(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<Any>>>

    /**
     * A multipart post with a single file part and no description part; unlike uploadFileSmw, the
     * reply is a RespDTO.
     */
    @Multipart
    @POST("uploadHeadImage")
    fun uploadHeadImage(@Header("sign") sign: String, @Part file: MultipartBody.Part): Observable<RespDTO<ZbUploadHeadImageData>>

    /**
     * A JSON-body call, separate from the multipart uploadHeadImage above.
     */
    @POST("updateHeadImage")
    fun updateHeadImage(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    @POST("getWithdrawInfo")
    fun getWithdrawInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbWithdrawInfoData>>

    /**
     * The whole response body maps to ZbTaskListData with no RespDTO around it; getPagedTaskList
     * and getTaskListAlt share this shape.
     */
    @POST("getTaskList")
    fun getTaskList(@Header("sign") sign: String, @Body params: RequestBody): Observable<ZbTaskListData>

    @POST("getPagedTaskList")
    fun getPagedTaskList(@Header("sign") sign: String, @Body params: RequestBody): Observable<ZbTaskListData>

    @POST("getTaskListAlt")
    fun getTaskListAlt(@Header("sign") sign: String, @Body params: RequestBody): Observable<ZbTaskListData>

    /**
     * The three ad task-list calls also map the bare body, here into ZbAdUserTaskListData.
     */
    @POST("getAdTaskList")
    fun getAdTaskList(@Header("sign") sign: String, @Body params: RequestBody): Observable<ZbAdUserTaskListData>

    @POST("getAdTaskListAlt")
    fun getAdTaskListAlt(@Header("sign") sign: String, @Body params: RequestBody): Observable<ZbAdUserTaskListData>

    @POST("getAdTaskListThird")
    fun getAdTaskListThird(@Header("sign") sign: String, @Body params: RequestBody): Observable<ZbAdUserTaskListData>

    /**
     * A separate path from createOrderSmw; ZbOrderData sits directly in RespDTO.
     */
    @POST("createOrder")
    fun createOrder(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbOrderData>>

    /**
     * getBalanceRechargeInfo and getZbUser reply with their beans directly in RespDTO.
     */
    @POST("getBalanceRechargeInfo")
    fun getBalanceRechargeInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbBalanceRechargeInfoData>>

    @POST("getZbUser")
    fun getZbUser(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZbUserData>>

    /**
     * getAnswerDetail and getAnswerChallengeDetail both put their beans under busData.
     */
    @POST("getAnswerDetail")
    fun getAnswerDetail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerDetailData>>>

    @POST("getAnswerChallengeDetail")
    fun getAnswerChallengeDetail(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerChallengeDetailData>>>

    /**
     * completeAnswerChallenge and getChallengeCompleteResult share AnswerChallengeCompleteData
     * under busData.
     */
    @POST("completeAnswerChallenge")
    fun completeAnswerChallenge(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerChallengeCompleteData>>>

    @POST("getChallengeCompleteResult")
    fun getChallengeCompleteResult(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<BusDataDTO<AnswerChallengeCompleteData>>>

    /**
     * ZqhzDownloadData arrives directly in RespDTO.
     */
    @POST("getDownloadInfo")
    fun getDownloadInfo(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ZqhzDownloadData>>
}
