/*
 * Lets the user choose between a simple export (type 1) and an HD export (type 2) of an ID photo,
 * and spends coins or a daily allowance on it; the background color arrives as the "obj" intent
 * extra. Each onResume calls loadZjzConfig, which stores the prices, coin balance, daily flag and
 * the showAd/showFlttz switches, and the click handlers in initListener read those fields. An
 * export passes through ExportConfirmDialog into exportPhoto, which posts to one of two endpoints
 * and reloads the config on success or error. When coins run short, the user is sent to a welfare
 * route or to a rewarded video, whose close callback chains a token fetch and an award claim that
 * also ends in a config reload. Every request builds its body with getParams and signs it with the
 * MD5 of that body followed by its length.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.dto.ZJZExportHdReq
import com.zaltavia.frame.api.dto.ZJZExportSimpleReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.LoadingZjzDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.event.EventMessage
import app.navigation.ActivityStackManager
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import ad.banner.RewardAdController2
import app.mine.dialog.CoinNotEnoughDialog
import app.mine.dialog.ExportConfirmDialog
import app.mine.dialog.PhotoMakingDialog
import net.fendalix.ReportApi

import org.greenrobot.eventbus.EventBus

import kotlinx.android.synthetic.main.activity_id_photo_choose_type.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Screen reached through the router path below. It reads the size title, preview URLs, objId and
 * photoKey from shared members of IdPhotoPreviewEditActivity, so that screen must fill them before
 * this one opens.
 */
@Route(path = "/moduleMine/IdPhotoChooseTypeActivity", name = "证件照选择类型主页面")
class IdPhotoChooseTypeActivity : BaseActivity() {

    /**
     * Set from the config's show_flttz. When true, both earn actions open the Welfare2Activity
     * route; when false, they play a rewarded video on this screen.
     */
    var showFlttz = false
    /**
     * Set from the config's show_ad. In the export click only the value 1 turns on the coin check.
     * loadZjzConfig hides the coin row and the HD card only for 0, so a value such as 2 shows both
     * but exports without checking coins.
     */
    var showAd:Int = 0
    /**
     * Selected export kind: 1 for the simple card (ll1), 2 for the HD card (ll2). The export click
     * and the config callback both branch on it.
     */
    var type = 1
    /**
     * Base64 photo read from preferences in initView. Only the simple export sends it.
     */
    var zjzBase64 = ""
    /**
     * Background color from the "obj" extra. It picks the preview URL set in initView and is sent
     * with both export requests.
     */
    var color = ""
    /**
     * Prices of the simple and HD cards as text. The one for the selected card is shown in
     * tv_coins and parsed with toInt for the coin comparison.
     */
    var simpleOrder = ""
    var hdOrder = ""
    /**
     * Balance as text from the config. It is compared as an integer against the price of the
     * selected card and also shown in tv_sum_coins.
     */
    var coinBalance = ""
    /**
     * Server flag for whether another export is allowed today. It stays true until the first
     * config response arrives.
     */
    var todayCan = true

