/*
 * Builds and runs a seven-day sign-in reward dialog. showDialog inflates the layout, bindDialog
 * fills one row per rule from the server data, and clicks on a row go to a per-row listener
 * object. Each row's look and listener depend on its rule's status (0 to 4) and on whether the
 * reward is coins (is_coin == 1) or cash. After all rows are wired, bindDialog clicks the first
 * row that can be signed now or early, so the listeners must already be attached by then.
 * requestSign posts a sign request, requestVideoReward stores the reward details in this object's
 * fields and starts a rewarded video, and loadNativeAds fills four ad containers.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.navigation.ActivityStackManager
import ad.banner.AdVideoManager2
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.SignReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.R
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A Kotlin object has one instance per process. The mutable fields below are shared by every
 * dialog and every call, and they keep their values from one dialog to the next.
 */
@SuppressLint("StaticFieldLeak")
object SignDialogManager {
    /**
     * Created once, the first time the object is used, from the shared Retrofit instance.
     * requestSign sends every sign request through it.
     */
    val service: CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Reward unit copied from requestVideoReward's rewardUnit argument. It stays 0 until that
     * method is first called.
     */
    var unit = 0
    /**
     * requestVideoReward sets this back to false on each call. No code in this object ever sets it
     * to true.
     */
    var busy = false
    /**
     * Id of the day whose video reward was last requested. Each requestVideoReward call overwrites
     * it, so a second call replaces the first call's value whether or not the first ad has ended.
     */
    var signId = ""
    /**
     * Reward amount text for the same request. It is stored together with signId and unit.
     */
    var rewardAmount = ""
    /**
     * Sends one sign request for the rule with the given id. The id must parse as an Int, or toInt
     * throws before any request is built. The second SignReq argument is always 1 here. The dialog
     * and view passed in go unchanged to SignRequestObserver, which receives the reply.
     */
    fun requestSign(dialog: AlertDialog, view: View, id: String) {
        // The same params string is used twice: as the request body and as the input to the header
        // hash.
        val params = RetrofitManager.getInstance().getParams(SignReq(id.toInt(), 1))
        // The body is built from exactly the params string that the next line hashes. If one of
        // them changes, the other must change with it.
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The hash input is the params string followed by its length in decimal. For example, a
        // 25-character params string p is hashed as p + "25". The !! throws a NullPointerException
        // if encode returns null.
        val headMap = MD5Coder.encode(params + params.length)!!
        // The two transformers are applied in this order. The request runs once subscribe is
        // called.
        service.everyDaySign(headMap, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SignRequestObserver(dialog, view))
    }

