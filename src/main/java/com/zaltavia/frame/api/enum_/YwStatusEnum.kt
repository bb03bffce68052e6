/*
 * Pairs numeric status codes with explanatory text; the codes skip 5, 9 and 11 through 100.
 */
package com.zaltavia.frame.api.enum_

/**
 * Both properties are var, so reassigning one changes it for every user of that constant.
 */
enum class YwStatusEnum(var status: Int, var explain: String) {
    STATUS0(0, "已经完成, 代表已经完成，不要弹窗了"),
    STATUS1(1, "今天是第一天第一次进来，这是首次，需要观看激励视频领取明日hb"),
    STATUS2(2, "正在领取今日xjhb中，弹xjhb弹窗"),
    STATUS3(3, "正在领取今日xjhb中，帮帮团rw进行中"),
    STATUS4(4, "正在领取今日xjhb中，rw已完成，等待完成关联条件"),
    STATUS6(6, "rw放大过程中"),
    STATUS7(7, "已领取翻倍卡，去做rw"),
    STATUS8(8, "放大过程中,正在完成翻倍卡领取条件，有正在进行中的rw"),
    STATUS10(10, "翻倍卡rw已完成，待完成领取条件"),
    STATUS101(101, "已完成今日xjhb领取的条件，待领取。点击领取今日xjhb"),
    STATUS102(102, "通过rw放大过程中,通过正在拉取rw页面"),
    STATUS103(103, "rw放大成功，再请求一次就刷新页面至于状态6");
}
