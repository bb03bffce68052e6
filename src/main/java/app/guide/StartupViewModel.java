/*
 * Supplies startup-time server requests as RxJava Observables, plus a persisted first-launch flag.
 * Navigation, WeChat secret, version check and upload, and visitor login go through AppApi, while
 * the ad, other and QQ configuration requests go through CommonService. Each request builds a JSON
 * body from RetrofitManager.getParams, signs it, and composes the RxAdapter scheduler transformer
 * followed by the exception transformer. The flag is read from shared preferences once in the
 * constructor and written by markFirstIn, which does not refresh the cached value.
 */
package app.guide;

import android.app.Application;

import com.zaltavia.core.main.data.DeviceIdDada;
import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.VisiteLoginReq;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;
import com.zaltavia.frame.api.dto.QQReq;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.AdGromoreConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.api.AppApi;
import com.zaltavia.frame.api.CommonService;
import app.common.base.mvvm.viewmodel.BaseViewModel2;

public class StartupViewModel extends BaseViewModel2 {

    /**
     * Snapshot taken at construction; markFirstIn does not update it, so it reflects the stored
     * value as of when this view model was created.
     */
    private boolean firstIn;

    /**
     * Built by the RetrofitManager singleton from the AppApi interface; serves navigation, WeChat
     * secret, version and visitor login requests.
     */
    public AppApi api = RetrofitManager.getInstance().create(AppApi.class);
    /**
     * Serves the ad, other and QQ configuration requests.
     */
    public CommonService commonService = RetrofitManager.getInstance().getCommonService();

    public StartupViewModel(Application application) {
        super(application);

        // File "first_pref" and key "isFirstIn" must match markFirstIn; a missing key reads as
        // false, so isFirstIn returns false on a device where markFirstIn has never run.
        firstIn = SPUtils.getInstance("first_pref").get("isFirstIn", Boolean.FALSE).booleanValue();
    }

    public Observable<RespDTO<BusDataDTO<NavigationData>>> fetchNavigation() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        // The signature is MD5 over the body text with its decimal length appended, e.g. a
        // 10-character params string is signed as MD5 of that string followed by "10".
        String sign = MD5Coder.encode(params + params.length());
        return api.fetchNavigation(sign, body).compose(RxAdapter.<RespDTO<BusDataDTO<NavigationData>>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<BusDataDTO<NavigationData>>>exceptionTransformer());
    }

    public Observable<RespDTO<WechatSecretData>> fetchWechatSecret() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return api.fetchWechatSecret(sign, body).compose(RxAdapter.<RespDTO<WechatSecretData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<WechatSecretData>>exceptionTransformer());
    }

    /**
     * Returns the constructor-time snapshot, not the current preference value.
     */
    public boolean isFirstIn() {
        return firstIn;
    }

    public void markFirstIn() {
        // Writes true under the same file and key that the constructor reads; the firstIn field is
        // left as it was.
        SPUtils.getInstance("first_pref").put("isFirstIn", Boolean.TRUE);
    }

    public Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>> fetchUpdateVersion() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        // Version check calls the checkUpdateVersion endpoint; uploadUpdateVersion below sends the
        // same parameter-only body to uploadVersion instead.
        return api.checkUpdateVersion(sign, body).compose(RxAdapter.<RespDTO<BusDataDTO<UpdateVersion2Data>>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<BusDataDTO<UpdateVersion2Data>>>exceptionTransformer());
    }

    public Observable<RespDTO<BusDataDTO<Object>>> uploadUpdateVersion() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return api.uploadVersion(sign, body).compose(RxAdapter.<RespDTO<BusDataDTO<Object>>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<BusDataDTO<Object>>>exceptionTransformer());
    }

    public Observable<RespDTO<BusDataDTO<LoginData>>> loginAsVisitor(DeviceIdDada deviceIdData) {
        // The device id data is wrapped in a VisiteLoginReq so that getParams serializes it into
        // the signed body.
        VisiteLoginReq req = new VisiteLoginReq(deviceIdData);

        String params = RetrofitManager.getInstance().getParams(req);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return api.visitorLogin(sign, body)
                .compose(RxAdapter.<RespDTO<BusDataDTO<LoginData>>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<BusDataDTO<LoginData>>>exceptionTransformer());
    }

    public Observable<RespDTO<AdConfigData>> adConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        // From here on, requests go through commonService rather than api.
        return commonService.adConfig(sign, body).compose(RxAdapter.<RespDTO<AdConfigData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<AdConfigData>>exceptionTransformer());
    }

    public Observable<RespDTO<AdConfig2Data>> adConfig2() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.adConfig2(sign, body).compose(RxAdapter.<RespDTO<AdConfig2Data>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<AdConfig2Data>>exceptionTransformer());
    }

    public Observable<RespDTO<AdGromoreConfigData>> adGromoreConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.adGromoreConfig(sign, body).compose(RxAdapter.<RespDTO<AdGromoreConfigData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<AdGromoreConfigData>>exceptionTransformer());
    }

    public Observable<RespDTO<OtherConfigData>> otherConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.otherConfig(sign, body).compose(RxAdapter.<RespDTO<OtherConfigData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<OtherConfigData>>exceptionTransformer());
    }

    public Observable<RespDTO<QQConfigData>> qqConfig(QQReq req) {
        // The QQReq is serialized into the body, so the signature covers its fields.
        String params = RetrofitManager.getInstance().getParams(req);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return commonService.qqConfig(sign, body).compose(RxAdapter.<RespDTO<QQConfigData>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<QQConfigData>>exceptionTransformer());
    }
}
