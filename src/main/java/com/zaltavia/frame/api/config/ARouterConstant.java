/*
 * Collects, as public static final strings, the route paths of the app's activities and fragments
 * so that callers can look up screens by a shared key instead of a literal. Every value has the
 * form "/first/second": the first segment is shared by related screens and the second names one
 * screen. Each initializer is a string literal, so each field is a compile-time constant that the
 * Java compiler copies into every class that reads it. Changing a value therefore has no effect on
 * callers compiled earlier until they are rebuilt. The class has no methods and no mutable state.
 */
package com.zaltavia.frame.api.config;

public class ARouterConstant {

    /**
     * The first four paths share the "/zaltavia" prefix, unlike the "/moduleX" prefixes used
     * further down. Routing looks the path up as an exact, case-sensitive string, so any screen
     * registered for these routes must carry the same text, including letter case.
     */
    public final static String ZALTAVIA_SPLASH = "/zaltavia/SplashActivity"; //启动页面
    public final static String ZALTAVIA_GUIDE = "/zaltavia/GuideNewActivity"; //功能引导页
    public final static String ZALTAVIA_MAIN = "/zaltavia/MainActivity"; //首页
    public final static String ZALTAVIA_LUCENCY = "/zaltavia/LucencyActivity"; //空页面

    /**
     * The three login paths differ only in their last segment ("main", "main1", "main2"). That
     * segment is lowercase and does not end in "Activity", so a path need not look like a class
     * name; it only has to equal, character for character, the path the target screen is
     * registered under.
     */
    public final static String LOGIN_MAIN = "/moduleLogin/main"; //登录页面
    public final static String LOGIN_MAIN1 = "/moduleLogin/main1"; //登录页面
    public final static String LOGIN_MAIN2 = "/moduleLogin/main2"; //登录页面

    /**
     * This is the only path in the "/common" prefix, so the shared web screen is kept apart from
     * the feature prefixes that make up the rest of the table.
     */
    public final static String COMMON_BASEWEBACTIVITY = "/common/BaseWebActivity";//WEB页

    /**
     * This path lives under "/moduleMine", the prefix that holds most of the mine, skin, answer,
     * ID-photo and scan screens further down, even though several of those sit in other blocks of
     * this class.
     */
    public final static String FRAGMENT_HISTORYDAYFRAGMENT = "/moduleMine/HistoryDayFragment";//发现

    /**
     * The fragment and activity constants of the same feature sit under one prefix,
     * "/moduleCoreFindyr", and differ only in the trailing "Fragment" or "Activity" word of the
     * path. A caller picks the fragment form to embed the screen and the activity form to open it
     * on its own.
     */
    public final static String FRAGMENT_FINDYR_MAIN = "/moduleCoreFindyr/FindyrFragment";//发现
    public final static String ACTIVITY_FINDYR_MAIN = "/moduleCoreFindyr/FindyrMainActivity";//发现

    /**
     * The path spells "Corowdsourcing" exactly as the constant name does. Because the lookup
     * compares strings exactly, the spelling here and at the registration side must stay
     * identical; renaming only one side makes this route unreachable.
     */
    public final static String FRAGMENT_FINDYR_COROWDSOURCING_MAIN = "/moduleCoreFindyr/FindyrCorowdsourcingFragment";//发现-众包

    /**
     * This detail route also sits under "/moduleCoreFindyr", so every screen in this prefix, from
     * the wifi tools to the operation packages below, resolves through the same first segment.
     */
    public final static String ACTIVITY_AYL_DETAIL = "/moduleCoreFindyr/AylDetailActivity";//新爱赚来详情页面

    /**
     * These market and mine fragments differ by a digit before "Fragment" in the path
     * ("MainMarket2Fragment", "MineMarket2Fragment"). The digit in each constant name matches the
     * digit in its path, which is how variants of one screen are told apart throughout the table.
     */
    public final static String FRAGMENT_MAINMARKETFRAGMENT = "/moduleMine/MainMarketFragment";//主页-市场

    public final static String FRAGMENT_MAINMARKET2FRAGMENT = "/moduleMine/MainMarket2Fragment";//主页-市场2

    public final static String FRAGMENT_MINEMARKETFRAGMENT = "/moduleMine/MineMarketFragment";//市场-我的

    /**
     * This path sits between the market fragments and belongs to the same "/moduleMine" prefix, so
     * it is found by the same first segment as its neighbours.
     */
    public final static String FRAGMENT_MINENEWFRAGMENT = "/moduleMine/MineNewFragment";//我的新

    public final static String FRAGMENT_MINEMARKET2FRAGMENT = "/moduleMine/MineMarket2Fragment";//市场-我的

    /**
     * Weather, calendar and countdown screens (this block through the countdown entries) all use
     * the "/moduleWeather" prefix. They are grouped by that first segment, not by the wording of
     * the constant names, so the calendar fragments here are separate from the "/moduleCarlendar"
     * screens further down.
     */
    public final static String FRAGMENT_WEATHER_HOME = "/moduleWeather/WeatherHomeFragment";//天气-首页
    public final static String FRAGMENT_WEATHER_CALENDAR = "/moduleWeather/WeatherCalendarFragment";//天气-查看数据
    public final static String ACTIVITY_WEATHER_SEARCH_CITY = "/moduleWeather/WeatherSearchCityActivity";//天气-添加城市
    public final static String ACTIVITY_WEATHER_CITY_MANAGER = "/moduleWeather/WeatherCityManagerActivity";//天气-城市管理
    public final static String ACTIVITY_WEATHER_ADD_CITY = "/moduleWeather/WeatherAddCityActivity";//天气-添加城市
    public final static String ACTIVITY_WEATHER_AIR_QUALITY = "/moduleWeather/WeatherAirQualityActivity";//天气-空气质量

    /**
     * These calendar paths share "/moduleWeather" with the weather screens above. They are not the
     * same routes as ACTIVITY_CALENDAR_HOME and FRAGMENT_CALENDAR_HOME below, which use the
     * "/moduleCarlendar" prefix.
     */
    public final static String FRAGMENT_CALENDAR_ALMANAC = "/moduleWeather/CalendarAlmanacFragment";//万年历-黄历
    public final static String FRAGMENT_CALENDAR_DREAM = "/moduleWeather/CalendarDreamFragment";//万年历-周公解梦
    public final static String FRAGMENT_CALENDAR_PERPETUAL = "/moduleWeather/CalendarPerpetualFragment";//万年历-万年历
    public final static String ACTIVITY_CALENDAR_DREAM_DETAIL = "/moduleWeather/CalendarDreamDetailActivity";//周公解梦-详情
    public final static String ACTIVITY_CALENDAR_DREAM = "/moduleWeather/CalendarDreamActivity";//周公解梦-搜索

    /**
     * The countdown fragments finish the "/moduleWeather" run. Their constant names use
     * FRAGMENT_COUNTDOWN_ while the paths use "Countdown...Fragment", so a search by path text and
     * a search by constant name give different hits.
     */
    public final static String FRAGMENT_COUNTDOWN_FESTIVAL = "/moduleWeather/CountdownFestivalFragment";//倒计时-节日
    public final static String FRAGMENT_COUNTDOWN_THAT_YEAR = "/moduleWeather/CountdownThatYearFragment";//倒计时-那年今日
    public final static String FRAGMENT_COUNTDOWN_HOME = "/moduleWeather/CountdownHomeFragment";//倒计时-首页

    /**
     * The mine fragment variants are keyed by suffixes that are not consecutive: 2, New2 to New4,
     * 5 to 7, then 94 to 97. The suffix in each constant name equals the one in its path, so a new
     * variant must add a fresh suffix on both sides, and its value must not repeat any existing
     * path.
     */
    public final static String FRAGMENT_MINEFRAGMENT = "/moduleMine/MineFragment";//我的
    public final static String FRAGMENT_MINEFRAGMENT2 = "/moduleMine/MineFragment2";//我的2
    public final static String FRAGMENT_MINEZBFRAGMENT = "/moduleMine/MineZbFragment";//我的z币版
    public final static String FRAGMENT_MINEZBONLYUSERFRAGMENT = "/moduleMine/MineZbOnlyUserFragment";//我的z币-用户版
    public final static String FRAGMENT_MINEFRAGMENTNEW2 = "/moduleMine/MineFragmentNew2";//我的新2
    public final static String FRAGMENT_MINEFRAGMENTNEW3 = "/moduleMine/MineFragmentNew3";//我的新3
    public final static String FRAGMENT_MINEFRAGMENTNEW4 = "/moduleMine/MineFragmentNew4";//我的新4
    /**
     * Several adjacent entries carry the same trailing comment but have different paths, so the
     * path value, not the comment, identifies which screen a caller gets.
     */
    public final static String FRAGMENT_MINEFRAGMENT5 = "/moduleMine/MineFragment5";//我的3-用户版
    public final static String FRAGMENT_MINEFRAGMENT6 = "/moduleMine/MineFragment6";//我的3-用户版
    public final static String FRAGMENT_MINEFRAGMENT7 = "/moduleMine/MineFragment7";//我的3-用户版
    public final static String FRAGMENT_MINEFRAGMENT94 = "/moduleMine/MineFragment94";//我的3-用户版1
    public final static String FRAGMENT_MINEFRAGMENT95 = "/moduleMine/MineFragment95";//我的3-用户版2
    public final static String FRAGMENT_MINEFRAGMENT96 = "/moduleMine/MineFragment96";//我的3-用户版3
    public final static String FRAGMENT_MINEFRAGMENT97 = "/moduleMine/MineFragment97";//我的3-用户版3
    /**
     * The rank fragment paths ("SkinRank1" to "SkinRank3") have no "Fragment" word, while the
     * matching activity paths below end in "Activity". The two forms of one rank screen therefore
     * differ only by that trailing word.
     */
    public final static String FRAGMENT_SKINRANK1 = "/moduleMine/SkinRank1";//金币排行榜
    public final static String FRAGMENT_SKINRANK2 = "/moduleMine/SkinRank2";//提现排行
    public final static String FRAGMENT_SKINRANK3 = "/moduleMine/SkinRank3";//成就排行
    public final static String ACTIVITY_SKIN_RANK1 = "/moduleMine/SkinRank1Activity";//金币排行榜
    public final static String ACTIVITY_SKIN_RANK2 = "/moduleMine/SkinRank2Activity";//提现排行
    public final static String ACTIVITY_SKIN_RANK3 = "/moduleMine/SkinRank3Activity";//成就排行

