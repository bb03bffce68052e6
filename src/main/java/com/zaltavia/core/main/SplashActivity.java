/*
 * Runs the launch screen: the first run asks for privacy consent, then every run optionally shows
 * a seven-second loading bar and asks the view model for navigation data. The view model's events
 * drive the rest. The WeChat secret event sets up the share platforms. It then either loads a
 * splash ad when no token is stored, or asks for version info first, whose event also loads the
 * ad. An ad close, a skip tap or the end of the four-second skip countdown all reach
 * navigateByStep(1). That cancels both timers and logs in by device ID if needed before opening
 * the main route. The two Disposable fields are shared between the timer starters and
 * navigateByStep.
 */
package com.zaltavia.core.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.PlatformConfig;
import com.zaltavia.core.main.data.DeviceIdDada;
import com.zaltavia.core.main.data.LoginByAndroidIdReq;
import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.SplashViewModel;
import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.LoginByAndroidIdData;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.frame.api.util.GsonUtil;
import com.zaltavia.utils.LogUtils;
import com.zaltavia.utils.StatusBarUtils;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;

import app.dialog.exit.PrivacyDialog;
import app.navigation.ActivityNavigator;
import app.rx.ViewModelErrorObserver;
import net.fendalix.ReportApi;
import ad.csj.SplashAdLoader;
import ad.init.AdStats;
import app.init.AppInitializer;
import ads.reward.AdAppConfig;
import ads.reward.SplashThemeHelper;
import com.zaltavia.utils.DeviceInfoUtils;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Route(name = "积木系统启动页", path = "/zaltavia/SplashActivity")
public class SplashActivity extends BaseMvvmActivity<ViewDataBinding, SplashViewModel> {

    /**
     * Seconds in the skip countdown: ticks 0 to 3 show 跳过4s down to 跳过1s, and completion fires at
     * about the fourth second.
     */
    private static final long SKIP_DURATION_SECONDS = 4L;
    /**
     * Seconds the loading bar runs: ticks 0 to 6 set the progress to 1 through 7 before the splash
     * layers are shown.
     */
    private static final long PROGRESS_DURATION_SECONDS = 7L;

