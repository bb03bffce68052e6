/*
 * Maps an integer jump id to one navigation action. Most ids open a fixed route through
 * ActivityNavigator.openRoute, and ids 13 to 15 pass an extra value through openRouteWithObject.
 * Ids 24 to 26 post EventBus messages instead, and ids 35 and 79 read the navigation config before
 * choosing between an event and a route. No state is kept: each of those two branches parses
 * ConfigManager.config_navigation afresh on every call.
 */
package ads.reward

import app.navigation.ActivityNavigator
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.util.GsonUtil
import com.app.base.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * 任务跳转路由中心
 *
 * 职责：根据 jump_id 跳转到对应页面，或发送对应的事件消息。
 */
object JumpRouter {

    /**
     * 根据 jump_id 执行跳转
     * @param jump_id 跳转ID，未匹配的值不做任何操作
     */
    fun navigate(jump_id: Int) {
        // The branches are not in numeric order and there is no else, so an unlisted id such as 8,
        // 10, 54 or a negative one does nothing. A new id must be checked against the whole list
        // to stay unique.
        when (jump_id) {
            1 -> ActivityNavigator.openRoute("/gameCard/CardActivity")
            2 -> ActivityNavigator.openRoute("/moduleInvitation/InvitationActivity")
            3 -> ActivityNavigator.openRoute("/moduleGameGgl/GGLMainActivity")
            4 -> ActivityNavigator.openRoute("/moduleGameTurntable/TurntableMainActivity")
            5 -> ActivityNavigator.openRoute("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> ActivityNavigator.openRoute("/gameDebris/DebrisActivity")
            7 -> ActivityNavigator.openRoute("/moduleGameEarnHealth/EarnHealthMainActivity")

            11 -> ActivityNavigator.openRoute("/moduleGameTask/ZbWebViewActivity")
            12 -> ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
            // Ids 13, 14 and 15 open the same route, passing 1, 0 and 2 respectively, so the
            // target screen gets a different value while the route stays fixed.
            13 -> ActivityNavigator.openRouteWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> ActivityNavigator.openRouteWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> ActivityNavigator.openRouteWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            24 -> {
                // Ids 24, 25 and 26 each post event 6000 first and then a second event (6004, 6003
                // and 6005 in that order of ids), both on the default bus.
                EventBus.getDefault().post(EventMessage<Any>(6000))
                EventBus.getDefault().post(EventMessage<Any>(6004))
            }
            25 -> {
                EventBus.getDefault().post(EventMessage<Any>(6000))
                EventBus.getDefault().post(EventMessage<Any>(6003))
            }
            26 -> {
                EventBus.getDefault().post(EventMessage<Any>(6000))
                EventBus.getDefault().post(EventMessage<Any>(6005))
            }
            48 -> ActivityNavigator.openRoute("/moduleCoreBells/BellsDetailActivity")
            49 -> ActivityNavigator.openRoute("/moduleSleep/SleepPictureActivity")
            50 -> ActivityNavigator.openRoute("/moduleMine/SkinAnswerActivity")
            51 -> ActivityNavigator.openRoute("/moduleMine/SkinWalkEarnActivity")
            52 -> ActivityNavigator.openRoute("/moduleCoreVideo/VideoMainListActivity")
            53 -> ActivityNavigator.openRoute("/moduleCoreFindyr/LuckyBagActivity")
            55 -> ActivityNavigator.openRoute("/moduleCoreFindyr/LuckyBagActivity1")
            56 -> ActivityNavigator.openRoute("/moduleCoreFindyr/LuckyBagActivity2")
            57 -> ActivityNavigator.openRoute("/moduleCoreFindyr/LuckyBagActivity3")
            // Ids 60 and 20 go through public helpers that open one route each, so other code can
            // open those screens without a jump id.
            60 -> openGdtFastAward()
            62 -> ActivityNavigator.openRoute("/moduleMine/SkinEarnWay1Activity")
            63 -> ActivityNavigator.openRoute("/moduleMine/SkinEarnWay2Activity")
            64 -> ActivityNavigator.openRoute("/moduleMine/SkinInvitation1Activity")
            65 -> ActivityNavigator.openRoute("/moduleMine/SkinInvitation2Activity")
            66 -> ActivityNavigator.openRoute("/moduleMine/SkinInvitation3Activity")
            67 -> ActivityNavigator.openRoute("/moduleMine/SkinInvitation4Activity")
            68 -> ActivityNavigator.openRoute("/moduleMine/SkinSign1Activity")
            69 -> ActivityNavigator.openRoute("/moduleMine/SkinSign2Activity")
            70 -> ActivityNavigator.openRoute("/moduleMine/SkinSign3Activity")
            71 -> ActivityNavigator.openRoute("/moduleMine/SkinSign4Activity")
            72 -> ActivityNavigator.openRoute("/moduleMine/SkinRank1Activity")
            73 -> ActivityNavigator.openRoute("/moduleMine/SkinRank2Activity")
            74 -> ActivityNavigator.openRoute("/moduleMine/SkinRank3Activity")
            75 -> ActivityNavigator.openRoute("/moduleCoreE_Commerce/E_Commerce_1_SkinActivity")
            76 -> ActivityNavigator.openRoute("/moduleMine/Welfare2Activity")
            9 -> ActivityNavigator.openRoute("/moduleGameTask/TaskActivity")
            20 -> openContactUsSkin()
            32 -> ActivityNavigator.openRoute("/moduleCoreFindyr/SearchTask2Activity")
            34 -> ActivityNavigator.openRoute("/moduleCoreFindyr/DemoTaskActivity")
            35 -> {
                // Sets isa when any parsed navigation item has master_id 75. The loop keeps
                // scanning after a match, which changes nothing but time. On a match, id 35 posts
                // event 12001 instead of opening the invitation route; a list with no match,
                // including one with no items, opens the route.
                val navigationItems = GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)
                var isa = false
                for (datas in navigationItems){
                    if (datas.master_id==75){
                        isa = true
                    }
                }
                if (isa){
                    EventBus.getDefault().post(EventMessage<Any>(12001))
                }else{
                    ActivityNavigator.openRoute("/moduleInvitation/InvitationNewActivity")
                }
            }
            // Follows the id 35 pattern but looks for master_id 134, posting event 16003 on a
            // match and otherwise opening the part-time home route.
            79 -> {
                val navigationItems = GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)
                var isa = false
                for (datas in navigationItems){
                    if (datas.master_id==134){
                        isa = true
                    }
                }
                if (isa){
                    EventBus.getDefault().post(EventMessage<Any>(16003))
                }else{
                    ActivityNavigator.openRoute("/Modulecore_Part_Time/Part_Time_HomeMainActivity")
                }
            }
            80 -> ActivityNavigator.openRoute("/moduleWithdraw/Withdraw9Activity")
            46 -> ActivityNavigator.openRoute("/moduleCoreJOKE/SkinJokeActivity")
            // else -> 不做任何操作
        }
    }

    /**
     * Opens one fixed route and is the target of jump id 60.
     */
    fun openGdtFastAward() {
        ActivityNavigator.openRoute("/moduleCoreFindyr/GdtFastAwardActivity")
    }

    /**
     * Opens one fixed contact route and is the target of jump id 20.
     */
    fun openContactUsSkin() {
        ActivityNavigator.openRoute("/moduleMine/ContactUsSkinActivity1")
    }
}