    /**
     * The four sign-in fragment paths follow the same pattern as the rank ones, with no "Fragment"
     * word. Their activity counterparts, "SkinSign1Activity" to "SkinSign4Activity", are declared
     * much further down, next to the answer fragments.
     */
    public final static String FRAGMENT_SKINSIGN1 = "/moduleMine/SkinSign1";//签到（柔和版）
    public final static String FRAGMENT_SKINSIGN2 = "/moduleMine/SkinSign2";//非凡人物
    public final static String FRAGMENT_SKINSIGN3 = "/moduleMine/SkinSign3";//幸运演出（柔和版）
    public final static String FRAGMENT_SKINSIGN4 = "/moduleMine/SkinSign4";//签到

    /**
     * The earn-way fragment and activity constants come in numbered pairs, 1 and 2. Each fragment
     * path is the bare skin name and each activity path adds "Activity", all under "/moduleMine".
     */
    public final static String FRAGMENT_SKINEARNWAY1 = "/moduleMine/SkinEarnWay1";//赚钱之道
    public final static String FRAGMENT_SKINEARNWAY2 = "/moduleMine/SkinSignWay2";//赚钱之道（指纹版）
    public final static String ACTIVITY_SKIN_EARN_WAY1 = "/moduleMine/SkinEarnWay1Activity";//赚钱之道
    public final static String ACTIVITY_SKIN_EARN_WAY2 = "/moduleMine/SkinEarnWay2Activity";//赚钱之道（指纹版）
    /**
     * The walk-earn route has only an activity path, with no fragment counterpart declared here.
     */
    public final static String ACTIVITY_SKIN_WALK_EARN = "/moduleMine/SkinWalkEarnActivity";//走路赚

    /**
     * The invitation screens come as four numbered fragment paths and four numbered activity paths
     * plus one rule activity. A caller that builds the route from a number has to stay within 1 to
     * 4, since no other numbers are declared.
     */
    public final static String FRAGMENT_SKININVITATION1 = "/moduleMine/SkinInvitation1";//邀请好友
    public final static String FRAGMENT_SKININVITATION2 = "/moduleMine/SkinInvitation2";//邀请好友（指纹版）
    public final static String FRAGMENT_SKININVITATION3 = "/moduleMine/SkinInvitation3";//邀请好友（活跃用户版）
    public final static String FRAGMENT_SKININVITATION4 = "/moduleMine/SkinInvitation4";//邀请好友（活跃用户版）
    public final static String ACTIVITY_SKIN_INVITATION1 = "/moduleMine/SkinInvitation1Activity";//邀请好友
    public final static String ACTIVITY_SKIN_INVITATION2 = "/moduleMine/SkinInvitation2Activity";//邀请好友
    public final static String ACTIVITY_SKIN_INVITATION3 = "/moduleMine/SkinInvitation3Activity";//邀请好友
    public final static String ACTIVITY_SKIN_INVITATION4 = "/moduleMine/SkinInvitation4Activity";//邀请好友
    public final static String ACTIVITY_SKIN_INVITATION_RULE = "/moduleMine/SkinInvitationRuleActivity";//邀请好友-规则

    /**
     * The home-page fragment variants are numbered 1 to 7 and then 10 and 11. No constant exists
     * for 8 or 9, so a caller must not assume every number in between has a route.
     */
    public final static String FRAGMENT_SKINHOMEPAGE1 = "/moduleMine/SkinHomePage1";//首页（灵动版）
    public final static String FRAGMENT_SKINHOMEPAGE2 = "/moduleMine/SkinHomePage2";//首页
    public final static String FRAGMENT_SKINHOMEPAGE3 = "/moduleMine/SkinHomePage3";//首页（116元）
    public final static String FRAGMENT_SKINHOMEPAGE4 = "/moduleMine/SkinHomePage4";//首页
    public final static String FRAGMENT_SKINHOMEPAGE5 = "/moduleMine/SkinHomePage5";//首页
    public final static String FRAGMENT_SKINHOMEPAGE6 = "/moduleMine/SkinHomePage6";//首页
    public final static String FRAGMENT_SKINHOMEPAGE7 = "/moduleMine/SkinHomePage7";//首页
    public final static String FRAGMENT_SKINHOMEPAGE10 = "/moduleMine/SkinHomePage10";//首页（zb）
    public final static String FRAGMENT_SKINHOMEPAGE11 = "/moduleMine/SkinHomePage11";//首页（zb）

    /**
     * These four fragment routes sit under "/moduleCoreFindyr" rather than "/moduleMine". The
     * "Only" forms and the plain forms are separate paths, so each must be registered on its own.
     */
    public final static String FRAGMENT_ONLY_ZB_MAIN = "/moduleCoreFindyr/ZbOnlyMainFragment";//市场zb用户版
    public final static String FRAGMENT_ONLY_ASO_MAIN = "/moduleCoreFindyr/AsoOnlyMainFragment";//市场aso用户版
    public final static String FRAGMENT_ZB_MAIN = "/moduleCoreFindyr/ZbMainFragment";//市场zb
    public final static String FRAGMENT_ZB_MAIN_MARKET = "/moduleCoreFindyr/ZbMainMarketFragment";//市场-大厅ZB版

    /**
     * The web view, welfare and answer activities in this run are all under "/moduleMine". The two
     * web view constants differ only by "New" in the path.
     */
    public final static String ACTIVITY_WEBVIEW = "/moduleMine/WebViewActivity";//webView
    public final static String ACTIVITY_WEBVIEW_NEW = "/moduleMine/WebViewNewActivity";//webView
    public final static String ACTIVITY_ZFB_WELFARE = "/moduleMine/ZfbWelfareActivity";//支付宝福利
    public final static String ACTIVITY_WELFARE = "/moduleMine/WelfareActivity";//02 UI福利活动
    public final static String ACTIVITY_WELFARE2 = "/moduleMine/Welfare2Activity";//福利活动2
    public final static String ACTIVITY_WELFARE_NEW = "/moduleMine/WelfareNewActivity";//02 UI福利活动
    public final static String ACTIVITY_WELFARE_ANSWER = "/moduleMine/WelfareAnswerActivity";//加速活动福利二次抢答
    public final static String ACTIVITY_SKIN_ANSWER = "/moduleMine/SkinAnswerActivity";//加速活动福利二次抢答（指纹版）
    public final static String ACTIVITY_SKIN4_ANSWER = "/moduleMine/Skin4AnswerActivity";//加速活动福利二次抢答（skin4main）
    /**
     * The turntable and scratch-card games each have their own prefix ("/moduleGameTurntable",
     * "/moduleGameGgl"), with an activity path and a fragment path. The turntable also has a third
     * path with "Bigger" in it.
     */
    public final static String ACTIVITY_TURNTABLE = "/moduleGameTurntable/TurntableMainActivity";//点前组队-大转盘
    public final static String FRAGMENT_TURNTABLE = "/moduleGameTurntable/TurntableFragment";//点前组队-大转盘2
    public final static String ACTIVITY_TURNTABLE_BIGGER = "/moduleGameTurntable/TurntableBiggerMainActivity";//点前组队-大转盘-bigger
    public final static String ACTIVITY_GGL = "/moduleGameGgl/GGLMainActivity";//点前组队-刮刮乐
    public final static String FRAGMENT_GGL = "/moduleGameGgl/GglFragment";//点前组队-刮刮乐2
    /**
     * These game prefixes ("/gameCard", "/gameDebris") lack the "module" word used by most other
     * prefixes. The string is matched as written, so code that builds or filters paths by a
     * "/module" start would miss them.
     */
    public final static String ACTIVITY_CARD = "/gameCard/CardActivity";//卡牌游戏
    public final static String ACTIVITY_DEBRIS = "/gameDebris/DebrisActivity";//碎片游戏
    public final static String ACTIVITY_DEBRIS2 = "/gameDebris/Debris2Activity";//碎片游戏2
    /**
     * The invitation routes live under "/moduleInvitation", which also holds the web message,
     * article, circle and web-mine fragments below. The ZB publish activity at the end of the
     * class uses this prefix too.
     */
    public final static String ACTIVITY_INVITATION = "/moduleInvitation/InvitationActivity";//邀请赚钱
    public final static String ACTIVITY_INVITATION_G = "/moduleInvitation/InvitationGActivity";//拉新
    public final static String ACTIVITY_INVITATION_YW = "/moduleInvitation/InvitationYwActivity";//拉新
    public final static String ACTIVITY_INVITATION_NEW = "/moduleInvitation/InvitationNewActivity";//拉新(主)
    public final static String FRAGMENT_INVITATION_MDR = "/moduleInvitation/InvitationMdrFragment";//拉新(麦当劳版)
    public final static String FRAGMENT_INVITATION_YW = "/moduleInvitation/InvitationYwFragment";//拉新
    public final static String FRAGMENT_INVITATION_NEW = "/moduleInvitation/InvitationNewFragment";//拉新(主)
    public final static String FRAGMENT_WEBMESSAGE1 = "/moduleInvitation/WebMessage1Fragment";//拉新H5第一个数据
    public final static String FRAGMENT_WEBMESSAGE2 = "/moduleInvitation/WebMessage2Fragment";//拉新H5第二个数据
    public final static String FRAGMENT_WEBARTICLE = "/moduleInvitation/WebArticleFragment";//拉新H5文章
    public final static String FRAGMENT_WEBCIRCLE = "/moduleInvitation/WebCircleFragment";//拉新H5圈子
    public final static String FRAGMENT_WEBMINE1 = "/moduleInvitation/WebMine1Fragment";//拉新H5我的1
    public final static String FRAGMENT_WEBMINE2 = "/moduleInvitation/WebMine2Fragment";//拉新H5我的2
    /**
     * This income-detail activity sits among invitation and game-task entries but uses the
     * "/moduleMine" prefix. Its position in the class does not decide its prefix.
     */
    public final static String ACTIVITY_INCOMINGDETAIL = "/moduleMine/IncomingDetailActivity";//zb收益详情
    /**
     * The game-task routes use "/moduleGameTask". NEW and NEW1 differ only by a trailing digit
     * after "Activity" ("TaskGameActivity1"), not before it as most numbered variants do.
     */
    public final static String ACTIVITY_GAME_TASK_ZB = "/moduleGameTask/ZbWebViewActivity";//zb任务
    public final static String ACTIVITY_GAME_TASK_SYHZ = "/moduleGameTask/SYHZWebViewActivity";//快速提现
    public final static String ACTIVITY_GAME_TASK_LB = "/moduleGameTask/LbGameActivity";//乐玩老版
    public final static String ACTIVITY_GAME_TASK = "/moduleGameTask/TaskActivity";//应用乐玩
    public final static String ACTIVITY_GAME_TASK_NEW = "/moduleGameTask/TaskGameActivity";//应用趣它
    public final static String ACTIVITY_GAME_TASK_NEW1 = "/moduleGameTask/TaskGameActivity1";//应用趣它(皮肤)
    public final static String ACTIVITY_GAME_MY_TASK = "/moduleGameTask/TaskGameMyActivity";//我的游戏任务
    public final static String ACTIVITY_MORE_GAME = "/moduleGameTask/MoreGameActivity";//更多游戏

