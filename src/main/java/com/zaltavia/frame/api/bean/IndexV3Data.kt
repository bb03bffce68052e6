package com.zaltavia.frame.api.bean

/**
 * 首页-版本3
 */
class IndexV3Data(
    val id: Int,
    val openid: String,
    val balance: String,
    val has_withdraw: Boolean, // 是否提现过
    val new_user_video1: String,
    val new_user_video2: String,
    val new_user_video3: String,
    val order: List<Int>, //        0  新手提现任务
    //        1  晚间福利活动
    //        2  刷视频赚钱
    //        3  随机转盘
    //        4  体力球
    //        5  每日福袋
    //        6  大转盘
    //        7  招新会
    //        8  任务墙
    //        9  健步走
    //        10 集金币抢红包
    //        11 积分宝箱
    //        12 百元契约
    //        13 邀请有奖
    //        14 睡前抢红包
    val video: Video,
    val showWithdrawal: Boolean, //true：显示，false：不显示
    val showMsgDetail:ShowMsgDetail,
    val showFirstGroupWithdraw: Boolean,
    val firstGroupWithdrawAmount: String,//**元
    val withdraw: List<Withdraw>//提现中奖轮播列表
) {
    /**
     * The show flag is inverted: true hides the video entry and false shows it; has_complete_ad
     * equals 1 once a video has been watched in full, and need counts remaining seconds.
     */
    data class Video(
        val amount: String,  //15
        val has_complete_ad: Int,//  has_complete_ad 为1,是有完整观看过视频
        val msg: String,
        val need: Int, //还需要30秒可以再赚钱
        val show: Boolean//true：不显示，false：显示
    )
    /**
     * One row of the withdrawal winners carousel, with amount and index held as display text.
     */
    data class Withdraw(
            val amount: String,//200元
            val index: String//距离xxx名
    )
    /**
     * Both flags are inverted, with true meaning hidden; an empty ruleRemindString or
     * amountRemindString means no prompt is shown on the balance or withdrawal screen.
     */
    data class ShowMsgDetail(
        val withdrawCan: Boolean,//true：不可见
        val balanceCan: Boolean,//true：不可见
        val balance: String,
        val amount: String,
        val ruleRemindString: String, //进入余额界面，文字提示，如果为空，不显示
        val amountRemindString: String//进入提现界面，文字提示，如果为空，不显示
    )
}
