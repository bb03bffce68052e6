/*
 * Holds one page of income records, their total count and whether more pages follow.
 */
package com.zaltavia.module_mine.data

data class IncomeRecordListData(val busData: ArrayList<Data>, val total: Int, val hasNext: Boolean) {
    data class Data(val amount: String, val created_at: String, val id: Int, val reason: String,val is_withdrawal:Boolean)
}
