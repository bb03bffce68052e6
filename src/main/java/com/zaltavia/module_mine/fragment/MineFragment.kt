/*
 * This fragment is the user's profile screen. It shows header fields, balance and coins, a
 * config-driven banner carousel, two four-column icon grids, and an ad banner sized from the
 * screen width. MineViewModel LiveData values reach the views through observers registered in
 * initData, which fill the header, the carousel and both adapters. Loads are requested from
 * onLazyVisible, loadData and the event bus handler. Taps on carousel slides and grid items all go
 * through navigateByJumpId, which turns a server-supplied jump id into a route or activity.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.CreateMenuActivity
import com.zaltavia.module_mine.activity.IncomeDetailActivity
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.UpdateDialog
import ad.banner.BannerAdLoader2
import ad.csj.BannerAds
import ads.reward.JumpRouter
import app.mine.dialog.InviteCodeDialog
import app.navigation.ActivityNavigator
import com.app.base.common.event.EventMessage
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    var nativeAd: BannerAdLoader2? = null
    /**
     * This adapter drives the game grid. Its list starts empty and is replaced wholesale by the
     * userCenterConfig observer. Each row shows jump_name and loads img, a relative path, appended
     * to a fixed file host.
     */
    val gameAdapter =
        object :
            BaseQuickAdapter<UserCenterConfigData.Game, BaseViewHolder>(R.layout.item_mine_game, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Game) {
                holder.setText(R.id.item_txt, item.jump_name)
                GlideEngine.createGlideEngine()
                    .loadImage(
                        context,
                        "http://files.example/" + item.img,
                        holder.getView(R.id.item_img)
                    )
            }
        }

    /**
     * This adapter binds rows the same way as gameAdapter, but it holds the enter.common entries
     * shown in rv_box.
     */
    val commonAdapter =
        object :
            BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder>(R.layout.item_mine_box, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Common) {
                holder.setText(R.id.item_txt, item.jump_name)
                GlideEngine.createGlideEngine()
                    .loadImage(
                        context,
                        "http://files.example/" + item.img,
                        holder.getView(R.id.item_img)
                    )
            }
        }


    var loading:Boolean=false

    /**
     * 布局Id
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * 业务变量Id
     */
    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * 创建ViewModel
     */
    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * 创建ViewModelFactory
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        // The !! turns a null result from getInstance into a NullPointerException at ViewModel
        // creation, instead of passing null to the base class.
        return MineModelFactory.getInstance(application)!!
    }

    /**
     * Both requests are repeated on every call, so the header and the page config refresh each
     * time the base class invokes this hook.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
        viewModel?.loadUserCenterConfig()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // This observer fills the profile header. The invitation code row is shown only while
        // can_invite_code is true; otherwise it is set to GONE, so it takes no space in the
        // layout.
        viewModel?.userBaseInfo?.observe(this, Observer<UserBaseInfoRsp.BusData> {
            Glide.with(img_head).load(it.headimgurl).into(img_head)
            tv_nickname.text = it.nickname
            tv_userId.text = "ID：${it.id}"
            tv_balance.text = ArithUtils.formatTwo(it.balance)
            tv_coins.text = it.coin_balance
            tv_bsn.text = it.bsn
            if (it.can_invite_code) {
                fl_invitation_code.visibility = View.VISIBLE
            } else {
                fl_invitation_code.visibility = View.GONE
            }
        })

        viewModel?.updateVersion?.observe(this, Observer<UpdateVersionData.BusData> {
            // 新版本
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                val activity = requireActivity()
                // The dialog gets the server's version name, number, content text and update_type.
                // The APK path is relative, so it is appended to a fixed file host.
                UpdateDialog.show(
                    activity,
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "https://files.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })

        // The banner list feeds the carousel slides that initView binds. The enter.game and
        // enter.common lists replace the two grid lists entirely on each emission.
        viewModel?.userCenterConfig?.observe(this, Observer<UserCenterConfigData>{
            xbanner.setBannerData(R.layout.mine_banner, it.banner)
            gameAdapter.setList(it.enter.game)
            commonAdapter.setList(it.enter.common)
        })
        // signInfo is observed with a no-op observer. loginZb hands each value to ZbTokenObserver,
        // which stores the returned token and user id and then opens the publish page.
        viewModel?.signInfo?.observe(this, EmptySignInfoObserver)
        viewModel?.loginZb?.observe(this, ZbTokenObserver)
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        // Each label is joined from two ReplaceLetterUtils lookups. The coin and balance labels
        // also get unit suffixes and a trailing arrow.
        tv_withdraw.text =
            ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tv_hb.text =
            ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
        tv_jb.text =
            ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "(个)>"
        tv_yue.text =
            ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e") + "(元)>"
        // Both grids use four columns and get their adapters here. Their lists stay empty until
        // the userCenterConfig observer supplies entries.
        rv_game.layoutManager = GridLayoutManager(activity, 4)
        rv_game.adapter = gameAdapter
        rv_box.layoutManager = GridLayoutManager(activity, 4)
        rv_box.adapter = commonAdapter

        loading = false
        viewModel?.loadInitData()
    }

    override fun initView() {
        // The banner is as wide as the screen minus 30 dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 90 = 990 px.
        val widthPixels =
            requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val params = fl_banner.layoutParams
        params.width = widthPixels
        // The height keeps a 300:45 ratio using integer division. For example, 990 px wide gives
        // 44550 / 300 = 148 px, with the half pixel dropped.
        params.height = widthPixels * 45 / 300
        fl_banner.layoutParams = params
        // The ad call takes dp, so both pixel sizes are converted back first. The container is
        // hidden when loading fails and shown once an ad loads, so an empty frame is not left on
        // screen.
        BannerAds
            .showBanner(requireActivity(), fl_banner, DensityUtils.px2dp(widthPixels.toFloat()), DensityUtils.px2dp(
                (params.height).toFloat()
            ), object : BannerAds.BannerAdListener{
                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

            })
        // 轮播图
        xbanner.loadImage { banner, model, view, position ->
            val imgCover = view.findViewById(R.id.item_img) as ImageView
            // Slides carry UserCenterConfigData.Banner models set by the userCenterConfig
            // observer. The cast throws ClassCastException for any other model type. As in the
            // grids, img is a relative path appended to the file host.
            GlideEngine.createGlideEngine()
                .loadImage(
                    requireActivity(),
                    "http://files.example/" + (model as UserCenterConfigData.Banner).img,
                    imgCover
                )
        }

        // Slide taps use the same jump id routing as the two grids.
        xbanner.setOnItemClickListener { banner, model, view, position ->
            navigateByJumpId((model as UserCenterConfigData.Banner).jump_id)
        }
    }

    /**
     * Each grid tap reads the entry at the tapped position in that adapter's current list, then
     * routes by its jump_id.
     */
    override fun initListener() {
        // 游戏
        gameAdapter.setOnItemClickListener { adapter, view, position ->
            val game = gameAdapter.data[position]
            navigateByJumpId(game.jump_id)
        }
        commonAdapter.setOnItemClickListener { adapter, view, position ->
            val common = commonAdapter.data[position]
            navigateByJumpId(common.jump_id)
        }
        // 设置
        iv_setting.setOnClickListener {
            ActivityNavigator.startActivity(activity, SettingActivity::class.java)
        }
        // 填写邀请码
        tv_write_invitation_code.setOnClickListener {
            val activity = requireActivity()
            val fl = fl_invitation_code
            // The dialog receives the same frame that the user info observer shows or hides.
            InviteCodeDialog.showInvitationDialog(activity, fl)
        }
        // 余额
        ll_balance.setOnClickListener {
            // The balance and coins rows open the same activity and differ only in the int extra
            // "obj": 0 here and 1 for the coins row.
            val intent = Intent(activity, IncomeDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("obj", 0)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // 金币
        ll_coins.setOnClickListener {
            val intent = Intent(activity, IncomeDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("obj", 1)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        tv_withdraw.setOnClickListener(WithdrawClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onDestroy() {
        super.onDestroy()
        // The safe call makes this do nothing while nativeAd is null.
        nativeAd?.destroyAds()
    }

    /**
     * This method maps a jump id from the config to a destination. Ids without a branch fall
     * through the when and do nothing. For example, jump_id 4 opens the turntable route, while 8
     * or 10 opens nothing.
     */
    fun navigateByJumpId(jumpId: Int) {
        when (jumpId) {
            // 邀请好友
            2 -> {
                ActivityNavigator.openRoute(
                    "/moduleInvitation/InvitationActivity"
                )
            }
            // 幸运转盘
            4 -> {
                ActivityNavigator.openRoute(
                    "/moduleGameTurntable/TurntableMainActivity"
                )
            }
            // 抽取卡片
            1 -> {
                ActivityNavigator.openRoute(
                    "/gameCard/CardActivity"
                )
            }
            // 合成碎片
            6 -> {
                ActivityNavigator.openRoute(
                    "/gameDebris/DebrisActivity"
                )
            }
            // 刮刮乐
            3 -> {
                ActivityNavigator.openRoute(
                    "/moduleGameGgl/GGLMainActivity"
                )
            }
            // 猜成语
            5 -> {
                ActivityNavigator.openRoute(
                    "/moduleGameGuessIdiom/GuessIdiomMainActivity"
                )
            }
            // 7 opens the earn health route with no object. 13, 14 and 15 below open the same
            // route but pass 1, 0 and 2 respectively.
            7 -> {
                ActivityNavigator.openRoute(
                    "/moduleGameEarnHealth/EarnHealthMainActivity"
                )
            }
            // 11 and 9 both open routes under the game task module, one for the web view page and
            // one for the task list.
            11 -> {
                ActivityNavigator.openRoute(
                    "/moduleGameTask/ZbWebViewActivity"
                )
            }
            9 -> {
                ActivityNavigator.openRoute(
                    "/moduleGameTask/TaskActivity"
                )
            }
            // 提现
            12 -> {
                ActivityNavigator.openRoute(
                    "/moduleWithdraw/WithdrawActivity"
                )
            }
            13 -> {
                ActivityNavigator.openRouteWithObject(
                    "/moduleGameEarnHealth/EarnHealthMainActivity", 1
                )
            }
            14 -> {
                ActivityNavigator.openRouteWithObject(
                    "/moduleGameEarnHealth/EarnHealthMainActivity", 0
                )
            }
            15 -> {
                ActivityNavigator.openRouteWithObject(
                    "/moduleGameEarnHealth/EarnHealthMainActivity", 2
                )
            }
            // 20 hands off to JumpRouter instead of a route string.
            20 -> {
                JumpRouter.openContactUsSkin()
            }
            // 101 starts a local activity with a plain Intent instead of going through the router.
            101 -> {
                startActivity(Intent(activity,CreateMenuActivity::class.java))
            }
        }
    }

    /**
     * 接收事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only code 3003 is handled, and it reloads the header data. Every other event code is
        // ignored.
        when (event.code) {
            // 刷新用户信息
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }
}
