/*
 * Runs the app's main screen: a bottom bar whose items each carry a master_id, and a content frame
 * that shows the fragment mapped to the selected item. initView asks routed providers for their
 * fragments and builds the fragments list in the same order as navigation.getItems(), so position
 * i means the same page in the bar and in the list. Taps go through onNavItemClick, and event-bus
 * codes go through onEvent; switchFragment is the only place that hides, shows or adds content
 * fragments, and it records currentPosition, which is saved and restored with the instance state.
 * View-model events observed in initData drive the update check, a once-per-day visit report and
 * the back-press exit dialog. The direct service calls for invite codes, cash index, index v4 and
 * the withdraw window all build their request the same way: JSON params, a body made from them and
 * an MD5 sign of the params followed by their length.
 */
package com.zaltavia.core.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.os.HandlerCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.common.event.EventMessage;
import app.navigation.ActivityNavigator;
import app.navigation.ActivityStackManager;
import app.rx.ViewModelErrorObserver;
import com.app.base.common.provider.BellsProvider;
import com.app.base.common.provider.BibleProvider;
import com.app.base.common.provider.BoxProvider;
import com.app.base.common.provider.CaipuHomeProvider;
import com.app.base.common.provider.CaipuProvider;
import com.app.base.common.provider.CalendarProvider;
import com.app.base.common.provider.GuessIdiomProvider;
import com.app.base.common.provider.InvitationProvider;
import com.app.base.common.provider.JokeProvider;
import com.app.base.common.provider.MallProvider;
import com.app.base.common.provider.MineProvider;
import com.app.base.common.provider.NewsProvider;
import com.app.base.common.provider.SleepProvider;
import com.app.base.common.provider.TaskProvider;
import com.app.base.common.provider.VideoProvider;
import com.app.base.common.provider.WallpaperProvider;
import com.app.base.common.provider.WebArticleProvider;
import com.app.base.common.provider.WebCircleProvider;
import com.app.base.common.provider.WebMessageProvider;
import com.app.base.common.provider.WebMineProvider;
import net.fendalix.ReportApi;
import app.dialog.exit.ExitDialog;
import app.navigation.pageid.PageId;
import ads.reward.JumpRouter;
import com.app.feature.provider.FindyrProvider;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.umeng.socialize.UMShareAPI;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel;
import com.zaltavia.core.main.view.FreedomBottomLinearLayout;
import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.IndexV3Data;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.ShowWithdrawWindowData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.bean.UserInfoByInvitaCodeData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.InviteCodeData;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.UploadInviteCodeReq;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.module_ad.manager.DialogNativeExpressManager;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.utils.ReplaceLetterUtils;
import com.zaltavia.utils.StatusBarUtils;
import com.zaltavia.utils.ToastUtil;
import com.zaltavia.utils.Utils;
import com.zaltavia.utils.back.BackHandlerHelper;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;
import com.zaltavia.view.dialog.GoWithdrawDialog;
import com.zaltavia.view.dialog.UpdateDialog;
import com.zaltavia.view.dialog.WriteAutoInvitationNewDialog;
import com.zaltavia.view.dialog.WriteInvitationNewDialog;
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog;

import com.meituan.android.walle.WalleChannelReader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 主界面
 */

@Route(path = "/zaltavia/MainActivity", name = "积木系统主页")
public class MainActivity extends BaseMvvmActivity<ViewDataBinding, MainViewModel> {