    /**
     * Fills the seven day rows from data and wires their click handlers. data.rules must hold at
     * least seven entries because index 6 is read; otherwise this throws
     * IndexOutOfBoundsException. A row whose status is outside 0 to 4 matches no branch, so it
     * keeps the inflated look and gets no listener. The method ends either by clicking one row
     * itself or, when no row can be signed, by switching the bottom area to the "cannot sign"
     * message.
     */
    @SuppressLint("SetTextI18n")
    fun bindDialog(dialog: AlertDialog, root: View, data: SignInfoData.BusData) {
        // Every lookup expects root to be the dialog_sign layout that showDialog inflates. If an
        // id is missing, the result is null and the first use of it throws.
        val tvTitle = root.findViewById<TextView>(R.id.tv_title)
        val tvDaySum = root.findViewById<TextView>(R.id.tv_day_sum)
        val llFirstBg = root.findViewById<LinearLayout>(R.id.ll_first_bg)
        val tvFirstAmount = root.findViewById<TextView>(R.id.tv_first_amount)
        val tvFirstAmount1 = root.findViewById<TextView>(R.id.tv_first_amount1)
        val ivFirst = root.findViewById<ImageView>(R.id.iv_first)
        val ivFirstFore = root.findViewById<ImageView>(R.id.iv_first_fore)
        val llSecondBg = root.findViewById<LinearLayout>(R.id.ll_second_bg)
        val tvSecondAmount = root.findViewById<TextView>(R.id.tv_second_amount)
        val tvSecondAmount1 = root.findViewById<TextView>(R.id.tv_second_amount1)
        val ivSecond = root.findViewById<ImageView>(R.id.iv_second)
        val ivSecondFore = root.findViewById<ImageView>(R.id.iv_second_fore)
        val llThirdBg = root.findViewById<LinearLayout>(R.id.ll_third_bg)
        val tvThirdAmount = root.findViewById<TextView>(R.id.tv_third_amount)
        val tvThirdAmount1 = root.findViewById<TextView>(R.id.tv_third_amount1)
        val ivThird = root.findViewById<ImageView>(R.id.iv_third)
        val ivThirdFore = root.findViewById<ImageView>(R.id.iv_third_fore)
        val llFourthBg = root.findViewById<LinearLayout>(R.id.ll_fourth_bg)
        val tvFourthAmount = root.findViewById<TextView>(R.id.tv_fourth_amount)
        val tvFourthAmount1 = root.findViewById<TextView>(R.id.tv_fourth_amount1)
        val ivFourth = root.findViewById<ImageView>(R.id.iv_fourth)
        val ivFourthFore = root.findViewById<ImageView>(R.id.iv_fourth_fore)
        val llFifthBg = root.findViewById<LinearLayout>(R.id.ll_fifth_bg)
        val tvFifthAmount = root.findViewById<TextView>(R.id.tv_fifth_amount)
        val tvFifthAmount1 = root.findViewById<TextView>(R.id.tv_fifth_amount1)
        val ivFifth = root.findViewById<ImageView>(R.id.iv_fifth)
        val ivFifthFore = root.findViewById<ImageView>(R.id.iv_fifth_fore)
        val llSixthBg = root.findViewById<LinearLayout>(R.id.ll_sixth_bg)
        val tvSixthAmount = root.findViewById<TextView>(R.id.tv_sixth_amount)
        val tvSixthAmount1 = root.findViewById<TextView>(R.id.tv_sixth_amount1)
        val ivSixth = root.findViewById<ImageView>(R.id.iv_sixth)
        val ivSixthFore = root.findViewById<ImageView>(R.id.iv_sixth_fore)
        val llSeventhBg = root.findViewById<LinearLayout>(R.id.ll_seventh_bg)
        val tvSeventhAmount = root.findViewById<TextView>(R.id.tv_seventh_amount)
        // The seventh row has no second amount text and no foreground image. Its branches below
        // set only the background and the listener.
        val ivSeventh = root.findViewById<ImageView>(R.id.iv_seventh)
        // These bottom controls are passed into most row listeners. The end of this method chooses
        // between showing flCanSign and showing tvNoCanSign.
        val tvNoCanSign = root.findViewById<TextView>(R.id.tv_no_can_sign)
        val flCanSign = root.findViewById<FrameLayout>(R.id.fl_can_sign)
        val tvSign = root.findViewById<TextView>(R.id.tv_sign)
        val tvGiveUpSign = root.findViewById<TextView>(R.id.tv_give_up_sign)
        // The title promises up to N yuan for seven days in a row, where N is
        // continuitySevenDayAmount.
        tvTitle.text = "连续签到7天最高赚${data.continuitySevenDayAmount}元"
        // Shows the days already signed (continuity_day) and the days still to go (balance_day).
        // The reward word at the end is joined from two ReplaceLetterUtils lookups.
        tvDaySum.text =
            "您已签到${data.continuity_day}天，再坚持" + data.balance_day + "天领取签到${ReplaceLetterUtils.replaceText("fl_f")}${ReplaceLetterUtils.replaceText("fl_l")}"
        // The give-up button is wired before any row, whatever the statuses are. Its text changes
        // to "返回" (back) at the end only when no row can be signed.
        tvGiveUpSign.setOnClickListener(DialogCancelClick(dialog))
        // Rules are read by position: index 0 is day one and index 6 is day seven. Entries after
        // index 6 get no row.
        val rules = data.rules
        val first = rules[0]
        val second = rules[1]
        val third = rules[2]
        val fourth = rules[3]
        val fifth = rules[4]
        val sixth = rules[5]
        val seventh = rules[6]
        // Day seven's label names a top prize of 20 yuan and a guaranteed amount. The guaranteed
        // amount gets the coin suffix when is_coin is 1 and the yuan sign otherwise.
        if (seventh.is_coin == 1) {
            tvSeventhAmount.text = "最高20元 保底${seventh.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
        } else {
            tvSeventhAmount.text = "最高20元 保底${seventh.amount}元"
        }
        // The status chooses the row's state. 0 is pending: white, with an info listener. 1
        // (signed today) and 2 (signed early) are gray and not clickable. 3 can be signed early:
        // white, with the foreground image shown. 4 can be signed today: white. Days two to six
        // repeat this five-way pattern.
        when (first.status) {
            0 -> {
                //待签到
                llFirstBg.setBackgroundResource(R.drawable.shape_sign_white)
                // Only signed cash rows (status 1 or 2 with is_coin not 1) fill the second amount
                // text. Every other branch clears it.
                tvFirstAmount1.text = ""
                ivFirstFore.visibility = View.GONE
                // Only is_coin == 1 selects the coin icon and coin suffix. Any other value, 0
                // included, is shown as cash in yuan.
                if (first.is_coin == 1) {
                    Glide.with(ivFirst).load(R.drawable.dialog_sign_coin).into(ivFirst)
                    tvFirstAmount.text =
                        "${first.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivFirst).load(R.drawable.dialog_sign_red_package).into(ivFirst)
                    tvFirstAmount.text = "${first.amount}元"
                }
                // Day one's pending listener is a single shared instance that takes no arguments.
                // From day three on, pending listeners are built with the previous day's rule.
                llFirstBg.setOnClickListener(PreviousDayToastClick)
            }
            1 -> {
                //今日已签到
                llFirstBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivFirstFore.visibility = View.GONE
                if (first.is_coin == 1) {
                    Glide.with(ivFirst).load(R.drawable.dialog_signed_coin).into(ivFirst)
                    tvFirstAmount.text =
                        "${first.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvFirstAmount1.text = ""
                } else {
                    Glide.with(ivFirst).load(R.drawable.dialog_signed_money).into(ivFirst)
                    tvFirstAmount.text = "${first.amount}元"
                    // Signed cash rows show the amount twice: with "元" in the main text and bare
                    // in the second text. For example, amount "0.5" shows "0.5元" and "0.5".
                    tvFirstAmount1.text = first.amount
                }
                // This is set after any listener work in the branch. Calling setOnClickListener
                // afterwards would make the row clickable again, so keep this line last.
                llFirstBg.isClickable = false
            }
            2 -> {
                //已提前签到
                llFirstBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivFirstFore.visibility = View.GONE
                if (first.is_coin == 1) {
                    Glide.with(ivFirst).load(R.drawable.dialog_signed_coin).into(ivFirst)
                    tvFirstAmount.text =
                        "${first.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvFirstAmount1.text = ""
                } else {
                    Glide.with(ivFirst).load(R.drawable.dialog_signed_money).into(ivFirst)
                    tvFirstAmount.text = "${first.amount}元"
                    tvFirstAmount1.text = first.amount
                }
                llFirstBg.isClickable = false
            }
            3 -> {
                llFirstBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvFirstAmount1.text = ""
                // Status 3 is the only status that shows the foreground image over the icon.
                ivFirstFore.visibility = View.VISIBLE
                if (first.is_coin == 1) {
                    Glide.with(ivFirst).load(R.drawable.dialog_sign_coin).into(ivFirst)
                    tvFirstAmount.text =
                        "${first.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivFirst).load(R.drawable.dialog_sign_red_package).into(ivFirst)
                    tvFirstAmount.text = "${first.amount}元"
                }
                // Day one's early-sign listener gets only its own row and rule, the bottom
                // controls, the dialog and root. There is no earlier day to pass.
                llFirstBg.setOnClickListener(SignNowClick(llFirstBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, first, dialog, root))
            }
            4 -> {
                //当前日期可签
                llFirstBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvFirstAmount1.text = ""
                ivFirstFore.visibility = View.GONE
                if (first.is_coin == 1) {
                    Glide.with(ivFirst).load(R.drawable.dialog_sign_coin).into(ivFirst)
                    tvFirstAmount.text =
                        "${first.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivFirst).load(R.drawable.dialog_sign_red_package).into(ivFirst)
                    tvFirstAmount.text = "${first.amount}元"
                }
                // Day one's today-sign listener gets the next day's rule and row (second,
                // llSecondBg) as well as its own. It gets no previous day.
                llFirstBg.setOnClickListener(SignDialogClick(llFirstBg, second, llSecondBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, first, dialog, root))
            }
        }
        // Day two follows day one's five-way layout exactly. Only the listener classes and the
        // neighbour arguments passed to them differ.
        when (second.status) {
            0 -> {
                //待签到
                llSecondBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvSecondAmount1.text = ""
                ivSecondFore.visibility = View.GONE
                if (second.is_coin == 1) {
                    Glide.with(ivSecond).load(R.drawable.dialog_sign_coin).into(ivSecond)
                    tvSecondAmount.text =
                        "${second.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivSecond).load(R.drawable.dialog_sign_red_package).into(ivSecond)
                    tvSecondAmount.text = "${second.amount}元"
                }
                // Like day one, the pending listener is a shared instance rather than a newly
                // built object, but it is a different instance from day one's.
                llSecondBg.setOnClickListener(PreviousDayToast)
            }
            1 -> {
                //今日已签到
                llSecondBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivSecondFore.visibility = View.GONE
                if (second.is_coin == 1) {
                    Glide.with(ivSecond).load(R.drawable.dialog_signed_coin).into(ivSecond)
                    tvSecondAmount.text =
                        "${second.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvSecondAmount1.text = ""
                } else {
                    Glide.with(ivSecond).load(R.drawable.dialog_signed_money).into(ivSecond)
                    tvSecondAmount.text = "${second.amount}元"
                    // The bare amount appears in the second text only in this signed cash branch.
                    tvSecondAmount1.text = second.amount
                }
                llSecondBg.isClickable = false
            }
            2 -> {
                //已提前签到
                llSecondBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivSecondFore.visibility = View.GONE
                if (second.is_coin == 1) {
                    Glide.with(ivSecond).load(R.drawable.dialog_signed_coin).into(ivSecond)
                    tvSecondAmount.text =
                        "${second.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvSecondAmount1.text = ""
                } else {
                    Glide.with(ivSecond).load(R.drawable.dialog_signed_money).into(ivSecond)
                    tvSecondAmount.text = "${second.amount}元"
                    tvSecondAmount1.text = second.amount
                }
                llSecondBg.isClickable = false
            }
            3 -> {
                llSecondBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvSecondAmount1.text = ""
                ivSecondFore.visibility = View.VISIBLE
                if (second.is_coin == 1) {
                    Glide.with(ivSecond).load(R.drawable.dialog_sign_coin).into(ivSecond)
                    tvSecondAmount.text =
                        "${second.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivSecond).load(R.drawable.dialog_sign_red_package).into(ivSecond)
                    tvSecondAmount.text = "${second.amount}元"
                }
                // From day two on, early-sign listeners also receive the previous day's rule and
                // row; here that is first and llFirstBg.
                llSecondBg.setOnClickListener(EarlySignClick(llSecondBg, first, llFirstBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, second, dialog, root))
            }
            4 -> {
                //当前日期可签
                llSecondBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvSecondAmount1.text = ""
                ivSecondFore.visibility = View.GONE
                if (second.is_coin == 1) {
                    Glide.with(ivSecond).load(R.drawable.dialog_sign_coin).into(ivSecond)
                    tvSecondAmount.text =
                        "${second.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivSecond).load(R.drawable.dialog_sign_red_package).into(ivSecond)
                    tvSecondAmount.text = "${second.amount}元"
                }
                // From day two on, today-sign listeners take these arguments in order: own row,
                // next rule, next row, bottom controls, own rule, previous rule, dialog, root.
                // Here next is day three and previous is day one.
                llSecondBg.setOnClickListener(SignNowDialogClick(llSecondBg, third, llThirdBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, second, first, dialog, root))
            }
        }
        // Day three uses the same layout. From here on, the pending branch passes the previous
        // day's rule to its listener.
        when (third.status) {
            0 -> {
                //待签到
                llThirdBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvThirdAmount1.text = ""
                ivThirdFore.visibility = View.GONE
                if (third.is_coin == 1) {
                    Glide.with(ivThird).load(R.drawable.dialog_sign_coin).into(ivThird)
                    tvThirdAmount.text =
                        "${third.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivThird).load(R.drawable.dialog_sign_red_package).into(ivThird)
                    tvThirdAmount.text = "${third.amount}元"
                }
                // The pending listener gets day two's rule, the day before this row.
                llThirdBg.setOnClickListener(NotYetSignTimeClick(second))
            }
            1 -> {
                //今日已签到
                llThirdBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivThirdFore.visibility = View.GONE
                if (third.is_coin == 1) {
                    Glide.with(ivThird).load(R.drawable.dialog_signed_coin).into(ivThird)
                    tvThirdAmount.text =
                        "${third.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvThirdAmount1.text = ""
                } else {
                    Glide.with(ivThird).load(R.drawable.dialog_signed_money).into(ivThird)
                    tvThirdAmount.text = "${third.amount}元"
                    tvThirdAmount1.text = third.amount
                }
                // A signed row ends with no click handling at all.
                llThirdBg.isClickable = false
            }
            2 -> {
                //已提前签到
                llThirdBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivThirdFore.visibility = View.GONE
                if (third.is_coin == 1) {
                    Glide.with(ivThird).load(R.drawable.dialog_signed_coin).into(ivThird)
                    tvThirdAmount.text =
                        "${third.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvThirdAmount1.text = ""
                } else {
                    Glide.with(ivThird).load(R.drawable.dialog_signed_money).into(ivThird)
                    tvThirdAmount.text = "${third.amount}元"
                    tvThirdAmount1.text = third.amount
                }
                llThirdBg.isClickable = false
            }
            3 -> {
                llThirdBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvThirdAmount1.text = ""
                ivThirdFore.visibility = View.VISIBLE
                if (third.is_coin == 1) {
                    Glide.with(ivThird).load(R.drawable.dialog_sign_coin).into(ivThird)
                    tvThirdAmount.text =
                        "${third.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivThird).load(R.drawable.dialog_sign_red_package).into(ivThird)
                    tvThirdAmount.text = "${third.amount}元"
                }
                // Here the previous day passed to the early-sign listener is day two.
                llThirdBg.setOnClickListener(EarlySignDialogClick(llThirdBg, second, llSecondBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, third, dialog, root))
            }
            4 -> {
                //当前日期可签
                llThirdBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvThirdAmount1.text = ""
                ivThirdFore.visibility = View.GONE
                if (third.is_coin == 1) {
                    Glide.with(ivThird).load(R.drawable.dialog_sign_coin).into(ivThird)
                    tvThirdAmount.text =
                        "${third.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivThird).load(R.drawable.dialog_sign_red_package).into(ivThird)
                    tvThirdAmount.text = "${third.amount}元"
                }
                // Same argument order as day two's today-sign listener, with next day four and
                // previous day two.
                llThirdBg.setOnClickListener(SignNowClickListener(llThirdBg, fourth, llFourthBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, third, second, dialog, root))
            }
        }
        // Day four uses the same pattern as days two and three, with every neighbour shifted by
        // one day.
        when (fourth.status) {
            0 -> {
                //待签到
                llFourthBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvFourthAmount1.text = ""
                ivFourthFore.visibility = View.GONE
                if (fourth.is_coin == 1) {
                    Glide.with(ivFourth).load(R.drawable.dialog_sign_coin).into(ivFourth)
                    tvFourthAmount.text =
                        "${fourth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivFourth).load(R.drawable.dialog_sign_red_package).into(ivFourth)
                    tvFourthAmount.text = "${fourth.amount}元"
                }
                // The pending listener gets day three's rule.
                llFourthBg.setOnClickListener(SignNotAvailableClickListener(third))
            }
            1 -> {
                //今日已签到
                llFourthBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivFourthFore.visibility = View.GONE
                if (fourth.is_coin == 1) {
                    Glide.with(ivFourth).load(R.drawable.dialog_signed_coin).into(ivFourth)
                    tvFourthAmount.text =
                        "${fourth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvFourthAmount1.text = ""
                } else {
                    Glide.with(ivFourth).load(R.drawable.dialog_signed_money).into(ivFourth)
                    tvFourthAmount.text = "${fourth.amount}元"
                    tvFourthAmount1.text = fourth.amount
                }
                llFourthBg.isClickable = false
            }
            2 -> {
                //已提前签到
                llFourthBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivFourthFore.visibility = View.GONE
                if (fourth.is_coin == 1) {
                    Glide.with(ivFourth).load(R.drawable.dialog_signed_coin).into(ivFourth)
                    tvFourthAmount.text =
                        "${fourth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvFourthAmount1.text = ""
                } else {
                    Glide.with(ivFourth).load(R.drawable.dialog_signed_money).into(ivFourth)
                    tvFourthAmount.text = "${fourth.amount}元"
                    tvFourthAmount1.text = fourth.amount
                }
                llFourthBg.isClickable = false
            }
            3 -> {
                llFourthBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvFourthAmount1.text = ""
                ivFourthFore.visibility = View.VISIBLE
                if (fourth.is_coin == 1) {
                    Glide.with(ivFourth).load(R.drawable.dialog_sign_coin).into(ivFourth)
                    tvFourthAmount.text =
                        "${fourth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivFourth).load(R.drawable.dialog_sign_red_package).into(ivFourth)
                    tvFourthAmount.text = "${fourth.amount}元"
                }
                // The previous day here is day three, with its row llThirdBg.
                llFourthBg.setOnClickListener(AdvanceSignClickListener(llFourthBg, third, llThirdBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, fourth, dialog, root))
            }
            4 -> {
                //当前日期可签
                llFourthBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvFourthAmount1.text = ""
                ivFourthFore.visibility = View.GONE
                if (fourth.is_coin == 1) {
                    Glide.with(ivFourth).load(R.drawable.dialog_sign_coin).into(ivFourth)
                    tvFourthAmount.text =
                        "${fourth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivFourth).load(R.drawable.dialog_sign_red_package).into(ivFourth)
                    tvFourthAmount.text = "${fourth.amount}元"
                }
                // The next day is day five and the previous day is day three.
                llFourthBg.setOnClickListener(SignNowFallbackClickListener(llFourthBg, fifth, llFifthBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, fourth, third, dialog, root))
            }
        }
        // Day five's neighbours are day four (previous) and day six (next).
        when (fifth.status) {
            0 -> {
                //待签到
                llFifthBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvFifthAmount1.text = ""
                ivFifthFore.visibility = View.GONE
                if (fifth.is_coin == 1) {
                    Glide.with(ivFifth).load(R.drawable.dialog_sign_coin).into(ivFifth)
                    tvFifthAmount.text =
                        "${fifth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivFifth).load(R.drawable.dialog_sign_red_package).into(ivFifth)
                    tvFifthAmount.text = "${fifth.amount}元"
                }
                // The pending listener gets day four's rule.
                llFifthBg.setOnClickListener(SignNotAvailableAltClickListener(fourth))
            }
            1 -> {
                //今日已签到
                llFifthBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivFifthFore.visibility = View.GONE
                if (fifth.is_coin == 1) {
                    Glide.with(ivFifth).load(R.drawable.dialog_signed_coin).into(ivFifth)
                    tvFifthAmount.text =
                        "${fifth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvFifthAmount1.text = ""
                } else {
                    Glide.with(ivFifth).load(R.drawable.dialog_signed_money).into(ivFifth)
                    tvFifthAmount.text = "${fifth.amount}元"
                    tvFifthAmount1.text = fifth.amount
                }
                llFifthBg.isClickable = false
            }
            2 -> {
                //已提前签到
                llFifthBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivFifthFore.visibility = View.GONE
                if (fifth.is_coin == 1) {
                    Glide.with(ivFifth).load(R.drawable.dialog_signed_coin).into(ivFifth)
                    tvFifthAmount.text =
                        "${fifth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvFifthAmount1.text = ""
                } else {
                    Glide.with(ivFifth).load(R.drawable.dialog_signed_money).into(ivFifth)
                    tvFifthAmount.text = "${fifth.amount}元"
                    tvFifthAmount1.text = fifth.amount
                }
                llFifthBg.isClickable = false
            }
            3 -> {
                llFifthBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvFifthAmount1.text = ""
                ivFifthFore.visibility = View.VISIBLE
                if (fifth.is_coin == 1) {
                    Glide.with(ivFifth).load(R.drawable.dialog_sign_coin).into(ivFifth)
                    tvFifthAmount.text =
                        "${fifth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivFifth).load(R.drawable.dialog_sign_red_package).into(ivFifth)
                    tvFifthAmount.text = "${fifth.amount}元"
                }
                // The previous day here is day four, with its row llFourthBg.
                llFifthBg.setOnClickListener(AdvanceSignFallbackClickListener(llFifthBg, fourth, llFourthBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, fifth, dialog, root))
            }
            4 -> {
                //当前日期可签
                llFifthBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvFifthAmount1.text = ""
                ivFifthFore.visibility = View.GONE
                if (fifth.is_coin == 1) {
                    Glide.with(ivFifth).load(R.drawable.dialog_sign_coin).into(ivFifth)
                    tvFifthAmount.text =
                        "${fifth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivFifth).load(R.drawable.dialog_sign_red_package).into(ivFifth)
                    tvFifthAmount.text = "${fifth.amount}元"
                }
                // The next day is day six and the previous day is day four.
                llFifthBg.setOnClickListener(SignNowAltClickListener(llFifthBg, sixth, llSixthBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, fifth, fourth, dialog, root))
            }
        }
        // Day six is the last full row. Its next day, day seven, has fewer views, but it is still
        // passed as rule plus row.
        when (sixth.status) {
            0 -> {
                //待签到
                llSixthBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvSixthAmount1.text = ""
                ivSixthFore.visibility = View.GONE
                if (sixth.is_coin == 1) {
                    Glide.with(ivSixth).load(R.drawable.dialog_sign_coin).into(ivSixth)
                    tvSixthAmount.text =
                        "${sixth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivSixth).load(R.drawable.dialog_sign_red_package).into(ivSixth)
                    tvSixthAmount.text = "${sixth.amount}元"
                }
                // The pending listener gets day five's rule.
                llSixthBg.setOnClickListener(SignNotAvailableExtraClickListener(fifth))
            }
            1 -> {
                //今日已签到
                llSixthBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivSixthFore.visibility = View.GONE
                if (sixth.is_coin == 1) {
                    Glide.with(ivSixth).load(R.drawable.dialog_signed_coin).into(ivSixth)
                    tvSixthAmount.text =
                        "${sixth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvSixthAmount1.text = ""
                } else {
                    Glide.with(ivSixth).load(R.drawable.dialog_signed_money).into(ivSixth)
                    tvSixthAmount.text = "${sixth.amount}元"
                    tvSixthAmount1.text = sixth.amount
                }
                llSixthBg.isClickable = false
            }
            2 -> {
                //已提前签到
                llSixthBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                ivSixthFore.visibility = View.GONE
                if (sixth.is_coin == 1) {
                    Glide.with(ivSixth).load(R.drawable.dialog_signed_coin).into(ivSixth)
                    tvSixthAmount.text =
                        "${sixth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tvSixthAmount1.text = ""
                } else {
                    Glide.with(ivSixth).load(R.drawable.dialog_signed_money).into(ivSixth)
                    tvSixthAmount.text = "${sixth.amount}元"
                    tvSixthAmount1.text = sixth.amount
                }
                llSixthBg.isClickable = false
            }
            3 -> {
                llSixthBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvSixthAmount1.text = ""
                ivSixthFore.visibility = View.VISIBLE
                if (sixth.is_coin == 1) {
                    Glide.with(ivSixth).load(R.drawable.dialog_sign_coin).into(ivSixth)
                    tvSixthAmount.text =
                        "${sixth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivSixth).load(R.drawable.dialog_sign_red_package).into(ivSixth)
                    tvSixthAmount.text = "${sixth.amount}元"
                }
                // The previous day here is day five, with its row llFifthBg.
                llSixthBg.setOnClickListener(AdvanceSignAltClickListener(llSixthBg, fifth, llFifthBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, sixth, dialog, root))
            }
            4 -> {
                //当前日期可签
                llSixthBg.setBackgroundResource(R.drawable.shape_sign_white)
                tvSixthAmount1.text = ""
                ivSixthFore.visibility = View.GONE
                if (sixth.is_coin == 1) {
                    Glide.with(ivSixth).load(R.drawable.dialog_sign_coin).into(ivSixth)
                    tvSixthAmount.text =
                        "${sixth.amount}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                } else {
                    Glide.with(ivSixth).load(R.drawable.dialog_sign_red_package).into(ivSixth)
                    tvSixthAmount.text = "${sixth.amount}元"
                }
                // The next day is day seven (seventh, llSeventhBg) and the previous day is day
                // five.
                llSixthBg.setOnClickListener(ReceiveSignClick(llSixthBg, seventh, llSeventhBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, sixth, fifth, dialog, root))
            }
        }
        // Day seven changes no icon or amount per status. Its label was set once above, from
        // is_coin and amount.
        when (seventh.status) {
            0 -> {
                //待签到
                llSeventhBg.setBackgroundResource(R.drawable.shape_sign_white)
                // The pending listener gets day six's rule.
                llSeventhBg.setOnClickListener(PreviousDayHintClick(sixth))
            }
            1 -> {
                //今日已签到
                llSeventhBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                llSeventhBg.isClickable = false
            }
            2 -> {
                //已提前签到
                llSeventhBg.setBackgroundResource(R.drawable.shape_sign_gray_bg)
                llSeventhBg.isClickable = false
            }
            3 -> {
                llSeventhBg.setBackgroundResource(R.drawable.shape_sign_white)
                // Day seven's early-sign listener is a shared instance with no arguments, unlike
                // the early-sign listeners of days two to six.
                llSeventhBg.setOnClickListener(LastDayEarlyClick)
            }
            4 -> {
                //当前日期可签
                llSeventhBg.setBackgroundResource(R.drawable.shape_sign_white)
                // Day seven has no next day, so its today-sign listener gets only its own rule and
                // day six's rule, besides the row, controls and dialog.
                llSeventhBg.setOnClickListener(RewardSignClick(llSeventhBg, flCanSign, tvNoCanSign, tvSign, tvGiveUpSign, seventh, sixth, dialog, root))
            }
        }
        // Select the first day with status 4, otherwise the first day with status 3
        for (index in 0 until rules.size) {
            // First pass: the earliest day with status 4 wins. performClick runs the listener
            // attached above, so this loop must stay after all the when blocks. For example,
            // statuses [1, 1, 4, 0, 0, 0, 0] click the third row and return.
            if (rules[index].status == 4) {
                when (index) {
                    0 -> llFirstBg.performClick()
                    1 -> llSecondBg.performClick()
                    2 -> llThirdBg.performClick()
                    3 -> llFourthBg.performClick()
                    4 -> llFifthBg.performClick()
                    5 -> llSixthBg.performClick()
                    6 -> llSeventhBg.performClick()
                }
                // Returning skips the second pass and the "cannot sign" fallback. The bottom area
                // stays as the clicked row's listener left it. A status 4 entry past index 6
                // matches no branch here, but the method still returns.
                return
            }
        }
        // Second pass, reached only when no day has status 4: the earliest day with status 3 is
        // clicked. For example, [1, 2, 3, 3, 0, 0, 0] clicks the third row.
        for (index in 0 until rules.size) {
            if (rules[index].status == 3) {
                when (index) {
                    0 -> llFirstBg.performClick()
                    1 -> llSecondBg.performClick()
                    2 -> llThirdBg.performClick()
                    3 -> llFourthBg.performClick()
                    4 -> llFifthBg.performClick()
                    5 -> llSixthBg.performClick()
                    6 -> llSeventhBg.performClick()
                }
                return
            }
        }

        // Reached only when no entry has status 3 or 4. Only day six's status chooses the message.
        // For any other status, the text is left unchanged.
        if (sixth.status == 1) {
            //今日已签到
            tvNoCanSign.text = "今日已签到"
        }
        if (sixth.status == 2) {
            //已提前签到
            tvNoCanSign.text = "已提前签到"
        }
        // Hides the sign button area, shows the message in its place, and turns the give-up button
        // into a back button.
        flCanSign.visibility = View.GONE
        tvNoCanSign.visibility = View.VISIBLE
        tvGiveUpSign.text = "返回"
    }

