package app.viewmodel

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.utils.coder.MD5Coder
import d.d0.h.api.UserCenterApi
import io.reactivex.Observable
import app.rx.base.BaseViewModel2
import okhttp3.MediaType
import okhttp3.RequestBody

class SignViewModel(application: Application?) : BaseViewModel2(application) {
    var signService: UserCenterApi? = null

    /**
     * 每日签到
     */
    fun requestDailySign(): Observable<RespDTO<SignInfoData>> {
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
    fun requestUserCenterConfig(): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>? {
        val params: String = RetrofitManager.getInstance().getParams(null)
        val requestBodyBuilder: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sgin: String = MD5Coder.encode(params + params.length)
        return signService!!.getUserCenterConfig(sgin, requestBodyBuilder).compose(
            RxAdapter.schedulersTransformer()
        ).compose(RxAdapter.exceptionTransformer())
    }

    init {
        signService = RetrofitManager.getInstance().getmRetrofit().create(UserCenterApi::class.java)
    }
}
