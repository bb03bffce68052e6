/*
 * Supplies the user-centre screens with server data and weather data, pushing each result into an
 * observable event field on this view model. Server loaders ask the SignViewModel model for an
 * RxJava observable and pass its Disposable to this view model through doOnSubscribe(this). They
 * then subscribe with a ViewModelErrorObserver whose onNext posts the unwrapped payload to one
 * field; a failure goes to that observer's error handling and posts nothing. Weather and air
 * loaders call the QWeather SDK with the application context, post the result on success and only
 * log under the tag Weather on error. A screen calls a loader and observes the matching field, and
 * separate loaders complete in no fixed order.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import app.rx.ViewModelErrorObserver
import app.viewmodel.SignViewModel
import com.qweather.sdk.bean.air.AirDailyBean
import com.qweather.sdk.bean.air.AirNowBean
import com.qweather.sdk.bean.base.IndicesType
import com.qweather.sdk.bean.base.Lang
import com.qweather.sdk.bean.base.Unit
import com.qweather.sdk.bean.history.HistoricalAirBean
import com.qweather.sdk.bean.indices.IndicesBean
import com.qweather.sdk.bean.weather.WeatherDailyBean
import com.qweather.sdk.bean.weather.WeatherHourlyBean
import com.qweather.sdk.bean.weather.WeatherNowBean
import com.qweather.sdk.view.QWeather
import com.zaltavia.frame.api.bean.AnswerChallengeCompleteData
import com.zaltavia.frame.api.bean.AnswerChallengeDetailData
import com.zaltavia.frame.api.bean.AnswerDetailData
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbAdUserTaskListData
import com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData
import com.zaltavia.frame.api.bean.ZbOrderData
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.frame.api.bean.ZbUploadHeadImageData
import com.zaltavia.frame.api.bean.ZbUserData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.bean.ZbWithdrawInfoData
import com.zaltavia.frame.api.bean.ZqhzDownloadData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.LoginZbReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbOrderReq
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.dto.ZbUserHeadImageReq
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.api.dto.ZbWithdrawReq
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.utils.LogUtils
import java.io.File

/**
 * The model may be null, as the constructor takes SignViewModel?. Every server loader reaches it
 * through safe calls, so with no model a call sends no request and posts no event, and no
 * exception is raised.
 */
class MineViewModel : BaseViewModel<SignViewModel> {
    /**
    天气体系变量
     */
    val nowWeather = SingleLiveEvent<WeatherNowBean.NowBaseBean>()
    /**
     * These forecast lists are filled by the QWeather listeners: 24 hourly entries from
     * loadHourlyWeather and seven days from loadDailyWeather.
     */
    val hourlyWeather = SingleLiveEvent<List<WeatherHourlyBean.HourlyBean>>()
    val dailyWeather = SingleLiveEvent<List<WeatherDailyBean.DailyBean>>()
    /**
     * Holds one day of the life indices chosen in the type list inside loadIndicesList.
     */
    val indicesList = SingleLiveEvent<List<IndicesBean.DailyBean>>()

    /**
     * Receives the current air reading posted by loadNowAir.
     */
    val nowAir = SingleLiveEvent<AirNowBean.NowBean>()
    val dailyAir = SingleLiveEvent<List<AirDailyBean.DailyBean>>()
    val historicalAir = SingleLiveEvent<List<HistoricalAirBean.AirHourlyBean>>()

    /**
     * Both arguments go to BaseViewModel, which supplies the model used by the server loaders and
     * the getApplication() used by the weather loaders.
     */
    constructor(application: Application, model: SignViewModel?) : super(application, model)

    /** 用户基本信息  */
    var userBaseInfo = SingleLiveEvent<UserBaseInfoRsp.BusData>()

    /** 更新版本  */
    var updateVersion = SingleLiveEvent<UpdateVersionData.BusData>()
    /**
     * Filled by loadUserCenterConfig, directly or through loadInitData.
     */
    var userCenterConfig = SingleLiveEvent<UserCenterConfigData>()

