/*
 * These are Retrofit declarations for reading and binding WeChat account data and for loading
 * video comments. Each call posts a RequestBody built by the caller with a sign header and returns
 * an RxJava Observable of RespDTO. Because the @POST paths are absolute URLs, they override the
 * Retrofit base URL.
 */
package app.net.api

import com.zaltavia.frame.api.bean.CurBindInfoRsp
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CommentData

import io.reactivex.Observable

import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Body

import okhttp3.RequestBody

interface UserApi {
    @POST("https://user.appserver.example/getUserListByOpenId")
    fun getUserListByOpenId(
        @Header("sign") sign: String,
        @Body params: RequestBody
    ): Observable<RespDTO<CurBindInfoRsp>>

    @POST("https://user.appserver.example/bindWechat")
    fun bindWx(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<Any>>

    /**
     * The comment list comes back as a MutableList inside BusDataDTO, which is in turn wrapped in
     * RespDTO.
     */
    @POST("https://video.mediaserver.example/api/Video/generalcommentinfo")
    fun getComments(
        @Header("sign") sign: String,
        @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<MutableList<CommentData>>>>

}
