/*
 * Shows a daily sign-in screen with six task entries, checks with the server whether the user may
 * sign in, and runs the sign-in exchange. loadSignStatus asks for the current status and either
 * arms the sign button with startSign or disables it and shows a coin count. startSign fetches a
 * token, hashes it twice into a sign string, and submits the sign-in. Every handled outcome posts
 * an EventBus message with code 3009, either at once or when the reward dialog completes, and
 * onEvent turns that message back into loadSignStatus. Each request sends the JSON from
 * RetrofitManager.getParams, with an MD5 header computed over that JSON followed by its length.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import app.navigation.ActivityNavigator
import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import ad.csj.FullScreenAdLoader2
import ads.reward.AdAppConfig
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.AccountDialog3_2
import d.d0.h.api.UserCenterApi
import com.app.base.common.event.EventMessage
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment bound to MineViewModel through MineModelFactory; the screen's behaviour lives in its
 * view lookups and the Rx requests below.
 */
class SkinSign2Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * 加载广告
     */
    private fun loadAd() {
        // A new loader is built on every call and all three callbacks are empty, so showing,
        // closing or failing of the full-screen video has no effect on this screen.
        FullScreenAdLoader2().loadFullScreenVideo(requireContext(), AdAppConfig.getFullMediaId(), object : FullScreenAdLoader2.FullScreenAdCallback {
            override fun onAdClose() {
            }

            override fun onAdShow() {
            }

            override fun onFail() {
            }
        })
    }


    companion object {
        @JvmStatic
        fun newInstance(): SkinSign2Fragment {
            return SkinSign2Fragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_sign2
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory instance comes back null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }


    /**
     * Re-queries the sign status each time the lazy-visible hook runs, so the button reflects the
     * server state on every call of this hook.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        loadSignStatus()
    }

    override fun loadData() {
        // loadData only triggers the full-screen ad; sign data is loaded separately through
        // onLazyVisible and onEvent.
        loadAd()
    }


    /**
     * Five of the six entries open a fixed route through a stateless listener object; tv_go5
     * instead fetches a recipe list first and opens a random recipe.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_go1).setOnClickListener(SkinAnswerClickListener)
        requireView().findViewById<TextView>(R.id.tv_go2).setOnClickListener(SkinWalkEarnClickListener)
        requireView().findViewById<TextView>(R.id.tv_go3).setOnClickListener(SleepPictureClickListener)
        requireView().findViewById<TextView>(R.id.tv_go4).setOnClickListener(SkinJokeClickListener)
        requireView().findViewById<TextView>(R.id.tv_go5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fetchRandomRecipe()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_go6).setOnClickListener(BellsDetailClickListener)

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Background and six module images are loaded from fixed remote paths into fixed
        // ImageViews.
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://static.example/files/pfphoto/qiand2bj.png", requireView().findViewById<ImageView>(R.id.iv_bg))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://static.example/files/pfphoto/qiand2mk1.png", requireView().findViewById<ImageView>(R.id.iv1))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://static.example/files/pfphoto/qiand2mk2.png", requireView().findViewById<ImageView>(R.id.iv2))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://static.example/files/pfphoto/qiand2mk3.png", requireView().findViewById<ImageView>(R.id.iv3))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://static.example/files/pfphoto/qiand2mk4.png", requireView().findViewById<ImageView>(R.id.iv4))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://static.example/files/pfphoto/qiand2mk5.png", requireView().findViewById<ImageView>(R.id.iv5))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://static.example/files/pfphoto/qiand2mk6.png", requireView().findViewById<ImageView>(R.id.iv6))

        // All six reward labels get the same text: the literal prefix followed by two replaced
        // text fragments.
        requireView().findViewById<TextView>(R.id.tv_jb1).setText("最高+2000"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b") )
        requireView().findViewById<TextView>(R.id.tv_jb2).setText("最高+2000"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b") )
        requireView().findViewById<TextView>(R.id.tv_jb3).setText("最高+2000"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b") )
        requireView().findViewById<TextView>(R.id.tv_jb4).setText("最高+2000"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b") )
        requireView().findViewById<TextView>(R.id.tv_jb5).setText("最高+2000"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b") )
        requireView().findViewById<TextView>(R.id.tv_jb6).setText("最高+2000"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b") )
    }


    /**
     * Runs on the main thread, so loadSignStatus can touch views. Code 3009 is also what startSign
     * posts after each handled outcome, so it closes the loop from a sign attempt back to a status
     * refresh; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3009 -> {
                loadSignStatus()
            }
        }
    }

    /**
     * 查询签到状态
     */
    fun loadSignStatus() {
        // Status query uses ZbIdReq("2") without a sign; the submission in startSign sends the
        // same id plus the derived sign. The header hashes params followed by its decimal length:
        // a 20-character JSON is encoded as that JSON plus "20".
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("2"))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_header: String = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignCanGet(sign_header, requestBody).compose(RxAdapter.schedulersTransformer<RespDTO<SkinSignData>>()).compose(RxAdapter.exceptionTransformer<RespDTO<SkinSignData>>()).subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
            /**
             * 签到状态，1 可签到
             */
            @SuppressLint("SetTextI18n")
            override fun onNext(t: RespDTO<SkinSignData>) {
                // The response can arrive after the view is destroyed, and requireView would then
                // throw, so the update is dropped.
                if (view == null) return
                // can == 1 arms the button with startSign; any other value shows the coin count
                // and blocks taps.
                if (t.data.busData.can == 1) {
                    requireView().findViewById<TextView>(R.id.tv_sign).setText("立即签到")
                    requireView().findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            //签到接口
                            startSign(requireContext())

                        }
                    })
                    // setOnClickListener already makes the view clickable; this also restores the
                    // state after an earlier response set it to false.
                    requireView().findViewById<LinearLayout>(R.id.ll_sign).setClickable(true)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_sign).setText(ReplaceLetterUtils.replaceText("jb_j")+ ReplaceLetterUtils.replaceText("jb_b")+ ReplaceLetterUtils.replaceText("sy_s")
                            + ReplaceLetterUtils.replaceText("sy_y")+t.data.busData.coin+"个")
                    // A listener attached by an earlier can == 1 response stays on the view, so
                    // disabling clicks is what stops a second sign attempt.
                    requireView().findViewById<LinearLayout>(R.id.ll_sign).setClickable(false)
                }

            }
        })
    }


    /**
     * Requests the category list with CategoryReq(null, 2, 0, 1); the result is handled entirely
     * by MenuDetailObserver, which navigates on its own.
     */
    private fun fetchRandomRecipe() {
        val params = RetrofitManager.getInstance().getParams(CategoryReq(
                null, 2, 0, 1))

        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_header: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(UserCenterApi::class.java)
                .getSkinCaipuList(sign_header, requestBody)

                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(MenuDetailObserver())
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Listener objects are singletons holding no fragment reference, so they are shared across
     * fragment instances and cannot leak a view.
     */
    object SkinAnswerClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/SkinAnswerActivity")
        }
    }

    object SkinWalkEarnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/SkinWalkEarnActivity")
        }
    }

    object SleepPictureClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleSleep/SleepPictureActivity")
        }
    }

    object SkinJokeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleCoreJOKE/SkinJokeActivity")
        }
    }

    object BellsDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleCoreBells/BellsDetailActivity")
        }
    }

    /**
     * Nested rather than inner, so it needs no fragment instance and only navigates.
     */
    class MenuDetailObserver : ViewModelErrorObserver<RespDTO<CategoryData>>() {
        override fun onNext(t: RespDTO<CategoryData>) {
            val menuListContentData = t.data.busData
            // 随机取一条菜谱
            val cookContentData = menuListContentData.shuffled().take(1)[0]
            val contentFoodClassify = cookContentData.contentFoodClassify
            val recipeStep = cookContentData.recipeStep
            val likeCount = cookContentData.likeCount
            val title = cookContentData.title
            val imageUrl = cookContentData.imageUrl

            // Only these five fields are copied into a fresh BusData; every other field takes its
            // constructor default.
            ActivityNavigator.openRouteWithObject("/moduleCaipu/MenuDetailsActivity", CategoryData.BusData(contentFoodClassify = contentFoodClassify, recipeStep = recipeStep, likeCount = likeCount, title = title, imageUrl = imageUrl))
        }

    }

    /**
     * 签到：先取 token，再提交签到
     */
    private fun startSign(context: Context) {
        // Token request carries getParams(null), signed the same way as the other requests.
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_header: String = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign_header, requestBody).compose(RxAdapter.schedulersTransformer<RespDTO<SkinTokenData>>()).compose(RxAdapter.exceptionTransformer<RespDTO<SkinTokenData>>()).subscribe(object : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {

            override fun onNext(tokenData: RespDTO<SkinTokenData>) {
                // Derives the sign: hash the token, keep characters 10 to 39 (30 chars), hash
                // that, keep characters 10 to 49 (40 chars). Each hash string must be long enough
                // for its substring, or substring throws.
                var sign: String = MD5Coder.getSHA256StrJava(tokenData.data.busData.token)
                sign = sign.substring(10, 40)
                sign = MD5Coder.getSHA256StrJava(sign)
                sign = sign.substring(10, 50)

                val params = RetrofitManager.getInstance().getParams(ZbIdReq("2", sign))
                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign_header: String = MD5Coder.encode(params + params.length)

                // The submission is nested inside the token response, so it never runs if the
                // token request fails.
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignGet(sign_header, requestBody).compose(RxAdapter.schedulersTransformer<RespDTO<SkinSignData>>()).compose(RxAdapter.exceptionTransformer<RespDTO<SkinSignData>>()).subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                    override fun onNext(t: RespDTO<SkinSignData>) {
                        // 0 and -2 show the reward dialog; -1 and -3 show a toast and refresh at
                        // once. Any other status does nothing, not even a refresh.
                        when (t.data.busData.coin_status) {
                            0, -2 -> { //签到成功

                                // Uses the context captured when the sign button was tapped; the
                                // refresh is posted only when the dialog reports complete.
                                AccountDialog3_2.show(context,1,t.data.busData.coin,object :AccountDialog3_2.AccountDialog3_2Listener{
                                    override fun complete() {
                                        EventBus.getDefault().post(EventMessage<Any>(3009))
                                    }

                                    // The dialog supplies its own containers, and the native ads
                                    // are loaded into them from here.
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpressAds(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                    }

                                })
                            }
                            -1 -> {
                                ToastUtil.showToast("未配置")
                                EventBus.getDefault().post(EventMessage<Any>(3009))
                            }
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                                EventBus.getDefault().post(EventMessage<Any>(3009))
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * 加载弹窗信息流广告
     */
    private fun loadNativeExpressAds(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        //加载广告管理器
        val manager = DialogNativeExpressManager(ActivityStackManager.getInstance().getTopActivity())
        //广告ID监听器
        manager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {
            // All ad-id and state callbacks are empty, so load results do not affect the dialog's
            // flow.
            override fun onAdIdSelected(ad_id: String?) {
            }
        })
        //广告回调
        manager.setStateListener(object : DialogNativeExpressManager.ExpressAdListener {
            override fun onAdFailed() {

            }

            override fun onGdtLoaded() {
            }

            override fun onCsjLoaded(ad: TTNativeExpressAd?) {
            }
        })
        //加载广告
        manager.showExpressAd(fl_layout, fl_container,fl_layout_csj,fl_container_csj)
    }
}