    /** 签到配置  */
    var signInfo = SingleLiveEvent<SignInfoData.BusData>()
    var loginZb = SingleLiveEvent<LoginZbData>()
    var zbUser = SingleLiveEvent<ZbUserData>()
    /**
     * taskList, pagedTaskList and taskListAlt share ZbTaskListData but are fed by different model
     * calls. A screen observing one of them never receives a page loaded for another.
     */
    var taskList = SingleLiveEvent<ZbTaskListData>()
    var pagedTaskList = SingleLiveEvent<ZbTaskListData>()
    var taskListAlt = SingleLiveEvent<ZbTaskListData>()
    var zbOrder = SingleLiveEvent<ZbOrderData>()
    var withdrawInfo = SingleLiveEvent<ZbWithdrawInfoData>()
    var userVipInfo = SingleLiveEvent<ZbUserVipInfoData>()
    var balanceRechargeInfo = SingleLiveEvent<ZbBalanceRechargeInfoData>()
    /**
     * headImageResult carries the untyped response of updateHeadImage, while uploadHeadImage
     * carries the result of sending the file. The two are separate requests with separate events.
     */
    var headImageResult = SingleLiveEvent<Any>()
    var uploadHeadImage = SingleLiveEvent<ZbUploadHeadImageData>()
    /**
     * The three ad task events follow the same pattern: one model call per field, each taking a
     * page number.
     */
    var adTaskList = SingleLiveEvent<ZbAdUserTaskListData>()
    var adTaskListAlt = SingleLiveEvent<ZbAdUserTaskListData>()
    var adTaskListThird = SingleLiveEvent<ZbAdUserTaskListData>()

    /** 答题相关配置  */
    var answerDetail = SingleLiveEvent<AnswerDetailData>()
    var downloadInfo = SingleLiveEvent<ZqhzDownloadData>()
    var answerUserInfo = SingleLiveEvent<AnswerUserInfoData>()
    var answerChallengeDetail = SingleLiveEvent<AnswerChallengeDetailData>()
    /**
     * Both fields are typed Any, so an observer must check or cast what it receives.
     */
    var challengeCompleteResult = SingleLiveEvent<Any>()
    var bizResult = SingleLiveEvent<Any>()