    /**
     * Groups two permission names, external storage write and phone state, so they can be handled
     * as a single array; the order of entries is the order any request built from it would list
     * them.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Groups four permission names: coarse and fine location plus phone state and storage write,
     * the last two also appearing in STORAGE_PERMISSIONS.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Autowired(name = "/moduleGameTask/TaskGameActivity1")
    public TaskProvider taskGameActivity1;
    @Autowired(name = "/moduleMine/MineZbFragment")
    public MineProvider mineZbFragment;
    @Autowired(name = "/moduleInvitation/InvitationMdrFragment")
    public InvitationProvider invitationMdrFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin8Fragment")
    public FindyrProvider operationHomeSkin8Fragment;
    /**
     * Each Fragment field ending in Tab caches what its provider returned in initView; it stays
     * null when the provider field is null, and if the bar lists that page the null goes into
     * fragments, where switchFragment treats it as a page with nothing to show.
     */
    private Fragment skinHomePage4Tab;
    private Fragment eCommerceEventPrefectureTab;
    private Fragment yilan2Tab;
    private Fragment countdownThatYearTab;
    @Autowired(name = "/moduleMine/MineFragment")
    public MineProvider mineFragment;
    @Autowired(name = "/moduleMine/MineMarketFragment")
    public MineProvider mineMarketFragment;
    @Autowired(name = "/moduleInvitation/InvitationYwFragment")
    public InvitationProvider invitationYwFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin9Fragment")
    public FindyrProvider operationHomeSkin9Fragment;
    private Fragment skinHomePage5Tab;
    private Fragment eCommerceMineTab;
    private Fragment skin4PetMainTab;
    /**
     * Keeps the Bundle passed to onCreate; handleUpdateVersion applies the stored first-open tab
     * only while this is null, that is on a fresh start and not when the activity is recreated
     * with saved state.
     */
    private Bundle savedState;
    @Autowired(name = "/moduleMine/MineFragment2")
    public MineProvider mineFragment2;
    @Autowired(name = "/moduleMine/MineMarket2Fragment")
    public MineProvider mineMarket2Fragment;
    @Autowired(name = "/moduleCoreFindyr/ZbOnlyMainFragment")
    public FindyrProvider zbOnlyMainFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin10Fragment")
    public FindyrProvider operationHomeSkin10Fragment;
    private Fragment skinHomePage6Tab;
    private Fragment eCommerce1MainTab;
    private Fragment skin4PetFoodTab;
    /**
     * Bottom bar found in initView; the order of its getItems list defines the positions used by
     * onNavItemClick, loadData, onEvent and the fragments list.
     */
    private FreedomBottomLinearLayout navigation;
    @Autowired(name = "/moduleInvitation/WebMine1Fragment")
    public WebMineProvider webMine1Fragment;
    @Autowired(name = "/moduleMine/MineZbOnlyUserFragment")
    public MineProvider mineZbOnlyUserFragment;
    @Autowired(name = "/moduleCoreFindyr/AsoOnlyMainFragment")
    public FindyrProvider asoOnlyMainFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin11Fragment")
    public FindyrProvider operationHomeSkin11Fragment;
    private Fragment skinHomePage7Tab;
    private Fragment eCommerce1InfantTab;
    private Fragment skin4BellsMainTab;
    /**
     * Container of the first-withdraw notice; slideInNotice moves it in and later hides it, and
     * the 1004 event branch sets it GONE when the server reports nothing to show.
     */
    private LinearLayout withdrawLayout;
    @Autowired(name = "/moduleInvitation/WebMine2Fragment")
    public WebMineProvider webMine2Fragment;
    /**
     * Provider whose fragment becomes jokeHomeTab, used for JOKE_1 items.
     */
    @Autowired(name = "/moduleCoreJOKE/HomeFragment")
    public JokeProvider jokeHomeFragment;
    @Autowired(name = "/moduleCoreFindyr/SearchTogetherFragment")
    public FindyrProvider searchTogetherFragment;
    @Autowired(name = "/moduleCoreFindyr/RechargeMainFragment")
    public FindyrProvider rechargeMainFragment;
    private Fragment skinHomePage10Tab;
    private Fragment eCommerce1EventPrefectureTab;
    private Fragment skin4BellsChallengeTab;
    /**
     * Notice text filled in the 1004 event branch with the amount from the index v4 response.
     */
    private TextView dialogTipsView;
    @Autowired(name = "/moduleInvitation/WebMessage1Fragment")
    public WebMessageProvider webMessage1Fragment;
    /**
     * Provider whose fragment becomes bellsHomeTab, used for BELL_1 items.
     */
    @Autowired(name = "/moduleCoreBells/HomeFragment")
    public BellsProvider bellsHomeFragment;
    @Autowired(name = "/moduleCoreFindyr/SearchTogetherExpertFragment")
    public FindyrProvider searchTogetherExpertFragment;
    @Autowired(name = "/moduleCoreFindyr/Wifi1MainFragment")
    public FindyrProvider wifi1MainFragment;
    private Fragment skinHomePage11Tab;
    private Fragment eCommerce1MineTab;
    private Fragment answerSkin4AnswerTab;
    /**
     * Button inside the notice; initView sets its label and makes a tap open the withdraw route.
     */
    private TextView dialogWithdrawView;
    @Autowired(name = "/moduleInvitation/WebMessage2Fragment")
    public WebMessageProvider webMessage2Fragment;
    @Autowired(name = "/moduleWallpaper/WallpaperFragment")
    public WallpaperProvider wallpaperFragment;
    @Autowired(name = "/moduleMine/MainMarketFragment")
    public MineProvider mainMarketFragment;
    @Autowired(name = "/moduleCoreFindyr/Wifi1WlcsFragment")
    public FindyrProvider wifi1WlcsFragment;
    private Fragment mineFragment94Tab;
    private Fragment petHomeTab;
    private Fragment guessIdiomSkin4Tab;
    private TextView luckyAmountView;
    @Autowired(name = "/moduleInvitation/WebArticleFragment")
    public WebArticleProvider webArticleFragment;
    @Autowired(name = "/moduleCaipu/ClassifyFragment")
    public CaipuProvider caipuClassifyFragment;
    @Autowired(name = "/moduleMine/MainMarket2Fragment")
    public MineProvider mainMarket2Fragment;
    @Autowired(name = "/moduleCoreFindyr/Wifi1HdFragment")
    public FindyrProvider wifi1HdFragment;
    private Fragment mineFragment95Tab;
    private Fragment petClassroomTab;
    private Fragment skin4PartTimeMainTab;
    /**
     * Lucky-bag entry; onResume starts tipAnimation on it only when it is non-null, and
     * initListener opens the lucky-bag route on tap.
     */
    private FrameLayout luckyBagLayout;
    @Autowired(name = "/moduleInvitation/WebCircleFragment")
    public WebCircleProvider webCircleFragment;
    @Autowired(name = "/moduleCarlendar/CarlendarHomeFragment")
    public CalendarProvider carlendarHomeFragment;
    @Autowired(name = "/moduleMine/MineNewFragment")
    public MineProvider mineNewFragment;
    @Autowired(name = "/moduleCoreFindyr/Wifi1MineFragment")
    public FindyrProvider wifi1MineFragment;
    private Fragment mineFragment96Tab;
    private Fragment petStoreTab;
    private Fragment skin4PartTimeInformationTab;
    /**
     * Manual invite-code dialog, kept in a field so the bind callbacks in handleInviteCode can
     * close it once the bind call returns.
     */
    private AlertDialog writeInvitationDialog;
    @Autowired(name = "/moduleMine/MineFragment5")
    public MineProvider mineFragment5;
    @Autowired(name = "/moduleCarlendar/AlmanacHomeFragment")
    public CalendarProvider almanacHomeFragment;
    @Autowired(name = "/moduleMine/AnswerFragment")
    public MineProvider answerFragment;
    @Autowired(name = "/moduleCoreFindyr/Wifi1Mine2Fragment")
    public FindyrProvider wifi1Mine2Fragment;
    private Fragment mineFragment97Tab;
    private Fragment petWallpaperTab;
    private Fragment skin4PartTimeStore1Tab;
    /**
     * Dialog offering to bind to the inviter found for a code; only the confirm-bind callback
     * closes it after a successful bind.
     */
    private AlertDialog autoInvitationDialog;
    @Autowired(name = "/moduleMine/MineFragment6")
    public MineProvider mineFragment6;
    @Autowired(name = "/moduleModuleBox/BoxHomeFragment")
    public BoxProvider boxHomeFragment;
    @Autowired(name = "/moduleMine/AnswerGFragment")
    public MineProvider answerGFragment;
    @Autowired(name = "/moduleCoreFindyr/RechargeMain2Fragment")
    public FindyrProvider rechargeMain2Fragment;
    private Fragment skinRank1Tab;
    private Fragment petMineTab;
    private Fragment skin4PartTimeStore2Tab;
    private Long lastTime;
    @Autowired(name = "/moduleMine/MineFragment7")
    public MineProvider mineFragment7;
    @Autowired(name = "/moduleCoreFindyr/FindyrCorowdsourcingFragment")
    public FindyrProvider findyrCorowdsourcingFragment;
    @Autowired(name = "/moduleMine/IdPhotoMainFragment")
    public MineProvider idPhotoMainFragment;
    @Autowired(name = "/moduleCoreFindyr/RechargeMain3Fragment")
    public FindyrProvider rechargeMain3Fragment;
    private Fragment skinRank2Tab;
    private Fragment manClothesMainTab;
    private Fragment skin4PartTimeStore3Tab;
    @Autowired(name = "/moduleMine/SkinHomePage1")
    public MineProvider skinHomePage1;
    @Autowired(name = "/moduleBible/BibleFragment")
    public BibleProvider bibleFragment;
    @Autowired(name = "/moduleMine/IdPhotoOrderFragment")
    public MineProvider idPhotoOrderFragment;
    @Autowired(name = "/moduleCaipu/Caipu2HomeFragment")
    public CaipuProvider caipu2HomeFragment;
    private Fragment skinRank3Tab;
    private Fragment manClothesCounselorTab;
    private Fragment mineFragmentNew2Tab;
    @Autowired(name = "/moduleMine/SkinHomePage2")
    public MineProvider skinHomePage2;
    @Autowired(name = "/moduleSleep/SleepMainFragment")
    public SleepProvider sleepMainFragment;
    @Autowired(name = "/moduleMine/IdPhotoMineFragment")
    public MineProvider idPhotoMineFragment;
    @Autowired(name = "/moduleCaipu/Caipu2VideoFragment")
    public CaipuProvider caipu2VideoFragment;
    private Fragment skinInvitation1Tab;
    private Fragment manClothesStoreTab;
    private Fragment mineFragmentNew3Tab;
    @Autowired(name = "/moduleMine/SkinHomePage3")
    public MineProvider skinHomePage3;
    @Autowired(name = "/moduleSleep/SleepPictureFragment")
    public SleepProvider sleepPictureFragment;
    @Autowired(name = "/moduleMine/IdPhotoMineSkinFragment")
    public MineProvider idPhotoMineSkinFragment;
    @Autowired(name = "/moduleCore_Pet/Pet_2_HomeFragment")
    public MallProvider pet2HomeFragment;
    private Fragment skinInvitation2Tab;
    private Fragment manClothesClassifyTab;
    private Fragment mineFragmentNew4Tab;
    @Autowired(name = "/moduleMine/SkinHomePage4")
    public MineProvider skinHomePage4;
    @Autowired(name = "/moduleSleep/SleepArticleFragment")
    public SleepProvider sleepArticleFragment;
    @Autowired(name = "/moduleMine/ScanMainFragment")
    public MineProvider scanMainFragment;
    @Autowired(name = "/moduleCore_Pet/Pet_2_FoodFragment")
    public MallProvider pet2FoodFragment;
    private Fragment skinInvitation3Tab;
    private Fragment manClothesMineTab;
    private Fragment historyDayTab;
    @Autowired(name = "/moduleMine/SkinHomePage5")
    public MineProvider skinHomePage5;
    @Autowired(name = "/moduleCoreBells/BellsHomeMain1Fragment")
    public BellsProvider bellsHomeMain1Fragment;
    @Autowired(name = "/moduleMine/ScanDocumentFragment")
    public MineProvider scanDocumentFragment;
    @Autowired(name = "/moduleMine/IdPhotoMain2Fragment")
    public MineProvider idPhotoMain2Fragment;
    private Fragment skinInvitation4Tab;
    private Fragment partTimeHomeMainTab;
    private Fragment operationHomeTab;
    @Autowired(name = "/moduleMine/SkinHomePage6")
    public MineProvider skinHomePage6;
    @Autowired(name = "/moduleCoreBells/BellsHomeFMMainFragment")
    public BellsProvider bellsHomeFMMainFragment;
    @Autowired(name = "/moduleMine/AnswerSkinMain1Fragment")
    public MineProvider answerSkinMain1Fragment;
    @Autowired(name = "/moduleWeather/WeatherHomeFragment")
    public MineProvider weatherHomeFragment;
    private Fragment skinSign1Tab;
    private Fragment partTimeAvocationTab;
    private Fragment operationHomeSkinTab;
    @Autowired(name = "/moduleMine/SkinHomePage7")
    public MineProvider skinHomePage7;
    @Autowired(name = "/moduleCoreBells/BellsClassifyFragment")
    public BellsProvider bellsClassifyFragment;
    @Autowired(name = "/moduleMine/AnswerSkinMain2Fragment")
    public MineProvider answerSkinMain2Fragment;
    @Autowired(name = "/moduleWeather/WeatherCalendarFragment")
    public MineProvider weatherCalendarFragment;
    private Fragment skinSign2Tab;
    private Fragment partTimeAvocationPrivateLetterTab;
    private Fragment operationSignPackageTab;
    @Autowired(name = "/moduleMine/SkinHomePage10")
    public MineProvider skinHomePage10;
    @Autowired(name = "/moduleCoreBells/Bells2MainFragment")
    public BellsProvider bells2MainFragment;
    @Autowired(name = "/moduleMine/AnswerSkinRankFragment")
    public MineProvider answerSkinRankFragment;
    @Autowired(name = "/moduleWeather/CalendarPerpetualFragment")
    public MineProvider calendarPerpetualFragment;
    private Fragment skinSign3Tab;
    private Fragment partTimeMineTab;
    private Fragment operationSignPackage2Tab;
    @Autowired(name = "/moduleMine/SkinHomePage11")
    public MineProvider skinHomePage11;
    @Autowired(name = "/moduleCoreBells/Bells2RankFragment")
    public BellsProvider bells2RankFragment;
    @Autowired(name = "/moduleGameGuessIdiom/GuessIdiomSkinFragment")
    public GuessIdiomProvider guessIdiomSkinFragment;
    @Autowired(name = "/moduleWeather/CalendarAlmanacFragment")
    public MineProvider calendarAlmanacFragment;
    private Fragment skinSign4Tab;
    private Fragment microMallHomeTab;
    private Fragment operationHomeSkin2Tab;
    @Autowired(name = "/moduleMine/MineFragment94")
    public MineProvider mineFragment94;
    @Autowired(name = "/moduleWallpaper/Wallpaper2HomeFragment")
    public WallpaperProvider wallpaper2HomeFragment;
    @Autowired(name = "/moduleMine/AnswerChallengeFragment")
    public MineProvider answerChallengeFragment;
    @Autowired(name = "/moduleWeather/CalendarDreamFragment")
    public MineProvider calendarDreamFragment;
    private Fragment skinEarnWay1Tab;
    private Fragment businessCardTab;
    private Fragment operationHome2Tab;
    @Autowired(name = "/moduleMine/MineFragment95")
    public MineProvider mineFragment95;
    @Autowired(name = "/moduleCoreE_Commerce/E_CommerceFragment")
    public MallProvider eCommerceFragment;
    @Autowired(name = "/moduleMine/AnswerMineFragment")
    public MineProvider answerMineFragment;
    @Autowired(name = "/moduleWeather/CountdownHomeFragment")
    public MineProvider countdownHomeFragment;
    private Fragment skinSignWay2Tab;
    private Fragment microMallEnterTab;
    private Fragment operationHomeSkin22Tab;
    @Autowired(name = "/moduleCoreE_Commerce/E_CommerceClassfyFragment")
    public MallProvider eCommerceClassfyFragment;
    /**
     * Provider of the vertical video feed used for YILAN_DY items; initView takes its vertical
     * fragment rather than calling getFragment.
     */
    @Autowired(name = "/moduleCoreVideo/YilanFragment")
    public VideoProvider yilanFragment;
    @Autowired(name = "/moduleWeather/CountdownFestivalFragment")
    public MineProvider countdownFestivalFragment;
    private Fragment mineZbTab;
    private Fragment microMallMineTab;
    private Fragment operationHomeSkin5Tab;
    @Autowired(name = "/moduleCoreE_Commerce/E_CommerceEventPrefectureFragment")
    public MallProvider eCommerceEventPrefectureFragment;
    /**
     * Second feed provider, also read through its vertical fragment, for YILAN_KS items.
     */
    @Autowired(name = "/moduleCoreVideo/YilanFragment2")
    public VideoProvider yilanFragment2;
    @Autowired(name = "/moduleWeather/CountdownThatYearFragment")
    public MineProvider countdownThatYearFragment;
    private Fragment mineMarketTab;
    private Fragment zbMainTab;
    private Fragment operationHomeSkin6Tab;
    @Autowired(name = "/moduleCoreE_Commerce/E_CommerceMineFragment")
    public MallProvider eCommerceMineFragment;
    @Autowired(name = "/moduleCore_Pet/Skin4_Pet_MainFragment")
    public MallProvider skin4PetMainFragment;
    /**
     * Fragments in navigation order, built in initView; entry i belongs to navigation item i and
     * is null when that item has no page in this activity or its provider was absent.
     */
    private List<Fragment> fragments;
    private Fragment mineMarket2Tab;
    private Fragment invitationNewTab;
    private Fragment operationHomeSkin3Tab;
    @Autowired(name = "/moduleCoreE_Commerce/E_Commerce_1_MainFragment")
    public MallProvider eCommerce1MainFragment;
    @Autowired(name = "/moduleCore_Pet/Skin4_Pet_FoodFragment")
    public MallProvider skin4PetFoodFragment;
    /**
     * The list navigation.getItems returned when initView ran; handleUpdateVersion and loadData
     * search it for the id stored under key_config_navigation_first_open.
     */
    private List<NavigationData.Item> items;
    private Fragment mineZbOnlyUserTab;
    private Fragment invitationMdrTab;
    private Fragment operationHomeSkin4Tab;
    @Autowired(name = "/moduleCoreE_Commerce/E_Commerce_1_InfantFragment")
    public MallProvider eCommerce1InfantFragment;
    @Autowired(name = "/moduleCoreBells/Skin4BellsMainFragment")
    public BellsProvider skin4BellsMainFragment;
    //当前选中的position
    private int currentPosition;
    private Fragment jokeHomeTab;
    private Fragment invitationYwTab;
    private Fragment operationHomeSkin7Tab;
    @Autowired(name = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureFragment")
    public MallProvider eCommerce1EventPrefectureFragment;
    @Autowired(name = "/moduleCoreBells/Skin4BellsChallengeFragment")
    public BellsProvider skin4BellsChallengeFragment;
    /**
     * Fragment found under the chosen position's tag during switchFragment; replaced by the list
     * entry when nothing attached is found under that tag.
     */
    private Fragment selectedFragment;
    private Fragment bellsHomeTab;
    private Fragment zbOnlyMainTab;
    private Fragment operationHomeSkin8Tab;
    @Autowired(name = "/moduleCoreE_Commerce/E_Commerce_1_MineFragment")
    public MallProvider eCommerce1MineFragment;
    @Autowired(name = "/moduleMine/AnswerSkin4AnswerFragment")
    public MineProvider answerSkin4AnswerFragment;
    /**
     * Fragment found under the tag of the position being left, so switchFragment can hide it.
     */
    private Fragment currentFragment;
    private Fragment wallpaperTab;
    private Fragment asoOnlyMainTab;
    private Fragment operationHomeSkin9Tab;
    @Autowired(name = "/moduleCore_Pet/Pet_HomeFragment")
    public MallProvider petHomeFragment;
    @Autowired(name = "/moduleGameGuessIdiom/GuessIdiomSkin4Fragment")
    public GuessIdiomProvider guessIdiomSkin4Fragment;
    private Fragment caipuHomeTab;
    private Fragment caipuClassifyTab;
    private Fragment zbMainMarketTab;
    private Fragment operationHomeSkin10Tab;
    @Autowired(name = "/moduleCore_Pet/PetClassroomFragment")
    public MallProvider petClassroomFragment;
    @Autowired(name = "/Modulecore_Part_Time/Skin4_Part_Time_MainFragment")
    public MallProvider skin4PartTimeMainFragment;
    private Fragment newsHomeTab;
    private Fragment carlendarHomeTab;
    private Fragment lobbyTab;
    private Fragment operationHomeSkin11Tab;
    @Autowired(name = "/moduleCore_Pet/Pet_StoreFragment")
    public MallProvider petStoreFragment;
    @Autowired(name = "/Modulecore_Part_Time/Skin4_Part_Time_InformationFragment")
    public MallProvider skin4PartTimeInformationFragment;
    private Fragment videoDetailsTab;
    private Fragment almanacHomeTab;
    private Fragment searchTogetherTab;
    private Fragment rechargeMainTab;
    @Autowired(name = "/moduleCore_Pet/Pet_WallpaperFragment")
    public MallProvider petWallpaperFragment;
    @Autowired(name = "/Modulecore_Part_Time/Skin4_Part_Time_StoreFragment1")
    public MallProvider skin4PartTimeStore1Fragment;
    private Fragment spareTab1;
    private Fragment boxHomeTab;
    private Fragment searchTogetherExpertTab;
    private Fragment wifi1MainTab;
    @Autowired(name = "/moduleCore_Pet/Pet_MineFragment")
    public MallProvider petMineFragment;
    @Autowired(name = "/Modulecore_Part_Time/Skin4_Part_Time_StoreFragment2")
    public MallProvider skin4PartTimeStore2Fragment;
    private Fragment videoFullTab;
    private Fragment bibleTab;
    private Fragment mainMarketTab;
    private Fragment wifi1WlcsTab;
    @Autowired(name = "/moduleManClothes/ManClothesMainFragment")
    public MallProvider manClothesMainFragment;
    @Autowired(name = "/Modulecore_Part_Time/Skin4_Part_Time_StoreFragment3")
    public MallProvider skin4PartTimeStore3Fragment;
    private Fragment spareTab2;
    private Fragment spareTab3;
    private Fragment mainMarket2Tab;
    private Fragment wifi1HdTab;
    @Autowired(name = "/moduleManClothes/ManClothesCounselorFragment")
    public MallProvider manClothesCounselorFragment;
    @Autowired(name = "/moduleMine/MineFragmentNew2")
    public MineProvider mineFragmentNew2;
    private Fragment taskGameActivityTab;
    private Fragment spareTab4;
    private Fragment mineNewTab;
    private Fragment wifi1MineTab;
    @Autowired(name = "/moduleMine/MineFragment96")
    public MineProvider mineFragment96;
    @Autowired(name = "/moduleManClothes/ManClothesStoreFragment")
    public MallProvider manClothesStoreFragment;
    @Autowired(name = "/moduleMine/MineFragmentNew3")
    public MineProvider mineFragmentNew3;
    private Fragment taskGameActivity1Tab;
    private Fragment spareTab5;
    private Fragment answerTab;
    private Fragment wifi1Mine2Tab;
    @Autowired(name = "/moduleMine/MineFragment97")
    public MineProvider mineFragment97;
    @Autowired(name = "/moduleManClothes/ManClothesClassifyFragment")
    public MallProvider manClothesClassifyFragment;
    @Autowired(name = "/moduleMine/MineFragmentNew4")
    public MineProvider mineFragmentNew4;
    private Fragment mineFragmentTab;
    private Fragment spareTab6;
    private Fragment answerGTab;
    private Fragment rechargeMain2Tab;
    @Autowired(name = "/moduleMine/SkinRank1")
    public MineProvider skinRank1;
    @Autowired(name = "/moduleManClothes/ManClothesMineFragment")
    public MallProvider manClothesMineFragment;
    @Autowired(name = "/moduleMine/HistoryDayFragment")
    public MineProvider historyDayFragment;
    private Fragment mineFragment2Tab;
    private Fragment spareTab7;
    private Fragment idPhotoMainTab;
    private Fragment rechargeMain3Tab;
    @Autowired(name = "/moduleMine/SkinRank2")
    public MineProvider skinRank2;
    @Autowired(name = "/Modulecore_Part_Time/Part_Time_HomeMainFragment")
    public MallProvider partTimeHomeMainFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeFragment")
    public FindyrProvider operationHomeFragment;
    private Fragment webMine1Tab;
    private Fragment sleepMainTab;
    private Fragment idPhotoOrderTab;
    private Fragment caipu2HomeTab;
    @Autowired(name = "/moduleMine/SkinRank3")
    public MineProvider skinRank3;
    @Autowired(name = "/Modulecore_Part_Time/Part_Time_AvocationFragment")
    public MallProvider partTimeAvocationFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkinFragment")
    public FindyrProvider operationHomeSkinFragment;
    private Fragment webMine2Tab;
    private Fragment sleepPictureTab;
    private Fragment idPhotoMineTab;
    private Fragment caipu2VideoTab;
    @Autowired(name = "/moduleMine/SkinInvitation1")
    public MineProvider skinInvitation1;
    @Autowired(name = "/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment")
    public MallProvider partTimeAvocationPrivateLetterFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationSignPackageFragment")
    public FindyrProvider operationSignPackageFragment;
    private Fragment webMessage1Tab;
    private Fragment sleepArticleTab;
    private Fragment idPhotoMineSkinTab;
    private Fragment pet2HomeTab;
    @Autowired(name = "/moduleMine/SkinInvitation2")
    public MineProvider skinInvitation2;
    @Autowired(name = "/Modulecore_Part_Time/Part_Time_MineFragment")
    public MallProvider partTimeMineFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationSignPackage2Fragment")
    public FindyrProvider operationSignPackage2Fragment;
    private Fragment webMessage2Tab;
    private Fragment findyrCorowdsourcingTab;
    private Fragment scanMainTab;
    private Fragment pet2FoodTab;
    @Autowired(name = "/moduleMine/SkinInvitation3")
    public MineProvider skinInvitation3;
    @Autowired(name = "/Modulecore_Micro_Mall/Micro_Mall_HomeFragment")
    public MallProvider microMallHomeFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin2Fragment")
    public FindyrProvider operationHomeSkin2Fragment;
    private Fragment webArticleTab;
    private Fragment bellsHomeMain1Tab;
    private Fragment scanDocumentTab;
    private Fragment idPhotoMain2Tab;
    @Autowired(name = "/moduleMine/SkinInvitation4")
    public MineProvider skinInvitation4;
    @Autowired(name = "/Modulecore_Micro_Mall/BusinessCardFragment")
    public MallProvider businessCardFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHome2Fragment")
    public FindyrProvider operationHome2Fragment;
    private Fragment webCircleTab;
    private Fragment bellsHomeFMMainTab;
    private Fragment answerSkinMain1Tab;
    private Fragment weatherHomeTab;
    /**
     * Provider of the recipe home page used for CP_1 items.
     */
    @Autowired(name = "/moduleCaipu/HomeFragment")
    public CaipuHomeProvider caipuHome;
    @Autowired(name = "/moduleMine/SkinSign1")
    public MineProvider skinSign1;
    @Autowired(name = "/Modulecore_Micro_Mall/Micro_Mall_EnterFragment")
    public MallProvider microMallEnterFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin2_2Fragment")
    public FindyrProvider operationHomeSkin2_2Fragment;
    private Fragment mineFragment5Tab;
    private Fragment bellsClassifyTab;
    private Fragment answerSkinMain2Tab;
    private Fragment weatherCalendarTab;
    @Autowired(name = "/moduleNews/NewsHomeFragment")
    public NewsProvider newsHome;
    @Autowired(name = "/moduleMine/SkinSign2")
    public MineProvider skinSign2;
    @Autowired(name = "/Modulecore_Micro_Mall/Micro_Mall_MineFragment")
    public MallProvider microMallMineFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin5Fragment")
    public FindyrProvider operationHomeSkin5Fragment;
    private Fragment mineFragment6Tab;
    private Fragment bells2MainTab;
    private Fragment answerSkinRankTab;
    private Fragment calendarPerpetualTab;
    /**
     * One provider that supplies two tabs: its horizontal fragment for VIDEO_HORIZONTAL_1 and its
     * vertical fragment for VIDEO_FULL_SCREEN_VERTICAL_1.
     */
    @Autowired(name = "/moduleCoreVideo/VideoDetailsFragment")
    public VideoProvider videoDetails;
    @Autowired(name = "/moduleMine/SkinSign3")
    public MineProvider skinSign3;
    @Autowired(name = "/moduleCoreFindyr/ZbMainFragment")
    public FindyrProvider zbMainFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin6Fragment")
    public FindyrProvider operationHomeSkin6Fragment;
    private Fragment mineFragment7Tab;
    private Fragment bells2RankTab;
    private Fragment guessIdiomSkinTab;
    private Fragment calendarAlmanacTab;
    @Autowired(name = "/moduleGameTaskCenter/TaskCenterFragment3")
    public TaskProvider taskCenterFragment3;
    @Autowired(name = "/moduleMine/SkinSign4")
    public MineProvider skinSign4;
    @Autowired(name = "/moduleCoreFindyr/ZbMainMarketFragment")
    public FindyrProvider zbMainMarketFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin3Fragment")
    public FindyrProvider operationHomeSkin3Fragment;
    private Fragment skinHomePage1Tab;
    private Fragment wallpaper2HomeTab;
    private Fragment answerChallengeTab;
    private Fragment calendarDreamTab;
    @Autowired(name = "/moduleGameTaskCenter/TaskCenterFragment4")
    public TaskProvider taskCenterFragment4;
    @Autowired(name = "/moduleMine/SkinEarnWay1")
    public MineProvider skinEarnWay1;
    @Autowired(name = "/moduleCoreFindyr/lobbyFragment")
    public FindyrProvider lobbyFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin4Fragment")
    public FindyrProvider operationHomeSkin4Fragment;
    private Fragment skinHomePage2Tab;
    private Fragment eCommerceTab;
    private Fragment answerMineTab;
    private Fragment countdownHomeTab;
    /**
     * Provider whose fragment becomes taskGameActivityTab, the page for GAME_CENTER_API items.
     */
    @Autowired(name = "/moduleGameTask/TaskGameActivity")
    public TaskProvider taskGameActivity;
    @Autowired(name = "/moduleMine/SkinSignWay2")
    public MineProvider skinSignWay2;
    @Autowired(name = "/moduleInvitation/InvitationNewFragment")
    public InvitationProvider invitationNewFragment;
    @Autowired(name = "/moduleCoreFindyr/OperationHomeSkin7Fragment")
    public FindyrProvider operationHomeSkin7Fragment;
    private Fragment skinHomePage3Tab;
    private Fragment eCommerceClassfyTab;
    private Fragment yilanTab;
    private Fragment countdownFestivalTab;
    /**
     * Set to false when handleShowWithdrawal opens the exit dialog and to true when it falls
     * through to the double-back exit path instead.
     */
    private Boolean withdrawWindowClosed = false;
    /**
     * Created on the first onResume and reused; onPause cancels it and every later onResume starts
     * it again on the lucky bag.
     */
    private TranslateAnimation tipAnimation = null;
    /**
     * Counts onResume calls; the withdraw-window request runs only while it is non-zero, so the
     * first resume after creation skips it and each later resume makes the call.
     */
    private int resumeCount = 0;

    /**
     * Takes content containing a hyphen and uses the part after the first hyphen as the code:
     * "ab-123-x" splits into ["ab","123","x"], giving "123"; content with no hyphen makes index 1
     * throw ArrayIndexOutOfBoundsException. It looks up who owns the code, then shows either the
     * auto-bind dialog with that person's avatar and name or the manual entry dialog, and each
     * bind path posts bindInviteCode and reports the reward amount.
     */
    private void handleInviteCode(String content) {
        UploadInviteCodeReq req = new UploadInviteCodeReq(content.split("-")[1]);
        // getParams turns the request object into the JSON string used as the body; the same
        // string feeds the sign, so body and sign always describe the same content.
        String params = RetrofitManager.getInstance().getParams(req);
        RequestBody requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        // Sign is the MD5 of params with its length appended in decimal: params "{}" has length 2,
        // so the hashed text is "{}2". Every request in this class is signed this way.
        String sign = MD5Coder.encode(params + params.length());

        // The schedulers transformer is applied before the exception transformer; only onNext is
        // overridden, so this code reacts to successful responses and leaves failures to
        // ViewModelErrorObserver.
        RetrofitManager.getInstance().getCommonService().acquireInfoByInvitationCode(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(new ViewModelErrorObserver<RespDTO<UserInfoByInvitaCodeData>>() {
                    @Override
                    public void onNext(RespDTO<UserInfoByInvitaCodeData> payload) {

                        // getHas picks between the two dialogs; when true the same bus data
                        // supplies the avatar url and name passed to the auto-bind dialog.
                        if (payload.data.getBusData().getHas()) {

                            // Shown on the top activity of the stack, not necessarily this one, so
                            // it appears over whichever screen is in front; the code taken from
                            // content is handed to the dialog with the avatar and name.
                            autoInvitationDialog = WriteAutoInvitationNewDialog.INSTANCE.show(ActivityStackManager.getInstance().getTopActivity(), content.split("-")[1],
                                    payload.data.getBusData().getHeadimgurl(), payload.data.getBusData().getName(), new WriteAutoInvitationNewDialog.BindingInvitation() {
                                        // myBind leaves the auto-bind flow for the manual entry
                                        // dialog; that dialog's binding callback closes the manual
                                        // dialog, not the auto one, when the bind succeeds.
                                        @Override
                                        public void myBind() {
                                            //绑定写邀请码
                                            writeInvitationDialog = WriteInvitationNewDialog
                                                    .INSTANCE.show(ActivityStackManager.getInstance().getTopActivity(), new WriteInvitationNewDialog.BindingInvitation() {

                                                        @Override
                                                        public void binding(@NotNull String inviteCode) {
                                                            // Same request, body and sign steps as the lookup,
                                                            // now built from the code typed into the dialog.
                                                            UploadInviteCodeReq inviteCodeReq = new UploadInviteCodeReq(inviteCode);
                                                            String inviteParams = RetrofitManager.getInstance().getParams(inviteCodeReq);
                                                            RequestBody inviteRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), inviteParams);
                                                            String inviteSign = MD5Coder.encode(inviteParams + inviteParams.length());

                                                            // The bind response decides the follow-up: an amount
                                                            // other than "0" opens the result dialog with that
                                                            // amount, and "0" shows a fixed toast.
                                                            RetrofitManager.getInstance().getCommonService().bindInviteCode(inviteSign, inviteRequestBody)
                                                                    .compose(RxAdapter.schedulersTransformer())
                                                                    .compose(RxAdapter.exceptionTransformer())
                                                                    .subscribe(new ViewModelErrorObserver<RespDTO<InviteCodeData>>() {
                                                                        @Override
                                                                        public void onNext(RespDTO<InviteCodeData> payload) {
                                                                            // The null and isShowing checks let the response
                                                                            // arrive after the dialog was closed or never kept
                                                                            // without calling cancel on it.
                                                                            if (writeInvitationDialog != null && writeInvitationDialog.isShowing()) {
                                                                                writeInvitationDialog.cancel();
                                                                            }
                                                                            // Amount is compared as text, so only exactly "0"
                                                                            // takes the toast branch; a value such as "0.00"
                                                                            // would open the result dialog.
                                                                            if (!payload.data.getBusData().getAmount().equals("0")) {
                                                                                WriteInvitationNewResultDialog.INSTANCE
                                                                                        .show(ActivityStackManager.getInstance().getTopActivity(), payload.data.getBusData().getAmount());
                                                                            } else {
                                                                                ToastUtil.showToast("绑定成功");
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    });

                                        }

                                        //确认绑定邀请码
                                        @Override
                                        public void binding(@NotNull String inviteCode) {
                                            // Confirm path of the auto-bind dialog: binds the code
                                            // it receives with the same request and sign steps as
                                            // the other paths.
                                            UploadInviteCodeReq inviteCodeReq = new UploadInviteCodeReq(inviteCode);
                                            String inviteParams = RetrofitManager.getInstance().getParams(inviteCodeReq);
                                            RequestBody inviteRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), inviteParams);
                                            String inviteSign = MD5Coder.encode(inviteParams + inviteParams.length());
                                            RetrofitManager.getInstance().getCommonService().bindInviteCode(inviteSign, inviteRequestBody)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(new ViewModelErrorObserver<RespDTO<InviteCodeData>>() {
                                                        @Override
                                                        public void onNext(RespDTO<InviteCodeData> payload) {
                                                            // Closes the auto-bind dialog, the one that started
                                                            // this path, instead of the manual dialog.
                                                            if (autoInvitationDialog != null && autoInvitationDialog.isShowing()) {
                                                                autoInvitationDialog.cancel();
                                                            }
                                                            if (!payload.data.getBusData().getAmount().equals("0")) {
                                                                WriteInvitationNewResultDialog.INSTANCE
                                                                        .show(ActivityStackManager.getInstance().getTopActivity(), payload.data.getBusData().getAmount());
                                                            } else {
                                                                ToastUtil.showToast("绑定成功");
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                        } else {
                            // No inviter found for the code: only the manual entry dialog is
                            // offered.
                            writeInvitationDialog = WriteInvitationNewDialog
                                    .INSTANCE.show(ActivityStackManager.getInstance().getTopActivity(), new WriteInvitationNewDialog.BindingInvitation() {

                                        @Override
                                        public void binding(@NotNull String inviteCode) {
                                            UploadInviteCodeReq inviteCodeReq = new UploadInviteCodeReq(inviteCode);
                                            String inviteParams = RetrofitManager.getInstance().getParams(inviteCodeReq);
                                            RequestBody inviteRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), inviteParams);
                                            String inviteSign = MD5Coder.encode(inviteParams + inviteParams.length());

                                            RetrofitManager.getInstance().getCommonService().bindInviteCode(inviteSign, inviteRequestBody)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(new ViewModelErrorObserver<RespDTO<InviteCodeData>>() {
                                                        @Override
                                                        public void onNext(RespDTO<InviteCodeData> payload) {
                                                            // Closes the manual dialog once the bind returns,
                                                            // using the same null and showing checks as the
                                                            // other paths.
                                                            if (writeInvitationDialog != null && writeInvitationDialog.isShowing()) {
                                                                writeInvitationDialog.cancel();
                                                            }
                                                            // This path opens the result dialog for every
                                                            // amount, including "0", unlike the two paths above
                                                            // that show a toast for "0".
                                                            WriteInvitationNewResultDialog.INSTANCE
                                                                    .show(ActivityStackManager.getInstance().getTopActivity(), payload.data.getBusData().getAmount());
                                                        }
                                                    });

                                        }
                                    });
                        }
                    }
                });
    }

    //加载自渲染广告
    private void loadNativeAd(FrameLayout bigFlCp1View, FrameLayout smallFlCp1View, FrameLayout bigFlCp2View, FrameLayout smallFlCp2View) {
        // Builds an express-ad manager on the top activity of the stack and shows ads into the
        // four containers it is given; the listeners are attached before showExpressAd so
        // callbacks raised during loading reach them.
        DialogNativeExpressManager dialogNativeExpressManager = new DialogNativeExpressManager(ActivityStackManager.getInstance().getTopActivity());
        dialogNativeExpressManager.setAdIdListener(result -> {

        });
        dialogNativeExpressManager.setStateListener(new DialogNativeExpressManager.ExpressAdListener() {
            @Override
            public void onGdtLoaded() {
            }

            @Override
            public void onAdFailed() {
            }

            @Override
            public void onCsjLoaded(TTNativeExpressAd ad) {
            }
        });
        // Containers are passed as pairs of big and small views, first pair then second pair, in
        // the order the parameters are declared.
        dialogNativeExpressManager.showExpressAd(bigFlCp1View, smallFlCp1View, bigFlCp2View, smallFlCp2View);
    }

    /**
     * 判断主题是否有对应的ID
     */
    private Boolean hasMasterId(int masterId) {
        // Scans every navigation item without stopping early and returns true when at least one
        // master_id equals masterId; an empty bar gives false.
        boolean flag = false;
        for (int i = 0; i < navigation.getItems().size(); i++) {
            if (navigation.getItems().get(i).getMaster_id() == masterId) {
                flag = true;
            }
        }
        return flag;
    }

    private void onNavItemClick(View view, int position) {
        // Walks every PageId constant, printing each with its ordinal, and reports the first whose
        // id equals the tapped item's master_id; a master_id matching no constant produces no
        // report but the tap is still handled below.
        PageId[] values = PageId.values();
        for (PageId value : values) {
            System.out.println(value + ", ordinal " + value.ordinal());
            if (navigation.getItems().get(position).getMaster_id() == value.id) {
                ReportApi.INSTANCE.reportAction("点击主页面\"" + value.name + "\",页面ID\"" + value.id + "\"；");
                break;
            }
        }
        // Only the full-screen vertical video tab passes false to transparencyBar; every other tap
        // passes true, so leaving that tab restores the mode set in initView.
        boolean isFull = navigation.getItems().get(position).getMaster_id() == PageId.VIDEO_FULL_SCREEN_VERTICAL_1.id;
        StatusBarUtils.INSTANCE.transparencyBar(this, !isFull);
        // Items with status 2 navigate by salve_id through JumpRouter and never reach
        // switchFragment, so currentPosition and the visible page stay as they were.
        if (navigation.getItems().get(position).getStatus() == 2) {
            JumpRouter.INSTANCE.navigate(navigation.getItems().get(position).getSalve_id());
        } else if (getPackageName().equals("com.youwan.yj")) {
            if (navigation.getItems().get(position).getMaster_id() == PageId.SEARCH_TOGETHER.id
                    || navigation.getItems().get(position).getMaster_id() == PageId.GAME_CENTER_API.id) {
                CommonService mCommonService = RetrofitManager.getInstance().getCommonService();

                // getParams(null) builds the parameter string without a request object; body and
                // sign are then made from it exactly as for the other calls.
                String params = RetrofitManager.getInstance().getParams(null);
                RequestBody requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);

                String sign = MD5Coder.encode(params + params.length());


                // The observer receives the position of the tap, which it can pass back through
                // the static selectTab accessor to reach switchFragment.
                mCommonService.getCashIndex(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(new CardAvailabilityObserver(MainActivity.this, position));
            } else {
                switchFragment(position);
            }
        } else if (getPackageName().equals("com.lemon.handzb")) {
            if (navigation.getItems().get(position).getMaster_id() == PageId.SEARCH_TOGETHER.id
                    || navigation.getItems().get(position).getMaster_id() == PageId.GAME_CENTER_API.id
                    || navigation.getItems().get(position).getMaster_id() == PageId.ZB_MAIN_MARKET.id) {
                CommonService mCommonService = RetrofitManager.getInstance().getCommonService();

                String params = RetrofitManager.getInstance().getParams(null);
                RequestBody requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);

                String sign = MD5Coder.encode(params + params.length());


                mCommonService.getCashIndex(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(new CardAvailabilityCheckObserver(MainActivity.this, position));
            } else {
                switchFragment(position);
            }
        } else {
            // Any other package switches to the tapped page at once.
            switchFragment(position);
        }
    }

    /**
     * Handles update-check results observed in initData. When the server version number is greater
     * than AppInfoUtils.getVersionCode it shows the update dialog, otherwise it calls
     * restoreSelection; in each branch a fresh start (savedState null) first selects the item
     * whose id matches the stored first-open id. Example: stored id 7 and item ids [3, 7, 9]
     * select position 1.
     */
    private void handleUpdateVersion(UpdateVersionData.BusData payload) {
        if (String.valueOf(payload.getVersion_number()).isEmpty()) {
            if (savedState == null) {
                // Default 0 applies when no first-open id was stored; then only an item whose id
                // is 0 would be selected, and without one the selection stays as it is.
                int navigationSelectedId = SPUtils.getInstance().get("key_config_navigation_first_open", 0);

                // No break: if several items share the stored id, the last of them is selected.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getId() == navigationSelectedId) {
                        navigation.setSelectorPosition(i);
                    }
                }
            }
            restoreSelection();
        } else {
            // Plain integer comparison, so equal numbers count as current: server 120 against
            // installed 119 shows the dialog, 119 against 119 does not.
            if (payload.getVersion_number() > AppInfoUtils.getVersionCode()) {
                // 有新版本
                if (savedState == null) {
                    // Same first-open selection as the other branches, done before the dialog is
                    // shown.
                    int navigationSelectedId = SPUtils.getInstance().get("key_config_navigation_first_open", 0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == navigationSelectedId) {
                            navigation.setSelectorPosition(i);
                        }
                    }
                }
                // Dialog shows on the top activity; the apk path from the response is appended to
                // a fixed download prefix, and update_type is passed through unchanged.
                UpdateDialog.show(
                        ActivityStackManager.getInstance().getTopActivity(),
                        "发现新版本",
                        payload.getVersion(),
                        payload.getVersion_number(),
                        payload.getContent(),
                        "https://upload.example/" + payload.getApk_url(),
                        payload.getUpdate_type());
            } else {
                if (savedState == null) {
                    // Up-to-date case: same first-open selection, then restoreSelection, matching
                    // the other no-dialog branch.
                    int navigationSelectedId = SPUtils.getInstance().get("key_config_navigation_first_open", 0);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == navigationSelectedId) {
                            navigation.setSelectorPosition(i);
                        }
                    }
                }
                restoreSelection();
            }
        }
    }

    /**
     * Runs only when can_get is false and the is_skin flag is not set. It compares today's date
     * string with the one stored under key_zb_vip_day: a different value stores today and, if
     * zbMainTab is visible, reports a first visit; the same value reports a repeat visit. The
     * stored value therefore changes at most once per calendar day.
     */
    private void handleNewUserPackage(NewUserPackageData.BusData payload) {
        if (!payload.getCan_get() && !((boolean) SPUtils.getInstance().get("is_skin", false))) {
            // Time.setToNow fills year, month and monthDay in the device's local time zone, so the
            // day boundary follows the phone's clock.
            Time time = new Time();
            time.setToNow();
            // Time.month is zero-based, hence the +1: a month field of 0 is written as 1. Year,
            // month and day are separated by fixed characters, so two different days never produce
            // the same string.
            String today = time.year + "年" + (time.month + 1) + "月" + time.monthDay + "日";
            String day = (String) SPUtils.getInstance().get("key_zb_vip_day", "");
            if (!today.equals(day)) {
                // The new date is stored whether or not the tab is visible, so a first visit made
                // while another tab is showing is not reported later the same day.
                SPUtils.getInstance().put("key_zb_vip_day", today);
                // The view model hears about the visit only when the ZB tab is the one on screen;
                // zbMainTab is read directly, so this path relies on that tab having been created
                // in initView.
                if (zbMainTab.isVisible()) {
                    viewModel.onFirstVisitToday();
                }
            } else {
                if (zbMainTab.isVisible()) {
                    viewModel.onRepeatVisitToday();
                }
            }
        }
    }

    /**
     * Handles index events observed in initData. If a fragment consumes back through
     * BackHandlerHelper nothing else happens; otherwise showWithdrawal true opens the exit dialog
     * with the payload, and false hands exit to the double-back rule of ActivityStackManager.
     */
    private void handleShowWithdrawal(IndexV3Data payload) {
        if (BackHandlerHelper.handleBackPress(MainActivity.this)) {

        } else {
            if (payload.getShowWithdrawal()) {
                withdrawWindowClosed = false;
                // ExitDialog keeps one dialog; checking isShowing avoids opening a second copy
                // when another index event arrives while it is up.
                if (ExitDialog.INSTANCE.getDialog() != null) {
                    if (!ExitDialog.INSTANCE.getDialog().isShowing()) {
                        ExitDialog.INSTANCE.show(MainActivity.this, payload);
                    }
                } else {
                    ExitDialog.INSTANCE.show(MainActivity.this, payload);
                }
            } else {
                withdrawWindowClosed = true;
                // Passes this activity to the double-back exit rule, so this path leaves the
                // decision to close the screen to ActivityStackManager.
                ActivityStackManager.getInstance().exitOnDoubleBack(MainActivity.this);
            }
        }
    }

    /**
     * Changes the visible content page. Fragments live in R.id.frame_content under tags
     * "fragment"+position, so lookups find them again after recreation. Example: moving from 0 to
     * 2 hides the fragment tagged fragment0, then shows fragment2 if it is attached or adds
     * fragments.get(2) under that tag, commits, and sets currentPosition to 2.
     */
    private void switchFragment(int position) {
        // Null entries stand for items with no page; returning here leaves currentPosition and the
        // screen unchanged. A position at or beyond fragments.size() throws instead, so callers
        // must pass positions within the bar.
        if (fragments.get(position) == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        /**
         * 使用findFragmentByTag()方法，就是通过Tag标签锁定
         */
        selectedFragment = fragmentManager.findFragmentByTag("fragment" + position);
        // Both lookups are made before anything changes, so currentFragment is the one tagged with
        // the position being left.
        currentFragment = fragmentManager.findFragmentByTag("fragment" + currentPosition);
        /**
         * 判断选择的Fragment与当前操作的Fragment是否为同一个
         */
        if (position != currentPosition) {
            /**
             * 隐藏当前操作的Fragment
             * */
            if (currentFragment != null) {
                // Hiding instead of removing keeps the old fragment's views and state, so
                // returning to that tab shows it as it was.
                transaction.hide(currentFragment);
            }
            /**
             * 判断选择的Fragment是否被添加进FragmentManager中
             * 如果被添加就直接显示
             */
            if (selectedFragment != null && selectedFragment.isAdded()) {
                // A fragment attached on an earlier visit, or put back by the FragmentManager
                // after recreation, is only shown again.
                transaction.show(selectedFragment);
            } else {
                /**
                 * 否则添加开始选择的Fragment
                 */
                selectedFragment = fragments.get(position);
                // The tag added here is what later calls look up with findFragmentByTag.
                transaction.add(R.id.frame_content, selectedFragment, "fragment" + position);
            }
        }
        /**
         * 选中的是当前位置但尚未添加时，添加选中的Fragment
         */
        if (position == currentPosition) {
            // Same position covers the first display and the call from onRestoreInstanceState: it
            // adds the fragment when nothing attached is found under the tag and does nothing when
            // restoration already put it back.
            if (selectedFragment == null || !selectedFragment.isAdded()) {
                selectedFragment = fragments.get(position);
                transaction.add(R.id.frame_content, selectedFragment, "fragment" + position);
            }
        }
        // commitAllowingStateLoss does not throw when the state has already been saved, which
        // matters because this method is also reached from network callbacks and
        // onRestoreInstanceState; a change committed after saving can be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
        // Set after commit so the next call hides this position's fragment.
        currentPosition = position;


    }


    /**
     * Plays the notice: a 10 ms jump to translationY -500, then a 4000 ms slide back to 0 with the
     * layout made visible as the slide starts, and a hide 5000 ms after the slide ends. Timeline:
     * out by about 10 ms, in by about 4010 ms, gone near 9010 ms.
     */
    private void slideInNotice(LinearLayout layout) {
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(layout, "translationY", -500);
        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(layout, "translationY", 0);

        animatorOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining through onAnimationEnd makes the slide in start only once the layout
                // sits 500 px above its place.
                animatorIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on only when the layout is already above and starting to
                // move, so it appears by sliding down.
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // HandlerCompat.postDelayed posts with token 0 and a 5000 ms delay on the main
                // looper; a new Handler is made for each play.
                HandlerCompat.postDelayed(new Handler(Looper.getMainLooper()), new Runnable() {
                    @Override
                    public void run() {
                        layout.setVisibility(View.GONE);
                    }
                }, 0, 5000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 10 ms makes the move out read as an instant jump, while 4000 ms makes the move in slow
        // enough to notice.
        animatorOut.setDuration(10);
        animatorIn.setDuration(4000);
        animatorOut.start();
    }

    /**
     * Layout that holds the bottom bar, the content frame used by switchFragment, and the notice
     * and lucky-bag views found in initView.
     */
    @Override
    public int getLayoutId() {

        return R.layout.activity_main_cp;
    }

    @Override
    public void loadData() {
        // state records whether any of eighteen home-type pages is in the bar; only zero against
        // non-zero is used below. Every item is checked and a later match overwrites an earlier
        // one, so items with OPERATION_HOME then RECHARGE_MAIN leave state at 15.
        int state = 0;
        for (int i = 0; i < navigation.getItems().size(); i++) {
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME.id) {
                state = 1;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN.id) {
                state = 2;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2.id) {
                state = 3;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_MARKET.id) {
                state = 4;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2_2.id) {
                state = 5;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN5.id) {
                state = 6;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN6.id) {
                state = 7;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN3.id) {
                state = 8;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN4.id) {
                state = 9;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN7.id) {
                state = 10;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN8.id) {
                state = 11;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN9.id) {
                state = 12;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN10.id) {
                state = 13;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN11.id) {
                state = 14;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN.id) {
                state = 15;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.WIFI1_MAIN.id) {
                state = 16;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN2.id) {
                state = 17;
            }
            if (navigation.getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN3.id) {
                state = 18;
            }
        }

        // Without such a page the view model's update check is requested, and handleUpdateVersion,
        // observing getUpdateVersionEvent, is where the first-open tab is chosen in that case.
        // With such a page the update check is skipped and the first-open tab is selected here,
        // without the savedState test.
        if (state == 0) {
            viewModel.checkUpdateVersion();
        } else {
            restoreSelection();
            int navigationSelectedId = SPUtils.getInstance().get("key_config_navigation_first_open", 0);
            for (int i = 0; i < items.size(); i++) {
                // No break: a repeated id selects its last occurrence.
                if (items.get(i).getId() == navigationSelectedId) {
                    navigation.setSelectorPosition(i);
                }
            }
        }

    }

    /**
     * Connects view-model LiveData to the handlers; with this activity as lifecycle owner, values
     * are delivered only while it is at least started, and the observers are dropped when it is
     * destroyed.
     */
    @Override
    public void initData() {

        viewModel.getUpdateVersionEvent().observe(this, payload -> handleUpdateVersion(payload));

        viewModel.getNewUserPackageEvent().observe(this, payload -> handleNewUserPackage(payload));

        viewModel.getUserInfoEvent().observe(this, payload -> {

        });

        // Index results go to handleShowWithdrawal, which repeats the BackHandlerHelper check
        // before acting.
        viewModel.getIndexEvent().observe(this, payload -> handleShowWithdrawal(payload));
    }

    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory is obtained from the Application passed to getInstance rather than from this
        // activity.
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public void initListener() {
        // Each tap on the lucky bag opens its route through ActivityNavigator.
        luckyBagLayout.setOnClickListener(v -> {
            ActivityNavigator.openRoute("/moduleCoreFindyr/LuckyBagActivity");
        });
    }


    /**
     * Finds views, turns each non-null provider into its tab fragment, then builds fragments in
     * navigation order and installs the bar and withdraw listeners. It has to run before loadData
     * or any bar tap, since those read navigation, items and fragments.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {

        // Starts in the status-bar mode used for every tab except full-screen vertical video.
        StatusBarUtils.INSTANCE.transparencyBar(this, true);
        // The bar must be found before items and fragments are built at the end of this method.
        navigation = findViewById(R.id.cp_navigation);
        withdrawLayout = findViewById(R.id.ll_dialog_withdraw);
        dialogTipsView = findViewById(R.id.tv_dialog_tips);
        dialogWithdrawView = findViewById(R.id.tv_dialog_withdraw);
        luckyBagLayout = findViewById(R.id.fl_luckyBag);
        luckyAmountView = findViewById(R.id.tv_lucky_amount);
        // Label is a fixed prefix followed by the texts replaceText returns for the keys tx_t and
        // tx_x.
        dialogWithdrawView.setText("去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"));

        // Each provider field may be null; a null one leaves its tab null, which becomes a null
        // entry in fragments if the bar contains that page.
        if (caipuHome != null) {
            caipuHomeTab = caipuHome.getFragment();
        }
        if (newsHome != null) {
            newsHomeTab = newsHome.getFragment();
        }

        // Two tabs come from the same provider: horizontal for the horizontal video page, vertical
        // for the full-screen page.
        if (videoDetails != null) {
            videoDetailsTab = videoDetails.getHorizontalFragment();
        }
        if (videoDetails != null) {
            videoFullTab = videoDetails.getVerticalFragment();
        }
        // Game-center providers supply the tabs for GAME_CENTER_API and GAME_CENTER_API_NEW.
        if (taskGameActivity != null) {
            taskGameActivityTab = taskGameActivity.getFragment();
        }
        if (taskGameActivity1 != null) {
            taskGameActivity1Tab = taskGameActivity1.getFragment();
        }
        if (mineFragment != null) {
            mineFragmentTab = mineFragment.getFragment();
        }
        if (mineFragment2 != null) {
            mineFragment2Tab = mineFragment2.getFragment();
        }
        if (webMine1Fragment != null) {
            webMine1Tab = webMine1Fragment.getFragment();
        }
        if (webMine2Fragment != null) {
            webMine2Tab = webMine2Fragment.getFragment();
        }
        if (webMessage1Fragment != null) {
            webMessage1Tab = webMessage1Fragment.getFragment();
        }
        if (webMessage2Fragment != null) {
            webMessage2Tab = webMessage2Fragment.getFragment();
        }

        if (webArticleFragment != null) {
            webArticleTab = webArticleFragment.getFragment();
        }
        if (webCircleFragment != null) {
            webCircleTab = webCircleFragment.getFragment();
        }
        if (mineFragment5 != null) {
            mineFragment5Tab = mineFragment5.getFragment();
        }
        if (mineFragment6 != null) {
            mineFragment6Tab = mineFragment6.getFragment();
        }
        if (mineFragment7 != null) {
            mineFragment7Tab = mineFragment7.getFragment();
        }
        if (skinHomePage1 != null) {
            skinHomePage1Tab = skinHomePage1.getFragment();
        }
        if (skinHomePage2 != null) {
            skinHomePage2Tab = skinHomePage2.getFragment();
        }
        if (skinHomePage3 != null) {
            skinHomePage3Tab = skinHomePage3.getFragment();
        }
        if (skinHomePage4 != null) {
            skinHomePage4Tab = skinHomePage4.getFragment();
        }
        if (skinHomePage5 != null) {
            skinHomePage5Tab = skinHomePage5.getFragment();
        }
        if (skinHomePage6 != null) {
            skinHomePage6Tab = skinHomePage6.getFragment();
        }
        if (skinHomePage7 != null) {
            skinHomePage7Tab = skinHomePage7.getFragment();
        }
        if (skinHomePage10 != null) {
            skinHomePage10Tab = skinHomePage10.getFragment();
        }
        if (skinHomePage11 != null) {
            skinHomePage11Tab = skinHomePage11.getFragment();
        }
        if (mineFragment94 != null) {
            mineFragment94Tab = mineFragment94.getFragment();
        }
        if (mineFragment95 != null) {
            mineFragment95Tab = mineFragment95.getFragment();
        }
        if (mineFragment96 != null) {
            mineFragment96Tab = mineFragment96.getFragment();
        }
        if (mineFragment97 != null) {
            mineFragment97Tab = mineFragment97.getFragment();
        }
        if (skinRank1 != null) {
            skinRank1Tab = skinRank1.getFragment();
        }
        if (skinRank2 != null) {
            skinRank2Tab = skinRank2.getFragment();
        }
        if (skinRank3 != null) {
            skinRank3Tab = skinRank3.getFragment();
        }
        if (skinInvitation1 != null) {
            skinInvitation1Tab = skinInvitation1.getFragment();
        }
        if (skinInvitation2 != null) {
            skinInvitation2Tab = skinInvitation2.getFragment();
        }
        if (skinInvitation3 != null) {
            skinInvitation3Tab = skinInvitation3.getFragment();
        }
        if (skinInvitation4 != null) {
            skinInvitation4Tab = skinInvitation4.getFragment();
        }

        if (skinSign1 != null) {
            skinSign1Tab = skinSign1.getFragment();
        }
        if (skinSign2 != null) {
            skinSign2Tab = skinSign2.getFragment();
        }
        if (skinSign3 != null) {
            skinSign3Tab = skinSign3.getFragment();
        }
        if (skinSign4 != null) {
            skinSign4Tab = skinSign4.getFragment();
        }
        if (skinEarnWay1 != null) {
            skinEarnWay1Tab = skinEarnWay1.getFragment();
        }
        // skinSignWay2 fills the tab that SKIN_EARNWAY2 items use in the mapping below.
        if (skinSignWay2 != null) {
            skinSignWay2Tab = skinSignWay2.getFragment();
        }
        if (mineZbFragment != null) {
            mineZbTab = mineZbFragment.getFragment();
        }
        if (mineZbOnlyUserFragment != null) {
            mineZbOnlyUserTab = mineZbOnlyUserFragment.getFragment();
        }
        if (mineMarketFragment != null) {
            mineMarketTab = mineMarketFragment.getFragment();
        }
        if (mineMarket2Fragment != null) {
            mineMarket2Tab = mineMarket2Fragment.getFragment();
        }
        if (jokeHomeFragment != null) {
            jokeHomeTab = jokeHomeFragment.getFragment();
        }
        if (bellsHomeFragment != null) {
            bellsHomeTab = bellsHomeFragment.getFragment();
        }
        if (wallpaperFragment != null) {
            wallpaperTab = wallpaperFragment.getFragment();
        }
        if (caipuClassifyFragment != null) {
            caipuClassifyTab = caipuClassifyFragment.getFragment();
        }

        if (carlendarHomeFragment != null) {
            carlendarHomeTab = carlendarHomeFragment.getFragment();
        }
        if (almanacHomeFragment != null) {
            almanacHomeTab = almanacHomeFragment.getFragment();
        }
        if (boxHomeFragment != null) {
            boxHomeTab = boxHomeFragment.getFragment();
        }
        if (findyrCorowdsourcingFragment != null) {
            findyrCorowdsourcingTab = findyrCorowdsourcingFragment.getFragment();
        }
        if (bibleFragment != null) {
            bibleTab = bibleFragment.getFragment();
        }
        if (sleepMainFragment != null) {
            sleepMainTab = sleepMainFragment.getFragment();
        }
        if (sleepPictureFragment != null) {
            sleepPictureTab = sleepPictureFragment.getFragment();
        }
        if (sleepArticleFragment != null) {
            sleepArticleTab = sleepArticleFragment.getFragment();
        }

        if (bellsHomeMain1Fragment != null) {
            bellsHomeMain1Tab = bellsHomeMain1Fragment.getFragment();
        }
        if (bellsHomeFMMainFragment != null) {
            bellsHomeFMMainTab = bellsHomeFMMainFragment.getFragment();
        }
        if (bellsClassifyFragment != null) {
            bellsClassifyTab = bellsClassifyFragment.getFragment();
        }
        if (bells2MainFragment != null) {
            bells2MainTab = bells2MainFragment.getFragment();
        }
        if (bells2RankFragment != null) {
            bells2RankTab = bells2RankFragment.getFragment();
        }
        if (wallpaper2HomeFragment != null) {
            wallpaper2HomeTab = wallpaper2HomeFragment.getFragment();
        }

        if (eCommerceFragment != null) {
            eCommerceTab = eCommerceFragment.getFragment();
        }
        if (eCommerceClassfyFragment != null) {
            eCommerceClassfyTab = eCommerceClassfyFragment.getFragment();
        }
        if (eCommerceEventPrefectureFragment != null) {
            eCommerceEventPrefectureTab = eCommerceEventPrefectureFragment.getFragment();
        }
        if (eCommerceMineFragment != null) {
            eCommerceMineTab = eCommerceMineFragment.getFragment();
        }
        if (eCommerce1MainFragment != null) {
            eCommerce1MainTab = eCommerce1MainFragment.getFragment();
        }
        if (eCommerce1InfantFragment != null) {
            eCommerce1InfantTab = eCommerce1InfantFragment.getFragment();
        }
        if (eCommerce1EventPrefectureFragment != null) {
            eCommerce1EventPrefectureTab = eCommerce1EventPrefectureFragment.getFragment();
        }
        if (eCommerce1MineFragment != null) {
            eCommerce1MineTab = eCommerce1MineFragment.getFragment();
        }
        if (petHomeFragment != null) {
            petHomeTab = petHomeFragment.getFragment();
        }
        if (petClassroomFragment != null) {
            petClassroomTab = petClassroomFragment.getFragment();
        }
        if (petStoreFragment != null) {
            petStoreTab = petStoreFragment.getFragment();
        }
        if (petWallpaperFragment != null) {
            petWallpaperTab = petWallpaperFragment.getFragment();
        }
        if (petMineFragment != null) {
            petMineTab = petMineFragment.getFragment();
        }

        if (manClothesMainFragment != null) {
            manClothesMainTab = manClothesMainFragment.getFragment();
        }
        if (manClothesCounselorFragment != null) {
            manClothesCounselorTab = manClothesCounselorFragment.getFragment();
        }
        if (manClothesStoreFragment != null) {
            manClothesStoreTab = manClothesStoreFragment.getFragment();
        }
        if (manClothesClassifyFragment != null) {
            manClothesClassifyTab = manClothesClassifyFragment.getFragment();
        }
        if (manClothesMineFragment != null) {
            manClothesMineTab = manClothesMineFragment.getFragment();
        }
        if (partTimeHomeMainFragment != null) {
            partTimeHomeMainTab = partTimeHomeMainFragment.getFragment();
        }
        if (partTimeAvocationFragment != null) {
            partTimeAvocationTab = partTimeAvocationFragment.getFragment();
        }
        if (partTimeAvocationPrivateLetterFragment != null) {
            partTimeAvocationPrivateLetterTab = partTimeAvocationPrivateLetterFragment.getFragment();
        }

        if (partTimeMineFragment != null) {
            partTimeMineTab = partTimeMineFragment.getFragment();
        }
        if (microMallHomeFragment != null) {
            microMallHomeTab = microMallHomeFragment.getFragment();
        }
        if (businessCardFragment != null) {
            businessCardTab = businessCardFragment.getFragment();
        }
        if (microMallEnterFragment != null) {
            microMallEnterTab = microMallEnterFragment.getFragment();
        }
        if (microMallMineFragment != null) {
            microMallMineTab = microMallMineFragment.getFragment();
        }
        if (zbMainFragment != null) {
            zbMainTab = zbMainFragment.getFragment();
        }
        if (invitationNewFragment != null) {
            invitationNewTab = invitationNewFragment.getFragment();
        }
        if (invitationMdrFragment != null) {
            invitationMdrTab = invitationMdrFragment.getFragment();
        }
        if (invitationYwFragment != null) {
            invitationYwTab = invitationYwFragment.getFragment();
        }
        if (zbOnlyMainFragment != null) {
            zbOnlyMainTab = zbOnlyMainFragment.getFragment();
        }
        if (asoOnlyMainFragment != null) {
            asoOnlyMainTab = asoOnlyMainFragment.getFragment();
        }
        if (mainMarketFragment != null) {
            mainMarketTab = mainMarketFragment.getFragment();
        }
        if (mainMarket2Fragment != null) {
            mainMarket2Tab = mainMarket2Fragment.getFragment();
        }
        if (zbMainMarketFragment != null) {
            zbMainMarketTab = zbMainMarketFragment.getFragment();
        }
        if (lobbyFragment != null) {
            lobbyTab = lobbyFragment.getFragment();
        }
        if (searchTogetherFragment != null) {
            searchTogetherTab = searchTogetherFragment.getFragment();
        }
        if (searchTogetherExpertFragment != null) {
            searchTogetherExpertTab = searchTogetherExpertFragment.getFragment();
        }
        if (mineNewFragment != null) {
            mineNewTab = mineNewFragment.getFragment();
        }
        if (answerFragment != null) {
            answerTab = answerFragment.getFragment();
        }
        if (answerGFragment != null) {
            answerGTab = answerGFragment.getFragment();
        }
        if (idPhotoMainFragment != null) {
            idPhotoMainTab = idPhotoMainFragment.getFragment();
        }
        if (idPhotoOrderFragment != null) {
            idPhotoOrderTab = idPhotoOrderFragment.getFragment();
        }
        if (idPhotoMineFragment != null) {
            idPhotoMineTab = idPhotoMineFragment.getFragment();
        }
        if (idPhotoMineSkinFragment != null) {
            idPhotoMineSkinTab = idPhotoMineSkinFragment.getFragment();
        }
        if (scanMainFragment != null) {
            scanMainTab = scanMainFragment.getFragment();
        }
        if (scanDocumentFragment != null) {
            scanDocumentTab = scanDocumentFragment.getFragment();
        }
        if (answerSkinMain1Fragment != null) {
            answerSkinMain1Tab = answerSkinMain1Fragment.getFragment();
        }
        if (answerSkinMain2Fragment != null) {
            answerSkinMain2Tab = answerSkinMain2Fragment.getFragment();
        }

        if (answerSkinRankFragment != null) {
            answerSkinRankTab = answerSkinRankFragment.getFragment();
        }
        if (guessIdiomSkinFragment != null) {
            guessIdiomSkinTab = guessIdiomSkinFragment.getFragment();
        }
        if (answerChallengeFragment != null) {
            answerChallengeTab = answerChallengeFragment.getFragment();
        }
        if (answerMineFragment != null) {
            answerMineTab = answerMineFragment.getFragment();
        }
        // Both feed providers are read through getVerticalFragment.
        if (yilanFragment != null) {
            yilanTab = yilanFragment.getVerticalFragment();
        }
        if (yilanFragment2 != null) {
            yilan2Tab = yilanFragment2.getVerticalFragment();
        }
        if (skin4PetMainFragment != null) {
            skin4PetMainTab = skin4PetMainFragment.getFragment();
        }

        if (skin4PetFoodFragment != null) {
            skin4PetFoodTab = skin4PetFoodFragment.getFragment();
        }
        if (skin4BellsMainFragment != null) {
            skin4BellsMainTab = skin4BellsMainFragment.getFragment();
        }
        if (skin4BellsChallengeFragment != null) {
            skin4BellsChallengeTab = skin4BellsChallengeFragment.getFragment();
        }
        if (answerSkin4AnswerFragment != null) {
            answerSkin4AnswerTab = answerSkin4AnswerFragment.getFragment();
        }
        if (guessIdiomSkin4Fragment != null) {
            guessIdiomSkin4Tab = guessIdiomSkin4Fragment.getFragment();
        }
        if (skin4PartTimeMainFragment != null) {
            skin4PartTimeMainTab = skin4PartTimeMainFragment.getFragment();
        }

        if (skin4PartTimeInformationFragment != null) {
            skin4PartTimeInformationTab = skin4PartTimeInformationFragment.getFragment();
        }
        if (skin4PartTimeStore1Fragment != null) {
            skin4PartTimeStore1Tab = skin4PartTimeStore1Fragment.getFragment();
        }
        if (skin4PartTimeStore2Fragment != null) {
            skin4PartTimeStore2Tab = skin4PartTimeStore2Fragment.getFragment();
        }
        if (skin4PartTimeStore3Fragment != null) {
            skin4PartTimeStore3Tab = skin4PartTimeStore3Fragment.getFragment();
        }
        if (mineFragmentNew2 != null) {
            mineFragmentNew2Tab = mineFragmentNew2.getFragment();
        }
        if (mineFragmentNew3 != null) {
            mineFragmentNew3Tab = mineFragmentNew3.getFragment();
        }
        if (mineFragmentNew4 != null) {
            mineFragmentNew4Tab = mineFragmentNew4.getFragment();
        }
        if (historyDayFragment != null) {
            historyDayTab = historyDayFragment.getFragment();
        }
        if (operationHomeFragment != null) {
            operationHomeTab = operationHomeFragment.getFragment();
        }
        if (operationHomeSkinFragment != null) {
            operationHomeSkinTab = operationHomeSkinFragment.getFragment();
        }

        if (operationSignPackageFragment != null) {
            operationSignPackageTab = operationSignPackageFragment.getFragment();
        }
        if (operationSignPackage2Fragment != null) {
            operationSignPackage2Tab = operationSignPackage2Fragment.getFragment();
        }

        if (operationHomeSkin2Fragment != null) {
            operationHomeSkin2Tab = operationHomeSkin2Fragment.getFragment();
        }
        if (operationHome2Fragment != null) {
            operationHome2Tab = operationHome2Fragment.getFragment();
        }
        if (operationHomeSkin2_2Fragment != null) {
            // The provider field keeps an underscore that the tab field drops:
            // operationHomeSkin2_2Fragment fills operationHomeSkin22Tab.
            operationHomeSkin22Tab = operationHomeSkin2_2Fragment.getFragment();
        }
        if (operationHomeSkin5Fragment != null) {
            operationHomeSkin5Tab = operationHomeSkin5Fragment.getFragment();
        }

        if (operationHomeSkin6Fragment != null) {
            operationHomeSkin6Tab = operationHomeSkin6Fragment.getFragment();
        }
        if (operationHomeSkin3Fragment != null) {
            operationHomeSkin3Tab = operationHomeSkin3Fragment.getFragment();
        }

        if (operationHomeSkin4Fragment != null) {
            operationHomeSkin4Tab = operationHomeSkin4Fragment.getFragment();
        }
        if (operationHomeSkin7Fragment != null) {
            operationHomeSkin7Tab = operationHomeSkin7Fragment.getFragment();
        }

        if (operationHomeSkin8Fragment != null) {
            operationHomeSkin8Tab = operationHomeSkin8Fragment.getFragment();
        }
        if (operationHomeSkin9Fragment != null) {
            operationHomeSkin9Tab = operationHomeSkin9Fragment.getFragment();
        }
        if (operationHomeSkin10Fragment != null) {
            operationHomeSkin10Tab = operationHomeSkin10Fragment.getFragment();
        }
        if (operationHomeSkin11Fragment != null) {
            operationHomeSkin11Tab = operationHomeSkin11Fragment.getFragment();
        }


        if (rechargeMainFragment != null) {
            rechargeMainTab = rechargeMainFragment.getFragment();
        }
        if (wifi1MainFragment != null) {
            wifi1MainTab = wifi1MainFragment.getFragment();
        }
        if (wifi1WlcsFragment != null) {
            wifi1WlcsTab = wifi1WlcsFragment.getFragment();
        }
        if (wifi1HdFragment != null) {
            wifi1HdTab = wifi1HdFragment.getFragment();
        }
        if (wifi1MineFragment != null) {
            wifi1MineTab = wifi1MineFragment.getFragment();
        }
        if (wifi1Mine2Fragment != null) {
            wifi1Mine2Tab = wifi1Mine2Fragment.getFragment();
        }

        if (rechargeMain2Fragment != null) {
            rechargeMain2Tab = rechargeMain2Fragment.getFragment();
        }
        if (rechargeMain3Fragment != null) {
            rechargeMain3Tab = rechargeMain3Fragment.getFragment();
        }
        if (caipu2HomeFragment != null) {
            caipu2HomeTab = caipu2HomeFragment.getFragment();
        }

        if (caipu2VideoFragment != null) {
            caipu2VideoTab = caipu2VideoFragment.getFragment();
        }
        if (pet2HomeFragment != null) {
            pet2HomeTab = pet2HomeFragment.getFragment();
        }
        if (pet2FoodFragment != null) {
            pet2FoodTab = pet2FoodFragment.getFragment();
        }
        if (idPhotoMain2Fragment != null) {
            idPhotoMain2Tab = idPhotoMain2Fragment.getFragment();
        }
        if (weatherHomeFragment != null) {
            weatherHomeTab = weatherHomeFragment.getFragment();
        }
        if (weatherCalendarFragment != null) {
            weatherCalendarTab = weatherCalendarFragment.getFragment();
        }
        if (calendarPerpetualFragment != null) {
            calendarPerpetualTab = calendarPerpetualFragment.getFragment();
        }
        if (calendarAlmanacFragment != null) {
            calendarAlmanacTab = calendarAlmanacFragment.getFragment();
        }

        if (calendarDreamFragment != null) {
            calendarDreamTab = calendarDreamFragment.getFragment();
        }
        if (countdownHomeFragment != null) {
            countdownHomeTab = countdownHomeFragment.getFragment();
        }
        if (countdownFestivalFragment != null) {
            countdownFestivalTab = countdownFestivalFragment.getFragment();
        }
        if (countdownThatYearFragment != null) {
            countdownThatYearTab = countdownThatYearFragment.getFragment();
        }
        // A new list each time initView runs, so fragments always reflects the current bar.
        fragments = new ArrayList<>();
        items = navigation.getItems();
        // Channel is read from the installed package, with "production" returned when none is
        // written into it.
        String channel = WalleChannelReader.getChannel(Utils.getApplication(), "production");
        // For one channel the bar's items are ignored: fragments gets two entries, both the same
        // answerGTab object, so positions 0 and 1 refer to the same page.
        if (channel.equals("gbao")) {
            fragments.add(answerGTab);
            fragments.add(answerGTab);
        } else {
            // Each iteration appends exactly one entry, so after iteration i the list holds i+1
            // entries and entry i belongs to item i.
            for (int i = 0; i < items.size(); i++) {
                // Branches compare master_id with one PageId id each; the first match in the chain
                // wins, so an id tested twice would only reach the earlier branch.
                if (items.get(i).getMaster_id() == PageId.VIDEO_HORIZONTAL_1.id) {
                    fragments.add(videoDetailsTab);
                } else if (items.get(i).getMaster_id() == PageId.CP_1.id) {
                    fragments.add(caipuHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.PERSONAL_CENTER_1.id) {
                    fragments.add(mineFragmentTab);
                } else if (items.get(i).getMaster_id() == PageId.PERSONAL_CENTER_2.id) {
                    fragments.add(mineFragment2Tab);
                } else if (items.get(i).getMaster_id() == PageId.TASK_CENTER_1.id || items.get(i).getMaster_id() == PageId.TASK_CENTER_2.id) {
                    // 这些页面不添加Fragment
                } else if (items.get(i).getMaster_id() == PageId.VIDEO_FULL_SCREEN_VERTICAL_1.id) {

                    // Full-screen video page; onNavItemClick also switches the status-bar mode
                    // when this item is tapped.
                    fragments.add(videoFullTab);
                } else if (items.get(i).getMaster_id() == PageId.NEWS_INFORMATION.id) {

                    // News page, filled from the newsHome provider.
                    fragments.add(newsHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.MAKE_MONEY_1.id) {
                    // 这些页面不添加Fragment
                } else if (items.get(i).getMaster_id() == PageId.WEB_MINE_1.id) {

                    fragments.add(webMine1Tab);
                } else if (items.get(i).getMaster_id() == PageId.WEB_MINE_2.id) {

                    fragments.add(webMine2Tab);
                } else if (items.get(i).getMaster_id() == PageId.WEB_MSG_1.id) {

                    fragments.add(webMessage1Tab);
                } else if (items.get(i).getMaster_id() == PageId.WEB_MSG_2.id) {

                    fragments.add(webMessage2Tab);
                } else if (items.get(i).getMaster_id() == PageId.WEB_ARTICLE.id) {

                    fragments.add(webArticleTab);
                } else if (items.get(i).getMaster_id() == PageId.WEB_CIRCLE.id) {

                    fragments.add(webCircleTab);
                } else if (items.get(i).getMaster_id() == PageId.PERSONAL_CENTER_5.id) {

                    fragments.add(mineFragment5Tab);
                } else if (items.get(i).getMaster_id() == PageId.PERSONAL_CENTER_6.id) {

                    fragments.add(mineFragment6Tab);
                } else if (items.get(i).getMaster_id() == PageId.PERSONAL_CENTER_7.id) {

                    fragments.add(mineFragment7Tab);
                } else if (items.get(i).getMaster_id() == PageId.PERSONAL_CENTER_ZB.id) {

                    fragments.add(mineZbTab);
                } else if (items.get(i).getMaster_id() == PageId.JOKE_1.id) {

                    fragments.add(jokeHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.BELL_1.id) {

                    fragments.add(bellsHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.WALLPAPER_1.id) {

                    fragments.add(wallpaperTab);
                } else if (items.get(i).getMaster_id() == PageId.CP_CLASSIFY.id) {

                    fragments.add(caipuClassifyTab);
                } else if (items.get(i).getMaster_id() == PageId.CALENDAR_1.id) {

                    fragments.add(carlendarHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.CALENDAR_2.id) {

                    fragments.add(almanacHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.CALENDAR_3.id) {

                    fragments.add(boxHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.BIBLE_1.id) {

                    // BIBLE_1 has a page; the BIBLE_2, BIBLE_3 and DELIGOU ids that follow add
                    // nothing and end up as null entries.
                    fragments.add(bibleTab);
                } else if (items.get(i).getMaster_id() == PageId.BIBLE_2.id
                        || items.get(i).getMaster_id() == PageId.BIBLE_3.id
                        || items.get(i).getMaster_id() == PageId.DELIGOU_1.id
                        || items.get(i).getMaster_id() == PageId.DELIGOU_2.id
                        || items.get(i).getMaster_id() == PageId.DELIGOU_3.id) {
                    // 这些页面不添加Fragment
                } else if (items.get(i).getMaster_id() == PageId.SLEEP_1.id) {
                    fragments.add(sleepMainTab);
                } else if (items.get(i).getMaster_id() == PageId.SLEEP_2.id) {
                    fragments.add(sleepPictureTab);
                } else if (items.get(i).getMaster_id() == PageId.SLEEP_3.id) {
                    fragments.add(sleepArticleTab);
                } else if (items.get(i).getMaster_id() == PageId.CROWDSOURING.id) {
                    fragments.add(findyrCorowdsourcingTab);
                } else if (items.get(i).getMaster_id() == PageId.BELL_1_FIND.id) {
                    fragments.add(bellsHomeMain1Tab);
                } else if (items.get(i).getMaster_id() == PageId.BELL_1_FM.id) {
                    fragments.add(bellsHomeFMMainTab);
                } else if (items.get(i).getMaster_id() == PageId.BELL_1_CLASSIFY.id) {
                    fragments.add(bellsClassifyTab);
                } else if (items.get(i).getMaster_id() == PageId.BELL_2_MAIN.id) {
                    fragments.add(bells2MainTab);
                } else if (items.get(i).getMaster_id() == PageId.BELL_2_RANK.id) {
                    fragments.add(bells2RankTab);
                } else if (items.get(i).getMaster_id() == PageId.BELL_2_WALLPAPER.id) {
                    fragments.add(wallpaper2HomeTab);
                } else if (items.get(i).getMaster_id() == PageId.DISCOUNT_1_MAIN.id) {
                    fragments.add(eCommerceTab);
                } else if (items.get(i).getMaster_id() == PageId.DISCOUNT_1_CLASSIFY.id) {
                    fragments.add(eCommerceClassfyTab);
                } else if (items.get(i).getMaster_id() == PageId.DISCOUNT_1_ACTIVITY.id) {
                    fragments.add(eCommerceEventPrefectureTab);
                } else if (items.get(i).getMaster_id() == PageId.DISCOUNT_1_MINE.id) {
                    fragments.add(eCommerceMineTab);
                } else if (items.get(i).getMaster_id() == PageId.DISCOUNT_2_BUY.id) {
                    fragments.add(eCommerce1MainTab);
                } else if (items.get(i).getMaster_id() == PageId.DISCOUNT_2_HALF.id) {
                    fragments.add(eCommerce1InfantTab);
                } else if (items.get(i).getMaster_id() == PageId.DISCOUNT_2_LIST.id) {
                    fragments.add(eCommerce1EventPrefectureTab);
                } else if (items.get(i).getMaster_id() == PageId.DISCOUNT_2_MINE.id) {
                    fragments.add(eCommerce1MineTab);
                } else if (items.get(i).getMaster_id() == PageId.PET_MAIN.id) {
                    fragments.add(petHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.PET_CLASSROOM.id) {
                    fragments.add(petClassroomTab);
                } else if (items.get(i).getMaster_id() == PageId.PET_SHOPPING.id) {
                    fragments.add(petStoreTab);
                } else if (items.get(i).getMaster_id() == PageId.PET_WALLPAPER.id) {
                    fragments.add(petWallpaperTab);
                } else if (items.get(i).getMaster_id() == PageId.PET_MINE.id) {
                    fragments.add(petMineTab);
                } else if (items.get(i).getMaster_id() == PageId.MAN_CLOTHES_MAIN.id) {
                    fragments.add(manClothesMainTab);
                } else if (items.get(i).getMaster_id() == PageId.MAN_CLOTHES_COUNSELOR.id) {
                    fragments.add(manClothesCounselorTab);
                } else if (items.get(i).getMaster_id() == PageId.MAN_CLOTHES_STORE.id) {
                    fragments.add(manClothesStoreTab);
                } else if (items.get(i).getMaster_id() == PageId.MAN_CLOTHES_CLASSIFY.id) {
                    fragments.add(manClothesClassifyTab);
                } else if (items.get(i).getMaster_id() == PageId.MAN_CLOTHES_MINE.id) {
                    fragments.add(manClothesMineTab);
                } else if (items.get(i).getMaster_id() == PageId.AVOCATION_MAIN.id) {
                    fragments.add(partTimeHomeMainTab);
                } else if (items.get(i).getMaster_id() == PageId.AVOCATION_START_BUSINESS.id) {
                    fragments.add(partTimeAvocationTab);
                } else if (items.get(i).getMaster_id() == PageId.AVOCATION_PRIVATE_LETTER.id) {
                    fragments.add(partTimeAvocationPrivateLetterTab);
                } else if (items.get(i).getMaster_id() == PageId.AVOCATION_MINE.id) {
                    fragments.add(partTimeMineTab);
                } else if (items.get(i).getMaster_id() == PageId.GOODS_MAIN.id) {
                    fragments.add(microMallHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.GOODS_BUSINESS_CARD.id) {
                    fragments.add(businessCardTab);
                } else if (items.get(i).getMaster_id() == PageId.GOODS_ENTER.id) {
                    fragments.add(microMallEnterTab);
                } else if (items.get(i).getMaster_id() == PageId.GOODS_MINE.id) {
                    fragments.add(microMallMineTab);
                } else if (items.get(i).getMaster_id() == PageId.TASK_CENTER_3.id) {
                    // 这些页面不添加Fragment
                } else if (items.get(i).getMaster_id() == PageId.MAKE_MONEY_ZB.id) {
                    // ZB page; handleNewUserPackage reads this same tab's visibility to decide
                    // whether to report a visit.
                    fragments.add(zbMainTab);
                } else if (items.get(i).getMaster_id() == PageId.TASK_CENTER_4.id) {
                    // 这些页面不添加Fragment
                } else if (items.get(i).getMaster_id() == PageId.GAME_CENTER_API.id) {
                    // GAME_CENTER_API has a page here, but under the two special package names
                    // taps on it first go through the cash-index check in onNavItemClick.
                    fragments.add(taskGameActivityTab);
                } else if (items.get(i).getMaster_id() == PageId.INVITATION.id) {
                    fragments.add(invitationNewTab);
                } else if (items.get(i).getMaster_id() == PageId.ONLY_ZB.id) {
                    fragments.add(zbOnlyMainTab);
                } else if (items.get(i).getMaster_id() == PageId.MARKET_MAIN.id) {
                    fragments.add(mainMarketTab);
                } else if (items.get(i).getMaster_id() == PageId.MARKET_MINE.id) {
                    fragments.add(mineMarketTab);
                } else if (items.get(i).getMaster_id() == PageId.MARKET_MAIN2.id) {
                    fragments.add(mainMarket2Tab);
                } else if (items.get(i).getMaster_id() == PageId.MARKET_MINE2.id) {
                    fragments.add(mineMarket2Tab);
                } else if (items.get(i).getMaster_id() == PageId.ONLY_ASO.id) {
                    fragments.add(asoOnlyMainTab);
                } else if (items.get(i).getMaster_id() == PageId.MINE_NOT_ZB.id) {

                    fragments.add(mineZbOnlyUserTab);
                } else if (items.get(i).getMaster_id() == PageId.ZB_MAIN_MARKET.id) {

                    // ZB_MAIN_MARKET has a page, yet under the second special package name taps on
                    // it also go through the cash-index check first.
                    fragments.add(zbMainMarketTab);
                } else if (items.get(i).getMaster_id() == PageId.ZB_LOBBY_MARKET.id) {
                    fragments.add(lobbyTab);
                } else if (items.get(i).getMaster_id() == PageId.SEARCH_TOGETHER.id) {
                    // SEARCH_TOGETHER taps are checked the same way under both special package
                    // names.
                    fragments.add(searchTogetherTab);
                } else if (items.get(i).getMaster_id() == PageId.MINE_NEW.id) {
                    fragments.add(mineNewTab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_HOME_PAGE1.id) {
                    fragments.add(skinHomePage1Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_HOME_PAGE2.id) {
                    fragments.add(skinHomePage2Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_HOME_PAGE3.id) {
                    fragments.add(skinHomePage3Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_HOME_PAGE4.id) {
                    fragments.add(skinHomePage4Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_HOME_PAGE5.id) {
                    fragments.add(skinHomePage5Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_HOME_PAGE6.id) {
                    fragments.add(skinHomePage6Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_HOME_PAGE7.id) {
                    fragments.add(skinHomePage7Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_HOME_PAGE10.id) {
                    fragments.add(skinHomePage10Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_HOME_PAGE11.id) {
                    fragments.add(skinHomePage11Tab);
                } else if (items.get(i).getMaster_id() == PageId.MINE94.id) {
                    fragments.add(mineFragment94Tab);
                } else if (items.get(i).getMaster_id() == PageId.MINE95.id) {
                    fragments.add(mineFragment95Tab);
                } else if (items.get(i).getMaster_id() == PageId.MINE96.id) {
                    fragments.add(mineFragment96Tab);
                } else if (items.get(i).getMaster_id() == PageId.MINE97.id) {
                    fragments.add(mineFragment97Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_RANK1.id) {
                    fragments.add(skinRank1Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_RANK2.id) {
                    fragments.add(skinRank2Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_RANK3.id) {
                    fragments.add(skinRank3Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_INVITATION1.id) {
                    fragments.add(skinInvitation1Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_INVITATION2.id) {
                    fragments.add(skinInvitation2Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_INVITATION3.id) {
                    fragments.add(skinInvitation3Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_INVITATION4.id) {
                    fragments.add(skinInvitation4Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_SING1.id) {
                    fragments.add(skinSign1Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_SING2.id) {
                    fragments.add(skinSign2Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_SING3.id) {
                    fragments.add(skinSign3Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_SING4.id) {
                    fragments.add(skinSign4Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_EARNWAY1.id) {
                    fragments.add(skinEarnWay1Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN_EARNWAY2.id) {
                    fragments.add(skinSignWay2Tab);
                } else if (items.get(i).getMaster_id() == PageId.SEARCH_TOGETHER_EXPERT.id) {

                    fragments.add(searchTogetherExpertTab);
                } else if (items.get(i).getMaster_id() == PageId.ANSWER.id) {
                    fragments.add(answerTab);
                } else if (items.get(i).getMaster_id() == PageId.ZJZ_MAIN.id) {
                    fragments.add(idPhotoMainTab);
                } else if (items.get(i).getMaster_id() == PageId.ZJZ_ORDER.id) {
                    fragments.add(idPhotoOrderTab);
                } else if (items.get(i).getMaster_id() == PageId.ZJZ_MINE.id) {
                    fragments.add(idPhotoMineTab);
                } else if (items.get(i).getMaster_id() == PageId.ZJZ_MINE_SKIN.id) {
                    fragments.add(idPhotoMineSkinTab);
                } else if (items.get(i).getMaster_id() == PageId.SCAN_MAIN.id) {
                    fragments.add(scanMainTab);
                } else if (items.get(i).getMaster_id() == PageId.SCAN_DOCUMENT.id) {
                    fragments.add(scanDocumentTab);
                } else if (items.get(i).getMaster_id() == PageId.ANSWER_SKIN_MAIN1.id) {
                    fragments.add(answerSkinMain1Tab);
                } else if (items.get(i).getMaster_id() == PageId.ANSWER_SKIN_MAIN2.id) {
                    fragments.add(answerSkinMain2Tab);
                } else if (items.get(i).getMaster_id() == PageId.ANSWER_SKIN_RANK.id) {
                    fragments.add(answerSkinRankTab);
                } else if (items.get(i).getMaster_id() == PageId.GUESS_IDIOM_SKIN.id) {
                    fragments.add(guessIdiomSkinTab);
                } else if (items.get(i).getMaster_id() == PageId.ANSWER_CHALLENGE.id) {
                    fragments.add(answerChallengeTab);
                } else if (items.get(i).getMaster_id() == PageId.ANSWER_MINE.id) {
                    fragments.add(answerMineTab);
                } else if (items.get(i).getMaster_id() == PageId.YILAN_DY.id) {
                    fragments.add(yilanTab);
                } else if (items.get(i).getMaster_id() == PageId.YILAN_KS.id) {
                    fragments.add(yilan2Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_PET_MAIN.id) {
                    fragments.add(skin4PetMainTab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_PET_FOOD.id) {
                    fragments.add(skin4PetFoodTab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_BELLS_MAIN.id) {
                    fragments.add(skin4BellsMainTab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_BELLS_CHALLENGE.id) {
                    fragments.add(skin4BellsChallengeTab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_ANSWER_MAIN.id) {
                    fragments.add(answerSkin4AnswerTab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_ANSWER_IDIOM.id) {
                    fragments.add(guessIdiomSkin4Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_PART_TIME_MAIN.id) {
                    fragments.add(skin4PartTimeMainTab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_PART_TIME_INFORMATION.id) {
                    fragments.add(skin4PartTimeInformationTab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_PART_TIME_STORE1.id) {
                    fragments.add(skin4PartTimeStore1Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_PART_TIME_STORE2.id) {
                    fragments.add(skin4PartTimeStore2Tab);
                } else if (items.get(i).getMaster_id() == PageId.SKIN4_PART_TIME_STORE3.id) {
                    fragments.add(skin4PartTimeStore3Tab);
                } else if (items.get(i).getMaster_id() == PageId.MDR_INVITE.id) {

                    fragments.add(invitationMdrTab);
                } else if (items.get(i).getMaster_id() == PageId.GAME_CENTER_API_NEW.id) {
                    fragments.add(taskGameActivity1Tab);
                } else if (items.get(i).getMaster_id() == PageId.YW_INVITE.id) {

                    fragments.add(invitationYwTab);
                } else if (items.get(i).getMaster_id() == PageId.NO_WITHDRAW_PERSON_CENTER1.id) {

                    fragments.add(mineFragmentNew2Tab);
                } else if (items.get(i).getMaster_id() == PageId.NO_WITHDRAW_PERSON_CENTER2.id) {

                    fragments.add(mineFragmentNew3Tab);
                } else if (items.get(i).getMaster_id() == PageId.NO_WITHDRAW_PERSON_CENTER3.id) {

                    fragments.add(mineFragmentNew4Tab);
                } else if (items.get(i).getMaster_id() == PageId.HISTORY_DAY.id) {

                    fragments.add(historyDayTab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME.id) {

                    fragments.add(operationHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_SIGN_PACKAGE.id) {

                    fragments.add(operationSignPackageTab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN.id) {

                    fragments.add(operationHomeSkinTab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2.id) {

                    fragments.add(operationHomeSkin2Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_MARKET.id) {

                    fragments.add(operationHome2Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2_2.id) {

                    fragments.add(operationHomeSkin22Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN5.id) {

                    fragments.add(operationHomeSkin5Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN6.id) {

                    fragments.add(operationHomeSkin6Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN3.id) {

                    fragments.add(operationHomeSkin3Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN4.id) {

                    fragments.add(operationHomeSkin4Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN7.id) {

                    fragments.add(operationHomeSkin7Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN8.id) {

                    fragments.add(operationHomeSkin8Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN9.id) {

                    fragments.add(operationHomeSkin9Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN10.id) {

                    fragments.add(operationHomeSkin10Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN11.id) {

                    fragments.add(operationHomeSkin11Tab);
                } else if (items.get(i).getMaster_id() == PageId.OPERATION_SIGN_PACKAGE2.id) {

                    fragments.add(operationSignPackage2Tab);
                } else if (items.get(i).getMaster_id() == PageId.RECHARGE_MAIN.id) {

                    fragments.add(rechargeMainTab);
                } else if (items.get(i).getMaster_id() == PageId.WIFI1_MAIN.id) {

                    fragments.add(wifi1MainTab);
                } else if (items.get(i).getMaster_id() == PageId.WIFI1_WLCS.id) {

                    fragments.add(wifi1WlcsTab);
                } else if (items.get(i).getMaster_id() == PageId.WIFI1_HD.id) {

                    fragments.add(wifi1HdTab);
                } else if (items.get(i).getMaster_id() == PageId.WIFI1_MINE.id) {

                    fragments.add(wifi1MineTab);
                } else if (items.get(i).getMaster_id() == PageId.WIFI1_MINE2.id) {

                    fragments.add(wifi1Mine2Tab);
                } else if (items.get(i).getMaster_id() == PageId.RECHARGE_MAIN2.id) {

                    fragments.add(rechargeMain2Tab);
                } else if (items.get(i).getMaster_id() == PageId.RECHARGE_MAIN3.id) {

                    fragments.add(rechargeMain3Tab);
                } else if (items.get(i).getMaster_id() == PageId.CP_2_HOME.id) {

                    fragments.add(caipu2HomeTab);
                } else if (items.get(i).getMaster_id() == PageId.CP_2_VIDEO.id) {

                    fragments.add(caipu2VideoTab);
                } else if (items.get(i).getMaster_id() == PageId.PET_2_HOME.id) {

                    fragments.add(pet2HomeTab);
                } else if (items.get(i).getMaster_id() == PageId.PET_2_SP.id) {

                    fragments.add(pet2FoodTab);
                } else if (items.get(i).getMaster_id() == PageId.ZJZ_2_HOME.id) {

                    fragments.add(idPhotoMain2Tab);
                } else if (items.get(i).getMaster_id() == PageId.WEATHER_HOME.id) {

                    fragments.add(weatherHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.WEATHER_CALENDAR.id) {

                    fragments.add(weatherCalendarTab);
                } else if (items.get(i).getMaster_id() == PageId.CALENDAR_CALENDAR.id) {

                    fragments.add(calendarPerpetualTab);
                } else if (items.get(i).getMaster_id() == PageId.CALENDAR_ALMANAC.id) {

                    fragments.add(calendarAlmanacTab);
                } else if (items.get(i).getMaster_id() == PageId.CALENDAR_DREAM.id) {

                    fragments.add(calendarDreamTab);
                } else if (items.get(i).getMaster_id() == PageId.COUNTDOWN_HOME.id) {

                    fragments.add(countdownHomeTab);
                } else if (items.get(i).getMaster_id() == PageId.COUNTDOWN_FESTIVAL.id) {

                    fragments.add(countdownFestivalTab);
                } else if (items.get(i).getMaster_id() == PageId.COUNTDOWN_THAT_YEAR.id) {

                    fragments.add(countdownThatYearTab);
                }
                // Items whose branch added nothing, such as TASK_CENTER_1, MAKE_MONEY_1, the
                // BIBLE_2 and DELIGOU group or an unknown id, leave the size equal to i. Example:
                // items [TASK_CENTER_1, PERSONAL_CENTER_1] give [null, mineFragmentTab], and a
                // switch to position 0 returns early.
                if (fragments.size() == i) {
                    fragments.add(null); // 不添加Fragment的页面占位，保持下标与导航一致
                }
            }
        }
        // The notice's button opens the withdraw route on each tap.
        dialogWithdrawView.setOnClickListener(v -> {
            //提币
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity");

        });
        // Every bar tap goes through onNavItemClick with the tapped position, which indexes both
        // items and fragments.
        navigation.setOnClickBottomListener((v, position) -> {
            onNavItemClick(v, position);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result goes first to the share API and then to every fragment the support manager
        // holds, hidden tabs included.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments handling back through BackHandlerHelper take priority; otherwise back only
        // calls fetchIndex. super.onBackPressed is not called, so the screen stays open unless the
        // exit dialog or the double-back rule in handleShowWithdrawal closes it.
        if (BackHandlerHelper.handleBackPress(this)) {

        } else {
            viewModel.fetchIndex();
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the bundle lets handleUpdateVersion tell a fresh start, where it is null, from a
        // recreation.
        savedState = savedInstanceState;
        ActivityStackManager.getInstance().keepOnlyActivity(this);
        // The device id is reported once for each creation of this activity.
        viewModel.reportDeviceId(DeviceIdUtils.getDeviceId2(this));
    }


    /**
     * Receives bus messages on the main thread and moves the bar selection to the page tied to the
     * message code. Each search stops at the first item with the matching master_id and does
     * nothing if the bar has no such item. All codes differ, so one message runs at most one
     * block; code 1004 requests index v4 and drives the withdraw notice instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Object> msg) {
        if (msg.getCode() == 2001) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.VIDEO_FULL_SCREEN_VERTICAL_1.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 3001) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                // 3001 accepts either task-center item, whichever comes first in the bar.
                if (navigation.getItems().get(i).getMaster_id() == PageId.TASK_CENTER_1.id || navigation.getItems().get(i).getMaster_id() == PageId.TASK_CENTER_2.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 3000) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                // 3000 accepts either of the two personal-center pages, whichever comes first.
                if (navigation.getItems().get(i).getMaster_id() == PageId.PERSONAL_CENTER_1.id || navigation.getItems().get(i).getMaster_id() == PageId.PERSONAL_CENTER_2.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 6000) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                // MAKE_MONEY_1 has a null entry in fragments, so any switchFragment call for this
                // position returns early.
                if (navigation.getItems().get(i).getMaster_id() == PageId.MAKE_MONEY_1.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 6014) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.SEARCH_TOGETHER.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 3005) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                // TASK_CENTER_4 also has a null entry in fragments, so selecting it cannot change
                // the content frame through switchFragment.
                if (navigation.getItems().get(i).getMaster_id() == PageId.TASK_CENTER_4.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 12001) {
            //邀新
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.INVITATION.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 12002) {
            //邀新1
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.SKIN_INVITATION1.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 12003) {
            //邀新2
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.SKIN_INVITATION2.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 12004) {
            //邀新3
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.SKIN_INVITATION3.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 12005) {
            //邀新4
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.SKIN_INVITATION4.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 12006) {
            //答题皮肤1排行榜

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.ANSWER_SKIN_RANK.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 13001) {

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.ZB_LOBBY_MARKET.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 13002) {

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.ZB_MAIN_MARKET.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 13003) {
            //新游戏中心界面

            for (int i = 0; i < navigation.getItems().size(); i++) {
                // 13003 selects the GAME_CENTER_API item; under the special package names a tap on
                // it would first pass the cash-index check, but this path sets the selection
                // directly.
                if (navigation.getItems().get(i).getMaster_id() == PageId.GAME_CENTER_API.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 14001) {
            //证件照订单列表

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.ZJZ_ORDER.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 15002) {

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.SCAN_DOCUMENT.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 16001) {

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.SKIN4_BELLS_MAIN.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 16002) {

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.SKIN4_BELLS_CHALLENGE.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 16003) {

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.SKIN4_PART_TIME_INFORMATION.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 12007) {

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.MDR_INVITE.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 12008) {

            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.YW_INVITE.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 5001) {
            //新游戏中心界面
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.GAME_CENTER_API_NEW.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17002) {
            //运营首页1
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17006) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17008) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17010) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2_2.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17011) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN5.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17012) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN6.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17013) {
            //运营首页3
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN3.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }

        if (msg.getCode() == 17014) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN4.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17015) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN7.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17016) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN8.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17017) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN9.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17018) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN10.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17019) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN11.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17020) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17025) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN2.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17027) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN3.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17024) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.WIFI1_MAIN.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17022) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.WIFI1_WLCS.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17023) {
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.WIFI1_HD.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 17009) {
            //运营2
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_MARKET.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }

        if (msg.getCode() == 17004) {
            //签到运营
            for (int i = 0; i < navigation.getItems().size(); i++) {
                if (navigation.getItems().get(i).getMaster_id() == PageId.OPERATION_SIGN_PACKAGE.id) {
                    navigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (msg.getCode() == 1004) {
            //去第一笔
            CommonService mCommonService = RetrofitManager.getInstance().getCommonService();
            String params = RetrofitManager.getInstance().getParams(null);
            RequestBody requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
            // 1004 fetches index v4 with the usual sign; showFirstGroupWithdraw true fills the
            // notice with the amount and plays slideInNotice, false hides the layout.
            mCommonService.getIndexV4(MD5Coder.encode(params + params.length()), requestBody)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(new ViewModelErrorObserver<RespDTO<BusDataDTO<IndexV3Data>>>() {
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onNext(RespDTO<BusDataDTO<IndexV3Data>> payload) {

                            if (payload.data.getBusData().getShowFirstGroupWithdraw()) {

                                // Text is a fixed template around the first-group amount and the
                                // two replaceText words.
                                dialogTipsView.setText("@你，有一笔" + payload.data.getBusData().getFirstGroupWithdrawAmount() + "元的款，还未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"));
                                slideInNotice(withdrawLayout);
                            } else {
                                withdrawLayout.setVisibility(View.GONE);
                            }
                        }
                    });

        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the looping lucky-bag animation while the screen is not in front; onResume starts
        // the same object again.
        tipAnimation.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == tipAnimation) {
            // Horizontal move from 0 to 20% of the lucky bag's own width, 500 ms each way,
            // reversing without end: a view 100 px wide drifts 20 px right and back once a second.
            tipAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.2f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
            tipAnimation.setDuration(500);
            //true:图片停在动画结束位置
            tipAnimation.setFillAfter(true);
            //设置重复次数
            tipAnimation.setRepeatCount(Animation.INFINITE);
            // REVERSE makes each repeat run backwards, so the bag swings back and forth instead of
            // jumping back to its start.
            tipAnimation.setRepeatMode(Animation.REVERSE);
        }
        if (luckyBagLayout != null) {
            // startAnimation runs on every resume, restarting the swing cancelled in onPause.
            luckyBagLayout.startAnimation(tipAnimation);
        }

        //提现弹窗
        if (resumeCount != 0) {
            // From the second resume on, each return to this screen asks whether to show the
            // withdraw window; open equal to 1 shows GoWithdrawDialog, whose confirm opens the
            // withdraw route.
            String params = RetrofitManager.getInstance().getParams(null);
            RequestBody requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
            String sign = MD5Coder.encode(params + params.length());
            RetrofitManager.getInstance().getCommonService().showWithdrawWindow(sign, requestBody)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(new ViewModelErrorObserver<RespDTO<BusDataDTO<ShowWithdrawWindowData>>>() {
                        @Override
                        public void onNext(RespDTO<BusDataDTO<ShowWithdrawWindowData>> payload) {

                            if (payload.data.getBusData().getOpen() == 1) {
                                GoWithdrawDialog.show(MainActivity.this, () -> {
                                    //提币
                                    ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity");

                                });
                            }

                        }
                    });
        }
        // Incremented after the check, which is why the first resume skips the request.
        resumeCount++;
    }

    @Override
    public void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt gives 0 when last_position is missing, so such a bundle restores the first
        // position.
        currentPosition = savedInstanceState.getInt("last_position");
        // currentPosition is set first so switchFragment takes its same-position branch and adds a
        // fragment only if the FragmentManager has not already restored the one tagged with that
        // position.
        switchFragment(currentPosition);
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last position switchFragment committed, whether it came from a tap, an
        // observer or an event.
        outState.putInt("last_position", currentPosition);
    }

    private void restoreSelection() {

    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public int getBindingVariableId() {
        return 0;
    }

    // Read by CardAvailabilityObserver / CardAvailabilityCheckObserver.
    static FreedomBottomLinearLayout getNavigationData(MainActivity a) { return a.navigation; }
    /**
     * Lets the cash-index observers switch tabs through the same path as a direct tap, so the
     * null-entry return and the bounds rule of switchFragment apply to them as well.
     */
    static void selectTab(MainActivity a, int position) { a.switchFragment(position); }
    /**
     * Each accessor returns the cached tab, which is null when its provider field was null in
     * initView.
     */
    static Fragment getOperationHomeFragment(MainActivity a) { return a.operationHomeTab; }
    static Fragment getOperationHomeSkinFragment(MainActivity a) { return a.operationHomeSkinTab; }
    static Fragment getOperationHomeSkin2Fragment(MainActivity a) { return a.operationHomeSkin2Tab; }
    static Fragment getOperationHomeMarketFragment(MainActivity a) { return a.operationHome2Tab; }
    static Fragment getOperationHomeSkin2_2Fragment(MainActivity a) { return a.operationHomeSkin22Tab; }
    static Fragment getOperationHomeSkin3Fragment(MainActivity a) { return a.operationHomeSkin3Tab; }
    static Fragment getOperationHomeSkin4Fragment(MainActivity a) { return a.operationHomeSkin4Tab; }
    static Fragment getOperationHomeSkin5Fragment(MainActivity a) { return a.operationHomeSkin5Tab; }
    static Fragment getOperationHomeSkin6Fragment(MainActivity a) { return a.operationHomeSkin6Tab; }
    static Fragment getOperationHomeSkin7Fragment(MainActivity a) { return a.operationHomeSkin7Tab; }
    static Fragment getOperationHomeSkin8Fragment(MainActivity a) { return a.operationHomeSkin8Tab; }
    static Fragment getOperationHomeSkin9Fragment(MainActivity a) { return a.operationHomeSkin9Tab; }
    static Fragment getOperationHomeSkin10Fragment(MainActivity a) { return a.operationHomeSkin10Tab; }
    static Fragment getOperationHomeSkin11Fragment(MainActivity a) { return a.operationHomeSkin11Tab; }
    /**
     * Recharge and wifi tabs are exposed the same way, read at call time, so the observers see
     * what initView stored.
     */
    static Fragment getRechargeMainFragment(MainActivity a) { return a.rechargeMainTab; }
    static Fragment getRechargeMain2Fragment(MainActivity a) { return a.rechargeMain2Tab; }
    static Fragment getRechargeMain3Fragment(MainActivity a) { return a.rechargeMain3Tab; }
    static Fragment getWifi1MainFragment(MainActivity a) { return a.wifi1MainTab; }
}
