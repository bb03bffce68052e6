package com.zaltavia.frame.api.dto

/**
 * 文档状态/头像状态
 * id：文档ID, status：old（老司机状态） | model(业务员) | customer(自己评价) | customer_efficiency(效率评分) | customer_face(面相评分)
 * head_img：转换后的老司机头像
 * result：流转到业务员的对应结果
 */
data class ScanUpdateOrderStatusReq(
    val id: String,
    val status: String,
    val head_img: String,
    val result: String
)
