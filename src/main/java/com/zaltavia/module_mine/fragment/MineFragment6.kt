/*
 * Shows the user's profile screen: a daily joke line, the account's avatar, name, id and bsn, and
 * rows that open web pages, routed activities, an update check, logout and a WEIXIN login.
 * initView picks the joke and sets the contact row's visibility, initData subscribes to the view
 * model's userBaseInfo and updateVersion LiveData, and initListener wires the click handlers.
 * Every view lookup goes through requireView(), so these methods work only while the fragment has
 * a view. User info is requested again when the fragment becomes lazily visible, after a WEIXIN
 * bind that does not ask for a reload, and on one EventBus message code. The joke text and the day
 * it was chosen persist in SPUtils, so the same joke stays for a whole calendar day.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.format.Time
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.meituan.android.walle.WalleChannelReader
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.app.base.common.event.EventMessage
import app.rx.ViewModelErrorObserver as ResponseObserver
import app.navigation.ActivityNavigator
import ads.reward.JumpRouter
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.JokeData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import app.share.ShareHelper
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.random.Random

/**
 * @Description 我的
 */
class MineFragment6 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Callers obtain the fragment through newInstance, which takes no arguments, so all displayed
     * state comes from the view model and SPUtils.
     */
    companion object FragmentFactory {

        @JvmStatic
        fun newInstance(): MineFragment6 {
            return MineFragment6()
        }
    }

    /**
     * Parses the asset JSON into JokeData, draws a uniform index in 0 until size, shows that entry
     * and saves its text under key_sentence_joke so initView can reuse it later the same day.
     * Example: with 5 jokes the index is one of 0 to 4. An empty list makes random() throw
     * NoSuchElementException.
     */
    private fun loadRandomJoke() {
        val jokeString = AssetUtils.getJson("mine_joke.json")
        val jokeBean = GsonUtil.GsonToBean(jokeString, JokeData::class.java)
        val jokeList = jokeBean.joke
        val random = (0 until jokeList.size).random(Random.Default)
        requireView().findViewById<TextView>(R.id.tv_joke).text = jokeList[random].text
        SPUtils.getInstance().put("key_sentence_joke", jokeList[random].text)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine6
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * Reloads user info each time the lazy-visibility callback fires, so returning to this tab
     * refreshes the profile. The null-safe call skips the request while no view model exists.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each emission rebinds the whole header. An empty openid counts as not logged in, which
        // hides ll_info and shows tv_login. Any non-empty openid does the reverse, so exactly one
        // of the two views is visible.
        viewModel?.userBaseInfo?.observe(
            this,
            Observer { data: UserBaseInfoRsp.BusData ->
                Glide.with(requireView().findViewById<CircleImageView>(R.id.img_head))
                    .load(data.headimgurl)
                    .into(requireView().findViewById<CircleImageView>(R.id.img_head))
                requireView().findViewById<TextView>(R.id.tv_name).text = data.nickname
                requireView().findViewById<TextView>(R.id.tv_id).text =
                    "ID：" + data.id.toString()
                requireView().findViewById<TextView>(R.id.tv_bsn).text = data.bsn
                if (data.openid.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_info).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_info).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_login).visibility = View.GONE
                }
            })
        // The dialog appears only when the server's version_number is strictly greater than the
        // installed version code, for example 12 against 11. An equal pair such as 11 against 11
        // shows the up-to-date toast instead.
        viewModel?.updateVersion?.observe(
            this,
            Observer { data: UpdateVersionData.BusData ->
                if (data.version_number > AppInfoUtils.getVersionCode()) {
                    UpdateDialog.show(
                        requireActivity(),
                        "发现新版本",
                        data.version,
                        data.version_number,
                        data.content,
                        "https://files.example/" + data.apk_url,
                        data.update_type
                    )
                } else {
                    ToastUtil.showToast("已是最新版本")
                }
            })
    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_about).setOnClickListener {
            val url = "http://portal.example/au"
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", url).navigation()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_suggestion).setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
        requireView().findViewById<LinearLayout>(R.id.ll_contact).setOnClickListener {
            JumpRouter.openContactUsSkin()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_update).setOnClickListener {
            // Only starts the request; the result reaches the user through the updateVersion
            // observer registered in initData.
            viewModel?.loadUpdateVersion()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener {
            val url = "http://portal.example/privacyPolicy"
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", url).navigation()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener {
            val url = "http://portal.example/userAgreement"
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", url).navigation()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_unsubscribe).setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/LogoutActivity")
        }
        requireView().findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener {
            // Clears every entry in the login_data_file store before routing to the login screen,
            // so that screen starts without the saved login data.
            SPUtils.getInstance("login_data_file").clear()
            ActivityNavigator.openRoute("/moduleLogin/main2")
        }
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener {
            // Asks ShareHelper for the WEIXIN profile. Only onComplete acts; cancel, error and
            // start are empty, so a failed or cancelled authorization leaves the screen unchanged.
            ShareHelper.fetchUserInfo(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String?>) {
                        val openId = map["openid"]
                        val nickname = map["name"]
                        val headImgUrl = map["profile_image_url"]
                        // Any gender value other than "男", including a missing key, is sent as 2.
                        val sex = if (map["gender"] == "男") 1 else 2
                        val unionId = map["unionid"]
                        val bindWechatCodeReq = BindWechatCodeReq(openId, nickname, headImgUrl, sex, unionId)
                        //参数先转为json,再按一定的拼接规则得到字符串 结果去做MD5 加密得到Sign
                        val params = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                        // Example: if params is {"a":1}, which is seven characters long, the
                        // string hashed is {"a":1}7. The same params string is sent as the JSON
                        // body, so the sign and the body must come from this one call.
                        val strToMD5 = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindWxCode(
                                strToMD5, RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    params
                                )
                            )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<BindWechatCodeData>>>())
                            .subscribe(object : ResponseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                    // When the server sets reload, the stored token is
                                    // overwritten, a routed activity opens and the hosting
                                    // activity finishes. Otherwise only the profile is fetched
                                    // again, and the initData observer redraws it with the newly
                                    // bound openid.
                                    if (dto.data.busData.reload) {
                                        TokenManager.saveToken("")
                                        ActivityNavigator.openRoute("/zaltavia/LucencyActivity")
                                        activity?.finish()
                                    } else {
                                        viewModel.loadUserBaseInfo()
                                    }
                                }
                            })
                    }

                    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
                    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}
                    override fun onStart(share_media: SHARE_MEDIA?) {}
                })
        }
        requireView().findViewById<LinearLayout>(R.id.ll_recommend_setting).setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/MineRecommendSettingActivity")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Set to true only when the stored day differs from today, meaning a new joke must be
        // drawn.
        var flag = false
        val time = Time()
        time.setToNow()
        val month = time.month
        // Time.month is zero-based, hence the +1. This string, compared with key_sentence_day,
        // decides whether today's joke was already chosen.
        val currentDay = time.year.toString() + "年" + (month + 1) + "月" + time.monthDay + "日"
        val lastDay = SPUtils.getInstance().get("key_sentence_day", "")
        val lastJoke = SPUtils.getInstance().get("key_sentence_joke", "")
        if (currentDay != lastDay) {
            flag = true
            SPUtils.getInstance().put("key_sentence_day", currentDay)
        }
        // The saved joke is reused only on the same day and only when it is non-empty. A new day
        // or a missing joke draws a fresh one, which also overwrites key_sentence_joke.
        if (!flag && !(lastJoke as String).isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_joke).text = lastJoke
        } else {
            loadRandomJoke()
        }
        //channel is xiaomi
        val channel = WalleChannelReader.getChannel(Utils.getAppContext(), "default")
        if (channel == "xiaomi") {
            requireView().findViewById<LinearLayout>(R.id.ll_contact).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_contact).visibility = View.VISIBLE
        }
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes a null factory fail at once with a NullPointerException instead of later
        // inside ViewModelProvider.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    //收到消息后处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only events with code 3003 trigger a refresh of user info; every other EventMessage is
        // ignored.
        if (event.code == 3003) {
            viewModel?.loadUserBaseInfo()
        }
    }

    fun onPrepared() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
