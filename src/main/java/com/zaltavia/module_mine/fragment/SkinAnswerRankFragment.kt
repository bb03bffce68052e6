/*
 * Shows a ranking screen: initView makes the status bar transparent and loads a fixed remote image
 * into iv_bg through the Glide engine. Two private helpers shift the current date by a number of
 * days and format it as dotted text, with or without the year. The data, listener and
 * first-visible hooks have no body.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.fragment_answer_skin_rank.*
import java.util.Calendar

class SkinAnswerRankFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory result is force-unwrapped, so a null from getInstance throws here.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    fun onFirstVisible() {

    }

    /**
     * Calendar.add moves the current date by day, which is negative for past days, and carries
     * across month and year ends. The result joins year, month and day with dots and does not pad
     * single digits with zeros.
     */
    private fun formatFullDate(day: Int): String {
        val instance = Calendar.getInstance()
        instance.add(Calendar.DATE, day)
        val year = instance.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January reads as 0 and is shifted to 1.
        val month = instance.get(Calendar.MONTH) + 1
        val date = instance.get(Calendar.DATE)
        return year.toString() + "." + month + "." + date
    }

    /**
     * The date is shifted the same way as in formatFullDate, but only month and day are returned,
     * for example "3.9" with no padding.
     */
    private fun formatMonthDay(day: Int): String {
        val instance = Calendar.getInstance()
        instance.add(Calendar.DATE, day)
        val month = instance.get(Calendar.MONTH) + 1
        val date = instance.get(Calendar.DATE)
        return month.toString() + "." + date
    }


    companion object {

        @JvmStatic
        fun newInstance(): SkinAnswerRankFragment {
            return SkinAnswerRankFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_answer_skin_rank
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // A new engine instance is created on each initView call, and it loads the image into
        // iv_bg using the fragment's context.
        GlideEngine.createGlideEngine()
            .loadImage(
                requireContext(),
                "http://images.example/files/20221008/PHB.png",
                iv_bg
            )
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    override fun initListener() {

    }

    override fun getBindingVariableId(): Int {
        return 0
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
