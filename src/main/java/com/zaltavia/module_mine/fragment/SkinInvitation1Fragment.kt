/*
 * Shows an invitation screen with a background image and requests a full-screen video ad when data
 * loads. Tapping iv_btn opens a share dialog. Its WeChat and QQ choices call shareContent, which
 * fetches the invitation text from the server and hands it to ShareHelper for the chosen channel.
 * iv_rule opens the rules screen through SkinInvitation1RuleClickListener.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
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
import com.zaltavia.view.dialog.InvitationShareDialog
import app.rx.ViewModelErrorObserver
import ad.csj.FullScreenAdLoader2
import app.share.ShareHelper
import ads.reward.AdAppConfig
import kotlinx.android.synthetic.main.fragment_skin_invitation1.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinInvitation1Fragment : BaseMvvmFragment<ViewDataBinding,MineViewModel>() {


    companion object {
        @JvmStatic
        fun newInstance() = SkinInvitation1Fragment()
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)

        GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/files/pfphoto/yq1.png",iv_bg)
    }


    /**
     * Requests a full-screen video ad. The callbacks are empty, so its result does not affect this
     * screen.
     */
    private fun loadExpressAd(){
        FullScreenAdLoader2().loadFullScreenVideo(requireContext(), AdAppConfig.fullMediaId,object : FullScreenAdLoader2.FullScreenAdCallback{
            override fun onAdShow() {

            }

            override fun onAdClose() {

            }

            override fun onFail() {
            }


        })
    }


    override fun loadData() {
        loadExpressAd()
    }

    override fun initListener() {
        iv_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The channel picked in the dialog is passed to shareContent. The face option does
                // nothing.
                InvitationShareDialog.show1(requireContext(), object : InvitationShareDialog.OnShareClickListener {
                    override fun onShareFace() {
                    }

                    override fun onShareWechat() {
                        shareContent(SHARE_MEDIA.WEIXIN)
                    }

                    override fun onShareQq() {
                        shareContent(SHARE_MEDIA.QQ)
                    }

                })



            }

        })

        // A shared object listener that holds no reference to this fragment.
        iv_rule.setOnClickListener(SkinInvitation1RuleClickListener)
    }

    /**
     * Posts the common request parameters as a JSON body to getInvitationContent, signed by an MD5
     * of the parameter string followed by its length. For a 12-character params string, the hash
     * input is params + "12". The response's title, content, share URL and logo are then shared to
     * channel, with the logo path prefixed by a fixed host.
     */
    private fun shareContent(channel: SHARE_MEDIA) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val md5Override = MD5Coder.encode(params + params.length)

        // The call is composed with RxAdapter's scheduler and exception transformers before it
        // reaches the observer.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getInvitationContent(
                md5Override, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<InvitationContentData>>() {
                    override fun onNext(dto: RespDTO<InvitationContentData>) {
                        // Skips sharing when the fragment is no longer attached to a
                        // FragmentActivity by the time the response arrives.
                        val host = context as? FragmentActivity ?: return
                        ShareHelper.shareWebUrl(host,
                                dto.data.busData.invitation_content.title,
                                dto.data.busData.invitation_content.content,
                                dto.data.busData.share_url,
                                "http://cdn.example/" + dto.data.busData.invitation_content.logo,
                                channel)
                    }
                })
    }

    override fun getLayoutId(): Int = R.layout.fragment_skin_invitation1
    
    override fun getBindingVariableId(): Int= 0
    
    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java
    
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        
    }
}
