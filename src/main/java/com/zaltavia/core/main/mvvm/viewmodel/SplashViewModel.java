/*
 * Drives the splash screen's startup work: it checks for a stored token, logs in as a visitor, and
 * loads navigation, ad, QQ, WeChat and other configuration through its StartupViewModel
 * repository. Each result is posted on a public SingleLiveEvent that exists from construction.
 * Some requests chain: the ad config reply starts the Gromore config request, whose reply is saved
 * in SPUtils under ad_gromore and then starts the WeChat secret request. The navigation reply
 * saves server switches to SPUtils and ConfigManager and then loads the remaining configs,
 * possibly only after a real-name dialog on the top activity calls back.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zaltavia.core.main.data.DeviceIdDada;
import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.QQReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.frame.api.util.GsonUtil;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.AdGromoreConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;
import com.zaltavia.utils.sp.SPUtils;

import app.dialog.exit.RealNameDialog;
import app.guide.StartupViewModel;
import app.navigation.ActivityStackManager;
import app.rx.ViewModelErrorObserver;
import net.fendalix.ReportApi;

import java.util.ArrayList;

public class SplashViewModel extends BaseViewModel<StartupViewModel> {

    public static String TAG = "SplashViewModel";

    /**
     * Message codes for messageHandler, each mapped to a stateEvent value: 1000 to 1, 1002 to 0,
     * 1004 to 3.
     */
    private static final int MSG_HAS_TOKEN = 1000;
    private static final int MSG_RETRY     = 1002;
    private static final int MSG_NO_TOKEN  = 1004;

    /**
     * These events are created eagerly, so callbacks can post to them before any observer asks for
     * them.
     */
    public SingleLiveEvent<LoginData>                         loginEvent           = new SingleLiveEvent<>();
    public SingleLiveEvent<Integer>                           stateEvent           = new SingleLiveEvent<>();
    public SingleLiveEvent<WechatSecretData.BusData>          wechatSecretEvent    = new SingleLiveEvent<>();
    public SingleLiveEvent<ArrayList<AdConfigData.BusData>>   adConfigEvent        = new SingleLiveEvent<>();
    public SingleLiveEvent<ArrayList<AdConfig2Data.BusData>>  adConfig2Event       = new SingleLiveEvent<>();
    public SingleLiveEvent<ArrayList<AdGromoreConfigData.BusData>>   adGromoreConfigEvent  = new SingleLiveEvent<>();
    public SingleLiveEvent<OtherConfigData.BusData>           otherConfigEvent     = new SingleLiveEvent<>();
    public SingleLiveEvent<QQConfigData.BusData>              qqConfigEvent        = new SingleLiveEvent<>();
    public SingleLiveEvent<UpdateVersion2Data>                updateVersion2Event  = new SingleLiveEvent<>();

    public SplashViewModel(@NonNull Application application, StartupViewModel repository) {
        super(application, repository);
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs this view model, so
     * token-check results pass through that thread's message queue.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HAS_TOKEN:
                    stateEvent.postValue(1);
                    break;
                case MSG_RETRY:
                    stateEvent.postValue(0);
                    break;
                case MSG_NO_TOKEN:
                    stateEvent.postValue(3);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run after the callback, and the base
            // Handler does nothing there.
            return false;
        }
    });

    /**
     * Queues the result instead of posting it at once. stateEvent gets 3 when the stored token is
     * empty and 1 otherwise, but only after the current message finishes.
     */
    public void dispatchTokenCheck() {
        //判断本地是否已经保存登录信息
        if (TokenManager.INSTANCE.getToken().isEmpty()) {
            messageHandler.sendEmptyMessage(MSG_NO_TOKEN);
        } else {
            messageHandler.sendEmptyMessage(MSG_HAS_TOKEN);
        }
    }

    /**
     * Starts the Gromore config request from inside the reply, so the Gromore and WeChat secret
     * requests begin only after an ad config reply arrives.
     */
    public void fetchAdConfig() {
        model.adConfig().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<AdConfigData>>() {
            @Override
            public void onNext(RespDTO<AdConfigData> respDTO) {
                adConfigEvent.postValue(respDTO.data.getBusData());
                fetchGromoreConfig();
            }
        });
    }

    public void fetchAdConfig2(){
        model.adConfig2().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<AdConfig2Data>>() {
            @Override
            public void onNext(RespDTO<AdConfig2Data> respDTO) {
                adConfig2Event.postValue(respDTO.data.getBusData());
            }
        });
    }

    /**
     * Posts the Gromore bus data, keeps it as a JSON string in SPUtils under ad_gromore, then
     * starts fetchWechatSecret. Every path that reaches this method therefore also loads the
     * WeChat secret.
     */
    public void fetchGromoreConfig(){
        model.adGromoreConfig().doOnSubscribe(this)
                .subscribe(new ViewModelErrorObserver<RespDTO<AdGromoreConfigData>>() {
                    @Override
                    public void onNext(RespDTO<AdGromoreConfigData> value) {
                        adGromoreConfigEvent.postValue(value.data.getBusData());

                        SPUtils.getInstance().put("ad_gromore",GsonUtil.GsonString(value.data.getBusData()));
                        fetchWechatSecret();
                    }
                });
    }

    public void fetchNavigation() {
        model.fetchNavigation().doOnSubscribe(this)
                .subscribe(new ViewModelErrorObserver<RespDTO<BusDataDTO<NavigationData>>>() {
                    // Loads the four configs that follow navigation; it serves as the real-name
                    // dialog's callback.
                    private void fetchConfigs(){
                        fetchAdConfig2();
                        fetchGromoreConfig();
                        fetchQQConfig();
                        fetchOtherConfig();
                    }

                    @Override
                    public void onNext(@NonNull RespDTO<BusDataDTO<NavigationData>> respDTO) {
                        // Each navigation reply reports an app open and overwrites the stored
                        // switches, including key_open_real_name, before any config request
                        // starts.
                        ReportApi.reportAppOpen();
                        ConfigManager.INSTANCE.setConfig_navigation(GsonUtil.GsonString(respDTO.data.getBusData().getView()));
                        SPUtils.getInstance().put("key_config_navigation_first_open", respDTO.data.getBusData().getFirst_open());
                        SPUtils.getInstance().put("key_config_navigation_mine_publish", respDTO.data.getBusData().getOpen_create_task());
                        SPUtils.getInstance().put("key_open_fudai", respDTO.data.getBusData().getFudai());
                        SPUtils.getInstance().put("key_dialog_invitation", respDTO.data.getBusData().getInvite());
                        SPUtils.getInstance().put("key_open_real_name", respDTO.data.getBusData().getReal_name());
                        SPUtils.getInstance().put("key_withdrawal_type", respDTO.data.getBusData().getWithdrawalType());

                        // A stored real_name_yes of true skips the dialog. Otherwise the server's
                        // real_name flag decides whether the configs wait for RealNameDialog. For
                        // example, real_name_yes false with real_name true shows the dialog on the
                        // top activity and loads configs only in its callback; both false loads
                        // them at once.
                        if (SPUtils.getInstance().get("real_name_yes", Boolean.FALSE)) {
                            fetchAdConfig2();
                            fetchGromoreConfig();
                            fetchQQConfig();
                            fetchOtherConfig();
                        } else {
                            if(respDTO.data.getBusData().getReal_name()){
                                // Configs are loaded only after the real-name dialog calls back
                                RealNameDialog.INSTANCE.show(ActivityStackManager.getInstance().getTopActivity(), ()-> fetchConfigs());
                            }else{
                                fetchAdConfig2();
                                fetchGromoreConfig();
                                fetchQQConfig();
                                fetchOtherConfig();
                            }
                        }
                    }
                });
    }

    /**
     * fetchOtherConfig and fetchQQConfig each post a single reply to their event and start no
     * further request.
     */
    public void fetchOtherConfig() {
        model.otherConfig().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<OtherConfigData>>() {
            @Override
            public void onNext(RespDTO<OtherConfigData> respDTO) {
                otherConfigEvent.postValue(respDTO.data.getBusData());
            }
        });
    }

    public void fetchQQConfig() {
        // The request carries the app id read from ConfigManager.
        model.qqConfig(new QQReq(ConfigManager.INSTANCE.getAppId())).doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<QQConfigData>>() {
            @Override
            public void onNext(RespDTO<QQConfigData> respDTO) {
                qqConfigEvent.postValue(respDTO.data.getBusData());
            }
        });
    }

    public void fetchWechatSecret() {
        model.fetchWechatSecret().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<WechatSecretData>>() {
            @Override
            public void onNext(RespDTO<WechatSecretData> respDTO) {
                wechatSecretEvent.postValue(respDTO.data.getBusData());
            }
        });
    }

    public void fetchUpdateVersion2() {
        model.fetchUpdateVersion().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<BusDataDTO<UpdateVersion2Data>>>() {
            @Override
            public void onNext(@NonNull RespDTO<BusDataDTO<UpdateVersion2Data>> respDTO) {
                updateVersion2Event.postValue(respDTO.data.getBusData());
            }
        });
    }


    /**
     * Sends the uploadUpdateVersion request and ignores its reply.
     */
    public void reportStatistics() {
        model.uploadUpdateVersion().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<BusDataDTO<Object>>>() {
            @Override
            public void onNext(@NonNull RespDTO<BusDataDTO<Object>> value) {

            }
        });
    }

    /**
     * Requests a visitor login with the given device data and posts the reply's busData field to
     * loginEvent.
     */
    public void login(DeviceIdDada loginData) {
        model.loginAsVisitor(loginData)
                .doOnSubscribe(this)
                .subscribe(new ViewModelErrorObserver<RespDTO<BusDataDTO<LoginData>>>() {
                    @Override
                    public void onNext(@NonNull RespDTO<BusDataDTO<LoginData>> value) {
                        loginEvent.postValue(value.data.busData);
                    }
                });
    }

}