    /**
     * Wires the two card selectors, the earn button and the export button. Every handler reads the
     * fields that loadZjzConfig wrote last, not values captured at setup.
     */
    @SuppressLint("IntentReset")
    override fun initListener() {
        // Selecting card 1 swaps the highlighted and plain drawables and text colors between the
        // cards and shows only the iv_xz1 mark. The summary row then shows card 1's title and
        // simpleOrder.
        ll1.setOnClickListener {
            type = 1
            tv1_title.setBackgroundResource(R.drawable.id_photo_choose_type2_2_top)
            tv1_title.setTextColor(Color.parseColor("#ffffff"))
            fl1.setBackgroundResource(R.drawable.id_photo_choose_type2_2_bottom)
            iv_xz1.visibility = View.VISIBLE
            tv2_title.setBackgroundResource(R.drawable.id_photo_choose_type2_1_top)
            tv2_title.setTextColor(Color.parseColor("#77481D"))
            fl2.setBackgroundResource(R.drawable.id_photo_choose_type2_1_bottom)
            iv_xz2.visibility = View.GONE

            tv_title.text = tv1_title.text
            tv_coins.text = simpleOrder

        }
        // Mirror of the ll1 handler for the HD card: the highlight moves to card 2, only iv_xz2 is
        // shown and the summary shows hdOrder.
        ll2.setOnClickListener {
            type = 2
            tv1_title.setBackgroundResource(R.drawable.id_photo_choose_type2_1_top)
            tv1_title.setTextColor(Color.parseColor("#77481D"))
            fl1.setBackgroundResource(R.drawable.id_photo_choose_type2_1_bottom)
            iv_xz1.visibility = View.GONE
            tv2_title.setBackgroundResource(R.drawable.id_photo_choose_type2_2_top)
            tv2_title.setTextColor(Color.parseColor("#ffffff"))
            fl2.setBackgroundResource(R.drawable.id_photo_choose_type2_2_bottom)
            iv_xz2.visibility = View.VISIBLE

            tv_title.text = tv2_title.text
            tv_coins.text = hdOrder
        }

        // Earn entry point. Both CoinNotEnoughDialog callbacks below repeat the same showFlttz
        // choice.
        iv_go_earn.setOnClickListener {
            if (showFlttz) {
                ActivityNavigator.openRoute("/moduleMine/Welfare2Activity")
            } else {
                showRewardVideo(this)
            }
        }

        // Export decision. With showAd 1, the selected card's price is checked against
        // coinBalance, then todayCan, and then the confirm dialog calls exportPhoto. Otherwise no
        // balance is checked, and only the simple card can export, still gated by todayCan.
        // Example: a balance of 30 with hdOrder 50 on type 2 opens CoinNotEnoughDialog. A balance
        // of 50 against a price of 50 passes, because the check is strictly less-than.
        tv_export.setOnClickListener {
            if (showAd == 1){
                if (type == 2) {
                    // Parses both strings, so this branch needs loadZjzConfig to have stored
                    // integer text; toInt throws NumberFormatException on empty or non-numeric
                    // text.
                    if (coinBalance.toInt() < hdOrder.toInt()) {
                        CoinNotEnoughDialog.showCoinNotEnough(
                            this,
                            object : CoinNotEnoughDialog.CoinNotEnoughListener {
                                override fun onEarnClick() {
                                    if (showFlttz) {
                                        ActivityNavigator.openRoute("/moduleMine/Welfare2Activity")
                                    } else {
                                        showRewardVideo(this@IdPhotoChooseTypeActivity)
                                    }
                                }
                            })

                    } else {
                        // Enough coins but no allowance left today ends in the limit toast,
                        // without a dialog.
                        if (todayCan) {
                            ExportConfirmDialog.show(
                                this,
                                object : ExportConfirmDialog.ExportConfirmListener {
                                    override fun onConfirm() {
                                        exportPhoto(2)

                                    }
                                })
                        } else {
                            ToastUtil.showToast("今日已达上限")
                        }
                    }
                }
                // A separate if instead of else. Because type only takes 1 or 2, at most one of
                // the two blocks runs per click.
                if (type == 1) {
                    if (coinBalance.toInt() < simpleOrder.toInt()) {
                        CoinNotEnoughDialog.showCoinNotEnough(
                            this,
                            object : CoinNotEnoughDialog.CoinNotEnoughListener {
                                override fun onEarnClick() {
                                    if (showFlttz) {
                                        ActivityNavigator.openRoute("/moduleMine/Welfare2Activity")
                                    } else {
                                        showRewardVideo(this@IdPhotoChooseTypeActivity)
                                    }
                                }
                            })

                    } else {
                        if (todayCan) {
                            ExportConfirmDialog.show(
                                this,
                                object : ExportConfirmDialog.ExportConfirmListener {
                                    override fun onConfirm() {
                                        exportPhoto(1)

                                    }
                                })
                        } else {
                            ToastUtil.showToast("今日已达上限")
                        }
                    }
                }
            }else{
                // Branch without the coin gate. An HD selection ends in a refusal toast, which
                // happens when type was left at 2 before a reload returned showAd other than 1.
                if (type == 1) { //直接导出
                    if (todayCan) {
                        ExportConfirmDialog.show(
                            this,
                            object : ExportConfirmDialog.ExportConfirmListener {
                                override fun onConfirm() {
                                    exportPhoto(1)

                                }
                            })
                    } else {
                        ToastUtil.showToast("今日已达上限")
                    }
                }else{
                    ToastUtil.showToast("不能制作高清精修")
                }
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_id_photo_choose_type
    }

    /**
     * Reads the chosen color, builds the balance label, and loads one preview URL into all 18
     * image views of the two cards.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // A missing extra becomes an empty string. That matches no branch of the when below, so no
        // preview images are loaded.
        color = intent.getStringExtra("obj") ?: ""
        // Label text is joined from four ReplaceLetterUtils lookups, followed by a colon.
        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") +ReplaceLetterUtils.replaceText("jb_b") +
                ReplaceLetterUtils.replaceText("ye_y") +ReplaceLetterUtils.replaceText("ye_e")+":"


        // The cast assumes the value stored under zjz_base64 is a String. The empty default
        // applies when nothing was saved, and the simple export then sends an empty string.
        zjzBase64 = SPUtils.getInstance().get("zjz_base64","") as String

        // Size title comes from a shared member of IdPhotoPreviewEditActivity, not from the
        // intent.
        tv_size.text = IdPhotoPreviewEditActivity.title
        // Each branch loads one URL from previewUrls into iv1_one, iv2_one, iv1_1 to iv1_8 and
        // iv2_1 to iv2_8. Only red, blue and white are handled. previewUrls is read with a safe
        // call, so a null holder passes null as the URL.
        when (color) {
            "red" -> {
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv1_one)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv2_one)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv1_1)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv1_2)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv1_3)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv1_4)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv1_5)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv1_6)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv1_7)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv1_8)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv2_1)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv2_2)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv2_3)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv2_4)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv2_5)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv2_6)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv2_7)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.red,
                    findViewById(R.id.iv2_8)
                )
            }
            "blue" -> {
                // Same 18 views as the red branch, fed the blue URL.
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv1_one)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv2_one)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv1_1)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv1_2)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv1_3)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv1_4)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv1_5)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv1_6)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv1_7)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv1_8)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv2_1)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv2_2)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv2_3)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv2_4)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv2_5)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv2_6)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv2_7)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.blue,
                    findViewById(R.id.iv2_8)
                )
            }
            "white" -> {
                // Same 18 views again, fed the white URL.
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv1_one)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv2_one)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv1_1)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv1_2)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv1_3)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv1_4)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv1_5)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv1_6)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv1_7)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv1_8)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv2_1)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv2_2)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv2_3)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv2_4)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv2_5)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv2_6)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv2_7)
                )
                GlideEngine.createGlideEngine().loadImage(
                    this,
                    IdPhotoPreviewEditActivity.previewUrls?.white,
                    findViewById(R.id.iv2_8)
                )
            }
        }

    }

    /**
     * Starts on the simple card with the same styling as the ll1 click. tv_coins is not set here,
     * because the prices are empty until loadZjzConfig answers and writes it.
     */
    override fun initData() {
        type = 1
        tv1_title.setBackgroundResource(R.drawable.id_photo_choose_type2_2_top)
        tv1_title.setTextColor(Color.parseColor("#ffffff"))
        fl1.setBackgroundResource(R.drawable.id_photo_choose_type2_2_bottom)
        iv_xz1.visibility = View.VISIBLE
        tv2_title.setBackgroundResource(R.drawable.id_photo_choose_type2_1_top)
        tv2_title.setTextColor(Color.parseColor("#77481D"))
        fl2.setBackgroundResource(R.drawable.id_photo_choose_type2_1_bottom)
        iv_xz2.visibility = View.GONE

        tv_title.text = tv1_title.text
    }

    override fun enableToolbar(): Boolean {
       return true
    }

    override fun getToolbarTitle(): String {
        return "选择证件照类型"
    }

    /**
     * Reloads the config on every resume. Returning from the welfare screen, an ad or a dialog
     * therefore refreshes the balance, prices and flags before the next click.
     */
    override fun onResume() {
        super.onResume()
        loadZjzConfig()
    }

    /**
     * Fetches the ID-photo config with an empty parameter set and copies it into the fields and
     * views. It is also called after every export result and every award outcome to keep the
     * balance current.
     */
    private fun loadZjzConfig() {
        // getParams(null) returns the JSON body text. That same text goes into the request body
        // and into the signature, so the two always match.
        val params = RetrofitManagerZjz.getInstance().getParams(null)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType),params)
        // The signature is the MD5 of the body with its character count appended. A two-character
        // body such as {} would be signed as the MD5 of {}2.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getZJZConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<ZjzConfigData>>>() {
                override fun onNext(resultGuestInfoData: RespDTO<BusDataDTO<ZjzConfigData>>) {
                    // No null checks here: a successful response must carry both data and busData.
                    val conFigData = resultGuestInfoData.data.busData
                    simpleOrder =conFigData.simple_order
                    hdOrder = conFigData.hd_order
                    coinBalance = conFigData.coin_balance
                    tv_sum_coins.text = conFigData.coin_balance
                    todayCan = conFigData.today_can

                    showFlttz = conFigData.show_flttz
                    showAd = conFigData.show_ad
                    // showAd 0 forces card 1's title and hides the coin row and the HD card. Any
                    // other value shows both and keeps the title of the current card.
                    if (showAd == 0){
                        tv_title.text = tv1_title.text
                        tv_coins.text =simpleOrder
                        ll_coin.visibility = View.GONE
                        ll2.visibility = View.GONE
                    }else{
                        tv_title.text = if (type == 2) tv2_title.text else tv1_title.text
                        tv_coins.text =hdOrder
                        ll_coin.visibility = View.VISIBLE
                        ll2.visibility = View.VISIBLE
                    }

                    // The final tv_coins text always follows the current type, replacing whatever
                    // the branch above wrote.
                    if (type == 2) {
                        tv_coins.text =hdOrder
                    } else {
                        tv_coins.text =simpleOrder
                    }

                }
            })
    }

     /**
      * Runs one export request for the given kind; the parameter shadows the type field. Kind 1
      * posts zjzBase64, objId and color to makeZJZSimple. Kind 2 posts photoKey and color to
      * saveZJZHd. Other values do nothing. A loading dialog stays up until the response, and both
      * success and error reload the config and cancel it.
      */
     fun exportPhoto(type: Int) {

        if (type == 1) {

            LoadingZjzDialog.show(this)
            // The simple export sends the image data itself along with objId as text and the
            // color.
            val params = RetrofitManagerZjz.getInstance().getParams(
                ZJZExportSimpleReq(
                    zjzBase64,
                    IdPhotoPreviewEditActivity.objId.toString(),
                    color
                )
            )
            val requestBody =
                RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType),params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManagerZjz.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .makeZJZSimple(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<Any>>>() {
                    override fun onNext(resultGuestInfoData: RespDTO<BusDataDTO<Any>>) {
                        // The config is reloaded before the result dialog appears, so the balance
                        // and todayCan shown afterwards reflect this export.
                        loadZjzConfig()
                        LoadingZjzDialog.cancel()
                        // Both dialog outcomes close the screen. Only confirm first posts an
                        // EventMessage with code 14001 on the default EventBus for its
                        // subscribers.
                        PhotoMakingDialog.show(
                            this@IdPhotoChooseTypeActivity,
                            object : PhotoMakingDialog.PhotoMakingListener {
                                override fun onConfirm() {
                                    EventBus.getDefault().post(EventMessage<Any>(14001))
                                    finish()
                                }

                                override fun cancel() {
                                    finish()
                                }
                            })
                    }

                    // The loading dialog is cancelled and the config reloaded before the error
                    // goes on to ViewModelErrorObserver's own handling.
                    override fun onError(e: Throwable) {
                        loadZjzConfig()
                        LoadingZjzDialog.cancel()
                        super.onError(e)
                    }

                })

        } else if (type == 2) {

            LoadingZjzDialog.show(this)

            // The HD export identifies the photo by photoKey and does not send the image data.
            val params = RetrofitManagerZjz.getInstance()
                .getParams(
                    ZJZExportHdReq(
                        IdPhotoPreviewEditActivity.photoKey,
                        color
                    )
                )
            val requestBody =
                RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType),params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManagerZjz.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .saveZJZHd(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<Any>>>() {
                    // Same completion sequence as the simple export: reload, cancel loading, then
                    // a result dialog that closes the screen either way.
                    override fun onNext(resultGuestInfoData: RespDTO<BusDataDTO<Any>>) {
                        loadZjzConfig()
                        LoadingZjzDialog.cancel()
                        PhotoMakingDialog.show(
                            this@IdPhotoChooseTypeActivity,
                            object : PhotoMakingDialog.PhotoMakingListener {
                                override fun onConfirm() {
                                    EventBus.getDefault().post(EventMessage<Any>(14001))
                                    finish()
                                }

                                override fun cancel() {
                                    finish()
                                }
                            })
                    }

                    override fun onError(e: Throwable) {
                        loadZjzConfig()
                        LoadingZjzDialog.cancel()
                        super.onError(e)
                    }
                })
        }

    }

    /**
     * Claims the reward after a rewarded video in two chained calls: a token request, then
     * getWelfareAdAward with the derived token. Both callers pass "1" as taskid, and status
     * carries the ad network code chosen in showRewardVideo. The second request is only built
     * inside the first call's onNext, so it never runs if the token request fails.
     */
    private fun requestWelfareAward(taskid:String,status:String){

        // Uses RetrofitManager rather than RetrofitManagerZjz, with the same build-and-sign steps
        // and its own JSON media type.
        val params1 = RetrofitManager.getInstance().getParams(null)
        val requestBody1 =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params1)
        val sign1 = MD5Coder.encode(params1 + params1.length)

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getToken(sign1, requestBody1)


            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(resultGuestInfoData1: RespDTO<SkinTokenData>) {
                    // token 经两次 SHA-256 截取后作为领奖请求参数
                    val token = resultGuestInfoData1.data.busData.token
                    val md5 = MD5Coder.getSHA256StrJava(token)
                    // substring(10, 40) keeps 30 characters and substring(10, 50) keeps 40. Each
                    // hash string must therefore be at least 40 and then 50 characters long.
                    val substring = md5.substring(10, 40)
                    val md52 = MD5Coder.getSHA256StrJava(substring)
                    val substring2 = md52.substring(10, 50)

                    // The empty string and the two zeros are fixed values for this caller; only
                    // taskid, status and the derived token vary.
                    val params = RetrofitManager.getInstance()
                        .getParams(WelfareNewAwardReq(taskid, status, "", substring2, 0, 0))
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java)
                        .getWelfareAdAward(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            ViewModelErrorObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(resultGuestInfoData: RespDTO<WelfareResultInfoData>) {
                                // This status is the award outcome and shadows the status
                                // parameter. Values 0 and -2 both show AccountDialog3_2 with the
                                // coin amount, -1 and -3 show a toast, and any other value does
                                // nothing. Every handled case reloads the config, and the dialog
                                // cases do so only when the dialog completes.
                                val status = resultGuestInfoData.data.busData.coin_status
                                when (status) {
                                    0 -> { // 开启弹窗

                                        // The dialog's showNativeExpress callback hands its four
                                        // containers to showNativeExpress2, and complete refreshes
                                        // the balance after the dialog closes.
                                        AccountDialog3_2.show(
                                            this@IdPhotoChooseTypeActivity,
                                            1,
                                            resultGuestInfoData.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    loadZjzConfig()

                                                }
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    showNativeExpress2(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }
                                            })

                                    }
                                    -1 -> {
                                        // Toast reports the award as not configured, and the
                                        // balance is refreshed anyway.
                                        ToastUtil.showToast("未配置")
                                        loadZjzConfig()

                                    }
                                    -2 -> {
                                        // Handled the same way as status 0.
                                        AccountDialog3_2.show(
                                            this@IdPhotoChooseTypeActivity,
                                            1,
                                            resultGuestInfoData.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    loadZjzConfig()

                                                }
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    showNativeExpress2(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }
                                            })

                                    }
                                    -3 -> {
                                        // Toast says today's awards are gone and asks the user to
                                        // come back tomorrow; the balance is still refreshed.
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        loadZjzConfig()

                                    }
                                }
                            }
                        })
                }
            }
            )
    }
    /**
     * Plays a rewarded video through RewardAdController2 and claims the award only if a reward was
     * flagged before the close callback. isComplete is local to each call and captured by the
     * listener, so each play starts unrewarded. Each close callback passes its network's code (csj
     * 1, gdt 2, sigmob 3, rs 5, baidu 6) to reportAdComplete and as the award status.
     */
    private fun showRewardVideo(context: Context) {
        var isComplete = false
        // The loading dialog covers the ad's load time. Each shown, closed and fail callback
        // cancels it, so it never outlives the ad.
        LoadingDialog.show(context)

        // The cast needs an Activity; both callers pass this screen.
        val rewardAdController = RewardAdController2(context as Activity)
        rewardAdController.setAdIdListener{
            // Every ad id the controller selects is reported as a request with the value 1. The id
            // is asserted non-null.
            ReportApi.reportAdRequest(it!!,1)
        }
        rewardAdController.setRewardListener(object : RewardAdController2.RewardVideoListener {
            override fun onCsjShown() {
                LoadingDialog.cancel()
            }

            override fun onCsjBarClicked() {}
            // For csj, dismissal counts as the reward being earned. The later close callback then
            // reports it and claims the award.
            override fun onCsjDismissed() {
                LoadingDialog.cancel()
                isComplete = true
            }

            override fun onCsjClosed() {
                LoadingDialog.cancel()
                if (isComplete) {
                    ReportApi.reportAdComplete("1",1)
                    requestWelfareAward("1","1")
                }
            }

            override fun onCsjPlayEnd() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClicked() {}
            override fun onSigmobShown() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClosed() {
                LoadingDialog.cancel()
                if (isComplete) {
                    ReportApi.reportAdComplete("3",1)
                    requestWelfareAward("1","3")
                }
            }

            override fun onSigmobRewardVerified(windRewardInfo: WindRewardInfo?) {
                // Sigmob's own reward flag decides the outcome and can also clear it to false.
                isComplete = windRewardInfo?.isReward!!
            }

            override fun onSigmobFinished() {}
            override fun onBaiduShown() {
                LoadingDialog.cancel()
            }

            override fun onBaiduRewardVerified() {
                isComplete = true
            }

            override fun onBaiduClosed() {
                LoadingDialog.cancel()
                if (isComplete) {
                    ReportApi.reportAdComplete("6",1)
                    requestWelfareAward("1","6")
                }
            }

            override fun onRewardReady() {}
            // For gdt, the ready callback alone marks the reward as earned.
            override fun onGdtRewardReady() {
                isComplete = true
            }

            override fun onGdtClicked() {}
            override fun onGdtShown() {
                LoadingDialog.cancel()
            }

            override fun onGdtClosed() {
                LoadingDialog.cancel()
                if (isComplete) {
                    ReportApi.reportAdComplete("2",1)
                    requestWelfareAward("1","2")
                }
            }

            override fun onGdtFinished() {}
            override fun onRsClicked() {}
            override fun onRsPlayStart() {
                LoadingDialog.cancel()
            }

            override fun onRsPlayEnd() {}
            override fun onPlayCompleted() {}
            // For rs, reward verification sets the flag, and onRsPageDismissed acts as the close
            // callback.
            override fun onRsRewardVerified() {
                isComplete = true
            }

            override fun onRsPageDismissed() {
                LoadingDialog.cancel()
                if (isComplete) {
                    ReportApi.reportAdComplete("5",1)
                    requestWelfareAward("1","5")
                }
            }

            // Failure only clears the loading dialog and shows a retry toast; no award is
            // requested.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })
        // Starts the ad sequence only after both the ad id listener and the reward listener are
        // attached.
        rewardAdController.runRewardAdSequence()
    }

    /**
     * Fills the award dialog's four containers with a native express ad. The manager is built on
     * the top activity from ActivityStackManager, and its ad id and state listeners all have empty
     * bodies, so load results are ignored here.
     */
    private fun showNativeExpress2(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityStackManager.getInstance().topActivity
        val manager = DialogNativeExpressManager(activity)
        manager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener { override fun onAdIdSelected(ad_id: String?) {} })
        manager.setStateListener(object : DialogNativeExpressManager.ExpressAdListener {
            override fun onGdtLoaded() {}
            override fun onAdFailed() {}
            override fun onCsjLoaded(ad: TTNativeExpressAd?) {}
        })
        manager.showExpressAd(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }

}
