package com.zaltavia.frame.api.config

/**
 * Runtime configuration of the app, held in memory for the process: the app id sent in the
 * "appid" header, the tab list from config/app (JSON), the customer-service contacts from the
 * QQ config, the WeChat/QQ keys and a few ad code ids.
 * appId and config_navigation are also reachable as getAppId()/setAppId()/getConfig_navigation(),
 * the names some callers use.
 */
object ConfigManager {

    /** "0" until AppIdMatcher finds the package among SystemEnum's apps; callers parse it as a number. */
    var appId: String = "0"
        @JvmName("appIdValue") get
        @JvmName("appIdValue") set

    var config_navigation: String = ""
        /**
         * Renamed for the same reason, so getConfig_navigation() can exist.
         */
        @JvmName("configNavigationValue") get
        @JvmName("configNavigationValue") set

    fun getAppId(): String = appId

    fun setAppId(id: String) {
        appId = id
    }

    fun getConfig_navigation(): String = config_navigation

    fun setConfig_navigation(json: String) {
        config_navigation = json
    }

    /**
     * Set in App.onCreate before AppIdMatcher runs.
     */
    var app_package_name: String = ""

    var browse_state: Boolean = false

    var qq_app_id: String = ""
    var qq_app_key: String = ""
    var wechat_app_id: String = ""

    var qq_number: String = ""
    var qq_number_group: String = ""
    var first_qq: Int = 0
    var wechat_account: String = ""
    var wechat_qr_code: String = ""
    var login_wechat_qr_code: String = ""
    var qq_img: String = ""

    var gdtXitiaoCodeid: String = ""
    var drawAdId: String = ""
}
