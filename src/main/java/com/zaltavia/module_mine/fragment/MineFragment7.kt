/*
 * Builds the "mine" screen: today's date, a bilingual sentence that is kept for the whole calendar
 * day, the user's base info, and rows that open routes or web pages. MineViewModel exposes
 * userBaseInfo and updateVersion as LiveData, and the observers registered in initData write them
 * into the views. loadUserBaseInfo is called on lazy visibility, on event 3003 and after a WeChat
 * bind that does not ask for a reload. The sentence cache lives in SPUtils under the
 * key_sentence_* entries, which initView reads and showRandomSentence writes.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.format.Time
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.meituan.android.walle.WalleChannelReader
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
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
import com.zaltavia.module_mine.data.SentenceData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import ads.reward.JumpRouter
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import app.share.ShareHelper
import com.app.base.common.event.EventMessage
import kotlinx.android.synthetic.main.fragment_mine7.*
import kotlin.random.Random
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

/**
 * 我的
 */
class MineFragment7 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {


    companion object {
        @JvmStatic
        fun newInstance(): MineFragment7 = MineFragment7()
    }

    /**
     * Re-parses the asset JSON on every call and shows one random entry. The list must be
     * non-empty, since random() on an empty range throws.
     */
    private fun showRandomSentence() {
        val sentence = GsonUtil.GsonToBean(AssetUtils.getJson("mine_sentence.json"), SentenceData::class.java).sentence
        // The index is drawn uniformly from the valid indices, e.g. a list of 5 gives 0 to 4.
        val nextInt = (0 until sentence.size).random(Random)
        tv_sentence_english.text = sentence[nextInt].eng
        tv_sentence_chinese.text = sentence[nextInt].chn
        // Persisting the shown pair lets initView show the same sentence again later on the same
        // day instead of drawing a new one.
        SPUtils.getInstance().put("key_sentence_eng", sentence[nextInt].eng)
        SPUtils.getInstance().put("key_sentence_chn", sentence[nextInt].chn)
    }


    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this Sunday-first
     * list; Wednesday is 4, which gives index 3 and "三".
     */
    private fun getChineseWeekDay(): String {
        val weekDays = arrayListOf("日", "一", "二", "三", "四", "五", "六")
        val calendar = Calendar.getInstance()
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine7
    }

    override fun getBindingVariableId(): Int = 0

