/*
 * Persists login and identity values in SPUtils, split between the store named login_data_file and
 * the default instance. Each save or set method writes its value to the store and to a private
 * field. Each get method reads the store again rather than the field, so values survive a restart.
 * The save methods turn a null input into an empty string or 0 before storing it.
 */
package com.zaltavia.frame.api.http

import com.zaltavia.utils.sp.SPUtils

object TokenManager {

    /**
     * The getters below never read these fields, so they only hold what this process last saved.
     */
    private var tokenX: String = ""
    private var tokenZB: String = ""
    private var userID: Int = 0
    private var userZBID: Int = 0

    private var openid: String = ""
    private var appIdX: String = ""

    private var alias: String = ""
    private var nickname: String = ""
    private var headimgurl: String = ""
    private var mtzd_param: String = ""
    private var mtzd_token: String = ""


    fun getAlias(): String {
        return SPUtils.getInstance("login_data_file").get("key_push_alias", "") as String
    }

    fun getAppId(): String {
        return SPUtils.getInstance().get("key_appId", "") as String
    }

    fun getHeadimgurl(): String {
        return SPUtils.getInstance("login_data_file").get("key_headimgurl", "") as String
    }

    fun getMtzd_param(): String {
        return SPUtils.getInstance("login_data_file").get("key_mtzd_param", "") as String
    }

    fun getMtzd_token(): String {
        return SPUtils.getInstance("login_data_file").get("key_mtzd_token", "") as String
    }

    fun getNickname(): String {
        return SPUtils.getInstance("login_data_file").get("key_nickname", "") as String
    }

    fun getOpenid(): String {
        return SPUtils.getInstance().get("key_openid", "") as String
    }

    fun getToken(): String {
        // The token is kept in login_data_file, while openid, app id, user ids and the
        // key_zb_token value are kept in the default store, so clearing one store leaves the
        // other's keys in place.
        return SPUtils.getInstance("login_data_file").get("key_token", "") as String
    }

    fun getUseID(): Int {
        // The cast assumes key_userID was written as an Int, as saveUserID does; a result of 0
        // means either nothing was saved or 0 was saved.
        return SPUtils.getInstance().get("key_userID", 0) as Int
    }

    fun getZBToken(): String {
        return SPUtils.getInstance().get("key_zb_token", "") as String
    }

    fun getZBUseID(): Int {
        return SPUtils.getInstance().get("key_zb_userID", 0) as Int
    }




    fun setAlias(value: String) {
        SPUtils.getInstance("login_data_file").put("key_push_alias", value)
        alias = value
    }


    fun saveAppId(appId: String?) {
        this.appIdX = appId ?: ""
        SPUtils.getInstance().put("key_appId", appIdX)
    }

    fun setHeadimgurl(value: String) {
        SPUtils.getInstance("login_data_file").put("key_headimgurl", value)
        headimgurl = value
    }

    fun setMtzd_param(value: String) {
        SPUtils.getInstance("login_data_file").put("key_mtzd_param", value)
        mtzd_param = value
    }

    fun setMtzd_token(value: String) {
        SPUtils.getInstance("login_data_file").put("key_mtzd_token", value)
        mtzd_token = value
    }

    fun setNickname(value: String) {
        SPUtils.getInstance("login_data_file").put("key_nickname", value)
        nickname = value
    }

    fun saveOpenid(openid: String?) {
        this.openid = openid ?: ""
        SPUtils.getInstance().put("key_openid", this.openid)
    }

    fun saveToken(token: String?) {
        // A null token is stored as an empty string, so getToken cannot tell a cleared token from
        // one that was never saved.
        this.tokenX = token ?: ""
        SPUtils.getInstance("login_data_file").put("key_token", tokenX)
    }

    fun saveUserID(id: Int?) {
        this.userID = id ?: 0
        SPUtils.getInstance().put("key_userID", userID)
    }

    fun saveZBToken(token: String?) {
        this.tokenZB = token ?: ""
        SPUtils.getInstance().put("key_zb_token", tokenZB)
    }

    fun saveZBUserID(id: Int?) {
        this.userZBID = id ?: 0
        SPUtils.getInstance().put("key_zb_userID", userZBID)
    }

}
