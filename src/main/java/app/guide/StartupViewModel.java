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

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.api.AppApi;
import frame.base.rx.viewmodel.BaseViewModel2;

public class StartupViewModel extends BaseViewModel2 {

    private boolean firstIn;

    public AppApi api = RetrofitManager.getInstance().create(AppApi.class);

    public StartupViewModel(Application application) {
        super(application);

        firstIn = SPUtils.getInstance("first_pref").get("isFirstIn", Boolean.FALSE).booleanValue();
    }

    public Observable<RespDTO<BusDataDTO<NavigationData>>> fetchNavigation() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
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

    public boolean isFirstIn() {
        return firstIn;
    }

    public void markFirstIn() {
        SPUtils.getInstance("first_pref").put("isFirstIn", Boolean.TRUE);
    }

    public Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>> fetchUpdateVersion() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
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
        VisiteLoginReq req = new VisiteLoginReq(deviceIdData);

        String params = RetrofitManager.getInstance().getParams(req);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String sign = MD5Coder.encode(params + params.length());
        return api.visitorLogin(sign, body)
                .compose(RxAdapter.<RespDTO<BusDataDTO<LoginData>>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<BusDataDTO<LoginData>>>exceptionTransformer());
    }
}
