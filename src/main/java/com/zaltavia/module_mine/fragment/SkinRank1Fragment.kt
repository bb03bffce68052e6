/*
 * Shows a weekly ranking page: a header image loaded by URL, a date range running from today to
 * six days ahead, and a second image that two tap targets switch between. The base fragment calls
 * the hooks: initView fills the header and dates, initListener wires the taps, and loadData
 * requests one full-screen video ad. The view model comes from the application-scoped factory and
 * is not read here.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import ad.csj.FullScreenAdLoader2
import ads.reward.AdAppConfig
import app.mine.dialog.RankDialog
import com.bumptech.glide.Glide
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import java.util.Calendar

class SkinRank1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = SkinRank1Fragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_skin_rank1

    /**
     * Each call builds a new loader and listener, and reads the media id from the ad config at
     * call time.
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
            .loadImage(requireContext(), "http://cdn.example/files/pfphoto/phb1top.png", requireView().findViewById<ImageView>(R.id.iv1))
        // requireView throws IllegalStateException until the layout is inflated, so this hook
        // needs the view to exist.
        val dateText = requireView().findViewById<TextView>(R.id.tv_date)
        // The range spans seven calendar days, offset 0 through offset 6.
        dateText.text = "数据周期:${formatDate(0)}-${formatDate(6)}"
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_rank).setOnClickListener {
            RankDialog.show(requireContext())
        }
        // Both tap targets load into the same iv2, so the last tap decides which picture stays;
        // Glide.with(this) ties the load to this fragment's lifecycle.
        requireView().findViewById<View>(R.id.view1).setOnClickListener {
            Glide.with(this).load(R.mipmap.rank1_2).into(requireView().findViewById<ImageView>(R.id.iv2))

        }
        requireView().findViewById<View>(R.id.view2).setOnClickListener {
            Glide.with(this).load(R.mipmap.rank1_1).into(requireView().findViewById<ImageView>(R.id.iv2))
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
        // The double bang throws NullPointerException if the factory returns null.
        return MineModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * Calendar.add rolls month and year over, so offset 6 near a month end lands in the next
     * month. Calendar.MONTH is zero-based: a raw 0 prints as 1. Month and day are not zero-padded.
     */
    private fun formatDate(day: Int): String {
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DATE, day)
        }
        var month = (calendar.get(Calendar.MONTH) + 1).toString()
        return "${calendar.get(Calendar.YEAR)}年${month}.${calendar.get(Calendar.DATE)}"
    }

}