    fun loadBusData() {
        // If model is null, the whole chain evaluates to null and the subscribe call below is
        // skipped.
        val observable = model?.getBusData()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<Any>>>() {

            override fun onNext(dto: RespDTO<BusDataDTO<Any>>) {
                // busData is typed Any here, so bizResult gives observers no compile-time shape.
                bizResult.postValue(dto.data.busData)
            }
        })
    }

    fun loadUpdateVersion() {
        val observable = model?.getUpdateVersion()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<UpdateVersionData>>() {

            override fun onNext(dto: RespDTO<UpdateVersionData>) {
                // Only busData is kept from the envelope, as in the other loaders that post
                // dto.data.busData.
                updateVersion.postValue(dto.data.busData)
            }
        })
    }

    fun uploadHeadImage(file: File) {
        // The File is passed unchanged to the model. The whole data object is posted, not a
        // busData field.
        val observable = model?.uploadHeadImage(file)?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<ZbUploadHeadImageData>>() {

            override fun onNext(dto: RespDTO<ZbUploadHeadImageData>) {
                uploadHeadImage.postValue(dto.data)
            }
        })
    }

    fun loadWithdrawInfo(type: Int) {
        // type is the only field wrapped into ZbWithdrawReq.
        val observable = model?.getWithdrawInfo(ZbWithdrawReq(type))?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<ZbWithdrawInfoData>>() {

            override fun onNext(dto: RespDTO<ZbWithdrawInfoData>) {
                withdrawInfo.postValue(dto.data)
            }
        })
    }

    fun loadPagedTaskList(page: Int) {
        val observable = model?.getPagedTaskList(ZbPageReq(page))?.doOnSubscribe(this)
        // Task-list calls emit the data object itself, with no RespDTO wrapper, so onNext posts it
        // without unwrapping.
        observable?.subscribe(object : ViewModelErrorObserver<ZbTaskListData>() {
            override fun onNext(data: ZbTaskListData) {
                pagedTaskList.postValue(data)
            }
        })
    }

    fun loadTaskList(page: Int) {
        val observable = model?.getTaskList(ZbPageReq(page))?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<ZbTaskListData>() {
            override fun onNext(data: ZbTaskListData) {
                taskList.postValue(data)
            }
        })
    }

    fun loadUserBaseInfo() {
        val observable = model?.getUserBaseInfo()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {
                userBaseInfo.postValue(dto.data.busData)
            }
        })
    }

    /**
     * Starts two independent requests. Their results can arrive in either order, so observers of
     * userBaseInfo and userCenterConfig must not expect one to be set before the other.
     */
    fun loadInitData() {
        loadUserBaseInfo()
        loadUserCenterConfig()
    }

    fun loadUserCenterConfig() {
        val observable = model?.getUserCenterConfig()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<UserCenterConfigData>>>() {
            // The result is unwrapped twice, from RespDTO and then from BusDataDTO, before being
            // posted.
            public override fun onNext(dto: RespDTO<BusDataDTO<UserCenterConfigData>>) {
                userCenterConfig.postValue(dto.data.busData)
            }
        })
    }

    fun loadUserVipInfo(app_user_id: String, app_id: Int) {
        // Both arguments go into ZbUserVipInfoReq in the order received.
        val observable = model?.getUserVipInfo(ZbUserVipInfoReq(app_user_id, app_id))?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<ZbUserVipInfoData>>() {
            public override fun onNext(dto: RespDTO<ZbUserVipInfoData>) {
                userVipInfo.postValue(dto.data)
            }
        })
    }

    fun loadTaskListAlt(page: Int) {
        // This uses its own model call and posts to taskListAlt, not taskList, even with the same
        // page argument.
        val observable = model?.getTaskListAlt(ZbPageReq(page))?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<ZbTaskListData>() {
            override fun onNext(data: ZbTaskListData) {
                taskListAlt.postValue(data)
            }
        })
    }

    fun loadHourlyWeather(locationId: String = "") {
        // The application context keeps the SDK callback free of any Activity reference. On error
        // the failure is only logged, so hourlyWeather keeps its last value.
        QWeather.getWeather24Hourly(getApplication(), locationId, object : QWeather.OnResultWeatherHourlyListener {
            override fun onError(p0: Throwable?) {
                LogUtils.e("Weather", p0?.message)
            }

            override fun onSuccess(bean: WeatherHourlyBean?) {
                // A null bean posts nothing, so a successful call with no body leaves observers
                // unchanged.
                bean?.apply {
                    hourlyWeather.postValue(bean.hourly)
                }
            }
        })
    }

    fun loadDailyWeather(locationId: String = "") {
        // Seven-day forecast. The error and null handling match loadHourlyWeather.
        QWeather.getWeather7D(getApplication(), locationId, object : QWeather.OnResultWeatherDailyListener {
            override fun onError(p0: Throwable?) {
                LogUtils.e("Weather", p0?.message)
            }

            override fun onSuccess(bean: WeatherDailyBean?) {
                bean?.apply {
                    dailyWeather.postValue(bean.daily)
                }
            }
        })
    }

    /**
     * 获取当前天气
     * 输入一个位置ID，返回该位置的实时天气信息
     * @param id 地区id
     */
    fun loadNowWeather(id: String = "") {
        // Requests simplified-Chinese text and metric units, then posts the now object holding the
        // current conditions.
        QWeather.getWeatherNow(getApplication(), id, Lang.ZH_HANS, Unit.METRIC, object : QWeather.OnResultWeatherNowListener {
            override fun onSuccess(p0: WeatherNowBean?) {
                p0?.apply {
                    nowWeather.postValue(p0.now)
                }
            }

            override fun onError(p0: Throwable?) {
                LogUtils.e("Weather", p0?.message)
            }

        })
    }

    /**
     * Uses location both as the query and, on success, as the value written into now.icon. Both
     * this method and loadNowWeather post to nowWeather, so whichever result is posted last is
     * what observers see.
     */
    fun loadNowWeatherWithIcon(location:String) {
        QWeather.getWeatherNow(getApplication(), location, Lang.ZH_HANS, Unit.METRIC, object : QWeather.OnResultWeatherNowListener {
            override fun onSuccess(p0: WeatherNowBean?) {
                p0?.apply {
                    // 用传入的参数覆盖图标字段
                    p0.now.icon =location
                    nowWeather.postValue(p0.now)
                }
            }

            override fun onError(p0: Throwable?) {
                LogUtils.e("Weather", p0?.message)
            }

        })
    }

    fun loadChallengeCompleteResult() {
        // Takes no arguments and posts busData from the double-wrapped response.
        val observable = model?.getChallengeCompleteResult()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<AnswerChallengeCompleteData>>>() {

            override fun onNext(dto: RespDTO<BusDataDTO<AnswerChallengeCompleteData>>) {
                challengeCompleteResult.postValue(dto.data.busData)
            }
        })
    }

    fun createOrder(amount: String, type: Int, pay_type: Int) {
        // amount stays a String and is sent unchanged, together with type and pay_type, in
        // ZbOrderReq. The full ZbOrderData is posted.
        val observable = model?.createOrder(ZbOrderReq(amount, type, pay_type))?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<ZbOrderData>>() {
            public override fun onNext(dto: RespDTO<ZbOrderData>) {
                zbOrder.postValue(dto.data)
            }
        })
    }

    fun loadAnswerChallengeDetail() {
        // The result is unwrapped from RespDTO and BusDataDTO into answerChallengeDetail.
        val observable = model?.getAnswerChallengeDetail()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<AnswerChallengeDetailData>>>() {
            public override fun onNext(dto: RespDTO<BusDataDTO<AnswerChallengeDetailData>>) {
                answerChallengeDetail.postValue(dto.data.busData)
            }
        })
    }

    fun loadAdTaskList(page: Int) {
        // Unwrapped like the task lists: the emitted ZbAdUserTaskListData is posted as is.
        val observable = model?.getAdTaskList(ZbPageReq(page))?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<ZbAdUserTaskListData>() {
            override fun onNext(data: ZbAdUserTaskListData) {
                adTaskList.postValue(data)
            }
        })
    }

    fun loadAnswerDetail() {
        // Takes no arguments and posts busData of the answer detail.
        val observable = model?.getAnswerDetail()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<AnswerDetailData>>>() {
            public override fun onNext(dto: RespDTO<BusDataDTO<AnswerDetailData>>) {
                answerDetail.postValue(dto.data.busData)
            }
        })
    }

    fun loadAdTaskListAlt(page: Int) {
        // Uses a separate model call from loadAdTaskList and posts to adTaskListAlt.
        val observable = model?.getAdTaskListAlt(ZbPageReq(page))?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<ZbAdUserTaskListData>() {
            override fun onNext(data: ZbAdUserTaskListData) {
                adTaskListAlt.postValue(data)
            }
        })
    }

    fun loadAnswerUserInfo() {
        // Posts busData of the answer user info.
        val observable = model?.getAnswerUserInfo()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<AnswerUserInfoData>>>() {
            public override fun onNext(dto: RespDTO<BusDataDTO<AnswerUserInfoData>>) {
                answerUserInfo.postValue(dto.data.busData)
            }
        })
    }

    fun loadAdTaskListThird(page: Int) {
        // The third ad-task source, with its own event adTaskListThird.
        val observable = model?.getAdTaskListThird(ZbPageReq(page))?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<ZbAdUserTaskListData>() {
            public override fun onNext(data: ZbAdUserTaskListData) {
                adTaskListThird.postValue(data)
            }
        })
    }

    fun loadBalanceRechargeInfo() {
        // Posts the whole data object, not a busData field.
        val observable = model?.getBalanceRechargeInfo()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<ZbBalanceRechargeInfoData>>() {
            public override fun onNext(dto: RespDTO<ZbBalanceRechargeInfoData>) {
                balanceRechargeInfo.postValue(dto.data)
            }
        })
    }

    fun loadZbUser() {
        // Posts dto.data unchanged into zbUser.
        val observable = model?.getZbUser()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<ZbUserData>>() {
            public override fun onNext(dto: RespDTO<ZbUserData>) {
                zbUser.postValue(dto.data)
            }
        })
    }

    /** 众包登录: the pages that observe loginZb save its token and open the publish page. */
    fun loadLoginZb(req: LoginZbReq) {
        // The request object is forwarded as given, and only dto.data is posted to loginZb.
        val observable = model?.loginZb(req)?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<LoginZbData>>() {
            public override fun onNext(dto: RespDTO<LoginZbData>) {
                loginZb.postValue(dto.data)
            }
        })
    }

    fun loadDownloadInfo() {
        // Posts dto.data unchanged into downloadInfo.
        val observable = model?.getDownloadInfo()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<ZqhzDownloadData>>() {

            public override fun onNext(dto: RespDTO<ZqhzDownloadData>) {
                downloadInfo.postValue(dto.data)
            }
        })
    }

    /**
     * 实时空气质量
     * 输入一个位置ID，返回该位置的实时空气质量信息
     * @param location 地区id
     */
    fun loadNowAir(location: String) {
        // The air call takes a language but no unit argument. As with the weather loaders, a null
        // bean or an error posts nothing.
        QWeather.getAirNow(getApplication(), location, Lang.ZH_HANS, object : QWeather.OnResultAirNowListener {
            override fun onSuccess(p0: AirNowBean?) {
                p0?.apply {
                    nowAir.postValue(p0.now)
                }
            }

            override fun onError(p0: Throwable?) {
                LogUtils.e("Weather", p0?.message)
            }

        })
    }

    fun loadSignInfo() {
        // Posts busData of the sign-in data into signInfo.
        val observable = model?.getSignInfo()?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<SignInfoData>>() {

            public override fun onNext(dto: RespDTO<SignInfoData>) {
                signInfo.postValue(dto.data.busData)
            }
        })
    }

    fun updateHeadImage(head_img: String) {
        // head_img is the only field of ZbUserHeadImageReq. Whatever dto.data holds is posted as
        // Any.
        val observable = model?.updateHeadImage(ZbUserHeadImageReq(head_img))?.doOnSubscribe(this)
        observable?.subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
            public override fun onNext(dto: RespDTO<Any>) {
                headImageResult.postValue(dto.data)
            }
        })
    }

    /**
     * 获取1天生活指数
     * 输入一个位置ID，加上指数ID，获取该地区的1天生活指数预报。
     * @param id 地区id
     */
    fun loadIndicesList(id: String = "") {
        // Nine index types are sent in one request, and the SDK answers with one day for each in a
        // single dailyList. Adding or removing a type here changes what indicesList carries.
        val types = mutableListOf(IndicesType.SPT, IndicesType.DRSG, IndicesType.FIS, IndicesType.UV, IndicesType.AG, IndicesType.COMF, IndicesType.FLU, IndicesType.AC, IndicesType.SPI)
        QWeather.getIndices1D(getApplication(), id, Lang.ZH_HANS, types, object : QWeather.OnResultIndicesListener {
            override fun onError(p0: Throwable?) {
                LogUtils.e("Weather", p0?.message)
            }

            override fun onSuccess(bean: IndicesBean?) {
                bean?.apply {
                    indicesList.postValue(bean.dailyList)
                }
            }

        })
    }

}
