package com.zaltavia.frame.api.bean

/**
 * @Description 	保活信息
 */
data class YwKeepAliveTaskData(
    val title: String,//标题
    val head_img: String,//icon网络地址
    val kind: Int,//趣味任务种类
    val amount: String,//金额显示 例如：2.5
    val task_id: Int,//任务id
);
