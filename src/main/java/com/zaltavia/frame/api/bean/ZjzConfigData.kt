/*
 * Holds a configuration payload as nested data classes. The top-level record carries quota
 * counters, banner entries, display flags, a coin balance and a list of Type groups. Each Type
 * holds its Child entries, and each Child carries an Int id plus lists of strings.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * The fields are val, but ArrayList contents can still be changed by any code holding the object,
 * and equals compares those lists by content.
 */
data class ZjzConfigData(
        /**
         * 数字版
         */
        val simple_order: String,
        val hd_order: String,
        /**
         * 每日免费次数
         */
        val day_max: Int,
        /**
         * 今日已体验数
         */
        val today_count: Int,
        /**
         * 是否可以体验
         */
        val today_can: Boolean,
        /**
         * 顶部轮播
         */
        val banner: ArrayList<String>,
        /**
         * 是否显示分卷推广
         */
        val show_flttz: Boolean,
        /**
         * 出现卷气泡
         */
        val show_bubble: Boolean,
        /**
         * 当前卷票余额
         */
        val coin_balance: String,
        /**
         * 是否打开广告
         */
        val show_ad: Int,
        /**
         * 类型
         */
        val types: ArrayList<Type>

) {
    data class Type(
            /**
             * 证件照
             */
            val names: String,
            /**
             * 证件照子类
             */
            val child: ArrayList<Child>
    )

    /**
     * All the lists here hold Strings, so a reader must parse any numeric meaning in spec,
     * file_size or size.
     */
    data class Child(
            val title: String,
            /**
             * 颜色
             */
            val color: ArrayList<String>,
            val spec: ArrayList<String>,
            val file_size: ArrayList<String>,
            val id: Int,
            val size: ArrayList<String>

    )
}
