/*
 * Mutable holder for new-user video reward, coin string and videos.
 */
package com.zaltavia.frame.api.bean

data class EarnCourseConfigData(var newUserVideoReward: Int, var newUserVideoRewardCoin: String, var videos: ArrayList<String>)
