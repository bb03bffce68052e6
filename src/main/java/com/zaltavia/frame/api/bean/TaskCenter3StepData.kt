package com.zaltavia.frame.api.bean

/**
 * @Description 任务中心 第三步相关数据
 */
data class TaskCenter3StepData(val balance: String,//余额
                               val next_amount: String,
                               val amount: String,
                               val guide_step: Int,//用户当前引导的进度
                               val guide_game_count: Int,//需要引导玩几款游戏
                               val guide_game_target_count: Int,

                               val guide_download_count: Int,//需要引导下载几次
                               val step3GameHasCount: Int,//已经玩了几次游戏
                               val step3GameNeedCount: Int,//玩完游戏还差几次可以兑换金币
                               val coin_status: Int,//余额状态
)
