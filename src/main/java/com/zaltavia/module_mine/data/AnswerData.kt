package com.zaltavia.module_mine.data

/**
 * A titled question with answer options, each flagged isCorrect.
 */
data class AnswerData(
    var title:String,
    var answer:ArrayList<Answer>
){
    data class Answer(
        var content:String,
        var isCorrect:Boolean
    )
}
