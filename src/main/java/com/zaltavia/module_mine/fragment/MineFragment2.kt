/*
 * Builds the "mine" tab: a user header, two icon grids, an image carousel, a native banner ad and
 * shortcut buttons that open income, withdraw and settings screens. The view model loads user info
 * and center config each time the tab becomes visible; the observers registered in initData push
 * that data into the header and both adapters. Grid taps, carousel taps and config entries all
 * send their jump_id to navigateByJumpId, which maps it to a route or an activity. Config loading
 * and sign info are requested from loadData and onLazyVisible, and the header is reloaded when an
 * event with code 3003 arrives.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.http.TokenManager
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
import com.zaltavia.view.MyImageView
import com.zaltavia.view.dialog.UpdateDialog
import ad.csj.BannerAds
import ad.banner.BannerAdLoader2
import com.app.base.common.event.EventMessage
import app.navigation.ActivityNavigator
import app.mine.dialog.InviteCodeDialog
import ads.reward.JumpRouter
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.Subscribe

class MineFragment2 : BaseMvvmFragment<ViewDataBinding,MineViewModel>(){

    companion object {

        //静态方法
        @JvmStatic
        fun newInstance(): MineFragment2 {
            // Sets no arguments, so the fragment reads nothing from a Bundle.
            val fragment = MineFragment2()
            return fragment
        }
    }

    /**
     * Grid of game entries from the center config; a fixed local icon replaces the remote image
     * for one reserved id.
     */
    val gameAdapter: BaseQuickAdapter<UserCenterConfigData.Game, BaseViewHolder> =

        object :
            BaseQuickAdapter<UserCenterConfigData.Game, BaseViewHolder>(R.layout.item_mine_game, mutableListOf()) {

            override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Game) {
                // Entry 100 uses a bundled icon and a fixed label; every other entry takes its
                // label from jump_name and its image from img joined to the image host.
                if (item.jump_id == 100) {
                    holder.setImageResource(R.id.item_img, R.mipmap.icon_publish2)
                        .setText(R.id.item_txt, "我要发布")
                } else {
                    holder.setText(R.id.item_txt, item.jump_name)
                    GlideEngine.createGlideEngine().loadImage(
                        context, "http://img.example/" + item.img, holder.getView(R.id.item_img)
                    )
                }

            }
        }

    /**
     * Grid of general entries; the observer in initData fills it and always inserts the settings
     * tile first.
     */
    val commonAdapter: BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder> =

        object :
            BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder>(R.layout.item_mine_box, mutableListOf()) {

            override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Common) {
                // Entry 102 is the settings tile that initData inserts, so it shows a bundled icon
                // rather than a remote image.
                if (item.jump_id == 102) {
                    holder.setImageResource(R.id.item_img, R.mipmap.icon_setting)
                        .setText(R.id.item_txt, "设置")
                } else {
                    holder.setText(R.id.item_txt, item.jump_name)
                    GlideEngine.createGlideEngine().loadImage(
                        context, "http://img.example/" + item.img, holder.getView(R.id.item_img)
                    )
                }
            }
        }


    var adHelper: BannerAdLoader2? = null


    var isLoading = false

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine2
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The double-bang throws a NullPointerException if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ads only when adHelper has been set; while it is null the call does
        // nothing.
        adHelper?.destroyAds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        // Both requests run again on each call, so the header and grids refresh through the
        // observers registered in initData.
        viewModel?.loadUserBaseInfo()
        viewModel?.loadUserCenterConfig()
    }

    override fun loadData() {

        // Both grids use four columns; each layout manager is set before its adapter.
        requireView().findViewById<RecyclerView>(R.id.rv_game).layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_game).adapter = gameAdapter

        requireView().findViewById<RecyclerView>(R.id.rv_box).layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_box).adapter = commonAdapter

        isLoading = false
        // The result goes to SignInfoObserver, whose handler is empty.
        viewModel?.loadSignInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        // The observers are tied to the fragment's own lifecycle and each one calls requireView,
        // so they depend on the view existing when data arrives, because requireView throws
        // otherwise.
        viewModel?.userBaseInfo?.observe(this, Observer { data->
            Glide.with(requireView().findViewById<CircleImageView>(R.id.img_head)).load(data.headimgurl)
                .into(requireView().findViewById<CircleImageView>(R.id.img_head))
            requireView().findViewById<TextView>(R.id.tv_nickname).text = data.nickname
            // The user id is prefixed with an "ID" label in full-width-colon form.
            requireView().findViewById<TextView>(R.id.tv_userId).text = "ID："+data.id.toString()
            requireView().findViewById<TextView>(R.id.tv_balance).text = ArithUtils.formatTwo(data.balance)
            requireView().findViewById<TextView>(R.id.tv_coins).text = data.coin_balance
            requireView().findViewById<TextView>(R.id.tv_bsn).text = data.bsn
            // The invitation icon is shown only when the server allows entering an invite code;
            // otherwise it is removed from layout with GONE.
            if (data.can_invite_code) {
                requireView().findViewById<MyImageView>(R.id.iv_invitation).visibility = View.VISIBLE
            } else {
                requireView().findViewById<MyImageView>(R.id.iv_invitation).visibility = View.GONE
            }
        })

        // Compares the server version number with the installed version code, for example server
        // 12 against installed 11 opens the update dialog, while 11 against 11 only shows a toast.
        viewModel?.updateVersion?.observe(this, Observer {data->
            if (data.version_number > (AppInfoUtils.getVersionCode())) {
                // The APK path from the server is relative, so it is joined to the image host
                // before being passed on.
                UpdateDialog.show(
                    requireActivity(),
                    "发现新版本",
                    data.version,
                    data.version_number,
                    data.content,
                    "https://img.example/" + data.apk_url,
                    data.update_type
                )
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })

        viewModel?.userCenterConfig?.observe(this, Observer {data->

            requireView().findViewById<XBanner>(R.id.xbanner).setBannerData(R.layout.mine_banner, data.banner)

            // The double-bang on enter throws if the config has no enter block.
            gameAdapter.setList(data.enter!!.game)

            commonAdapter.setList(data.enter!!.common)
            // setList replaces the whole list, so the settings tile has to be added afterwards at
            // index 0; added before, it would be overwritten.
            commonAdapter.addData(0,UserCenterConfigData.Common("","设置",102))

        })

        viewModel?.signInfo?.observe(this, SignInfoObserver)


        viewModel?.loginZb?.observe(this, ZbLoginObserver)

    }

    /**
     * Singleton observer with an empty handler, so sign info results currently change nothing on
     * screen.
     */
    object SignInfoObserver : Observer<SignInfoData.BusData> {

        override fun onChanged(data: SignInfoData.BusData?) {

        }

    }

    /**
     * Stores the login result and then opens the publish page.
     */
    object ZbLoginObserver : Observer<LoginZbData?> {
        override fun onChanged(data: LoginZbData?) {

            // The double-bang throws if a null login result is posted.
            TokenManager.saveZBToken(data!!.token)
            TokenManager.saveZBUserID(data.info.id)

            // The token and user id are saved before the route opens, so they are already stored
            // when the publish screen starts.
            ActivityNavigator.openRouteWithObject("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")

        }
    }

    override fun initListener() {

        // Each tap looks up the entry by position in the adapter's current data and sends its
        // jump_id on; the settings tile routes to 102.
        gameAdapter.setOnItemClickListener { adapter, view, position ->
            val item = gameAdapter.data[position]
            navigateByJumpId(item.jump_id)
        }

        commonAdapter.setOnItemClickListener { adapter, view, position ->
            val item = commonAdapter.data[position]
            navigateByJumpId(item.jump_id)
        }

        requireView().findViewById<MyImageView>(R.id.iv_invitation).setOnClickListener {
            InviteCodeDialog.showInvitationDialog(requireContext(),requireView().findViewById<FrameLayout>(R.id.fl_invitation_code))
        }

        // This frame and tv_exchange below open the same income detail screen with obj set to 1.
        requireView().findViewById<FrameLayout>(R.id.fl_exchange).setOnClickListener {
            val intent = Intent(activity, IncomeDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("obj", 1)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
            val intent = Intent(activity, IncomeDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("obj", 1)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Both withdraw controls use stateless singleton listeners that open the same route.
        requireView().findViewById<FrameLayout>(R.id.fl_withdraw).setOnClickListener(WithdrawClickListener)

        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(WithdrawTextClickListener)

        // The balance row opens the income detail route with 0, unlike the exchange controls,
        // which pass 1.
        requireView().findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener(IncomeClickListener)

    }

    object WithdrawTextClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
    }

    object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
    }

    /**
     * Holds no fragment reference, so it can be shared as a singleton.
     */
    object IncomeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 0)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        // The label text is assembled from fragments returned by ReplaceLetterUtils for the given
        // keys.
        requireView().findViewById<TextView>(R.id.tv_withdraw).text = "去"+ReplaceLetterUtils.replaceText("tx_t")+ ReplaceLetterUtils.replaceText("tx_x")

        requireView().findViewById<TextView>(R.id.tv_jb).text =
            "我的"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")+"(个)"
        requireView().findViewById<TextView>(R.id.tv_yue).text =
            "我的"+ReplaceLetterUtils.replaceText("ye_y")+ReplaceLetterUtils.replaceText("ye_e")+"(元)"

        // The banner width is the screen width minus 30dp of margin, in pixels.
        val w =
            requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val l = requireView().findViewById<LinearLayout>(R.id.fl_banner).layoutParams
        l.width = w
        // Keeps a 300:45 width-to-height ratio with integer division, for example w = 1050 px
        // gives 47250 / 300 = 157 px.
        l.height = w * 45 / 300
        requireView().findViewById<LinearLayout>(R.id.fl_banner).layoutParams = l

        // The ad size is passed in dp, so both pixel values are converted first.
        BannerAds.showBanner(requireActivity(),requireView().findViewById(R.id.fl_banner), DensityUtils.px2dp(w), DensityUtils.px2dp(l.height), object : BannerAds.BannerAdListener {
            override fun onAdLoaded(ad: TTNativeExpressAd?) {
                // Uses view with a safe call, so a callback that arrives after the view is gone
                // does nothing.
                view?.findViewById<LinearLayout>(R.id.fl_banner)?.visibility = View.VISIBLE
            }

            override fun onError() {
                view?.findViewById<LinearLayout>(R.id.fl_banner)?.visibility = View.GONE
            }
        })

        // Each carousel item is cast to a Banner, matching the list set by the config observer,
        // and its img is joined to the image host.
        requireView().findViewById<XBanner>(R.id.xbanner).loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, item: Any, view: View, position: Int) {
                val imageView = view.findViewById<ImageView>(R.id.item_img)
                GlideEngine.createGlideEngine().loadImage(
                    requireActivity(),
                    "http://img.example/" + (item as UserCenterConfigData.Banner).img, imageView
                )
            }
        })

        requireView().findViewById<XBanner>(R.id.xbanner).setOnItemClickListener { banner, item, view, position ->
            val url = (item as UserCenterConfigData.Banner).jump_id
            navigateByJumpId(url)
        }

    }

    /**
     * Delivered on the main thread; only code 3003 is handled, and it reloads the header data,
     * while other codes are ignored.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }

    fun navigateByJumpId(jumpId: Int) {
        // Maps each jump id to its destination; ids not listed, such as 8, 10 or 100, fall into
        // the empty else and do nothing.
        when (jumpId) {
            1 -> ActivityNavigator.openRoute("/gameCard/CardActivity")
            2 -> ActivityNavigator.openRoute("/moduleInvitation/InvitationActivity")
            3 -> ActivityNavigator.openRoute("/moduleGameGgl/GGLMainActivity")
            4 -> ActivityNavigator.openRoute("/moduleGameTurntable/TurntableMainActivity")
            5 -> ActivityNavigator.openRoute("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> ActivityNavigator.openRoute("/gameDebris/DebrisActivity")
            7 -> ActivityNavigator.openRoute("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> ActivityNavigator.openRoute("/moduleGameTask/TaskActivity")
            11 -> ActivityNavigator.openRoute("/moduleGameTask/ZbWebViewActivity")
            12 -> ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
            // Ids 13, 14 and 15 open the same screen and differ only in the object passed to it:
            // 1, 0 and 2.
            13 -> ActivityNavigator.openRouteWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> ActivityNavigator.openRouteWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> ActivityNavigator.openRouteWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            19 -> ActivityNavigator.openRoute("/moduleGameTask/LbGameActivity")
            20 ->  JumpRouter.openContactUsSkin()
            // 101 and 102 start activities from this module with explicit intents instead of going
            // through a route.
            101 -> startActivity(Intent(activity, CreateMenuActivity::class.java))
            102 -> startActivity(Intent(activity, SettingActivity::class.java))
            else -> {}
        }
    }

}
