package com.zaltavia.frame.api.bean

import java.util.ArrayList

//余额充值信息
class ZbBalanceRechargeInfoData(
    val steps:ArrayList<Step>,//预设充值步骤
    val recommend:String,//推荐
    val alipay_open:Int,//支付宝是否开放 1-是 0-否
    val wechat_open:Int,//微信是否开放 1-是 0-否
) {
    /**
     * amount is a string, so the preset steps keep the server's own formatting.
     */
    data class  Step(
        val amount:String,//金额
    )
}
