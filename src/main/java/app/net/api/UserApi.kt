package app.net.api

import com.zaltavia.frame.api.bean.CurBindInfoRsp
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CommentData

import io.reactivex.Observable

import k.y.i_2
import k.y.o
import k.y.a_2

import okhttp3.RequestBody

/**
 * Every call takes a "sign" header value and a request body, and emits its response wrapped in
 * RespDTO.
 */
interface UserApi {
    @o("https://user.appserver.example/getUserListByOpenId")
    fun getUserListByOpenId(
        @i_2("sign") sign: String,
        @a_2 params: RequestBody
    ): Observable<RespDTO<CurBindInfoRsp>>

    @o("https://user.appserver.example/bindWechat")
    fun bindWx(@i_2("sign") sign: String, @a_2 params: RequestBody): Observable<RespDTO<Any>>

    /**
     * This call goes to a different host than the user calls above it, so each annotation carries
     * a full URL.
     */
    @o("https://video.mediaserver.example/api/Video/generalcommentinfo")
    fun getComments(
        @i_2("sign") sign: String,
        @a_2 params: RequestBody
    ): Observable<RespDTO<BusDataDTO<MutableList<CommentData>>>>

}