    public final static String FRAGMENT_GAME_TASK = "/moduleGameTask/TaskFragment";//应用乐玩2
    /**
     * This route has no trailing comment, so its path value is the only description in this class
     * of where it leads.
     */
    public final static String ACTIVITY_GAME_API_TASK = "/moduleGameTask/GameApiActivity";
    /**
     * The sleep screens come in activity and fragment pairs under "/moduleSleep". The main,
     * picture and article screens each have both forms declared.
     */
    public final static String ACTIVITY_SLEEP_MAIN = "/moduleSleep/SleepMainActivity";//睡眠页面
    public final static String FRAGMENT_SLEEP_MAIN = "/moduleSleep/SleepMainFragment";//睡眠页面2
    public final static String FRAGMENT_SLEEP_PICTURE = "/moduleSleep/SleepPictureFragment";//睡眠页面图片
    public final static String ACTIVITY_SLEEP_PICTURE = "/moduleSleep/SleepPictureActivity";//睡眠页面图片
    public final static String FRAGMENT_SLEEP_ARTICLE = "/moduleSleep/SleepArticleFragment";//睡眠页面动态
    public final static String ACTIVITY_SLEEP_ARTICLE = "/moduleSleep/SleepArticleActivity";//动态内容页


    /**
     * This run of game, answer and bubble activities, through the answer-skin pk and rank entries,
     * is all under "/moduleMine", even though the screens named in it also appear as separate
     * features elsewhere.
     */
    public final static String ACTIVITY_DDZ = "/moduleMine/DdzActivity";//斗地主
    public final static String ACTIVITY_ZQHZ = "/moduleMine/ZqhzActivity";//展期活赚
    public final static String ACTIVITY_TTZ = "/moduleMine/TtzActivity";//听听赚
    public final static String ACTIVITY_ANSWER_DDZ = "/moduleMine/AnswerDdzActivity";//答题斗地主
    public final static String ACTIVITY_ANSWER_KKZ = "/moduleMine/AnswerKkzActivity";//答题开开赚
    public final static String ACTIVITY_ANSWER_TTZ = "/moduleMine/AnswerTtzActivity";//答题听听赚
    public final static String ACTIVITY_ANSWER_JSZ = "/moduleMine/AnswerJszActivity";//答题局时赚
    public final static String ACTIVITY_ANSWER_JZJT = "/moduleMine/AnswerJzjtActivity";//答题局中竞投
    /**
     * The four bubble activities repeat the game keys of the answer activities above (Ddz, Kkz,
     * Ttz, Jsz) with a "SkinBubble" prefix in the path.
     */
    public final static String ACTIVITY_SKIN_BUBBLE_DDZ = "/moduleMine/SkinBubbleDdzActivity";//排队攒币(斗地主)
    public final static String ACTIVITY_SKIN_BUBBLE_KKZ = "/moduleMine/SkinBubbleKkzActivity";//排队攒币(开开赚)
    public final static String ACTIVITY_SKIN_BUBBLE_TTZ = "/moduleMine/SkinBubbleTtzActivity";//排队攒币(听听赚)
    public final static String ACTIVITY_SKIN_BUBBLE_JSZ = "/moduleMine/SkinBubbleJszActivity";//排队攒币(局时赚)
    public final static String ACTIVITY_ANSWER_SKIN_PK = "/moduleMine/AnswerSkinPkActivity";//答题加速赛
    public final static String FRAGMENT_ANSWER_SKIN_PK = "/moduleMine/AnswerSkinPkFragment";//答题加速赛
    public final static String ACTIVITY_ANSWER_SKIN_RANK = "/moduleMine/AnswerSkinRankActivity";//答题加速赛
    public final static String FRAGMENT_ANSWER_SKIN_RANK = "/moduleMine/AnswerSkinRankFragment";//答题加速赛
    /**
     * The task-center fragment variants put their number after "Fragment" ("TaskCenterFragment2"
     * to "TaskCenterFragment4"). The plain "TaskCenterFragment" without a digit is a separate
     * route, not number 1.
     */
    public final static String ACTIVITY_TASK_CENTER = "/moduleGameTaskCenter/TaskCenterActivity";//应用微赚
    public final static String FRAGMENT_TASK_CENTER = "/moduleGameTaskCenter/TaskCenterFragment";//应用微赚2
    public final static String FRAGMENT_TASK_CENTER2 = "/moduleGameTaskCenter/TaskCenterFragment2";//应用微赚(看点)
    public final static String FRAGMENT_TASK_CENTER3 = "/moduleGameTaskCenter/TaskCenterFragment3";//应用微赚(皮肤)
    public final static String FRAGMENT_TASK_CENTER4 = "/moduleGameTaskCenter/TaskCenterFragment4";//应用微赚(天天赚)
    /**
     * The seven draw-video activities under "/moduleCoreVideo" carry identical trailing comments.
     * Only their path values tell them apart, so callers must pick the constant by its path and
     * not by the comment.
     */
    public final static String ACTIVITY_DRAWVIDEO = "/moduleCoreVideo/DrawVideoActivity";//看点赚
    public final static String ACTIVITY_DRAWVIDEO_GROMORE = "/moduleCoreVideo/DrawVideoGromoreActivity";//看点赚
    public final static String ACTIVITY_ANSWER_DRAWVIDEO_GROMORE = "/moduleCoreVideo/DrawVideoAnswerGromoreActivity";//看点赚
    public final static String ACTIVITY_ANSWER_WELFARE_DRAWVIDEO = "/moduleCoreVideo/DrawVideoAnswerWelfareActivity";//看点赚
    public final static String ACTIVITY_ANSWER_BUBBLE_DRAWVIDEO = "/moduleCoreVideo/DrawVideoAnswerActivity";//看点赚
    public final static String ACTIVITY_SKIN_BUBBLE_DRAWVIDEO = "/moduleCoreVideo/DrawVideoSkinBubbleActivity";//看点赚
    public final static String ACTIVITY_TEST_DRAWVIDEO = "/moduleCoreVideo/DrawVideoTestActivity";//看点赚
    /**
     * The guess-idiom skin activities are numbered by a digit after "SKinMain" (none, 2, 3, 4),
     * and the path keeps the "SKin" capitalisation. Because matching is case-sensitive, "Skin"
     * would not reach these screens.
     */
    public final static String ACTIVITY_GUESSIDIOM = "/moduleGameGuessIdiom/GuessIdiomMainActivity";//猜成语
    public final static String FRAGMENT_GUESSIDIOM = "/moduleGameGuessIdiom/GuessIdiomFragment";//猜成语2
    public final static String ACTIVITY_GUESSIDIOM_SKIN = "/moduleGameGuessIdiom/GuessIdiomSKinMainActivity";//猜成语（皮肤）
    public final static String ACTIVITY_GUESSIDIOM_SKIN2 = "/moduleGameGuessIdiom/GuessIdiomSKinMain2Activity";//猜成语（皮肤）
    public final static String ACTIVITY_GUESSIDIOM_SKIN3 = "/moduleGameGuessIdiom/GuessIdiomSKinMain3Activity";//猜成语（皮肤）
    public final static String ACTIVITY_GUESSIDIOM_SKIN4 = "/moduleGameGuessIdiom/GuessIdiomSKinMain4Activity";//猜成语（皮肤）
    /**
     * This path's last segment starts with a lowercase letter ("idiomInterpretationActivity"). The
     * registered route must use the same casing for the lookup to succeed.
     */
    public final static String ACTIVITY_IDIOM_INTERPRETATION = "/moduleGameGuessIdiom/idiomInterpretationActivity";//字词解释
    public final static String FRAGMENT_GUESSIDIOM_SKIN = "/moduleGameGuessIdiom/GuessIdiomSkinFragment";//猜成语2（皮肤）
    public final static String FRAGMENT_GUESSIDIOM_SKIN4 = "/moduleGameGuessIdiom/GuessIdiomSkin4Fragment";//猜成语（皮肤）SKIN4
    /**
     * The e-commerce prefix "/moduleCoreE_Commerce" contains an underscore and holds both the
     * plain screens and the "_1_" variants below. The two sets share the prefix but have distinct
     * paths.
     */
    public final static String ACTIVITY_E_COMMERCE = "/moduleCoreE_Commerce/E_CommerceMainActivity";//电商专区2
    public final static String FRAGMENT_E_COMMERCE = "/moduleCoreE_Commerce/E_CommerceFragment";//电商专区2
    public final static String FRAGMENT_E_MINE = "/moduleCoreE_Commerce/E_CommerceMineFragment";//电商专区2—我的
    public final static String ACTIVITY_E_COMMERCECLASSFY = "/moduleCoreE_Commerce/E_CommerceClassfyActivity";//电商专区2—分类列表
    public final static String FRAGMENT_E_COMMERCECLASSFY = "/moduleCoreE_Commerce/E_CommerceClassfyFragment";//电商专区2—分类列表
    public final static String ACTIVITY_E_COMMERCEDETAILS = "/moduleCoreE_Commerce/E_CommerceDetailsActivity";//电商专区2—我的—商品详情
    public final static String ACTIVITY_E_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity";//电商专区2—活动专区
    public final static String FRAGMENT_E_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_CommerceEventPrefectureFragment";//电商专区2—活动专区

