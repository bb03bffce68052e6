/*
 * Shows the signed-in user's avatar, nickname and bsn, and turns five layout rows into entry
 * points to other screens. onLazyVisible asks MineViewModel to load the user's base info. The
 * observer registered in initData writes each userBaseInfo value into the header views.
 * initListener wires the rows: the first opens the app's store page only for certain install
 * channels, and the rest go to the agreement web page, suggestions, contact-us and settings. The
 * views are found with findViewById rather than through a binding variable.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import ads.reward.JumpRouter
import app.navigation.ActivityNavigator
import app.common.utils.market.AppMarketHelper
import com.meituan.android.walle.WalleChannelReader
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import de.hdodenhof.circleimageview.CircleImageView

class MineIdPhotoSkinFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object{
        @JvmStatic
        fun newInstance(): MineIdPhotoSkinFragment {
            return MineIdPhotoSkinFragment()
        }
    }

    /**
     * This runs on every lazy-visibility event, not only the first, because isFirstVisible is
     * ignored. The profile is therefore reloaded each time the page is shown.
     */
    override fun onLazyVisible(isFirstVisible: Boolean?) {
        super.onLazyVisible(isFirstVisible)
        viewModel?.loadUserBaseInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_id_photo_skin
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The `!!` throws a NullPointerException if the factory singleton comes back null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun initView() {

    }

    override fun loadData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each emission looks the views up again through requireView(), which throws if the
        // fragment currently has no view.
        viewModel?.userBaseInfo?.observe(this) {
            val mHeadView:CircleImageView = requireView().findViewById(R.id.iv_head)
            Glide.with(mHeadView).load(it.headimgurl).into(mHeadView)
            val mTvName = requireView().findViewById<TextView>(R.id.tv_name)
            mTvName.text = it.nickname
            val mTvBsn =requireView().findViewById<TextView>(R.id.tv_bsn)
            mTvBsn.text = it.bsn
        }
    }

    override fun initListener() {
        // The channel is read from the installed APK, with "production" as the fallback. For
        // example, "xiaomi" opens the store detail page for this package. "production" or any
        // unlisted channel shows the not-yet-available toast.
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener {
            // Only channels with a store listing open the app's market page
            val channel =
                WalleChannelReader.getChannel(Utils.getAppContext(), "production")
            if (channel == null) {
                ToastUtil.showToast("暂未开放")
            } else {
                when (channel) {
                    "huawei",
                    "xiaomi",
                    "oppo",
                    "vivo",
                    "myapp" -> {
                        AppMarketHelper.openAppDetail(requireContext(),requireActivity().packageName)
                    }
                    else -> {
                        ToastUtil.showToast("暂未开放")
                    }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener(AgreementClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener(SuggestionClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener(CacheClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener(SettingClickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * These are stateless singleton objects, so one instance serves every fragment and none of
     * them holds a fragment reference.
     */
    object AgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Passes the agreement address under the key "url" for the web view screen to load.
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.example/userAgreement")
                .navigation()
        }
    }

    object SuggestionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
    }

    /**
     * Despite its name, this opens the contact-us screen rather than doing anything with the
     * cache.
     */
    object CacheClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            JumpRouter.openContactUsSkin()
        }
    }

    object SettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/MineSettingActivity")
        }
    }
}
