/*
 * A fragment for an ID photo entry screen that sends each tap to another screen. initListener
 * finds eight views in the inflated layout and gives each one a singleton listener. Each listener
 * opens a route through ActivityNavigator, adding an int or a string extra where the target screen
 * takes one. When the fragment becomes lazily visible, a stored boolean preference decides which
 * of two title texts is shown. The base-class overrides supply the layout, view model class and
 * factory, while loadData, initView and initData are empty.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.sp.SPUtils

class IdPhotoMain2Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_id_photo_main2
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if getInstance returns null, and requireActivity
        // throws IllegalStateException while the fragment is detached.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun loadData() {
    }

    override fun initView() {
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }
    override fun initListener() {
        // requireView throws unless the fragment's view exists, so this must run between view
        // creation and destruction; a missing id would also fail here on the null view.
        requireView().findViewById<LinearLayout>(R.id.ll_cycc).setOnClickListener(CommonSizeClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_wddd).setOnClickListener(OrderClickListener)
        requireView().findViewById<ImageView>(R.id.iv_jhz).setOnClickListener(CameraClickListener3)
        requireView().findViewById<ImageView>(R.id.iv_jszgz).setOnClickListener(CameraClickListener15)
        requireView().findViewById<ImageView>(R.id.iv_jsz).setOnClickListener(CameraClickListener16)
        requireView().findViewById<ImageView>(R.id.iv_xsz).setOnClickListener(ChooseSizeXszClickListener)
        requireView().findViewById<ImageView>(R.id.iv_qzz).setOnClickListener(ChooseSizeQzzClickListener)
        requireView().findViewById<ImageView>(R.id.iv_gdcc).setOnClickListener(ChooseSizeCgClickListener)
    }

    /**
     * The listeners are objects that hold no reference to a fragment or view, so one instance
     * serves every fragment instance without keeping a view alive.
     */
    object CommonSizeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/IdPhotoCommonSizeActivity")
        }
    }

    object OrderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/IdPhotoOrderActivity")
        }
    }

    /**
     * The three camera listeners open the same route and differ only in the int passed: 3, 15 or
     * 16.
     */
    object CameraClickListener3 : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithInt("/moduleMine/IdPhotoCameraActivity", 3)
        }
    }

    object CameraClickListener15 : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithInt("/moduleMine/IdPhotoCameraActivity", 15)
        }
    }

    object CameraClickListener16 : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithInt("/moduleMine/IdPhotoCameraActivity", 16)
        }
    }

    /**
     * The size-chooser listeners share one route and pass the keys "xsz", "qzz" or "cg" unchanged.
     */
    object ChooseSizeXszClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithString("/moduleMine/IdPhotoChooseSizeActivity", "xsz")
        }
    }

    object ChooseSizeQzzClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithString("/moduleMine/IdPhotoChooseSizeActivity", "qzz")
        }
    }

    object ChooseSizeCgClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithString("/moduleMine/IdPhotoChooseSizeActivity", "cg")
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): IdPhotoMain2Fragment = IdPhotoMain2Fragment()
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        // The default of true means that if the key was never stored, the first title is used.
        val isRecommend1 = SPUtils.getInstance().get("is_recommend1", true)
        if (isRecommend1) {
            // This runs on each lazy-visible call, so the title follows whatever the preference
            // holds at that moment.
            requireView().findViewById<TextView>(R.id.tv_title).text = "推荐尺寸"
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text = "大家都在用"
        }
    }
}