    /**
     * Both are requested in one RxPermissions call, which emits a single Boolean that is true only
     * when every permission is granted.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private TextView skipText;
    private ImageView splashImage;
    private ImageView iconImage;
    private TextView loadingText;
    private ProgressBar progressBar;
    private FrameLayout skipLayout;
    private ConstraintLayout splashLayout;
    private ConstraintLayout splashLayout2;
    private FrameLayout loadingLayout;
    private FrameLayout adLayout;
    private ImageView loadingBackground;
    private TextView tipText;
    private Long privacyYesTime;
    private Disposable skipDisposable = null;
    private Disposable progressDisposable = null;
    private String wechatAppId = "";
    private String wechatSecret = "";
    private String pendingKey = null;
    private String pendingValue = null;
    /**
     * Built from the Retrofit instance held by RetrofitManager when the activity object is
     * constructed.
     */
    public CommonService commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService.class);
    private Boolean isSkinEnabled = true;
    private int loadingStep = 1;
    private int skipStep = 1;
    private int permissionStep = 1;

    // ==================== 事件监听 ====================

    private void onSkipClick(View it) {
        // Tapping skip before the countdown ends disposes both timers and goes straight to login
        // and navigation.
        navigateByStep(1);
    }

    /**
     * 应用微信相关配置
     */
    private void applyWechatConfig(WechatSecretData.BusData data) {
        Log.e("data", data.getWechat_app_id());

        wechatAppId = data.getWechat_app_id();
        wechatSecret = data.getWechat_secret();

        PlatformConfig.setWeixin(wechatAppId, wechatSecret);
        // The file provider authority is the package name plus a fixed suffix, e.g.
        // com.example.app becomes com.example.app.umengfileProvider.
        PlatformConfig.setWXFileProvider(getPackageName() + ".umengfileProvider");
        PlatformConfig.setQQZone(ConfigManager.INSTANCE.getQq_app_id(), ConfigManager.INSTANCE.getQq_app_key());
        PlatformConfig.setQQFileProvider(getPackageName() + ".umengfileProvider");
        ConfigManager.INSTANCE.setWechat_app_id(wechatAppId);

        // An empty token means no stored login, so the splash is shown and the ad is loaded at
        // once. Otherwise the version check runs first, and handleVersionUpdate loads the ad when
        // its event arrives.
        if (TokenManager.INSTANCE.getToken().equals("")) {
            splashLayout.setVisibility(View.VISIBLE);
            splashLayout2.setVisibility(View.VISIBLE);

            SplashAdLoader splashAdLoader = new SplashAdLoader();
            splashAdLoader.loadSplashAd(this, AdAppConfig.INSTANCE.getSplashMediaId(), splashImage, new SplashAdLoader.SplashListener() {
                @Override
                public void onSplashLoaded(@Nullable CSJSplashAd csjSplashAd) {
                    // A null ad leaves the layouts as they are.
                    if (csjSplashAd != null) {
                        StatusBarUtils.INSTANCE.transparencyBar(SplashActivity.this, false);
                        loadingLayout.setVisibility(View.GONE);
                        splashLayout2.setVisibility(View.GONE);
                        adLayout.setVisibility(View.VISIBLE);
                        splashImage.setVisibility(View.GONE);
                        // The container is cleared first so that only this ad's view is shown in
                        // it.
                        adLayout.removeAllViews();
                        adLayout.addView(csjSplashAd.getSplashView());
                        onAdShown();
                    }
                }

                @Override
                public void onSplashClosed() {
                    tipText.setVisibility(View.GONE);
                    // Closing the ad leads to the same login and navigation path as the skip
                    // button.
                    navigateByStep(1);
                }

                @Override
                public void onFail() {
                    StatusBarUtils.INSTANCE.transparencyBar(SplashActivity.this, false);
                    loadingLayout.setVisibility(View.GONE);
                    adLayout.setVisibility(View.GONE);
                    splashImage.setVisibility(View.VISIBLE);
                    // Falls back to the static splash image and a four-second countdown ending in
                    // step 1, so navigation still happens without a tap.
                    restartSkipCountdown(1);
                    onAdShown();
                }
            });

            // The skip tap is wired whichever listener callback ends up running.
            skipLayout.setOnClickListener(v -> onSkipClick(v));
        } else {
            // A stored token skips the ad here; the version response then triggers
            // handleVersionUpdate.
            viewModel.fetchUpdateVersion2();
        }
    }

    private void onSkipClickAfterUpdate(View it) {
        navigateByStep(1);
    }

    /**
     * 处理版本更新响应
     */
    private void handleVersionUpdate(UpdateVersion2Data data) {
        splashLayout.setVisibility(View.VISIBLE);
        splashLayout2.setVisibility(View.VISIBLE);

        Boolean ipLimit = data.getIp_limit();

        // The stored is_skin flag is read on the next launch by initLaunch to decide whether the
        // loading screen is shown. The ad SDK is only initialised when ip_limit is false.
        if (ipLimit) {
            SPUtils.getInstance().put("is_skin", true);
        } else {
            SPUtils.getInstance().put("is_skin", false);
            AdAppConfig.INSTANCE.initAdSdk();
        }

        SplashAdLoader splashAdLoader = new SplashAdLoader();
        // Same ad handling as in applyWechatConfig: a loaded ad replaces the loading and second
        // splash layers, and a failure shows the image and starts the countdown.
        splashAdLoader.loadSplashAd(this, AdAppConfig.INSTANCE.getSplashMediaId(), splashImage, new SplashAdLoader.SplashListener() {
            @Override
            public void onSplashLoaded(@Nullable CSJSplashAd csjSplashAd) {
                if (csjSplashAd != null) {
                    StatusBarUtils.INSTANCE.transparencyBar(SplashActivity.this, false);
                    loadingLayout.setVisibility(View.GONE);
                    splashLayout2.setVisibility(View.GONE);
                    adLayout.setVisibility(View.VISIBLE);
                    splashImage.setVisibility(View.GONE);
                    adLayout.removeAllViews();
                    adLayout.addView(csjSplashAd.getSplashView());
                    onAdShown();
                }
            }

            @Override
            public void onSplashClosed() {
                tipText.setVisibility(View.GONE);
                navigateByStep(1);
            }

            @Override
            public void onFail() {
                StatusBarUtils.INSTANCE.transparencyBar(SplashActivity.this, false);
                loadingLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                splashImage.setVisibility(View.VISIBLE);
                restartSkipCountdown(1);
                onAdShown();
            }
        });

        skipLayout.setOnClickListener(v -> onSkipClickAfterUpdate(v));
    }

    // ==================== 倒计时逻辑 ====================

    private void updateSkipCountdown(Long it) throws Exception {
        skipLayout.setVisibility(View.VISIBLE);
        // it counts from 0, so the label reads the seconds left: tick 0 shows 4s and tick 3 shows
        // 1s.
        skipText.setText("跳过" + String.valueOf(SKIP_DURATION_SECONDS - it) + "s");
    }

    /**
     * Only steps 1 and 3 act; any other value completes the countdown with no effect.
     */
    private void onCountdownComplete(int step) throws Exception {
        if (step == 1) {
            loginAndNavigate();
        }
        if (step == 3) {
            requestPermissions();
        }
    }

    /**
     * 启动跳过倒计时
     *
     * @param nextStep 倒计时结束后执行的步骤
     */
    @SuppressLint("SetTextI18n")
    private Disposable startSkipCountdown(int nextStep) {
        // Ticks are produced on the io scheduler and handled on the main thread, because the
        // callbacks touch views. take bounds the stream to SKIP_DURATION_SECONDS ticks so that
        // completion fires.
        return Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(SKIP_DURATION_SECONDS)
                .doOnNext(this::updateSkipCountdown)
                .doOnComplete(() -> onCountdownComplete(nextStep))
                .doOnError(e -> {
                })
                .subscribe();
    }

    private void restartSkipCountdown(int nextStep) {
        // Disposing any running countdown first keeps a single countdown alive, so two completions
        // cannot both call loginAndNavigate.
        if (skipDisposable != null && !skipDisposable.isDisposed()) {
            skipDisposable.dispose();
        }
        skipDisposable = startSkipCountdown(nextStep);
    }

    // ==================== 进度计时逻辑 ====================

    private void updateProgress(Long it) throws Exception {
        // Tick values 0 to 6 become progress 1 to 7.
        progressBar.setProgress(Integer.parseInt(String.valueOf(it + 1L)));
    }

    /**
     * Runs only if the timer was not disposed by navigateByStep before its seventh tick.
     */
    private void showSplashAfterLoading() throws Exception {
        loadingLayout.setVisibility(View.GONE);
        splashLayout.setVisibility(View.VISIBLE);
        splashLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * 启动进度计时器（7秒）
     */
    @SuppressLint("SetTextI18n")
    private Disposable startProgressTimer() {
        // Same scheduling as the skip countdown, bounded to PROGRESS_DURATION_SECONDS ticks.
        return Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(PROGRESS_DURATION_SECONDS)
                .doOnNext(this::updateProgress)
                .doOnComplete(this::showSplashAfterLoading)
                .doOnError(e -> {
                })
                .subscribe();
    }

    private void restartProgressTimer() {
        // Replaces any running loading timer so that two timers never drive the bar at once.
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        progressDisposable = startProgressTimer();
    }

    // ==================== 导航逻辑 ====================

    /**
     * 根据步骤类型执行对应操作
     */
    private void navigateByStep(int step) {
        // Both timers are disposed before acting, so a countdown still running cannot later call
        // loginAndNavigate again or change layouts after navigation has started.
        if (skipDisposable != null && !skipDisposable.isDisposed()) {
            skipDisposable.dispose();
        }
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        if (step == 1) {
            loginAndNavigate();
        }
        if (step == 3) {
            requestPermissions();
        }
    }

    // ==================== 权限逻辑 ====================

    /**
     * 权限请求结果处理
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        // Both branches log in with the posted device info. A denial also stores the time, which
        // requestPermissions uses to hold off asking again.
        if (granted) {
            viewModel.login(GsonUtil.GsonToBean(new DeviceInfoUtils().getPostDeviceInfo(), DeviceIdDada.class));
        } else {
            viewModel.login(GsonUtil.GsonToBean(new DeviceInfoUtils().getPostDeviceInfo(), DeviceIdDada.class));
            SPUtils.getInstance().put("refuse_permission_time", System.currentTimeMillis());
        }
    }

    // ==================== 隐私弹窗逻辑 ====================

    /**
     * 隐私政策同意后的逻辑
     */
    private void onPrivacyAccepted() {
        // SDK initialisation waits for consent. Storing the acceptance time makes privacy_yes
        // non-zero, so later launches skip the dialog.
        AppInitializer.INSTANCE.initialize();
        SPUtils.getInstance().put("privacy_yes", System.currentTimeMillis());

        // is_skin comes from an earlier version response; on a first run it defaults to false and
        // the loading layout is hidden.
        Boolean isSkin = SPUtils.getInstance().get("is_skin", false);
        if (isSkin) {
            SplashThemeHelper.INSTANCE.setupLoading(this, ConfigManager.INSTANCE.getAppId(), loadingLayout, loadingBackground, loadingText, progressBar);
            restartProgressTimer();
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
        viewModel.fetchNavigation();
    }

    /**
     * 保存登录数据
     */
    private void saveLoginData(LoginData data) {
        // Copies the login response into TokenManager before navigation data is fetched again.
        TokenManager.INSTANCE.saveOpenid(data.getInfo().getOpenid());
        TokenManager.INSTANCE.saveToken(data.getToken());
        TokenManager.INSTANCE.saveUserID(data.getInfo().getId());
        TokenManager.INSTANCE.saveAppId(data.getInfo().getApp_id());
        // The alias joins user ID and app ID with an underscore, e.g. ID 15 and app ID 3 give
        // 15_3.
        TokenManager.INSTANCE.setAlias(data.getInfo().getId() + "_" + data.getInfo().getApp_id());
        TokenManager.INSTANCE.setNickname(data.getInfo().getNickname());
        TokenManager.INSTANCE.setHeadimgurl(data.getInfo().getHeadimgurl());
        LogUtils.i("alias", "alias: ${TokenManager.alias}");
        ReportApi.reportAppOpen();
        viewModel.fetchNavigation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initLaunch() {

        // Zero means unset, so the first launch time is written only once.
        if (SPUtils.getInstance().get("isFirstTime", 0L) == 0L) {
            SPUtils.getInstance().put("isFirstTime", System.currentTimeMillis());
        }
        privacyYesTime = SPUtils.getInstance().get("privacy_yes", 0L);

        // A stored value of 0 means consent was never given, so the dialog is shown and its accept
        // callback continues the launch.
        if (privacyYesTime == 0L) {
            PrivacyDialog.INSTANCE.show(this, () -> onPrivacyAccepted());
        } else {
            // Same loading and navigation step as onPrivacyAccepted, without the SDK
            // initialisation and timestamp.
            Boolean isSkin = SPUtils.getInstance().get("is_skin", false);
            if (isSkin) {
                SplashThemeHelper.INSTANCE.setupLoading(this, ConfigManager.INSTANCE.getAppId(), loadingLayout, loadingBackground, loadingText, progressBar);
                restartProgressTimer();
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            viewModel.fetchNavigation();
        }
    }

    @Override
    public void initData() {
        // Each observer is tied to this activity's lifecycle and hands one view model event to its
        // handler.
        viewModel.loginEvent.observe(this, data -> saveLoginData(data));
        viewModel.wechatSecretEvent.observe(this, data -> applyWechatConfig(data));
        viewModel.adConfig2Event.observe(this, data -> AdStats.applyAdConfig(data));
        viewModel.qqConfigEvent.observe(this, data -> {
            ConfigManager.INSTANCE.setQq_number(data.getAbout_qq());
            ConfigManager.INSTANCE.setQq_number_group(data.getAbout_qq_group());
            ConfigManager.INSTANCE.setFirst_qq(data.getFirst_qq());
            ConfigManager.INSTANCE.setWechat_account(data.getWechat_account());
            ConfigManager.INSTANCE.setWechat_qr_code(data.getWechat_qr_code());
            ConfigManager.INSTANCE.setLogin_wechat_qr_code(data.getLogin_wechat_qr_code());
            ConfigManager.INSTANCE.setQq_img(data.getQq_img());
        });
        viewModel.otherConfigEvent.observe(this, data -> {
            SPUtils.getInstance().put("key_video_path", data.getVideo_path());
            // A null browse_coin_status leaves the browse state unchanged; 0 turns it off and any
            // other value turns it on.
            if (data.getBrowse_coin_status() != null) {
                if (data.getBrowse_coin_status() == 0) {
                    ConfigManager.INSTANCE.setBrowse_state(false);
                } else {
                    ConfigManager.INSTANCE.setBrowse_state(true);
                }
            }
        });
        viewModel.updateVersion2Event.observe(this, data -> handleVersionUpdate(data));
        // The state event is observed but its handler does nothing.
        viewModel.stateEvent.observe(this, data -> {
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events are consumed, so the user cannot leave the splash with the back button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getBindingVariableId() {
        return 0;
    }

    @Override
    public Class<SplashViewModel> getViewModelClass() {
        return SplashViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The view model is built through the shared factory with the application context.
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public boolean enableNetView() {
        return false;
    }

    @Override
    public void initView() {
        // The handlers above dereference these fields, so they must run after these lookups.
        skipLayout = findViewById(R.id.fl_skip);
        skipText = findViewById(R.id.tv_skip);
        splashImage = findViewById(R.id.iv);
        iconImage = findViewById(R.id.iv_icon);
        adLayout = findViewById(R.id.fl_layout);
        splashLayout = findViewById(R.id.cl_splash);
        splashLayout2 = findViewById(R.id.cl_splash2);
        loadingLayout = findViewById(R.id.fl_loading);
        loadingBackground = findViewById(R.id.iv_loading_bg);
        loadingText = findViewById(R.id.tv_loading);
        progressBar = findViewById(R.id.progress);
        tipText = findViewById(R.id.tv_tip);
    }

    public void loginAndNavigate() {
        // With no token, logs in by device ID before opening the main route; with a token, opens
        // it directly.
        if (TokenManager.INSTANCE.getToken().equals("")) {
            // The request body holds the serialized parameters for the OAID-based login request.
            String str = RetrofitManager.getInstance().getParams(new LoginByAndroidIdReq(DeviceIdUtils.getOaidForSj()));
            RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), str);
            // The sign is the MD5 of the parameter string followed by its length; a 42-character
            // string is hashed as that string plus 42.
            String sign = MD5Coder.encode((str + str.length()));
            RetrofitManager.getInstance().getCommonService().loginByAndroidId(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(new ViewModelErrorObserver<RespDTO<LoginByAndroidIdData>>() {
                        @Override
                        public void onNext(@NonNull RespDTO<LoginByAndroidIdData> entityRespDTO) {
                            // Stores the new session and marks is_login before leaving. Failed
                            // requests go to ViewModelErrorObserver, and this method does not
                            // navigate in that case.
                            LoginByAndroidIdData.BusData busData = entityRespDTO.data.getBusData();
                            SPUtils.getInstance().put("is_login", true);
                            TokenManager.INSTANCE.saveToken(busData.getToken());
                            TokenManager.INSTANCE.saveUserID(busData.getInfo().getId());
                            // The app ID is stored as a String here, while saveLoginData passes
                            // the value from its own response type.
                            TokenManager.INSTANCE.saveAppId(String.valueOf(busData.getInfo().getApp_id()));
                            TokenManager.INSTANCE.setAlias(busData.getInfo().getId() + "_" + busData.getInfo().getApp_id());
                            TokenManager.INSTANCE.setNickname(busData.getInfo().getNickname());
                            TokenManager.INSTANCE.setHeadimgurl(busData.getInfo().getHeadimgurl());

                            ActivityNavigator.openRoute("/zaltavia/MainActivity");
                            // Finishing removes the splash from the back stack once the main route
                            // is opened.
                            SplashActivity.this.finish();
                        }
                    });
        } else {
            ActivityNavigator.openRoute("/zaltavia/MainActivity");
            finish();
        }
    }

    public void navigateToLogin() {
        // Opens the login route and finishes the splash so that back does not return to it.
        ActivityNavigator.openRoute("/moduleLogin/main2");
        finish();
    }

    public void requestPermissions() {
        // The default of 0 makes the difference larger than the window on the first call, so the
        // permissions are requested.
        Long refuseTime = SPUtils.getInstance().get("refuse_permission_time", 0L);
        long currentTime = System.currentTimeMillis();

        // 拒绝授权后 48 小时内不再请求
        if (currentTime - refuseTime >= 172800000L) {
            new RxPermissions(this)
                    .request(PERMISSIONS)
                    .subscribe(granted -> onPermissionResult(granted));
        } else {
            // Inside the window the permissions are not requested, and login goes ahead with the
            // device info.
            viewModel.login(GsonUtil.GsonToBean(new DeviceInfoUtils().getPostDeviceInfo(), DeviceIdDada.class));
        }
    }

    /**
     * Called after an ad view or the fallback image is shown; its body is empty, so those calls
     * have no effect.
     */
    private void onAdShown() {
    }
}