    /**
     * The path spells "MyCoolect" exactly as the constant name does. Matching is exact, so the
     * registered path must spell it the same way.
     */
    public final static String ACTIVITY_E_COMMERCEMYCOOLECT = "/moduleCoreE_Commerce/E_CommerceMyCoolectActivity";//电商专区2—我的—我的收藏
    public final static String ACTIVITY_E_COMMERCEMYORDER = "/moduleCoreE_Commerce/E_CommerceMyOrderActivity";//电商专区2—我的—我的订单
    /**
     * The constant name starts with "ACTIVITYE_" rather than "ACTIVITY_" while its path ends in
     * "DetailsActivity". Callers must use this exact field name; a search for
     * "ACTIVITY_E_COMMERCE_1_DETAILS" finds nothing.
     */
    public final static String ACTIVITYE_COMMERCE_1_DETAILS = "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity";//电商专区2—我的—详情页/首页详情页
    public final static String ACTIVITY_E_COMMERCEWEB = "/moduleCoreE_Commerce/E_CommerceWebActivity";//电商专区2—网页
    public final static String ACTIVITY_E_COMMERCESEARCH = "/moduleCoreE_Commerce/E_CommerceSearchActivity";//电商专区2—搜索
    /**
     * The "_1_" e-commerce routes come in activity and fragment pairs for main, mine, infant and
     * event prefecture. The search and skin ones exist only as activities.
     */
    public final static String ACTIVITY_E_COMMERCE_1_MAIN = "/moduleCoreE_Commerce/E_Commerce_1_MainActivity";//电商专区2—首页
    public final static String FRAGMENT_E_COMMERCE_1_MAIN = "/moduleCoreE_Commerce/E_Commerce_1_MainFragment";//电商专区2—首页
    public final static String FRAGMENT_E_COMMERCE_1_MINE = "/moduleCoreE_Commerce/E_Commerce_1_MineFragment";//电商专区2—我的
    public final static String FRAGMENT_E_COMMERCE_1_INFANT = "/moduleCoreE_Commerce/E_Commerce_1_InfantFragment";//电商专区2—婴童
    public final static String FRAGMENT_E_COMMERCE_1_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureFragment";//电商专区2—活动专区
    public final static String ACTIVITY_E_1_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity";//电商专区2—活动专区

    public final static String ACTIVITY_E_1_MINE = "/moduleCoreE_Commerce/E_Commerce_1_MineActivity";//电商专区2—我的
    public final static String ACTIVITY_E_1_SKIN = "/moduleCoreE_Commerce/E_Commerce_1_SkinActivity";//电商专区2—皮肤
    public final static String ACTIVITY_E_1_E_INFANT = "/moduleCoreE_Commerce/E_Commerce_1_InfantActivity";//电商专区2—婴童
    public final static String ACTIVITY_E_1_COMMERCESEARCH = "/moduleCoreE_Commerce/E_Commerce_1_SearchActivity";//电商专区2—搜索





    /**
     * The recipe routes are mostly under "/moduleCaipu", but ACTIVITY_CAIPU_SEARCH uses
     * "/moduleHome". Its screen is reached through that other first segment even though its
     * constant name groups it with the recipe entries.
     */
    public final static String FRAGMENT_CAIPU_HOME = "/moduleCaipu/HomeFragment";//菜谱-首页
    public final static String ACTIVITY_CAIPU_HOME = "/moduleCaipu/HomeActivity";//菜谱-首页
    public final static String FRAGMENT_CAIPU_2_HOME = "/moduleCaipu/Caipu2HomeFragment";//菜谱-首页2
    public final static String FRAGMENT_CAIPU_2_VIDEO = "/moduleCaipu/Caipu2VideoFragment";//菜谱-视频2
    public final static String FRAGMENT_CAIPU_CLASSIFY = "/moduleCaipu/ClassifyFragment";//菜谱-分类
    public final static String ACTIVITY_CAIPU_CLASSIFY = "/moduleCaipu/ClassifyActivity";//菜谱-分类
    public final static String ACTIVITY_CAIPU_SEARCH = "/moduleHome/SearchActivity";//菜谱-搜索
    public final static String ACTIVITY_CAIPU_MAIN_LIST = "/moduleCaipu/MainListActivity";//菜谱-珍藏列表
    public final static String ACTIVITY_CAIPU_MENUDETAILS = "/moduleCaipu/MenuDetailsActivity";//菜谱-珍藏详情
    /**
     * The pet routes use "/moduleCore_Pet", with an underscore before "Pet". The "Pet_2_"
     * fragments are separate paths from the plain "Pet_" ones.
     */
    public final static String ACTIVITY_PET_HOME = "/moduleCore_Pet/Pet_HomeActivity";//电子宠物-首页
    public final static String FRAGMENT_PET_HOME = "/moduleCore_Pet/Pet_HomeFragment";//电子宠物-首页
    public final static String FRAGMENT_PET_2_HOME = "/moduleCore_Pet/Pet_2_HomeFragment";//电子宠物-首页—2
    public final static String FRAGMENT_PET_2_FOOD = "/moduleCore_Pet/Pet_2_FoodFragment";//电子宠物-食物—2

    public final static String FRAGMENT_PET_STORE = "/moduleCore_Pet/Pet_StoreFragment";//电子宠物-商城
    public final static String ACTIVITY_PET_STORE = "/moduleCore_Pet/Pet_StoreActivity";//电子宠物-商城
    public final static String FRAGMENT_PET_MINE = "/moduleCore_Pet/Pet_MineFragment";//电子宠物-我的
    public final static String ACTIVITY_PET_MINE = "/moduleCore_Pet/Pet_MineActivity";//电子宠物-我的
    public final static String FRAGMENT_PET_WALLPAPER = "/moduleCore_Pet/Pet_WallpaperFragment";//电子宠物-壁纸
    public final static String ACTIVITY_PET_WALLPAPER = "/moduleCore_Pet/Pet_WallpaperActivity";//电子宠物-壁纸
    public final static String ACTIVITY_PET_STOREDETAILS = "/moduleCore_Pet/Pet_StoreDetailsActivity";//电子宠物-商城-详情

    /**
     * The settings and contact screens are under "/moduleMine". The two contact paths differ only
     * by a trailing "1" after "Activity".
     */
    public final static String ACTIVITY_MINESETTING = "/moduleMine/MineSettingActivity";//设置页面
    public final static String ACTIVITY_MINERECOMMENDSETTING = "/moduleMine/MineRecommendSettingActivity";//高佣设置页面
    public final static String ACTIVITY_CONTACT_US_SKIN = "/moduleMine/ContactUsSkinActivity";//联系我们
    public final static String ACTIVITY_CONTACT_US_SKIN1 = "/moduleMine/ContactUsSkinActivity1";//联系我们

    /**
     * The video detail routes and the Yilan fragments share "/moduleCoreVideo" with the draw-video
     * activities above. The second Yilan path puts its digit after "Fragment".
     */
    public final static String ACTIVITY_VIDEODETAILS = "/moduleCoreVideo/VideoDetailsActivity";//视频详情
    public final static String ACTIVITY_VIDEODETAILS2 = "/moduleCoreVideo/VideoDetails2Activity";//视频详情
    public final static String FRAGMENT_VIDEODETAILS = "/moduleCoreVideo/VideoDetailsFragment";//视频详情
    public final static String FRAGMENT_YILAN = "/moduleCoreVideo/YilanFragment";//一览
    public final static String FRAGMENT_YILAN2 = "/moduleCoreVideo/YilanFragment2";//一览2
    public final static String ACTIVITY_VIDEOMAINLISTACTIVITY = "/moduleCoreVideo/VideoMainListActivity";//视频首页

    /**
     * The bells prefix "/moduleCoreBells" is also used by the Bells2 and Skin4 bells routes
     * further down. The constants for one screen can sit far apart in this class while sharing
     * this prefix.
     */
    public final static String ACTIVITY_BELLS_MAIN = "/moduleCoreBells/MainActivity";//铃声大全主页
    public final static String FRAGMENT_BELLS_MAIN = "/moduleCoreBells/HomeFragment";//铃声大全主页
    /**
     * This constant name ends in "ACTIVITY" but its path ends in "Fragment". The path spells
     * "Classify", while the matching activity path below spells "Classfy", so the two paths are
     * not a fragment/activity pair differing only in the last word.
     */
    public final static String FRAGMENT_BELLS_BELLSCLASSFYACTIVITY = "/moduleCoreBells/BellsClassifyFragment";//铃声大全-分类
    public final static String ACTIVITY_BELLS_BELLSCLASSFYACTIVITY = "/moduleCoreBells/BellsClassfyActivity";//铃声大全-分类
    public final static String FRAGMENT_BELLS_BELLSHOMEFMMAINACTIVITY = "/moduleCoreBells/BellsHomeFMMainFragment";//铃声大全-广播列表
    public final static String FRAGMENT_BELLS_BELLSHOMEMAIN1ACTIVITY = "/moduleCoreBells/BellsHomeMain1Fragment";// 铃声大全-广播列表
    public final static String ACTIVITY_BELLS_BELLSHOMEMAIN1ACTIVITY = "/moduleCoreBells/BellsHomeMain1Activity";//铃声大全-广播列表
    public final static String ACTIVITY_BELLS_BELLSHOMEFMMAINACTIVITY = "/moduleCoreBells/BellsHomeFMMainActivity";//铃声大全-广播列表
    public final static String ACTIVITY_BELLS_BELLSDETAILACTIVITY = "/moduleCoreBells/BellsDetailActivity";//铃声大全-广播详情

    /**
     * The joke prefix is written "/moduleCoreJOKE" in capitals, and every joke route repeats that
     * exact casing.
     */
    public final static String ACTIVITY_JOKE_MAIN = "/moduleCoreJOKE/MainActivity";//笑话主页
    public final static String FRAGMENT_JOKE_MAIN = "/moduleCoreJOKE/HomeFragment";//笑话主页
    public final static String ACTIVITY_SKIN_JOKE = "/moduleCoreJOKE/SkinJokeActivity";//笑话（皮肤）

