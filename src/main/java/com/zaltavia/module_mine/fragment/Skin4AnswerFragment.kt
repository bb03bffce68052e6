/*
 * Shows a random two-option question taken from a bundled JSON asset. It marks the tapped option
 * as right or wrong, then loads another question after two seconds. loadRandomQuestion fills the
 * texts, stores the correct option number in rightAnswer, resets the styling and re-enables both
 * options. The two click listeners disable both options, compare the tapped number with
 * rightAnswer and schedule the next load. Six image views open the same answer activity route with
 * the values 1 to 6, and a stored preference picks the heading text on lazy visibility.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Skin4AnswerData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.fragment_skin4_answer.*

class Skin4AnswerFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory result is force-unwrapped, so a null from getInstance throws here.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    fun onFirstVisible() {

    }

    // This holds the correct option number of the current question, which the listeners compare
    // against 1 or 2. It is 0 until loadRandomQuestion first runs.
    var rightAnswer = 0

    companion object {

        @JvmStatic
        fun newInstance(): Skin4AnswerFragment {
            return Skin4AnswerFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_skin4_answer
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        // The preference defaults to true when the key is absent, so the first heading text is
        // shown unless false was stored.
        val isRecommend = SPUtils.getInstance().get("is_recommend1", true) as Boolean
        if (isRecommend) {
            tv.setText("每日推荐")
        } else {
            tv.setText("每日挑战")
        }
    }


    override fun initListener() {
        //答案选择
        tv_answer1.setOnClickListener {
            // Both options are disabled on the first tap, so a second tap cannot restyle the other
            // option while the feedback is showing. loadRandomQuestion enables them again.
            tv_answer1.isEnabled = false
            tv_answer2.isEnabled = false
            // For example, if rightAnswer is 2, tapping this first option takes the else branch
            // and shows the error background and icon.
            if (rightAnswer == 1) {
                tv_answer1.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer1.setBackgroundResource(R.drawable.skin4_answer_bg2)
                iv_right1.visibility = View.VISIBLE
            } else {
                tv_answer1.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer1.setBackgroundResource(R.drawable.skin4_answer_bg3)
                iv_error1.visibility = View.VISIBLE
            }
            // The result stays visible for two seconds before the next question replaces the texts
            // and resets the styles.
            postDelayed(2000) {
                loadRandomQuestion()
            }
        }

        //答案选择
        tv_answer2.setOnClickListener {
            tv_answer1.isEnabled = false
            tv_answer2.isEnabled = false
            if (rightAnswer == 2) {
                tv_answer2.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer2.setBackgroundResource(R.drawable.skin4_answer_bg2)
                iv_right2.visibility = View.VISIBLE
            } else {
                tv_answer2.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer2.setBackgroundResource(R.drawable.skin4_answer_bg3)
                iv_error2.visibility = View.VISIBLE
            }
            postDelayed(2000) {
                loadRandomQuestion()
            }
        }

        // Each image view opens the answer activity with its own number, from 1 for iv1 to 6 for
        // iv6.
        iv1.setOnClickListener(AnswerNavClick1)
        iv2.setOnClickListener(AnswerNavClick2)
        iv3.setOnClickListener(AnswerNavClick3)
        iv4.setOnClickListener(AnswerNavClick4)
        iv5.setOnClickListener(AnswerNavClick5)
        iv6.setOnClickListener(AnswerNavClick6)
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)

        // The first question is loaded when the view is set up, which gives rightAnswer its first
        // real value.
        loadRandomQuestion()
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {

    }


    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * 随机一道题目
     */
    private fun loadRandomQuestion() {
        // This undoes the disabling done by the answer listeners.
        tv_answer1.isEnabled = true
        tv_answer2.isEnabled = true
        // The asset is read and parsed again on every call, because the list is not kept between
        // questions.
        val q = GsonUtil.GsonToList(
            AssetUtils.getJson("skin4_answer_recommend.json"),
            Skin4AnswerData::class.java
        )
        // The index is picked uniformly from 0 until the list size, so 10 questions give an index
        // from 0 to 9. An empty list gives an empty range, and random() then throws.
        val index = (0 until q.size).random()
        rightAnswer = q[index].right
        tv_title.text = q[index].problem
        tv_answer1.text = q[index].answer1
        tv_answer2.text = q[index].answer2
        // All four markers are hidden and both options get the default background and text colour
        // back, so the previous answer's styling does not carry over.
        iv_right1.visibility = View.INVISIBLE
        iv_error1.visibility = View.INVISIBLE
        iv_right2.visibility = View.INVISIBLE
        iv_error2.visibility = View.INVISIBLE
        tv_answer1.setBackgroundResource(R.drawable.skin4_answer_bg1)
        tv_answer1.setTextColor(Color.parseColor("#0E0254"))
        tv_answer2.setBackgroundResource(R.drawable.skin4_answer_bg1)
        tv_answer2.setTextColor(Color.parseColor("#0E0254"))

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
