/*
 * Data classes hold a parsed response whose data list has one BusData per product, each with
 * nested Labels and First_trial objects. Property names match the incoming keys directly, except
 * the numeric keys in Labels, which Gson's SerializedName annotation maps.
 */
package com.zaltavia.frame.api.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields are non-null in Kotlin, but Gson can still leave them null when a key is missing from the
 * input.
 */
data class DyTaskData(val status_code:Int,val message:String,val data:ArrayList<BusData>)
{
    data class BusData( val id :String,
        val advert_id :String,
        val period :Int,
        val product_id :String,
        val status :Int,
        val line_status :Int,
        val price :Float,
        val price_desc :String,
        val title :String,
        val product_icon :String,//图标

        val product_introduction :String,//产品介绍
        val account_count :Int,//账号个数
        val  serve_start :Int,
        val serve_end :Int,
        val package_url :String,
        val attending :Int,
        val product_banner :String,
        val package_name :String,
        val isbn :String,
        val cid :Int,
        val member_income :Float,//会员首单奖励
        val labels: Labels,//标签返回值。

         val fast_earn_title:String,//新用户赚钱标签名称
         val fast_earn_price :Double,//新用户赚钱提成
         val fast_earn_price_desc:String,//新用户赚钱提成说明
         val end_time :String,
         val award_content :String,//视频收徒新人返佣描述
         val created:String,
         val member_income_desc :String,
         val first_trial:First_trial

    )//首页list数据
     /**
      * member_income is a String here but a Float in BusData, so the two need conversion before
      * they can be compared.
      */
     data class  First_trial(
             val id :String,
             val title  :String,
             val key  :String,
             val value :String,
             val member_income :String,
             val member_income_desc_raw :String,
             val member_income_desc :String)
    /**
     * First_payment has the same fields as First_trial except member_income.
     */
    data class  First_payment(val id :String,
                             val title  :String,
                             val key  :String,
                              val value :String,
                      val member_income_desc_raw :String,
                     val member_income_desc :String)
    /**
     * The keys "0", "1" and "2" can't be Kotlin names, so SerializedName binds them to tag0, tag1
     * and tag2.
     */
    data class Labels(val new:String,
                      val recharge:String,
                       @SerializedName("0")
                  val tag0:String,
                       @SerializedName("1")
                  val tag1:String,
                      @SerializedName("2")
                  val tag2:String)
}
