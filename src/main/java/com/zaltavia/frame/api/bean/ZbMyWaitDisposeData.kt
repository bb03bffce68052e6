package com.zaltavia.frame.api.bean

/**
 * Des 赚客待处理数据
 */
data class ZbMyWaitDisposeData(
    val userTaskTodo: Int,
    val employerTaskTodo: Int,
    val reportAndAppeal: Int,
    val systemMessage: Int,
    val myMessage: Int
)
