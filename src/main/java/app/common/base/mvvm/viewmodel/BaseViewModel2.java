package app.common.base.mvvm.viewmodel;

import android.app.Application;

import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.utils.coder.MD5Coder;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Base of the repositories ("models") that the MVVM view models hold; built with the Application. */
public class BaseViewModel2 {
    protected Application application;

    public BaseViewModel2(Application application) {
        this.application = application;
    }

    /** The signed-in user's base info (coins, balance, invite code...), shared by every model. */
    public Observable<RespDTO<UserBaseInfoRsp>> requestUserBaseInfo() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        // The sign is the MD5 of the body text followed by its length; for example, params "{}"
        // signs "{}2". It must come from the same string sent as the body.
        String sign = MD5Coder.encode(params + params.length());
        return RetrofitManager.getInstance().getCommonService().getUserBaseInfo(sign, body)
                .compose(RxAdapter.<RespDTO<UserBaseInfoRsp>>schedulersTransformer())
                .compose(RxAdapter.<RespDTO<UserBaseInfoRsp>>exceptionTransformer());
    }
}