    public final static String ACTIVITY_LOGOUT = "/moduleMine/LogoutActivity";//退出登录页面
    public final static String ACTIVITY_COLLECT = "/moduleMine/CollectActivity";//0收藏页面
    /**
     * The almanac, calendar-home and dream routes here use "/moduleCarlendar", spelled as written.
     * They are distinct from the calendar and dream routes under "/moduleWeather" above.
     */
    public final static String ACTIVITY_ALMANACHOME = "/moduleCarlendar/AlmanacMainActivity";//日历-首页
    public final static String FRAGMENT_ALMANACHOME = "/moduleCarlendar/AlmanacHomeFragment";//日历-首页


    public final static String ACTIVITY_CALENDAR_HOME = "/moduleCarlendar/CarlendarHomeActivity";//日历-主页面

    public final static String FRAGMENT_CALENDAR_HOME = "/moduleCarlendar/CarlendarHomeFragment";//日历-主页2面

    public final static String ACTIVITY_ZGJM_CLASSIFY_LIST = "/moduleCarlendar/ZgjmClassifyListActivity";//周公解梦-分类
    public final static String ACTIVITY_ZGJM_CONTENT = "/moduleCarlendar/ZgjmContentActivity";//周公解梦-详情

    /**
     * The Bible routes have their own "/moduleBible" prefix, with a fragment and an activity path.
     */
    public final static String FRAGMENT_BIBLE = "/moduleBible/BibleFragment";//圣经
    public final static String ACTIVITY_BIBLE = "/moduleBible/BibleMainActivity";//圣经

    /**
     * The toolbox prefix is "/moduleModuleBox", with "Module" repeated, and the same string is
     * used for both toolbox routes.
     */
    public final static String ACTIVITY_BOX_HOME = "/moduleModuleBox/BoxMainActivity";//工具箱

    public final static String FRAGMENT_BOX_HOME = "/moduleModuleBox/BoxHomeFragment";//工具箱

    /**
     * These feedback, message and coin-withdraw activities are under "/moduleMine".
     */
    public final static String ACTIVITY_SUGGESTION = "/moduleMine/SuggestionActivity";//意见反馈页面
    public final static String ACTIVITY_MY_MESSAGE = "/moduleMine/MyMessageActivity";//我的信息

    public final static String ACTIVITY_COIN_WITHDRAW = "/moduleMine/CoinWithdrawActivity";//游戏金币转出页

    /**
     * The wallpaper routes use "/moduleWallpaper", and the news routes below use "/moduleNews".
     * Each has a fragment and an activity or detail path.
     */
    public final static String FRAGMENT_WALLPAPERFRAGMENT = "/moduleWallpaper/WallpaperFragment";//壁纸页面
    public final static String FRAGMENT_WALLPAPER2_HOME_FRAGMENT = "/moduleWallpaper/Wallpaper2HomeFragment";//壁纸2页面
    public final static String ACTIVITY_WALLPAPERDETAILACTIVITY = "/moduleWallpaper/WallpaperDetailActivity";//壁纸详情页面

    public final static String FRAGMENT_NEWSHOMEFRAGMENT = "/moduleNews/NewsHomeFragment";//兼职-新闻
    public final static String ACTIVITY_NEWSMAINACTIVITY = "/moduleNews/NewsMainActivity";//兼职-新闻

    /**
     * The part-time prefix "/Modulecore_Part_Time" begins with an uppercase "M", unlike the
     * lowercase "/module..." prefixes elsewhere. Every part-time route here and in the later block
     * repeats that casing.
     */
    public final static String FRAGMENT_SKIN4_PART_TIME_STOREFRAGMENT1 = "/Modulecore_Part_Time/Skin4_Part_Time_StoreFragment1";//兼职-生意店(做兼所)
    public final static String FRAGMENT_SKIN4_PART_TIME_STOREFRAGMENT2 = "/Modulecore_Part_Time/Skin4_Part_Time_StoreFragment2";//兼职-生意店(做生意)
    public final static String FRAGMENT_SKIN4_PART_TIME_STOREFRAGMENT3 = "/Modulecore_Part_Time/Skin4_Part_Time_StoreFragment3";//兼职-生意店(路子宽)

    public final static String ACTIVITY_SKIN4_PART_TIME_DETAILACTIVITY = "/Modulecore_Part_Time/Skin4_Part_Time_DetailActivity";//兼职-做生意-详情
    public final static String ACTIVITY_SKIN4_PART_TIME_INFORMATION_DETAILACTIVITY = "/Modulecore_Part_Time/Skin4_Part_Time_Information_DetailActivity";//兼职-动态详情


    public final static String FRAGMENT_SKIN4_PART_TIME_MAINFRAGMENT = "/Modulecore_Part_Time/Skin4_Part_Time_MainFragment";//兼职-主页
    public final static String FRAGMENT_SKIN4_PART_TIME_INFORMATIONFRAGMENT = "/Modulecore_Part_Time/Skin4_Part_Time_InformationFragment";//兼职-动态
    /**
     * This menu-creation route sits among the part-time entries but uses "/moduleMine", so it
     * resolves through that prefix and not "/Modulecore_Part_Time".
     */
    public final static String ACTIVITY_CREATEMENU = "/moduleMine/CreateMenuActivity";//兼职-发布菜单
    /**
     * The withdraw routes share "/moduleWithdraw". The plain and "9" withdraw activities differ
     * only by that digit before "Activity".
     */
    public final static String ACTIVITY_MDR_DAY_REWARD = "/moduleWithdraw/MdrDayRewardActivity";//1.0兼职新人任务
    public final static String ACTIVITY_MDR_FUDAI = "/moduleWithdraw/MdrFudaiActivity";//1.0兼职新天天福袋
    public final static String ACTIVITY_WITHDRAW_ANSWER = "/moduleWithdraw/WithdrawAnswerActivity";//兼执抢答红包皮肤
    public final static String ACTIVITY_WITHDRAW = "/moduleWithdraw/WithdrawActivity";//兼职提现套利(指纹版)
    public final static String ACTIVITY_WITHDRAW9 = "/moduleWithdraw/Withdraw9Activity";//兼职提现套利(皮肤)
    public final static String ACTIVITY_RESTARTLOGIN = "/moduleWithdraw/RestartLoginActivity";//兼职重新导入页面
    public final static String ACTIVITY_MDR_TGJJ = "/moduleWithdraw/MdrTgjjActivity";//兼职-麦当劳专区
    public final static String ACTIVITY_YW_TGJJ = "/moduleWithdraw/YwTgjjActivity";//兼职-大通关
    public final static String ACTIVITY_YW_DJMJ = "/moduleWithdraw/YwDjmjActivity";//兼职-大转盘
    /**
     * These video and real-name activities return to "/moduleMine". The real-name routes are
     * "RealName1Activity", "RealNameActivity" and "RealNameResultActivity".
     */
    public final static String ACTIVITY_WEBVIEW_VIDEO = "/moduleMine/WebViewVideoActivity";//应用托盘-insert视频兼职
    public final static String ACTIVITY_REAL_NAME1 = "/moduleMine/RealName1Activity";//实名认证修改
    public final static String ACTIVITY_REAL_NAME = "/moduleMine/RealNameActivity";//实名认证
    public final static String ACTIVITY_REAL_NAME_RESULT = "/moduleMine/RealNameResultActivity";//实名认证-提交结果
    /**
     * The earn-health routes have their own "/moduleGameEarnHealth" prefix, with an activity and a
     * fragment path.
     */
    public final static String ACTIVITY_EARN_HEALTH = "/moduleGameEarnHealth/EarnHealthMainActivity";//赚取健康币主页
    public final static String FRAGMENT_EARN_HEALTH = "/moduleGameEarnHealth/EarnHealthFragment";//赚取健康币

    /**
     * The ID-photo routes are all under "/moduleMine": five fragments and seven activities. The
     * "Main2" and "MineSkin" fragments are separate paths from the plain ones.
     */
    public final static String FRAGMENT_ID_PHOTO_MAIN = "/moduleMine/IdPhotoMainFragment";//证件照-首页
    public final static String FRAGMENT_ID_PHOTO_MAIN2 = "/moduleMine/IdPhotoMain2Fragment";//证件照-首页-2
    public final static String FRAGMENT_ID_PHOTO_MINE = "/moduleMine/IdPhotoMineFragment";//证件照-我的
    public final static String FRAGMENT_ID_PHOTO_ORDER = "/moduleMine/IdPhotoOrderFragment";//证件照-我的订单
    public final static String FRAGMENT_ID_PHOTO_MINE_SKIN = "/moduleMine/IdPhotoMineSkinFragment";//证件照-我的--皮肤
    public final static String ACTIVITY_ID_PHOTO_CHOOSE_SIZE = "/moduleMine/IdPhotoChooseSizeActivity";//证件照-选择尺寸
    public final static String ACTIVITY_ID_PHOTO_CHOOSE_TYPE = "/moduleMine/IdPhotoChooseTypeActivity";//证件照-选择类型
    public final static String ACTIVITY_ID_PHOTO_COMMON_SIZE = "/moduleMine/IdPhotoCommonSizeActivity";//证件照-常用尺寸
    public final static String ACTIVITY_ID_PHOTO_CAMERA = "/moduleMine/IdPhotoCameraActivity";//证件照-相机
    public final static String ACTIVITY_ID_PHOTO_ALBUM = "/moduleMine/IdPhotoAlbumActivity";//证件照-相册
    public final static String ACTIVITY_ID_PHOTO_ORDER = "/moduleMine/IdPhotoOrderActivity";//证件照-订单
    public final static String ACTIVITY_ID_PHOTO_PREVIEW_EDIT = "/moduleMine/IdPhotoPreviewEditActivity";//证件照-预览编辑