    /**
     * Requests user info each time the base class reports lazy visibility; the result arrives
     * through the userBaseInfo observer in initData.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each emission refreshes the avatar, name, "ID："-prefixed id and bsn.
        viewModel?.userBaseInfo?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {

            override fun onChanged(data: UserBaseInfoRsp.BusData) {
                Glide.with(img_head).load(data.headimgurl).into(img_head)
                tv_name.text = data.nickname
                tv_id.text = "ID：".plus(data.id)
                tv_bsn.text = data.bsn
                // An empty openid hides the info block and shows the login row, whose click
                // handler in initListener starts the WeChat bind.
                if (data.openid.isEmpty()) {
                    ll_info.visibility = View.GONE
                    tv_login.visibility = View.VISIBLE
                } else {
                    ll_info.visibility = View.VISIBLE
                    tv_login.visibility = View.GONE
                }
            }
        })

        // Fires only after the update row calls loadUpdateVersion.
        viewModel?.updateVersion?.observe(this, object : Observer<UpdateVersionData.BusData> {

            override fun onChanged(data: UpdateVersionData.BusData) {
                // Only a strictly greater server version_number opens the dialog. Equal numbers,
                // e.g. 12 against 12, show the "already latest" toast. The apk_url is appended to
                // a fixed host prefix.
                if (data.version_number > AppInfoUtils.getVersionCode()) {
                    UpdateDialog.show(requireActivity(), "发现新版本", data.version, data.version_number, data.content, "https://files.example/" + data.apk_url, data.update_type)
                }else{
                    ToastUtil.showToast("已是最新版本")
                }
            }
        })
    }


    /**
     * The listeners are stateless singleton objects, so one instance serves every fragment
     * instance.
     */
    object RecommendSettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) = ActivityNavigator.openRoute("/moduleMine/MineRecommendSettingActivity")
    }

    /**
     * Opens the shared WebViewActivity route with the page address passed in the "url" extra. The
     * privacy and agreement listeners follow the same pattern.
     */
    object AboutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://pages.example/au")
                .navigation()
        }
    }

    object SuggestionClickListener : View.OnClickListener {
        override fun onClick(v: View?) = ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        //获得当前系统时间
        val t = Time()
        t.setToNow() // 取得系统时间。
        // android.text.format.Time counts months from 0, so 1 is added to get the calendar month.
        val month = t.month + 1
        // Despite its name, this holds the full year/month/day string with Chinese unit suffixes
        // and no zero padding. It serves as the per-day cache key for the sentence.
        val weekOfYear = t.year.toString().plus("年").plus(month.toString() + "月").plus(t.monthDay.toString() + "日");

        // Zero-pads to two digits for display: 3 becomes "03" and 11 stays "11". The day is padded
        // the same way below.
        if (month >= 10) {//month
            tv_month.text = month.toString()
        } else {
            tv_month.text = "0" + month.toString()
        }
        if (t.monthDay >= 10) {//monthDay
            tv_day.text = t.monthDay.toString()
        } else {
            tv_day.text = "0" + t.monthDay.toString()
        }

        tv_week.text = getChineseWeekDay()

        // A missing key reads back as "", which the checks below treat as absent.
        val key_sentence_day = SPUtils.getInstance().get<String>("key_sentence_day", "")
        val key_sentence_eng = SPUtils.getInstance().get<String>("key_sentence_eng", "")
        val key_sentence_chn = SPUtils.getInstance().get<String>("key_sentence_chn", "")

        // On a new day the key is stored first, and then a fresh sentence is drawn and saved. On
        // the same day the saved pair is reused, unless either half is empty.
        if (weekOfYear != key_sentence_day) {
            SPUtils.getInstance().put("key_sentence_day", weekOfYear)
            showRandomSentence()
        } else {
            if (key_sentence_eng.isEmpty() || key_sentence_chn.isEmpty()) {
                showRandomSentence()
            } else {
                tv_sentence_english.text = key_sentence_eng
                tv_sentence_chinese.text = key_sentence_chn
            }
        }

        // Walle reads the channel written into the APK, falling back to "default". For "xiaomi"
        // the contact row becomes INVISIBLE, which keeps its layout space but leaves it without
        // touch events.
        val channel = WalleChannelReader.getChannel(Utils.getAppContext(), "default")
        if (channel == "xiaomi") {
            ll_contact.visibility = View.INVISIBLE
        } else {
            ll_contact.visibility = View.VISIBLE
        }

    }

    override fun initListener() {
        ll_about.setOnClickListener(AboutClickListener)
        ll_suggestion.setOnClickListener(SuggestionClickListener)
        ll_contact.setOnClickListener(ContactClickListener)
        // The version check is asynchronous; its outcome is shown by the updateVersion observer.
        ll_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               viewModel?.loadUpdateVersion()
            }
        })
        ll_privacy.setOnClickListener(PrivacyClickListener)
        ll_user_agreement.setOnClickListener(UserAgreementClickListener)
        ll_unsubscribe.setOnClickListener(UnsubscribeClickListener)
        tv_logout.setOnClickListener(LogoutClickListener)
        ll_my_account.setOnClickListener(MyAccountClickListener)
        tv_login.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Starts WeChat authorization through ShareHelper. Only onComplete acts; it
                // receives the profile fields as a string map.
                ShareHelper.fetchUserInfo(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                        val openid: String? = data.get("openid")
                        val nickName: String? = data.get("name")
                        val headimgurl: String? = data.get("profile_image_url")
                        val sex: String? = data.get("gender")
                        // Gender is 1 only for the exact value "男". Any other value, including a
                        // missing one (Kotlin's nullable equals returns false), gives 2.
                        var gender = 1;
                        if (sex.equals("男")) {
                            gender = 1
                        }else{
                            gender = 2
                        }

                        val unioniD: String? = data.get("unionid")
                        val dto = BindWechatCodeReq(
                            openid,
                            nickName,
                            headimgurl,
                            gender,
                            unioniD
                        )
                        // The body and the sign are both built from this one serialized string, so
                        // they stay consistent with each other.
                        val params: String =
                            RetrofitManager.getInstance().getParams(dto)
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            params
                        )
                        // The signature is MD5 of the params followed by their length in decimal;
                        // a 40-character params string is hashed as params + "40". It is sent
                        // alongside the body.
                        val sign: String = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .bindWxCode(sign, body)
                            .compose(RxAdapter.schedulersTransformer()) //线程调度
                            .compose(RxAdapter.exceptionTransformer()) // 异常转换
                            .subscribe(object :
                                ViewModelErrorObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

                                override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                    // When reload is true, the token is cleared, the route is
                                    // opened, and the host activity is finished. Otherwise user
                                    // info is reloaded, and the observer then swaps the login row
                                    // for the info block.
                                    when (dto.data.busData.reload) {
                                        true -> {
                                            TokenManager.saveToken("")
                                            ActivityNavigator.openRoute("/zaltavia/LucencyActivity")
                                            activity?.finish()
                                        }
                                        else -> {
                                            viewModel.loadUserBaseInfo()
                                        }
                                    }

                                }

                            })

                    }

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                    }

                    override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                    }

                    override fun onStart(platform: SHARE_MEDIA?) {
                    }
                })
            }

        })
        ll_recommend_setting.setOnClickListener(RecommendSettingClickListener)
    }


    object ContactClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            JumpRouter.openContactUsSkin()
        }
    }

    object PrivacyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://pages.example/privacyPolicy")
                .navigation()
        }
    }

    object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://pages.example/userAgreement")
                .navigation()
        }
    }

    object UnsubscribeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/LogoutActivity")
        }
    }

    /**
     * Clears every entry in the "login_data_file" preferences before opening the login route.
     */
    object LogoutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            SPUtils.getInstance("login_data_file").clear()
            ActivityNavigator.openRoute("/moduleLogin/main2")
        }
    }

    object MyAccountClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",1)
        }
    }
    /**
     * Runs on the main thread, so views may be touched. Code 3003 reloads user info, and every
     * other code is ignored.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }

    fun initData7() {

    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    /**
     * The !! turns a null factory into a NullPointerException at view model creation time.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory =
        MineModelFactory.getInstance(requireActivity().application)!!

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
