/*
 * Shows a third ranking page with a background image loaded by URL and a bare date range from
 * today to six days ahead. It registers no tap handlers. loadData requests one full-screen video
 * ad, and the view model comes from the shared application factory.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import ad.csj.FullScreenAdLoader2
import ads.reward.AdAppConfig
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import java.util.Calendar

class SkinRank3Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = SkinRank3Fragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_skin_rank3

    /**
     * Builds a new loader and listener per call, using the media id the ad config returns at that
     * moment.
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
        // Passes true here, where the other two ranking pages pass false.
        StatusBarUtils.transparencyBar(requireActivity(), true)
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/files/pfphoto/phb3.png", requireView().findViewById<ImageView>(R.id.iv_bg))
        // requireView throws IllegalStateException if the layout is not inflated yet.
        val dateText = requireView().findViewById<TextView>(R.id.tv_date)
        dateText.text = "${formatDate(0)}-${formatDate(6)}"
    }

    override fun initListener() {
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
        // The double bang throws NullPointerException if getInstance returns null.
        return MineModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * Calendar.add carries offsets across month and year ends. The zero-based month is raised by
     * one, so raw 0 prints as 1. Parts are joined by slashes and are not padded.
     */
    private fun formatDate(day: Int): String {
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DATE, day)
        }
        var month = (calendar.get(Calendar.MONTH) + 1).toString()
        var date = calendar.get(Calendar.DATE).toString()
        return "${calendar.get(Calendar.YEAR)}/$month/$date"
    }

}
