/*
 * Turns a numeric jump id into a route path and opens it through ActivityNavigator. Ids with no
 * branch, such as 8, 10 or 11, are silently ignored.
 */
package app.navigation2

import app.navigation.ActivityNavigator

object JumpRouter {

    /**
     * 根据 jumpId 打开对应页面，未知的 jumpId 不做处理
     */
    fun navigate(jumpId: Int) {
        // Ids 13, 14 and 15 open the same page as id 7 but also pass an extra value of 1, 0 and 2
        // through openRouteWithObject. Id 7 passes no extra value.
        when (jumpId) {
            1 -> ActivityNavigator.openRoute("/gameCard/CardActivity")
            2 -> ActivityNavigator.openRoute("/moduleInvitation/InvitationActivity")
            3 -> ActivityNavigator.openRoute("/moduleGameGgl/GGLMainActivity")
            4 -> ActivityNavigator.openRoute("/moduleGameTurntable/TurntableMainActivity")
            5 -> ActivityNavigator.openRoute("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> ActivityNavigator.openRoute("/gameDebris/DebrisActivity")
            7 -> ActivityNavigator.openRoute("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> ActivityNavigator.openRoute("/moduleGameTask/TaskActivity")
            12 -> ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")

            13 -> ActivityNavigator.openRouteWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> ActivityNavigator.openRouteWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 0)

            15 -> ActivityNavigator.openRouteWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
        }
    }
}
