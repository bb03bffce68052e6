/*
 * Holds a list of bound entries, each nesting an account with a string balance.
 */
package com.zaltavia.frame.api.bean

//获取当前绑定关系接口返回值
class CurBindInfoRsp(val busData: ArrayList<BusData>) {
    data class BusData(val id: String,val headimgurl: String,val nickname: String,val status: Int,val account: Account)
    data class Account(val balance: String,val id: String)
}
