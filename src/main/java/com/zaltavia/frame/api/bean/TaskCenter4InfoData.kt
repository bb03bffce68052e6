package com.zaltavia.frame.api.bean

// 任务中心4.0数据
data class TaskCenter4InfoData(
    val start_pop: Int,
    val error_rate: Int,// 任务中心不能领取的展示率
    val inspire_error_rate: Int,// 视频不能领取的展示率
    val multiple: Int,
    val balance: String,//	金币余额
    val coin_total: String,//累计性

    val open_id: String,//	微信openid
    val union_id: String,//	微信unionid
    val guides: Guides,//	入门引导
    val today_recommend: ArrayList<Recommend>,//	今日推荐
    val mark: Mark,//记分牌
    val coin: ArrayList<Coin>,//	金币领取
    val fixed_jumps: FixedJumps,//	阅读赚
    val down: Download,//下载
    val qq: Qq,
    val customer_service: Customer_service,//客服微信
    val coin_status: Int//0-立即提现，1-绑定微信，2-绑定微信并且提现
) {
    /**
     * show and all_complete are separate flags, so one does not imply the other here.
     */
    data class Guides(
        val show: Boolean,
        val sum: String,// 入门引导进度汇总的简要文字
        val current: Current,//当前入门引导进度
        val all_complete: Boolean,//  是否已全部完成
        val upgrade_step: Int,//   提现第几步？
        val steps: ArrayList<Steps>//  所有引导列表

    )

    /**
     * need and has are progress counts for the current guide step. condition_type takes the
     * numeric codes listed beside it.
     */
    data class Current(
        val step: Int,//	第几步
        val can_get: Boolean,//	true 可以领取，false 不能领取
        val need: Int,//需要多少个进度才能领取
        val has: Int,//	已有多少个进度
        val jump_url: Int,//	跳转地址
        val condition_type: Int,//  入门引导结束的条件类型 1-无条件 2-新增用户 3- 3W金币
        val name: String,//	标题
        val auto_pay: Boolean,//是否自动发放奖励,true-自动 false-非自动
        val is_coin: Int,//	1-展示金币  2-余额
        val amount: String,//	金额
        val img: String//	图片
    )

    /**
     * Each entry is one guide step; has_get marks whether its reward was already claimed.
     */
    data class Steps(
        val img: String,//	图片
        val jump_url: Int,//	跳转地址
        val amount: String, //	金额
        val is_coin: Int,//  1-展示金币  2-余额
        val has_get: Boolean,//  true-已领取
        val step: Int
    )

    /**
     * jump_url here, as in the other nested types, is an Int code rather than a link string.
     */
    data class Recommend(
        val id: Int,
        val name: String, //	标题
        val profile: String,// 　进入	按钮文案
        val img: String,// 	图标
        val jump_url: Int,// 	跳转地址
        val is_coin: Int,//  1-展示金币  2-余额
        val amount: String,// 	金额
        val need: Int,// 		需要的次数
        val has: Int,// 			已有的次数
        val can_get: Boolean,//			true 可以领取，false 不能领取
        val today_get: Boolean
    )

    data class Mark(
        val show: Boolean,//true 显示，false 不显示
        val detail: Detail//详情
    )

    /**
     * Detail repeats the need/has progress pair and the is_coin/amount reward pair used by Current
     * and Recommend, so the same display logic can serve all three.
     */
    data class Detail(
        val day: String,//day 今天，older 过期 task 任务中
        val days: ArrayList<Day>,//	一周七天签到的内容，必有
        val title: String, //	官宣记分牌 标题
        val img: String, //官宣图片
        val profile: String,// 进入	按钮文案
        val jump_url: Int,//	跳转地址
        val is_coin: Int,//	1-展示金币  2-余额
        val amount: String,//			金额
        val need: Int,//	数量
        val has: Int,// 		已有数量
        val today_reward_get: Boolean,//		//true-可以领取,false-不可以领取
        val today_reward_get_can: Boolean,//		//true-已领,false-未领取
        val today_get: Boolean,//		//true-可以领取,false-不可以领取
        val today_get_can: Boolean//		//true-已签,false-未签
    )

    /**
     * get_amount is kept apart from amount so a claimed day can show what was actually received.
     */
    data class Day(
        val is_coin: Int,								//	1-展示金币  2-余额
        val amount: String,								//	金额
        val day: String,							//	星期
        val has_get: Boolean,							//	true-已领取
        val get_amount: String        							//	已领取金额
    )

    /**
     * can_get_time is held as a String even though it carries a timestamp. can_get_time_str is the
     * ready-made text for it, and count_down gives the remaining seconds until can_get applies.
     */
    data class Coin(
        val id: Int,//	//	id
        val amount: String,				//	金额
        val can_get_time: String,		//	时间戳
        val can_get_time_str: String,	//	时间文字
        val is_coin: Int,								//	1-展示金币  2-余额
        val can_get: Boolean,							//	true 可以领取，false 不能领取
        val count_down: Int								//	可以领取的倒计时秒数
    )

    data class FixedJumps(
        val show: Boolean,//	true 显示，false 不显示
        val jumps: ArrayList<Jumps>//	跳转的数组
    )

    data class Jumps(
        val img: String,//	图片
        val status: Int,//	状态
        val jump_url: Int //跳转地址
    )

    /**
     * own_downloads carries an explicit index for each entry alongside its package name.
     */
    data class Download(
        val ad_down_open: Boolean,//	true 是否开启广告渠道下载
        val own_downloads: ArrayList<Own_download>//	自有渠道配置
    )

    data class Own_download(
        val url: String,//	url
        val icon: String,//	icon图
        val index: Int,//	index 下标
        val pack_name: String//	pack_name 包名
    )

    /**
     * status is an Int flag (1 shown, 0 hidden) rather than a Boolean like the other show fields.
     */
    data class Qq(
        val status: Int,//	1-显示 0-不显示
        val img: String,//	链接
        val qq: String//		qq群id
    )

    data class Customer_service(
        val name: String,//	客服姓名
        val img: String// 客服微信
    )
}
