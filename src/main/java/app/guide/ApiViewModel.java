/*
 * Exposes server requests as RxJava Observables for the screens that use this view model. Every
 * method follows the same steps: serialize an optional request object through
 * RetrofitManager.getParams, wrap that string as a JSON RequestBody, sign it, call the matching
 * CommonService endpoint, then compose the RxAdapter scheduler transformer followed by its
 * exception transformer. The view model keeps no request state between calls, so the methods are
 * independent and may be called in any order; the caller subscribes to the returned Observable.
 */
package app.guide;

import android.app.Application;

import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.IndexV3Data;
import com.zaltavia.frame.api.bean.LuckBagData;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData;
import com.zaltavia.frame.api.bean.ZbUserVipInfoData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.DeviceIdReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.utils.coder.MD5Coder;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.api.AppApi;
import app.common.base.mvvm.viewmodel.BaseViewModel2;

public class ApiViewModel extends BaseViewModel2 {

    public AppApi api = RetrofitManager.getInstance().create(AppApi.class);
    /**
     * Endpoint interface taken from the RetrofitManager singleton; every request method in this
     * class calls through it.
     */
    public CommonService commonService = RetrofitManager.getInstance().getCommonService();

    public ApiViewModel(Application application) {
        super(application);
    }

    public Observable<RespDTO<UpdateVersionData>> getUpdateVersion() {
        // null is passed because this call sends no request object; the resulting string serves
        // both as the body and as the input to the signature.
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        // The signature is the MD5 of the body text followed by its length in decimal, e.g. params
        // "{}" is signed as MD5 of "{}2"; it has to be computed from exactly the string placed in
        // the body, so params must not change between these steps.
        String sign = MD5Coder.encode(params + params.length());
        // The scheduler transformer is applied first and the exception transformer wraps its
        // result; every method in this class keeps this same order.
        return commonService.getUpdateVersion(sign, body).compose(RxAdapter.<RespDTO<UpdateVersionData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<UpdateVersionData>>exceptionTransformer());
    }

    public Observable<RespDTO<Object>> reportDeviceId(DeviceIdReq req) {
        // The DeviceIdReq is serialized by getParams, so its fields become part of the signed
        // body.
        String params = RetrofitManager.getInstance().getParams(req);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.reportDeviceId(sign, body).compose(RxAdapter.<RespDTO<Object>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<Object>>exceptionTransformer());
    }

    public Observable<RespDTO<BusDataDTO<LuckBagData>>> getLuckBag() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.getLuckBag(sign, body).compose(RxAdapter.<RespDTO<BusDataDTO<LuckBagData>>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<BusDataDTO<LuckBagData>>>exceptionTransformer());
    }

    public Observable<RespDTO<BusDataDTO<IndexV3Data>>> getIndex() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        // Index data is requested from the getIndexV4 endpoint of CommonService.
        return commonService.getIndexV4(sign, body).compose(RxAdapter.<RespDTO<BusDataDTO<IndexV3Data>>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<BusDataDTO<IndexV3Data>>>exceptionTransformer());
    }

    public Observable<RespDTO<NewUserPackageData>> getNewUserPackage() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.getNewUserPackage(sign, body).compose(RxAdapter.<RespDTO<NewUserPackageData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<NewUserPackageData>>exceptionTransformer());
    }

    /**
     * Same empty payload and response type as getNewUserPackage, but sent to the separate V2
     * endpoint.
     */
    public Observable<RespDTO<NewUserPackageData>> getNewUserPackageV2() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.getNewUserPackageV2(sign, body).compose(RxAdapter.<RespDTO<NewUserPackageData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<NewUserPackageData>>exceptionTransformer());
    }

    public Observable<RespDTO<ZbRecommendOneInfoData>> getRecommend() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.getRecommend(sign, body).compose(RxAdapter.<RespDTO<ZbRecommendOneInfoData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<ZbRecommendOneInfoData>>exceptionTransformer());
    }

    public Observable<RespDTO<UserBaseInfoRsp>> getUserInfo() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        // User info is read from the getUserBaseInfo endpoint.
        return commonService.getUserBaseInfo(sign, body).compose(RxAdapter.<RespDTO<UserBaseInfoRsp>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<UserBaseInfoRsp>>exceptionTransformer());
    }

    public Observable<RespDTO<ZbUserVipInfoData>> getVipInfo(ZbUserVipInfoReq req) {
        // As in reportDeviceId, the request object is serialized into the body, so the signature
        // covers its fields.
        String params = RetrofitManager.getInstance().getParams(req);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.getUserVipInfo(sign, body).compose(RxAdapter.<RespDTO<ZbUserVipInfoData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<ZbUserVipInfoData>>exceptionTransformer());
    }
}