    /**
     * Starts a rewarded video for one sign reward. The loading dialog is shown here but not closed
     * in this method. signId, rewardUnit and rewardAmount are copied into the object's fields, and
     * busy is reset, before the ad manager is created, so all of them are set before showNextAd
     * can produce any callback.
     */
    fun requestVideoReward(dialog: AlertDialog, root: View, signId: String, rewardUnit: Int, rewardAmount: String) {
        // The loading dialog is attached to whatever activity is on top of the stack when this is
        // called.
        val context: Activity = ActivityStackManager.getInstance().getTopActivity()
        LoadingDialog.show(context)

        this.signId = signId
        this.unit = rewardUnit
        this.rewardAmount = rewardAmount
        this.busy = false

        // The stack is read a second time for the ad manager. Nothing between the two reads
        // changes the stack here.
        val activity: Activity = ActivityStackManager.getInstance().getTopActivity()
        // Both listeners are attached inside apply, before showNextAd runs in also.
        // AccountDialogCallback receives this request's dialog, root and signId.
        AdVideoManager2(activity).apply {
            setAdIdListener(AdLoadCallback())
            setEventListener(AccountDialogCallback(dialog, root, signId))
        }.also {
            it.showNextAd()
        }
    }

    // 加载模板信息流
    fun loadNativeAds(flNativeTop: FrameLayout, llContentTop: FrameLayout, flNativeBottom: FrameLayout, llContentBottom: FrameLayout) {
        // Same order as requestVideoReward: both listeners are set before showExpressAd. The
        // containers are passed as top slot, top content, bottom slot, bottom content.
        val activity: Activity = ActivityStackManager.getInstance().getTopActivity()
        DialogNativeExpressManager(activity).apply {
            setAdIdListener(NoOpExpressListener())
            setStateListener(NativeAdEmptyListener())
        }.also {
            it.showExpressAd(flNativeTop, llContentTop, flNativeBottom, llContentBottom)
        }
    }

    /**
     * Creates the dialog, binds the data, then shows it. bindDialog runs before setView and show,
     * so its automatic row click happens before the dialog is visible. Neither a back press nor a
     * touch outside closes it.
     */
    @SuppressLint("SetTextI18n")
    fun showDialog(context: Context, data: SignInfoData.BusData) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Inflating with a null parent ignores the root view's own layout_ attributes. The window
        // size is set to wrap content below instead.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null)
        bindDialog(dialog, view, data)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        // The ?. skips setLayout when the dialog has no window.
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
