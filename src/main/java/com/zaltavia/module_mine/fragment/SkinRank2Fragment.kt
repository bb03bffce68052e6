/*
 * Shows a second ranking page: a background image loaded by URL, a labelled date range from today
 * to six days ahead, and a rank image that opens the rank dialog. The base fragment calls
 * initView, initListener and loadData, and loadData requests a full-screen video ad. Its listener
 * ignores every event.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import ad.csj.FullScreenAdLoader2
import ads.reward.AdAppConfig
import app.mine.dialog.RankDialog
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import java.util.Calendar

class SkinRank2Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = SkinRank2Fragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_skin_rank2

    /**
     * Each call creates a fresh loader and listener, and requireContext throws if the fragment is
     * detached.
     */
    private fun loadAd() {
        FullScreenAdLoader2().loadFullScreenVideo(
            requireContext(),
            AdAppConfig.getFullMediaId(),
            AdListener()
        )
    }

    class AdListener : FullScreenAdLoader2.FullScreenAdCallback {
        override fun onFail() {

        }

        override fun onAdShow() {

        }

        override fun onAdClose() {

        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        GlideEngine.createGlideEngine()
            .loadImage(requireContext(), "http://cdn.example/files/pfphoto/phb2.png", requireView().findViewById<ImageView>(R.id.iv_bg))
        // requireView throws IllegalStateException before the layout is inflated.
        val dateText = requireView().findViewById<TextView>(R.id.tv_date)
        dateText.text = "统计时间:${formatDate(0)}-${formatDate(6)}"
    }

    override fun initListener() {
        // This is the only interactive element on this page, and every tap opens a new rank dialog
        // with the current context.
        requireView().findViewById<ImageView>(R.id.iv_rank).apply {
            setOnClickListener {
                RankDialog.show(requireContext())
            }
        }
    }

    override fun loadData() {
        loadAd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getBindingVariableId(): Int = 0

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        // The double bang turns a null factory into a NullPointerException.
        return MineModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * Adds the offset with Calendar.add, so month and year roll over, and prints year, month and
     * day joined by dots. The month is zero-based and raised by one, so a raw 11 prints as 12.
     * Neither part is padded: the fifth day prints as 5.
     */
    private fun formatDate(day: Int): String {
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DATE, day)
        }
        var month = (calendar.get(Calendar.MONTH) + 1).toString()
        var date = calendar.get(Calendar.DATE).toString()
        return "${calendar.get(Calendar.YEAR)}.$month.$date"
    }

}
