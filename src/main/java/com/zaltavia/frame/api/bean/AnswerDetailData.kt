package com.zaltavia.frame.api.bean

/*
id 题目id
txt 题干
answer 答案
tongGuan 是否通关
*/
data class AnswerDetailData(val id: Int,val  txt: String,val answer: Int, val answerType: Int,val tongGuan: Int,val options: ArrayList<String>,val url:String)
