/*
 * Runs a two-choice quiz. initView reads the category from the intent and calls loadQuestion,
 * which parses that category's asset JSON, picks a random entry, stores its correct choice in
 * rightAnswer and resets both answer views. Each answer tap locks both choices, marks the tapped
 * one right or wrong and queues loadQuestion again, so questions keep coming until back finishes
 * the activity.
 */
package com.zaltavia.module_mine.activity

import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Skin4AnswerData
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.file.AssetUtils
import kotlinx.android.synthetic.main.activity_skin4_answer.*

@Route(path = "/moduleMine/Skin4AnswerActivity", name = "新建4个皮肤答题")
class Skin4AnswerActivity : BaseActivity() {

    // Correct choice, 1 or 2, for the question on screen; loadQuestion sets it and both answer
    // listeners compare against it.
    var rightAnswer = 0

    // Category chosen once in initView and reused on every reload, so it never changes while the
    // activity lives.
    var type = 1

    override fun initData() {
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_skin4_answer
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this , false)
        // A missing "obj" extra gives 1, the first category.
        type = intent.getIntExtra("obj",1)
        loadQuestion(type)
    }

    // Picks a random question from the asset file of the given category and resets both answers
    fun loadQuestion(type:Int){
        // Undoes the lock the click listeners set while the last result was shown.
        tv_answer1.setEnabled(true)
        tv_answer2.setEnabled(true)
        // Categories 1 to 6 each have their own asset; any other value, such as 0 or 7, falls back
        // to the recommend file.
        val json = when(type){
            1->{AssetUtils.getJson("skin4_answer_dlzs.json")}
            2->{AssetUtils.getJson("skin4_answer_msdwj.json")}
            3->{AssetUtils.getJson("skin4_answer_njjzw.json")}
            4->{AssetUtils.getJson("skin4_answer_wxcs.json")}
            5->{AssetUtils.getJson("skin4_answer_lspd.json")}
            6->{AssetUtils.getJson("skin4_answer_qwcm.json")}
            else ->{AssetUtils.getJson("skin4_answer_recommend.json")}
        }
        val list = GsonUtil.GsonToList(json,Skin4AnswerData::class.java)
        // An empty list makes random() throw, so each asset needs at least one entry; the same
        // question can be drawn twice in a row.
        val index = (0 until list.size).random()

        rightAnswer = (list[index]as Skin4AnswerData).right

        tv_title.setText((list[index]as Skin4AnswerData).problem)

        tv_answer1.setText((list[index]as Skin4AnswerData).answer1)
        tv_answer2.setText((list[index]as Skin4AnswerData).answer2)

        // Clears the previous result so no mark or highlight carries over to the new question.
        iv_right1.setVisibility(View.INVISIBLE)
        iv_error1.setVisibility(View.INVISIBLE)

        iv_right2.setVisibility(View.INVISIBLE)
        iv_error2.setVisibility(View.INVISIBLE)

        tv_answer1.setBackgroundResource(R.drawable.skin4_answer_bg1)
        tv_answer1.setTextColor(Color.parseColor("#0E0254"))
        tv_answer2.setBackgroundResource(R.drawable.skin4_answer_bg1)
        tv_answer2.setTextColor(Color.parseColor("#0E0254"))

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_answer1.setOnClickListener {
            // Locking both choices makes only the first tap count until loadQuestion re-enables
            // them.
            tv_answer1.setEnabled(false)
            tv_answer2.setEnabled(false)
            // Only the tapped view is highlighted, so a wrong pick leaves the correct answer
            // unmarked: with rightAnswer 2, a tap here shows iv_error1 alone.
            if(1 == rightAnswer){
                tv_answer1.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer1.setBackgroundResource(R.drawable.skin4_answer_bg2)
                iv_right1.setVisibility(View.VISIBLE)
            }else{
                tv_answer1.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer1.setBackgroundResource(R.drawable.skin4_answer_bg3)
                iv_error1.setVisibility(View.VISIBLE)
            }
            // Reloads from the same category after a 2000 delay.
            this.postDelayed(2000){
                loadQuestion(type)
            }
        }
        // Mirrors the first listener, judged against choice 2.
        tv_answer2.setOnClickListener {
            tv_answer1.setEnabled(false)
            tv_answer2.setEnabled(false)
            if(2 == rightAnswer){
                tv_answer2.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer2.setBackgroundResource(R.drawable.skin4_answer_bg2)
                iv_right2.setVisibility(View.VISIBLE)
            }else{
                tv_answer2.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer2.setBackgroundResource(R.drawable.skin4_answer_bg3)
                iv_error2.setVisibility(View.VISIBLE)
            }
            this.postDelayed(2000){
                loadQuestion(type)
            }
        }
    }
}