    /**
     * The scan-recognition result and PDF preview routes come in plain and "1" forms under
     * "/moduleMine". Further variants with "Pdf1" in the path live under "/Modulecore_Micro_Mall".
     */
    public final static String ACTIVITY_SCAN_RECOGNITION_MAIN = "/moduleMine/ScanRecognitionActivity";//文件识别-首页
    public final static String ACTIVITY_SCAN_RECOGNITION_RESULT = "/moduleMine/ScanRecognitionResultActivity";//文件识别-结果页
    public final static String ACTIVITY_SCAN_RECOGNITION_RESULT1 = "/moduleMine/ScanRecognitionResult1Activity";//文件识别-结果页
    public final static String ACTIVITY_SCAN_RECOGNITION_PDF_PRE1 = "/moduleMine/ScanRecognitionPdfPre1Activity";//文件识别-结果页PDF
    public final static String ACTIVITY_SCAN_RECOGNITION_PDF_PRE = "/moduleMine/ScanRecognitionPdfPreActivity";//文件识别-结果页PDF
    public final static String FRAGMENT_SCAN_MAIN = "/moduleMine/ScanMainFragment";//文件识别-首页
    public final static String FRAGMENT_SCAN_DOCUMENT = "/moduleMine/ScanDocumentFragment";//文件识别-文件列表
    public final static String ACTIVITY_SCAN_CHOOSE_DOCUMENT = "/moduleMine/ScanChooseDocumentActivity";//文件识别-文件列表
    public final static String FRAGMENT_SCAN_MINE = "/moduleMine/ScanMineFragment";//文件识别-我的

    /**
     * The Bells2 and Skin4 bells routes reuse "/moduleCoreBells", so they resolve through the same
     * first segment as the bells home routes above.
     */
    public final static String FRAGMENT_BELLS2_MAIN = "/moduleCoreBells/Bells2MainFragment";//铃声大全-首页2
    public final static String FRAGMENT_BELLS2_RANK = "/moduleCoreBells/Bells2RankFragment";//铃声大全-排行
    public final static String FRAGMENT_SKIN4_BELLS_MAIN = "/moduleCoreBells/Skin4BellsMainFragment";//铃声大全-首页2(skin4)
    public final static String FRAGMENT_SKIN4_BELLS_CHALLENGE = "/moduleCoreBells/Skin4BellsChallengeFragment";//铃声大全-首页2(skin4)
    public final static String ACTIVITY_SKIN4_BELLS_PK = "/moduleCoreBells/Skin4BellsPkActivity";//铃声大全--十秒辨歌名
    public final static String ACTIVITY_SKIN4_BELLS_CHALLENGE = "/moduleCoreBells/Skin4BellsChallengeActivity";//铃声大全--活动挑战
    /**
     * The two Skin4 pet fragment paths spell "Skin4", while the two detail activity paths spell
     * "SKin4". Because matching is case-sensitive, each registration has to copy the casing of its
     * own path.
     */
    public final static String FRAGMENT_SKIN4_PET_MAIN = "/moduleCore_Pet/Skin4_Pet_MainFragment";//电子宠物-首页--skin
    public final static String FRAGMENT_SKIN4_PET_FOOD = "/moduleCore_Pet/Skin4_Pet_FoodFragment";//电子宠物-首页--skin
    public final static String ACTIVITY_SKIN4_PET_DETAIL = "/moduleCore_Pet/SKin4_Pet_DetailActivity";//电子宠物-首页--skin-详情
    public final static String ACTIVITY_SKIN4_PET_FOOD_DETAIL = "/moduleCore_Pet/SKin4_Pet_Food_DetailActivity";//电子宠物-首页--skin-详情

    /**
     * The wifi routes all sit under "/moduleCoreFindyr". Most tools come as an activity path plus
     * a "Finish" activity path for the result, and the baobiao tool also has a "Finish1" form.
     */
    public final static String FRAGMENT_WIFI1_MAIN = "/moduleCoreFindyr/Wifi1MainFragment";//wifi
    public final static String FRAGMENT_WIFI1_MINE2 = "/moduleCoreFindyr/Wifi1Mine2Fragment";//wifi
    public final static String FRAGMENT_WIFI1_MINE = "/moduleCoreFindyr/Wifi1MineFragment";//wifi
    public final static String FRAGMENT_WIFI1_HD = "/moduleCoreFindyr/Wifi1HdFragment";//wifi—活动
    public final static String FRAGMENT_WIFI1_WLCS = "/moduleCoreFindyr/Wifi1WlcsFragment";//wifi—网络测速
    public final static String ACTIVITY_WIFI1_WLCS = "/moduleCoreFindyr/Wifi1WlcsActivity";//wifi—网络测速
    public final static String ACTIVITY_WIFI1_WLJS = "/moduleCoreFindyr/Wifi1WljsActivity";//wifi—网络加速
    public final static String ACTIVITY_WIFI1_WLJS_FINISH = "/moduleCoreFindyr/Wifi1WljsFinishActivity";//wifi—网络加速
    public final static String ACTIVITY_WIFI1_HD = "/moduleCoreFindyr/Wifi1HdActivity";//wifi—活动
    public final static String ACTIVITY_WIFI1_XHZQ = "/moduleCoreFindyr/Wifi1XhzqActivity";//wifi—信号增强
    public final static String ACTIVITY_WIFI1_XHZQ_FINISH = "/moduleCoreFindyr/Wifi1XhzqFinishActivity";//wifi—信号增强-结果
    /**
     * This constant's path is "Wifi1XhzqUnPassActivity", taken from the Xhzq name, while the
     * constant name uses AQJC. Callers get the Xhzq path whatever the constant name suggests.
     */
    public final static String ACTIVITY_WIFI1_AQJC_UN_PASS = "/moduleCoreFindyr/Wifi1XhzqUnPassActivity";//wifi—信号增强-未通过
    public final static String ACTIVITY_WIFI1_AQJC = "/moduleCoreFindyr/Wifi1AqjcActivity";//wifi—安全检查
    public final static String ACTIVITY_WIFI1_AQJC_FINISH = "/moduleCoreFindyr/Wifi1AqjcFinishActivity";//wifi—安全检查-结果
    public final static String ACTIVITY_WIFI1_CWJC= "/moduleCoreFindyr/Wifi1CwjcActivity";//wifi—蹭网检测
    public final static String ACTIVITY_WIFI1_CWJC_FINISH = "/moduleCoreFindyr/Wifi1CwjcFinishActivity";//wifi—蹭网检测-结果
    public final static String ACTIVITY_WIFI1_SJCS = "/moduleCoreFindyr/Wifi1SjcsActivity";//wifi—手机测试
    public final static String ACTIVITY_WIFI1_SJCS_FINISH = "/moduleCoreFindyr/Wifi1SjcsFinishActivity";//wifi—手机测试-结果
    public final static String ACTIVITY_WIFI1_BAOBIAO = "/moduleCoreFindyr/Wifi1BaobiaoActivity";//wifi—养电报表
    public final static String ACTIVITY_WIFI1_BAOBIAO_FINISH = "/moduleCoreFindyr/Wifi1BaobiaoFinishActivity";//wifi—养电报表-结果
    public final static String ACTIVITY_WIFI1_BAOBIAO_FINISH1 = "/moduleCoreFindyr/Wifi1BaobiaoFinish1Activity";//wifi—养电报表-结果
    public final static String ACTIVITY_WIFI1_TTCC = "/moduleCoreFindyr/Wifi1TtccActivity";//wifi—电池扫描(天天测测)
    public final static String ACTIVITY_WIFI1_TTCC_FINISH = "/moduleCoreFindyr/Wifi1TtccFinishActivity";//wifi—电池扫描(天天测测)-结果
    public final static String ACTIVITY_WIFI1_MKFCC = "/moduleCoreFindyr/Wifi1MkfccActivity";//wifi—目看番茄(测测)
    public final static String ACTIVITY_WIFI1_MKFCC_FINISH = "/moduleCoreFindyr/Wifi1MkfccFinishActivity";//wifi—目看番茄(测测)-结果

    /**
     * These four activity paths are the activity forms of the SkinSign fragments declared near the
     * top, under the same "/moduleMine" prefix.
     */
    public final static String ACTIVITY_SKIN_SIGN1 = "/moduleMine/SkinSign1Activity";//长久赚主页
    public final static String ACTIVITY_SKIN_SIGN2 = "/moduleMine/SkinSign2Activity";//长久赚主页（购物车）
    public final static String ACTIVITY_SKIN_SIGN3 = "/moduleMine/SkinSign3Activity";//签到
    public final static String ACTIVITY_SKIN_SIGN4 = "/moduleMine/SkinSign4Activity";//签到
    /**
     * The answer fragment routes are all under "/moduleMine". FRAGMENT_ANSWER_SKIN4_MAIN's path is
     * "AnswerSkin4AnswerFragment", not a "Main" name.
     */
    public final static String FRAGMENT_ANSWER = "/moduleMine/AnswerFragment";//答题
    public final static String FRAGMENT_ANSWER_G = "/moduleMine/AnswerGFragment";//答题
    public final static String FRAGMENT_ANSWER_MINE = "/moduleMine/AnswerMineFragment";//答题-我的
    public final static String FRAGMENT_ANSWER_SKIN_MAIN1 = "/moduleMine/AnswerSkinMain1Fragment";//答题加速赛逃生
    public final static String FRAGMENT_ANSWER_SKIN_MAIN2 = "/moduleMine/AnswerSkinMain2Fragment";//答题加速赛听听赚
    public final static String FRAGMENT_ANSWER_SKIN4_MAIN = "/moduleMine/AnswerSkin4AnswerFragment";//答题加速赛听听赚
    public final static String FRAGMENT_ANSWER_CHALLENGE = "/moduleMine/AnswerChallengeFragment";//答题挑战

