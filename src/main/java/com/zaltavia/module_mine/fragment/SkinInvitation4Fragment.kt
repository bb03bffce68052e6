/*
 * Shows an invitation page with yq4.png as the background, and puts separate QQ and WeChat buttons
 * on the page instead of a share dialog. loadData requests a full-screen video ad. Each button
 * calls shareInvitation with its platform. That method posts the signed common parameters and
 * passes the returned title, text, link and logo to ShareHelper. The rule image opens the rules
 * route.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import app.share.ShareHelper
import ad.csj.FullScreenAdLoader2
import ads.reward.AdAppConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.InvitationContentData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.fragment_skin_invitation4.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinInvitation4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): SkinInvitation4Fragment {
            // Needs no arguments, so none are stored.
            val fragment = SkinInvitation4Fragment()
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_invitation4
    }

    override fun loadData() {
        loadAd()
    }

    private fun loadAd() {
        // A new loader per call means repeated loadData calls each request an ad.
        FullScreenAdLoader2().loadFullScreenVideo(requireContext(), AdAppConfig.config.getFullMediaId(), object : FullScreenAdLoader2.FullScreenAdCallback {
            override fun onAdShow() {
            }

            override fun onAdClose() {
            }

            override fun onFail() {

            }

        })
    }

    override fun initListener() {
        // Each tap sends its own request; there is no guard against repeated taps.
        ll_qq.setOnClickListener {
            shareInvitation(SHARE_MEDIA.QQ)
        }
        ll_wechat.setOnClickListener {
            shareInvitation(SHARE_MEDIA.WEIXIN)
        }

        iv_rule.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/SkinInvitationRuleActivity")
        }
    }

    /**
     * 立即邀请分享
     */
    private fun shareInvitation(media: SHARE_MEDIA) {
        // One parameter string feeds both the JSON body and the signature, keeping them
        // consistent.
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The string is followed by its length before encoding; for example, text of length 25
        // gets "25" appended.
        val signs = MD5Coder.encode(params + params.length)
        val apiService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        apiService
                .getInvitationContent(signs, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<InvitationContentData>>() {
                    override fun onNext(respDTO: RespDTO<InvitationContentData>) {
                        // A null activity means the fragment detached while the request was in
                        // flight, so the result is ignored.
                        val hostActivity: FragmentActivity = activity ?: return
                        // The share image URL is the fixed host followed by the returned logo
                        // path.
                        ShareHelper.shareWebUrl(hostActivity, respDTO.data.busData.invitation_content.title, respDTO.data.busData.invitation_content.content, respDTO.data.busData.share_url, "http://images.example/" + respDTO.data.busData.invitation_content.logo, media)

                    }
                })
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false) //透明状态栏
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/files/pfphoto/yq4.png", iv_bg)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // This fails with NullPointerException if MineModelFactory returns no instance.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
