/*
 * Declares Retrofit endpoints as RxJava Observables. With Retrofit's RxJava adapter, nothing is
 * sent until a caller subscribes. Each call except checkFraud takes a caller-computed "sign"
 * header and a prebuilt RequestBody, then returns the payload inside RespDTO.
 */
package app.api;

import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppApi {

    /**
     * Absolute URLs in these annotations override any Retrofit base URL, so changing the client's
     * base URL does not redirect these calls.
     */
    @POST("https://api.backend.example/appUpdate/V2")
    Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>> checkUpdateVersion(@Header("sign") String sign,
                                                                           @Body RequestBody params);

    /**
     * Object as the inner type means the payload is deserialized untyped.
     */
    @POST("https://api.backend.example/appUpdate/V2/upload")
    Observable<RespDTO<BusDataDTO<Object>>> uploadVersion(@Header("sign") String sign,
                                                          @Body RequestBody params);

    @POST("https://api.backend.example/config/app")
    Observable<RespDTO<BusDataDTO<NavigationData>>> fetchNavigation(@Header("sign") String sign,
                                                                    @Body RequestBody params);

    /**
     * The only GET and the only call without a sign header. It sends blackBox as a query parameter
     * to a separate host and port and returns the body without the RespDTO wrapper.
     */
    @GET("https://203.0.113.10:8080/no/fraudApiInvoker/checkFraud")
    Observable<Object> checkFraud(@Query("blackBox") String blackBox);

    /**
     * No BusDataDTO layer here, unlike the other signed calls, so parsing expects WechatSecretData
     * directly inside RespDTO.
     */
    @POST("https://api.backend.example/wechatAppId")
    Observable<RespDTO<WechatSecretData>> fetchWechatSecret(@Header("sign") String sign,
                                                            @Body RequestBody params);

    @POST("https://api.backend.example/login")
    Observable<RespDTO<BusDataDTO<LoginData>>> visitorLogin(@Header("sign") String sign,
                                                            @Body RequestBody params);
}