    /**
     * The lobby fragment path starts its last segment with a lowercase "l" ("lobbyFragment"),
     * while the lobby activity path uses an uppercase "L". The two must be registered with these
     * exact spellings.
     */
    public final static String FRAGMENT_LOBBY = "/moduleCoreFindyr/lobbyFragment";//大厅
    public final static String ACTIVITY_LOBBY = "/moduleCoreFindyr/LobbyActivity";//大厅整屏红包
    public final static String ACTIVITY_LEAGUE_TASK = "/moduleCoreFindyr/LeagueTaskActivity";//联盟任务列表
    /**
     * These five routes have no trailing comments. Their path values under "/moduleCoreFindyr" are
     * the only record here of the screens they open.
     */
    public final static String ACTIVITY_MY_WAIT_DISPOSE = "/moduleCoreFindyr/MyWaitDisposeActivity";
    public final static String ACTIVITY_DEMO_TASK = "/moduleCoreFindyr/DemoTaskActivity";
    public final static String ACTIVITY_ZQL_TASK = "/moduleCoreFindyr/ZqlTaskActivity";
    public final static String ACTIVITY_ZJSW_TASK = "/moduleCoreFindyr/ZjswTaskActivity";
    public final static String ACTIVITY_ZJSW_WEBVIEW = "/moduleCoreFindyr/ZjswWebViewActivity";
    public final static String ACTIVITY_GDT_FAST_AWARD = "/moduleCoreFindyr/GdtFastAwardActivity";//光点抢红包
    public final static String ACTIVITY_SEARCH_TOGETHER = "/moduleCoreFindyr/SearchTogetherActivity";//发现-查找-查找列表
    public final static String FRAGMENT_SEARCH_TOGETHER = "/moduleCoreFindyr/SearchTogetherFragment";//发现-查找-查找列表
    public final static String FRAGMENT_SEARCH_TOGETHER_EXPERT = "/moduleCoreFindyr/SearchTogetherExpertFragment";//发现-查找-查找列表

    /**
     * The two task-video paths sit under different prefixes ("/moduleCoreFindyr" and
     * "/moduleMine") and differ by a "1" before "Activity". They are separate routes, not two
     * forms of one.
     */
    public final static String ACTIVITY_NEWS_TASK_VIDEO = "/moduleCoreFindyr/NewTaskVideoActivity";//任务视频
    public final static String ACTIVITY_NEWS_TASK_VIDEO1 = "/moduleMine/NewTaskVideo1Activity";//任务视频

    /**
     * The operation package activities are under "/moduleCoreFindyr".
     * ACTIVITY_OPERATION_MIDDLE_TASK's path is "OperationMiddlePackageKeepActivity", so the path,
     * not the constant name, says which screen opens.
     */
    public final static String ACTIVITY_OPERATION_SIGN_PACKAGE_SKIN = "/moduleCoreFindyr/OperationSignPackageSkinActivity";//运营-签到-包2
    public final static String ACTIVITY_OPERATION_SIGN_PACKAGE_KEEP = "/moduleCoreFindyr/OperationSignPackageKeepActivity";//运营-签到活动包-skin_keep
    public final static String ACTIVITY_OPERATION_DOUBLE_PACKAGE_KEEP = "/moduleCoreFindyr/OperationDoublePackageKeepActivity";//运营-双旦包-skin_keep
    public final static String ACTIVITY_OPERATION_MIDDLE_TASK = "/moduleCoreFindyr/OperationMiddlePackageKeepActivity";//运营-中级包-skin_keep
    public final static String ACTIVITY_OPERATION_MORE_TASK = "/moduleCoreFindyr/OperationMoreTaskActivity";//运营-更多
    public final static String ACTIVITY_OPERATION_CASH_PACKAGE_KEEP = "/moduleCoreFindyr/OperationCashPackageKeepActivity";//运营-整点提现更多包
    public final static String ACTIVITY_OPERATION_WITHDRAW_PACKAGE_KEEP = "/moduleCoreFindyr/OperationWithdrawPackageKeepActivity";//运营-提现更多包-keep




    /**
     * The men's clothing fragments have their own "/moduleManClothes" prefix and are declared only
     * as fragments; no activity path exists for them here.
     */
    public final static String FRAGMENT_MANCLOTHES_MAIN = "/moduleManClothes/ManClothesMainFragment";//男装-首页
    public final static String FRAGMENT_MANCLOTHES_COUNSELOR = "/moduleManClothes/ManClothesCounselorFragment";//男装-穿搭顾问
    public final static String FRAGMENT_MANCLOTHES_CLASSIFY = "/moduleManClothes/ManClothesClassifyFragment";//男装-分类-运动服
    public final static String FRAGMENT_MANCLOTHES_STORE = "/moduleManClothes/ManClothesStoreFragment";//男装-商店
    public final static String FRAGMENT_MANCLOTHES_MINE = "/moduleManClothes/ManClothesMineFragment";//男装-我的

    /**
     * The operation home fragments are numbered 2 to 11 with several gaps in order.
     * "OperationHomeSkin2_2Fragment" and "OperationHome2Fragment" are separate paths from
     * "OperationHomeSkin2Fragment".
     */
    public final static String FRAGMENT_OPERATION_HOME = "/moduleCoreFindyr/OperationHomeFragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME_SKIN = "/moduleCoreFindyr/OperationHomeSkinFragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME_SKIN7 = "/moduleCoreFindyr/OperationHomeSkin7Fragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME_SKIN2 = "/moduleCoreFindyr/OperationHomeSkin2Fragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME_SKIN2_2 = "/moduleCoreFindyr/OperationHomeSkin2_2Fragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME_SKIN3 = "/moduleCoreFindyr/OperationHomeSkin3Fragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME_SKIN4 = "/moduleCoreFindyr/OperationHomeSkin4Fragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME_SKIN5 = "/moduleCoreFindyr/OperationHomeSkin5Fragment";//运营发现皮肤主页签到有奖活动(大包)
    public final static String FRAGMENT_OPERATION_HOME_SKIN6 = "/moduleCoreFindyr/OperationHomeSkin6Fragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME_SKIN8 = "/moduleCoreFindyr/OperationHomeSkin8Fragment";//运营发现皮肤主页签到有奖活动(天天赚)
    public final static String FRAGMENT_OPERATION_HOME_SKIN9 = "/moduleCoreFindyr/OperationHomeSkin9Fragment";//运营发现皮肤主页签到有奖活动(时光机)
    public final static String FRAGMENT_OPERATION_HOME_SKIN10 = "/moduleCoreFindyr/OperationHomeSkin10Fragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME_SKIN11 = "/moduleCoreFindyr/OperationHomeSkin11Fragment";//运营发现皮肤主页签到有奖活动
    public final static String FRAGMENT_OPERATION_HOME2 = "/moduleCoreFindyr/OperationHome2Fragment";//运营发现皮肤主页签到有奖活动

    public final static String FRAGMENT_OPERATION_SIGN_PACKAGE = "/moduleCoreFindyr/OperationSignPackageFragment";//运营-签到-包2
    public final static String FRAGMENT_OPERATION_SIGN_PACKAGE2 = "/moduleCoreFindyr/OperationSignPackage2Fragment";//运营-签到-包2

    /**
     * The recharge fragments are numbered plain, 2 and 3 before "Fragment". The recharge-rule and
     * optimize activities below share "/moduleCoreFindyr".
     */
    public final static String FRAGMENT_RECHARGE_MAIN = "/moduleCoreFindyr/RechargeMainFragment";//运营发现皮肤-转提包-主页
    public final static String FRAGMENT_RECHARGE_MAIN2 = "/moduleCoreFindyr/RechargeMain2Fragment";//运营发现皮肤-转提包-主页
    public final static String FRAGMENT_RECHARGE_MAIN3 = "/moduleCoreFindyr/RechargeMain3Fragment";//运营发现皮肤-转提包-主页

    public final static String ACTIVITY_RECHARGE2_RULES = "/moduleCoreFindyr/Recharge2RulesActivity";//运营发现皮肤-转提包
    public final static String ACTIVITY_RECHARGE_OPTIMIZE = "/moduleCoreFindyr/RechargeOptimizeActivity";//运营发现皮肤-转提包优化
    public final static String ACTIVITY_RECHARGE_OPTIMIZE_FINISH = "/moduleCoreFindyr/RechargeOptimizeFinishActivity";//运营发现皮肤-转提包优化二次
    /**
     * The lucky-bag activities put their number after "Activity" ("LuckyBagActivity1" to
     * "LuckyBagActivity3"). The plain "LuckyBagActivity" is its own route.
     */
    public final static String ACTIVITY_LUCKYBAG = "/moduleCoreFindyr/LuckyBagActivity";//运营发现皮肤-转提包三次
    public final static String ACTIVITY_LUCKYBAG1 = "/moduleCoreFindyr/LuckyBagActivity1";//运营发现皮肤-转提包三次
    public final static String ACTIVITY_LUCKYBAG2 = "/moduleCoreFindyr/LuckyBagActivity2";//运营发现皮肤-转提包三次
    public final static String ACTIVITY_LUCKYBAG3 = "/moduleCoreFindyr/LuckyBagActivity3";//运营发现皮肤-转提包三次

    /**
     * The wallet, coin-exchange, course, steal-coin and ZB store activities are all under
     * "/moduleMine".
     */
    public final static String ACTIVITY_ZBPAY_BALANCE = "/moduleMine/ZbPayBalanceActivity";//充值账户余额页面
    public final static String ACTIVITY_ZBPAY_DEPOSIT = "/moduleMine/ZbPayDepositActivity";//钱包充值
    public final static String ACTIVITY_EXCHANGECOIN = "/moduleMine/ExchangeCoinActivity";//金币兑换
    public final static String ACTIVITY_EARN_COURSE = "/moduleMine/EarnCourseActivity";//赚钱攻略
    public final static String ACTIVITY_STEAL_COIN = "/moduleMine/StealCoinActivity";//偷金币
    public final static String ACTIVITY_MINE_ZB_STORE = "/moduleMine/MineZbStoreNewActivity";//Z币商城新
    public final static String ACTIVITY_MINE_ZB_BUY_REFRESH_COMBO = "/moduleMine/ZbBuyRefreshComboActivity";//Z币商城-刷新套餐购买

