/*
 * Chooses an analytics app key from the current app id and starts the SDK with it, in one call
 * that keeps no state. The app id from ConfigManager is compared against SystemEnum ids, and the
 * first match selects a string resource through ResUtils. Any id that matches nothing yields the
 * empty string. The key is then passed to SdkInitializer.init, together with the app context, a
 * false flag and the channel name that Walle reads from the installed package.
 */
package ads.reward

import com.meituan.android.walle.WalleChannelReader
import app.share.SdkInitializer
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * Picks the Umeng app key for the current app id and initializes the SDK with it.
 */
object UmengInitializer {

    /**
     * Each call reads the app id and the string resources again and calls SdkInitializer.init
     * again with the result, so calling it twice repeats the initialization with the same
     * arguments. The app context is fetched twice through Utils.getAppContext(), once as the first
     * argument to init and once for the channel lookup.
     */
    fun initUmeng() {
        // A when with a subject and non-constant branch conditions compares the subject with each
        // SystemEnum id in turn, from top to bottom, using equals, and stops at the first match.
        // If two enum entries share an id, only the earlier branch can ever be chosen. Each
        // resource is read only after its branch has been chosen.
        val zx_umeng_appkey: String = when (ConfigManager.getAppId()) {
            // As a worked case, if ConfigManager.getAppId() equals SystemEnum.CAIPU.id, this first
            // test succeeds and no later id is compared. The key is then cp_umeng_appkey, read
            // through ResUtils.
            SystemEnum.CAIPU.id -> {
                ResUtils.getString(R.string.cp_umeng_appkey)
            }
            SystemEnum.KKZ.id -> {
                ResUtils.getString(R.string.kkz_umeng_appkey)
            }
            SystemEnum.YWZ.id -> {
                ResUtils.getString(R.string.ywz_umeng_appkey)
            }
            SystemEnum.YYQ.id -> {
                ResUtils.getString(R.string.yyq_umeng_appkey)
            }
            SystemEnum.YK.id -> {
                ResUtils.getString(R.string.yk_umeng_appkey)
            }
            SystemEnum.YZ.id -> {
                ResUtils.getString(R.string.yz_umeng_appkey)
            }
            // ZQB and ZQBOPPO, further down, are separate enum entries with separate resources.
            // The ZQB key is never reused for the ZQBOPPO id.
            SystemEnum.ZQB.id -> {
                ResUtils.getString(R.string.zqb_umeng_appkey)
            }
            SystemEnum.XZ.id -> {
                ResUtils.getString(R.string.xz_umeng_appkey)
            }
            SystemEnum.TJZ.id -> {
                ResUtils.getString(R.string.tjz_umeng_appkey)
            }
            SystemEnum.ZZB.id -> {
                ResUtils.getString(R.string.zzb_umeng_appkey)
            }
            SystemEnum.YW.id -> {
                ResUtils.getString(R.string.yw_umeng_appkey)
            }
            SystemEnum.YXJL.id -> {
                ResUtils.getString(R.string.yxjl_umeng_appkey)
            }
            SystemEnum.HBKD.id -> {
                ResUtils.getString(R.string.hbkd_umeng_appkey)
            }
            SystemEnum.ZQK.id -> {
                ResUtils.getString(R.string.zqk_umeng_appkey)
            }
            // YXJL2 and HBKD2 are matched on their own ids, not through YXJL or HBKD, so each
            // suffixed entry needs its own branch and its own string resource.
            SystemEnum.YXJL2.id -> {
                ResUtils.getString(R.string.yxjl2_umeng_appkey)
            }
            SystemEnum.HBKD2.id -> {
                ResUtils.getString(R.string.hbkd2_umeng_appkey)
            }
            SystemEnum.LSDD.id -> {
                ResUtils.getString(R.string.lsdd_umeng_appkey)
            }
            SystemEnum.PIA1.id -> {
                ResUtils.getString(R.string.pia1_umeng_appkey)
            }
            SystemEnum.LDL.id -> {
                ResUtils.getString(R.string.ldl_umeng_appkey)
            }
            SystemEnum.PIA2.id -> {
                ResUtils.getString(R.string.pia2_umeng_appkey)
            }
            SystemEnum.PIA3.id -> {
                ResUtils.getString(R.string.pia3_umeng_appkey)
            }
            SystemEnum.WIFIMMQ.id -> {
                ResUtils.getString(R.string.wifimmq_umeng_appkey)
            }
            SystemEnum.XKWY.id -> {
                ResUtils.getString(R.string.xkwy_umeng_appkey)
            }
            SystemEnum.XZMNQ.id -> {
                ResUtils.getString(R.string.xzmnq_umeng_appkey)
            }
            SystemEnum.XQ.id -> {
                ResUtils.getString(R.string.xq_umeng_appkey)
            }
            SystemEnum.MLBBGL.id -> {
                ResUtils.getString(R.string.mlbbgl_umeng_appkey)
            }
            SystemEnum.JJXLD.id -> {
                ResUtils.getString(R.string.jjxld_umeng_appkey)
            }
            SystemEnum.JJLCG.id -> {
                ResUtils.getString(R.string.jjlcg_umeng_appkey)
            }
            SystemEnum.WIFIJSGJ.id -> {
                ResUtils.getString(R.string.wifijsgj_umeng_appkey)
            }
            SystemEnum.CNSLM.id -> {
                ResUtils.getString(R.string.cnslm_umeng_appkey)
            }
            SystemEnum.MMY.id -> {
                ResUtils.getString(R.string.mmy_umeng_appkey)
            }
            SystemEnum.KXZH.id -> {
                ResUtils.getString(R.string.kxzh_umeng_appkey)
            }
            SystemEnum.SCZH.id -> {
                ResUtils.getString(R.string.sczh_umeng_appkey)
            }
            SystemEnum.RNMNQ.id -> {
                ResUtils.getString(R.string.rnmnq_umeng_appkey)
            }
            SystemEnum.HXDDZ.id -> {
                ResUtils.getString(R.string.hxddz_umeng_appkey)
            }
            SystemEnum.JCXQ.id -> {
                ResUtils.getString(R.string.jcxq_umeng_appkey)
            }
            SystemEnum.BYDZZ3D.id -> {
                ResUtils.getString(R.string.bydzz3d_umeng_appkey)
            }
            SystemEnum.BYDSJ.id -> {
                ResUtils.getString(R.string.bydsj_umeng_appkey)
            }
            SystemEnum.XQDS.id -> {
                ResUtils.getString(R.string.xqds_umeng_appkey)
            }
            SystemEnum.DTDDZ.id -> {
                ResUtils.getString(R.string.dtddz_umeng_appkey)
            }
            SystemEnum.TTXXX.id -> {
                ResUtils.getString(R.string.ttxxx_umeng_appkey)
            }
            SystemEnum.PPBY.id -> {
                ResUtils.getString(R.string.ppby_umeng_appkey)
            }
            SystemEnum.TTDDZ.id -> {
                ResUtils.getString(R.string.ttddz_umeng_appkey)
            }
            SystemEnum.HCYTF.id -> {
                ResUtils.getString(R.string.hcytf_umeng_appkey)
            }
            SystemEnum.QJZ.id -> {
                ResUtils.getString(R.string.qjz_umeng_appkey)
            }
            SystemEnum.ZQBOPPO.id -> {
                ResUtils.getString(R.string.zqboppo_umeng_appkey)
            }
            // KKZ47 has its own branch separate from KKZ above, so an app running with the KKZ47
            // id gets kkz47_umeng_appkey and not the KKZ key.
            SystemEnum.KKZ47.id -> {
                ResUtils.getString(R.string.kkz47_umeng_appkey)
            }
            SystemEnum.JKZS.id -> {
                ResUtils.getString(R.string.jkzs_umeng_appkey)
            }
            // Only the Sjzq entries written out here are matched. Their suffixes run 1 to 17, then
            // 73 to 83, then 88. The id of any Sjzq entry not listed here falls through to the
            // else branch.
            SystemEnum.Sjzq1.id -> {
                ResUtils.getString(R.string.sjzq1_umeng_appkey)
            }
            SystemEnum.Sjzq2.id -> {
                ResUtils.getString(R.string.sjzq2_umeng_appkey)
            }
            SystemEnum.Sjzq3.id -> {
                ResUtils.getString(R.string.sjzq3_umeng_appkey)
            }
            SystemEnum.Sjzq4.id -> {
                ResUtils.getString(R.string.sjzq4_umeng_appkey)
            }
            SystemEnum.Sjzq5.id -> {
                ResUtils.getString(R.string.sjzq5_umeng_appkey)
            }
            SystemEnum.Sjzq6.id -> {
                ResUtils.getString(R.string.sjzq6_umeng_appkey)
            }
            SystemEnum.Sjzq7.id -> {
                ResUtils.getString(R.string.sjzq7_umeng_appkey)
            }
            SystemEnum.Sjzq8.id -> {
                ResUtils.getString(R.string.sjzq8_umeng_appkey)
            }
            SystemEnum.Sjzq9.id -> {
                ResUtils.getString(R.string.sjzq9_umeng_appkey)
            }
            SystemEnum.Sjzq10.id -> {
                ResUtils.getString(R.string.sjzq10_umeng_appkey)
            }
            SystemEnum.Sjzq11.id -> {
                ResUtils.getString(R.string.sjzq11_umeng_appkey)
            }
            SystemEnum.Sjzq12.id -> {
                ResUtils.getString(R.string.sjzq12_umeng_appkey)
            }
            SystemEnum.Sjzq13.id -> {
                ResUtils.getString(R.string.sjzq13_umeng_appkey)
            }
            SystemEnum.Sjzq14.id -> {
                ResUtils.getString(R.string.sjzq14_umeng_appkey)
            }
            SystemEnum.Sjzq15.id -> {
                ResUtils.getString(R.string.sjzq15_umeng_appkey)
            }
            SystemEnum.Sjzq16.id -> {
                ResUtils.getString(R.string.sjzq16_umeng_appkey)
            }
            SystemEnum.Sjzq17.id -> {
                ResUtils.getString(R.string.sjzq17_umeng_appkey)
            }
            // The numbering jumps from Sjzq17 to Sjzq73. Each branch still maps a suffix to the
            // resource with the same suffix, so sjzq73 reads sjzq73_umeng_appkey.
            SystemEnum.Sjzq73.id -> {
                ResUtils.getString(R.string.sjzq73_umeng_appkey)
            }
            SystemEnum.Sjzq74.id -> {
                ResUtils.getString(R.string.sjzq74_umeng_appkey)
            }
            SystemEnum.Sjzq75.id -> {
                ResUtils.getString(R.string.sjzq75_umeng_appkey)
            }
            SystemEnum.Sjzq76.id -> {
                ResUtils.getString(R.string.sjzq76_umeng_appkey)
            }
            SystemEnum.Sjzq77.id -> {
                ResUtils.getString(R.string.sjzq77_umeng_appkey)
            }
            SystemEnum.Sjzq78.id -> {
                ResUtils.getString(R.string.sjzq78_umeng_appkey)
            }
            SystemEnum.Sjzq79.id -> {
                ResUtils.getString(R.string.sjzq79_umeng_appkey)
            }
            SystemEnum.Sjzq80.id -> {
                ResUtils.getString(R.string.sjzq80_umeng_appkey)
            }
            SystemEnum.Sjzq81.id -> {
                ResUtils.getString(R.string.sjzq81_umeng_appkey)
            }
            SystemEnum.Sjzq82.id -> {
                ResUtils.getString(R.string.sjzq82_umeng_appkey)
            }
            SystemEnum.Sjzq83.id -> {
                ResUtils.getString(R.string.sjzq83_umeng_appkey)
            }
            // This is the last matched id. An app id equal to none of the ids above reaches else
            // and gets the empty string, and init is still called with that value rather than
            // being skipped.
            SystemEnum.Sjzq88.id -> {
                ResUtils.getString(R.string.sjzq88_umeng_appkey)
            }
            else -> ""
        }

        // The arguments are passed in this order: app context, chosen key, the literal false, and
        // the channel. WalleChannelReader.getChannel returns the channel written into the
        // installed package, or "default" when none is found, so the channel argument always has a
        // value. SdkInitializer.init is called whether or not a key was found.
        SdkInitializer.init(
                Utils.getAppContext(),
                zx_umeng_appkey,
                false,
                WalleChannelReader.getChannel(Utils.getAppContext(),"default")
            )
    }
}
