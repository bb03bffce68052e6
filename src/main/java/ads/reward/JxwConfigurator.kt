/*
 * Picks a channel and token string pair from resources according to the app id returned by
 * ConfigManager, then passes the pair to setJxwCredentials. The id is compared in turn against
 * SystemEnum ids in an if/else chain, so the first equal branch wins. Several ids share a pair:
 * YK, YZ and YXJL use the yxjl strings, while ZQB, HBKD2, LSDD, PIA1, LDL, PIA2, PIA3, YXJL2 and
 * every unmatched id use the zqb strings.
 */
package ads.reward

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

/**
 * JXW 配置器
 */
object JxwConfigurator {

    /**
     * 根据当前 app 类型选择对应的 JXW channel 与 token
     */
    fun configureJxw() {
        // The app id is read once and compared with == against each enum id. Because the chain
        // stops at the first equality, if two enum entries held the same id only the earlier
        // branch would run.
        val appId = ConfigManager.getAppId()
        if (appId == SystemEnum.CAIPU.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.cp_jxw_channel),
                ResUtils.getString(R.string.cp_jxw_token)
            )
        } else if (appId == SystemEnum.KKZ.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.kkz_jxw_channel),
                ResUtils.getString(R.string.kkz_jxw_token)
            )
        } else if (appId == SystemEnum.YWZ.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.ywz_jxw_channel),
                ResUtils.getString(R.string.ywz_jxw_token)
            )
        } else if (appId == SystemEnum.YYQ.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.yyq_jxw_channel),
                ResUtils.getString(R.string.yyq_jxw_token)
            )
        } else if (appId == SystemEnum.YK.id) {
            // YK, YZ and, further down, YXJL all resolve to the same yxjl channel and token
            // resources.
            setJxwCredentials(
                ResUtils.getString(R.string.yxjl_jxw_channel),
                ResUtils.getString(R.string.yxjl_jxw_token)
            )
        } else if (appId == SystemEnum.YZ.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.yxjl_jxw_channel),
                ResUtils.getString(R.string.yxjl_jxw_token)
            )
        } else if (appId == SystemEnum.ZQB.id
            || appId == SystemEnum.HBKD2.id
            || appId == SystemEnum.LSDD.id
            || appId == SystemEnum.PIA1.id
            || appId == SystemEnum.LDL.id
            || appId == SystemEnum.PIA2.id
            || appId == SystemEnum.PIA3.id
        ) {
            // Seven app ids share the zqb pair here, and the YXJL2 branch and the final else use
            // that same pair too.
            setJxwCredentials(
                ResUtils.getString(R.string.zqb_jxw_channel),
                ResUtils.getString(R.string.zqb_jxw_token)
            )
        } else if (appId == SystemEnum.XZ.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.xz_jxw_channel),
                ResUtils.getString(R.string.xz_jxw_token)
            )
        } else if (appId == SystemEnum.TJZ.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.tjz_jxw_channel),
                ResUtils.getString(R.string.tjz_jxw_token)
            )
        } else if (appId == SystemEnum.ZZB.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.zzb_jxw_channel),
                ResUtils.getString(R.string.zzb_jxw_token)
            )
        } else if (appId == SystemEnum.YW.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.yw_jxw_channel),
                ResUtils.getString(R.string.yw_jxw_token)
            )
        } else if (appId == SystemEnum.YXJL.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.yxjl_jxw_channel),
                ResUtils.getString(R.string.yxjl_jxw_token)
            )
        } else if (appId == SystemEnum.HBKD.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.hbkd_jxw_channel),
                ResUtils.getString(R.string.hbkd_jxw_token)
            )
        } else if (appId == SystemEnum.ZQK.id) {
            setJxwCredentials(
                ResUtils.getString(R.string.zqk_jxw_channel),
                ResUtils.getString(R.string.zqk_jxw_token)
            )
        } else if (appId == SystemEnum.YXJL2.id) {
            // YXJL2 takes the zqb resources, not the yxjl ones used by YXJL, YK and YZ.
            setJxwCredentials(
                ResUtils.getString(R.string.zqb_jxw_channel),
                ResUtils.getString(R.string.zqb_jxw_token)
            )
        } else {
            // Any app id not matched above, including one absent from SystemEnum, falls back to
            // the zqb channel and token.
            setJxwCredentials(
                ResUtils.getString(R.string.zqb_jxw_channel),
                ResUtils.getString(R.string.zqb_jxw_token)
            )
        }
    }

    /**
     * Receives the resolved channel as id and the matching token as the second argument, both read
     * from string resources by configureJxw.
     */
    fun setJxwCredentials(id: String, token: String) {
        // 空实现
    }
}