    /**
     * The ad test routes are all "/moduleMine" activities. After AD8 the numbering jumps to AD12
     * and runs to AD25, with extra named forms for 2, so a caller must use a declared constant
     * rather than build a number into the path.
     */
    public final static String ACTIVITY_AD_TEST = "/moduleMine/AdTestActivity";//广告测试
    public final static String ACTIVITY_FLOAT_TEST = "/moduleMine/AdTestFloatActivity";//广告测试
    public final static String ACTIVITY_AD_TEST_NEW = "/moduleMine/AdTestNewActivity";//广告测试
    public final static String ACTIVITY_AD1_TEST = "/moduleMine/AdTest1Activity";//广告测试
    public final static String ACTIVITY_AD2_BAIDU_TEST = "/moduleMine/AdTest2BaiduActivity";//广告测试
    public final static String ACTIVITY_AD2_SIGMOB_TEST = "/moduleMine/AdTest2SigmobActivity";//广告测试
    public final static String ACTIVITY_AD2_TEST = "/moduleMine/AdTest2Activity";//广告测试
    public final static String ACTIVITY_AD3_TEST = "/moduleMine/AdTest3Activity";//广告测试
    public final static String ACTIVITY_AD4_TEST = "/moduleMine/AdTest4Activity";//广告测试
    public final static String ACTIVITY_AD5_TEST = "/moduleMine/AdTest5Activity";//广告测试
    public final static String ACTIVITY_AD6_TEST = "/moduleMine/AdTest6Activity";//广告测试
    public final static String ACTIVITY_AD7_TEST = "/moduleMine/AdTest7Activity";//广告测试
    public final static String ACTIVITY_AD8_TEST = "/moduleMine/AdTest8Activity";//广告测试
    public final static String ACTIVITY_AD12_TEST = "/moduleMine/AdTest12Activity";//广告测试
    public final static String ACTIVITY_AD13_TEST = "/moduleMine/AdTest13Activity";//广告测试
    public final static String ACTIVITY_AD14_TEST = "/moduleMine/AdTest14Activity";//广告测试
    public final static String ACTIVITY_AD15_TEST = "/moduleMine/AdTest15Activity";//广告测试
    public final static String ACTIVITY_AD16_TEST = "/moduleMine/AdTest16Activity";//广告测试
    public final static String ACTIVITY_AD17_TEST = "/moduleMine/AdTest17Activity";//广告测试
    public final static String ACTIVITY_AD18_TEST = "/moduleMine/AdTest18Activity";//广告测试
    public final static String ACTIVITY_AD19_TEST = "/moduleMine/AdTest19Activity";//广告测试
    public final static String ACTIVITY_AD20_TEST = "/moduleMine/AdTest20Activity";//广告测试
    public final static String ACTIVITY_AD21_TEST = "/moduleMine/AdTest21Activity";//广告测试
    public final static String ACTIVITY_AD22_TEST = "/moduleMine/AdTest22Activity";//广告测试
    public final static String ACTIVITY_AD23_TEST = "/moduleMine/AdTest23Activity";//广告测试
    public final static String ACTIVITY_AD24_TEST = "/moduleMine/AdTest24Activity";//广告测试
    public final static String ACTIVITY_AD25_TEST = "/moduleMine/AdTest25Activity";//广告测试


    /**
     * The micro-mall routes use "/Modulecore_Micro_Mall", with an uppercase first letter. The
     * business-card fragment and activity paths drop the "Micro_Mall_" word used by the other
     * entries.
     */
    public final static String FRAGMENT_MICRO_MALL_HOMEFRAGMENT = "/Modulecore_Micro_Mall/Micro_Mall_HomeFragment";//微信商城-首页
    public final static String FRAGMENT_MICRO_MALL_ENTERFRAGMENT = "/Modulecore_Micro_Mall/Micro_Mall_EnterFragment";//微信商城-建店
    public final static String FRAGMENT_MICRO_MALL_BUSINESSCARDFRAGMENT = "/Modulecore_Micro_Mall/BusinessCardFragment";// 微信商城-名片
    public final static String FRAGMENT_MICRO_MALL_MINEFRAGMENT = "/Modulecore_Micro_Mall/Micro_Mall_MineFragment";//微信商城-我的

    public final static String ACTIVITY_MICRO_MALL_ENTERACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_EnterActivity";//微信商城-建店页面
    public final static String ACTIVITY_MICRO_MALL_HOMEACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_HomeActivity";//微信商城-我的店铺
    public final static String ACTIVITY_MICRO_MALL_BUSINESSDISTRICTACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_BusinessDistrictActivity";//微信商城-商圈
    public final static String ACTIVITY_MICRO_MALL_DETAILSACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_DetailsActivity";//微信商城-商品详情
    public final static String ACTIVITY_MICRO_MALL_BUSINESSCARDACTIVITY = "/Modulecore_Micro_Mall/BusinessCardActivity";//微信商城-店铺名片
    public final static String ACTIVITY_MICRO_MALL_AGREEMENTACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_AgreementActivity";//微信商城-协议
    public final static String ACTIVITY_MICRO_MALL_SEARCHACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_SearchActivity";//微信商城-搜索
    public final static String ACTIVITY_MICRO_MALL_MINEACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_MineActivity";//微信商城-我的
    /**
     * This constant has no ACTIVITY_ prefix in its name, but its path ends in "_Activity" under
     * the micro-mall prefix. It must be referenced by this exact field name.
     */
    public final static String MICRO_MALL_DEAILS_1_ACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_Deails_1_Activity";//微信商城-详情页-bigger
    /**
     * These scan routes belong to the "/Modulecore_Micro_Mall" prefix, not "/moduleMine". They are
     * reached through a different first segment from the scan routes above with similar names.
     */
    public final static String ACTIVITY_SCAN_CHOOSE_DOCUMENT1 = "/Modulecore_Micro_Mall/ScanChooseDocument1Activity";//文件识别-文件列表-1

    public final static String ACTIVITY_SCAN_RECOGNITION_PDF1_PRE = "/Modulecore_Micro_Mall/ScanRecognitionPdf1PreActivity";//文件识别-结果页PDF
    public final static String ACTIVITY_SCAN_RECOGNITION_PDF1_PRE1 = "/Modulecore_Micro_Mall/ScanRecognitionPdf1Pre1Activity";//文件识别-结果页PDF


    /**
     * The side-job routes reuse "/Modulecore_Part_Time" with the "Part_Time_" naming. The two Q_A
     * detail activities differ only by a "2" before "Activity".
     */
    public final static String FRAGMENT_PART_TIME_AVOCATIONFRAGMENT = "/Modulecore_Part_Time/Part_Time_AvocationFragment";//副业-副业店
    public final static String ACTIVITY_PART_TIME_AVOCATIONACTIVITY = "/Modulecore_Part_Time/Part_Time_AvocationActivity";//副业-副业店
    public final static String FRAGMENT_PART_TIME_AVOCATIONPRIVATELETTERFRAGMENT = "/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment";//副业-副业店私信
    public final static String ACTIVITY_PART_TIME_AVOCATIONDETAILSACTIVITY = "/Modulecore_Part_Time/Part_Time_AvocationDetailsActivity";//副业-副业核详情
    public final static String FRAGMENT_PART_TIME_HOMEMAINFRAGMENT = "/Modulecore_Part_Time/Part_Time_HomeMainFragment";//副业-首页
    public final static String ACTIVITY_PART_TIME_HOMEMAINACTIVITY = "/Modulecore_Part_Time/Part_Time_HomeMainActivity";//副业-首页
    public final static String ACTIVITY_PART_TIME_Q_A_DETAILSACTIVITY = "/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity";//副业-问答详情
    public final static String ACTIVITY_PART_TIME_Q_A_DETAILS2ACTIVITY = "/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity";//副业-问答详情
    public final static String ACTIVITY_PART_TIME_HOMEIDEADETAILSACTIVITY = "/Modulecore_Part_Time/Part_Time_HomeIdeaDetailsActivity";//副业-点子详情
    public final static String FRAGMENT_PART_TIME_MINEFRAGMENT = "/Modulecore_Part_Time/Part_Time_MineFragment";//副业-我的
    public final static String ACTIVITY_PART_TIME_MINEACTIVITY = "/Modulecore_Part_Time/Part_Time_MineActivity";//副业-我的
    public final static String ACTIVITY_PART_TIME_PRIVATELETTERACTIVITY = "/Modulecore_Part_Time/Part_Time_PrivateLetterActivity";//副业-私信
    public final static String ACTIVITY_PART_TIME_PUBLISH_BLOGACTIVITY = "/Modulecore_Part_Time/Part_Time_Publish_BlogActivity";//副业-发布动态

    /**
     * The pet H5 classroom, compare, encyclopedia, name and details routes share "/moduleCore_Pet"
     * with the pet home screens above.
     */
    public final static String FRAGMENT_PETCLASSROOM = "/moduleCore_Pet/PetClassroomFragment";//H5-课堂
    public final static String ACTIVITY_PETCLASSROOM = "/moduleCore_Pet/PetClassroomActivity";//H5-课堂
    public final static String ACTIVITY_PETCOMPARE = "/moduleCore_Pet/PetCompareActivity";//H5-比较
    public final static String ACTIVITY_PETCWBK = "/moduleCore_Pet/PetCwbkActivity";//H5-词句百科
    public final static String ACTIVITY_PETNAME = "/moduleCore_Pet/PetNameActivity";//H5-取名
    public final static String ACTIVITY_PETDETAILS = "/moduleCore_Pet/PetDetailsActivity";//H5-毒物辨识
    /**
     * These three paths end in "Pet_AddPet", "Pet_CanEat" and "Pet_CanDo", with no "Activity"
     * word, unlike the constants around them. A registration has to use these bare names.
     */
    public final static String ACTIVITY_PET_ADDPET = "/moduleCore_Pet/Pet_AddPet";//AddPet
    public final static String ACTIVITY_PET_CANEAT = "/moduleCore_Pet/Pet_CanEat";//CANEAT
    public final static String ACTIVITY_PET_CANDO = "/moduleCore_Pet/Pet_CanDo";//CANDO
    public final static String ACTIVITY_PET_MYORDER = "/moduleCore_Pet/Pet_MyOrderActivity";//MYORDER
    public final static String ACTIVITY_PET_ILLUSTRATEDHANDBOOK = "/moduleCore_Pet/Pet_IllustratedHandbookActivity";//电子宠物-图鉴

    /**
     * The two task-search activities under "/moduleCoreFindyr" differ only by a "2" before
     * "Activity".
     */
    public final static String ACTIVITY_SEARCH_TASK = "/moduleCoreFindyr/SearchTaskActivity";//优化任务查找
    public final static String ACTIVITY_SEARCH_TASK2 = "/moduleCoreFindyr/SearchTask2Activity";//优化任务查找2

    /**
     * The last route reuses the "/moduleInvitation" prefix, so the ZB publish screen is found
     * through the same first segment as the invitation screens declared above.
     */
    public final static String ACTIVITY_ZB_PUBLISH = "/moduleInvitation/ZbPublishActivity";//zb发布

}
