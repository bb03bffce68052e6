/*
 * Pairs a mutable ArrayList of nested Task entries with an integer has_count.
 */
package com.zaltavia.frame.api.bean

data class AnswerChallengeDetailData(val tasks: ArrayList<Task>,val has_count: Int) {
    data class Task(val id: String,
                    val need: String,
                    val status: Int)
}
