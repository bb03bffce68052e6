/*
 * Holds one page of a paged search result: page counters plus the list of records on that page,
 * with each record's values kept as strings.
 */
package com.zaltavia.frame.api.bean

/**
 * The four Int counters have no defaults, so every one of them, along with records, must be
 * supplied when building a page.
 */
data class ZqlSearchData(
        val current: Int,
        val pages: Int,
        val records: List<Records>,
        val size: Int,
        val total: Int
){
    /**
     * Every field defaults to an empty string, so a record can be built from any subset of values.
     * Numeric-looking ones such as amount, applyCount or remainderCount stay as text.
     */
    data class Records(
            val amount: String = "",
            val toped: String = "",
            val applyCount: String = "",
            val typeName: String = "",
            val recommend: String = "",
            val completeCount: String = "",
            val proAmount: String = "",
            val tagName: String = "",
            val title: String = "",//任务名称
            val userIco: String = "",//用户图标
            val totalAcount: String = "",
            val bonusFlag: String = "",
            val userlevel: String = "",
            val remainderCount: String = "",
            val taskNo: String = "",//任务编号
            val typeIcon: String = "",
            val typeId: String = "",
            val id: String = "",
            val taskStatus: String = ""
    )
}
