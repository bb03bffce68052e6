/*
 * This observer reacts to a login result by saving its token and user id through TokenManager, in
 * that order. It then opens the publish route, passing a fixed task URL as the route's object.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import app.navigation.ActivityNavigator

object ZbTokenObserver : Observer<LoginZbData> {
    override fun onChanged(data: LoginZbData) {
        TokenManager.saveZBToken(data.token)
        TokenManager.saveZBUserID(data.info.id)
        val zbUrl =  "http://tasks.example/publish?a=1"
        ActivityNavigator.openRouteWithObject("/moduleInvitation/ZbPublishActivity",zbUrl)
    }
}
