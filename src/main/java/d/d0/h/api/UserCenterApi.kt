/*
 * Declares the Retrofit calls behind the user center screens: center and skin configuration, the
 * skin list, the daily sign-in view, a fast award task and a today-in-history lookup. Every POST
 * call has the same shape, a sign header plus a body built by the caller, with the reply wrapped
 * in RespDTO.
 */
package d.d0.h.api

import com.zaltavia.frame.api.bean.GdtFastAwardData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.data.DayHistoryData
import com.zaltavia.module_mine.data.UserCenterConfigData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface UserCenterApi {
    //获取用户中心配置信息
    @POST("http://user.api.service.example/config/userCenter")
    fun getUserCenterConfig(@Header("sign") sign: String, @Body params: RequestBody):
            Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>

    //获取皮肤分类列表
    @POST("http://user.api.service.example/skin/caipu/list")
    fun getSkinCaipuList(@Header("sign") sign: String, @Body params: RequestBody):
            Observable<RespDTO<CategoryData>>

    //获取配置信息(皮肤界面用的)
    @POST("http://user.api.service.example/config/skin/home")
    fun getSkinHomeConfig(@Header("sign") sign: String, @Body params: RequestBody):
            Observable<RespDTO<SkinConfigData>>


    //用户每日签到信息
    @POST("http://user.api.service.example/game/everyDayMarkView")
    fun getEveryDaySign(@Header("sign") sign: String, @Body params: RequestBody):
            Observable<RespDTO<SignInfoData>>

    //历史上的今天
    @GET(" https://www.mxnzp.com/api/history/today?type=1&app_id=YOUR_APP_ID&app_secret=YOUR_APP_SECRET")
    fun getTodayInHistory():Observable<DayHistoryData>


    //gdt快速奖励
    @POST("http://user.api.service.example/task/completeHyperReward")
    fun getGdtFastAward(@Header("sign") sign: String, @Body params: RequestBody):
            Observable<RespDTO<BusDataDTO<GdtFastAwardData>>>

}
