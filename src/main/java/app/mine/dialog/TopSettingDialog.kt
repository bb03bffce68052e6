/*
 * Shows a full-width dialog, anchored to the bottom, for setting a task's top placement, in one of
 * two modes. The immediate mode sends the chosen hours and their cost into a payment dialog. The
 * timing mode saves a daily or one-off schedule, or pauses a running one, through CommonService.
 * showTopSettingDialog resets the shared state, inflates the layout and wires the listeners, then
 * calls bindDialogViews, which sets the views again from data.has and data.info.status. The
 * listener classes talk to each other only through the object's four mutable fields. The pause
 * listeners call bindDialogViews again with the server's reply to refresh the dialog that is
 * already open.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.base.common.event.EventMessage as EventCenter
import app.rx.ViewModelErrorObserver as BaseObserver
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbAdUserTaskTopAndRecommendInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbAdUserSaveTopReq
import com.zaltavia.frame.api.dto.ZbIdAndTypeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.timerPick.TimePickerUtils
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * A singleton, so its fields are shared by every dialog it opens; the mode, repeat and duration
 * values are valid only while one dialog is showing, and showTopSettingDialog resets them each
 * time.
 */
object TopSettingDialog {
    var nowMode = true //true 立即模式
    /**
     * Read by StartTimePickerClickListener to choose the time format, and by
     * TimingConfirmClickListener to choose the repeat status sent to the server.
     */
    var repeatOne = true //true 每天 false 只有一天
    /**
     * Set by NowDurationWatcher to the character length of the immediate duration text, not to the
     * hour count, so the confirm listeners treat 0 only as an empty field.
     */
    var nowDuration = 0 //立即模式时长
    /**
     * Set by TimingDurationWatcher in the same way, from the timing duration field;
     * TimingConfirmClickListener refuses to save while it is 0.
     */
    var timingDuration = 0 //定时模式时长
    /**
     * Built when the object is first accessed, from RetrofitManagerZb's Retrofit instance; the
     * save and stop requests all go through this one service.
     */
    val commonService = RetrofitManagerZb.getInstance().getmRetrofit()
        .create(CommonService::class.java)


    /**
     * Opens the dialog for one task. The status-based settings made here come first;
     * bindDialogViews then overrides most of them, and when data.has is true it replaces the
     * timing confirm text and listener too.
     */
    @SuppressLint("SetTextI18n")
    fun showTopSettingDialog(context: Context, data: ZbAdUserTaskTopAndRecommendInfoData) {
        // Clears values left over from an earlier dialog, since these fields outlive every dialog
        // instance.
        nowMode = true
        repeatOne = true
        nowDuration = 0
        timingDuration = 0
        // The dialog is created but not shown yet, so the view, window attributes and cancel flags
        // below can still be set before show.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle)
            .create()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_zb_task_setting_top, null)
        val llBottom = view.findViewById<LinearLayout>(R.id.ll)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivNow = view.findViewById<ImageView>(R.id.iv_now)
        val ivTiming = view.findViewById<ImageView>(R.id.iv_timing)
        val llTiming = view.findViewById<LinearLayout>(R.id.ll_timing)
        val viewClick = view.findViewById<View>(R.id.view_click)
        val ivRepeat1 = view.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = view.findViewById<ImageView>(R.id.iv_repeat2)
        val llStartTime = view.findViewById<FrameLayout>(R.id.fl_start_time)
        val tvStartTime = view.findViewById<TextView>(R.id.tv_start_time)
        val etDuration1 = view.findViewById<EditText>(R.id.et_top_duration1)
        val etDuration2 = view.findViewById<EditText>(R.id.et_top_duration2)
        val tvUnitPrice = view.findViewById<TextView>(R.id.tv_unit_price)
        val tvSum1 = view.findViewById<TextView>(R.id.tv_top_sum_amount1)
        val tvSum2 = view.findViewById<TextView>(R.id.tv_top_sum_amount2)
        val tvTips = view.findViewById<TextView>(R.id.tv_tips)
        val tvNowConfirm = view.findViewById<TextView>(R.id.tv_now_confirm)
        val tvTimingConfirm = view.findViewById<TextView>(R.id.tv_timing_confirm)
        // A placeholder only: bindDialogViews always sets the tips text again, to tipsTiming or
        // tipsNormal depending on data.has.
        tvTips.text = tipsTiming
        // The close icon is the only user control that dismisses the dialog, since back presses
        // and outside taps are turned off at the end.
        ivClose.setOnClickListener(DismissClickListener(dialog))
        ivRepeat1.setOnClickListener(RepeatOneClickListener(context, ivRepeat1, ivRepeat2, tvStartTime))
        ivRepeat2.setOnClickListener(RepeatTwoClickListener(context, ivRepeat1, ivRepeat2, tvStartTime))
        llStartTime.setOnClickListener(StartTimePickerClickListener(context, tvStartTime))
        // The watchers are attached before bindDialogViews runs, so its setText on etDuration2
        // fires TimingDurationWatcher and fills in timingDuration for an existing schedule.
        etDuration1.addTextChangedListener(NowDurationWatcher(tvSum1, data))
        etDuration2.addTextChangedListener(TimingDurationWatcher(tvSum2, data))
        // When data.has is false, bindDialogViews replaces this with NowConfirmSaveClickListener;
        // when it is true, this listener stays in place.
        tvNowConfirm.setOnClickListener(NowConfirmClickListener(context, data, llBottom, dialog, etDuration1))
        // viewClick shows the pause-first toast when tapped; bindDialogViews makes it visible only
        // while a timing top is running.
        viewClick.setOnClickListener(ModifyBlockedClickListener)
        // Status 1 locks the repeat and start-time controls and the duration field, and turns the
        // timing confirm button into a pause button.
        if (data.info.status == 1) {
            //置顶进行中，只能暂停
            ivRepeat1.isClickable = false
            ivRepeat2.isClickable = false
            llStartTime.isClickable = false
            etDuration1.visibility = View.GONE
            etDuration2.visibility = View.VISIBLE
            etDuration2.isFocusable = false
            etDuration2.isFocusableInTouchMode = false
            etDuration2.isFocusable = false
            tvSum1.visibility = View.GONE
            tvSum2.visibility = View.VISIBLE
            // When data.has is false, bindDialogViews hides this button but leaves its text and
            // listener as set here, so this is what the timing mode uses after the user switches
            // to it.
            tvTimingConfirm.text ="暂停"
            tvTimingConfirm.setOnClickListener(PauseTaskConfirmClickListener(context, data, dialog,view))
        } else {
            ivRepeat1.isClickable = true
            ivRepeat2.isClickable = true
            llStartTime.isClickable = true
            etDuration1.visibility = View.GONE
            etDuration2.visibility = View.VISIBLE
            etDuration2.isClickable = true
            etDuration2.isFocusableInTouchMode = true
            etDuration2.isFocusable = true
            tvSum1.visibility = View.GONE
            tvSum2.visibility = View.VISIBLE
            tvTimingConfirm.text = "确定"
            // A save listener for the timing mode when nothing is running; it reads the start time
            // and etDuration2 at click time.
            tvTimingConfirm.setOnClickListener(TimingConfirmClickListener(tvStartTime, data, etDuration2, dialog))

        }

        // Runs after the defaults above, so for the same views its visibility, text and listener
        // settings take effect.
        bindDialogViews(context, dialog, view, data)
        // The content must be set before show for AlertDialog to use it as the dialog body.
        dialog!!.setView(view)
        val window = dialog!!.window
        if (window != null) {
            // Clearing the decor padding along with MATCH_PARENT width lets the content span the
            // whole screen width at the bottom.
            window!!.decorView.setPadding(0, 0, 0, 0)
            val lp = window!!.getAttributes()
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setAttributes(lp)
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }

        // 监听键盘显示，切换dialog显示模式
         view.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardGravityListener(
                context,
                window
            )
        )

        // With both flags off, the dialog ends only through the close icon, a successful timing
        // save, or whatever the payment flow does with the dialog it is handed.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }


    /**
     * Sets the mode selectors, repeat icons, start time, duration, sum and confirm buttons from
     * data. It finds every view again by id from view, so the pause listeners can call it with
     * fresh server data to refresh the dialog that is already open.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDialogViews(
        context: Context,
        dialog: AlertDialog,
        view: View,
        data: ZbAdUserTaskTopAndRecommendInfoData
    ) {
        val llBottom = view.findViewById<LinearLayout>(R.id.ll)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivNow = view.findViewById<ImageView>(R.id.iv_now)
        val ivTiming = view.findViewById<ImageView>(R.id.iv_timing)
        val llTiming = view.findViewById<LinearLayout>(R.id.ll_timing)
        val viewClick = view.findViewById<View>(R.id.view_click)
        val ivRepeat1 = view.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = view.findViewById<ImageView>(R.id.iv_repeat2)
        val llStartTime = view.findViewById<FrameLayout>(R.id.fl_start_time)
        val tvStartTime = view.findViewById<TextView>(R.id.tv_start_time)
        val etDuration1 = view.findViewById<EditText>(R.id.et_top_duration1)
        val etDuration2 = view.findViewById<EditText>(R.id.et_top_duration2)
        val tvUnitPrice = view.findViewById<TextView>(R.id.tv_unit_price)
        val tvSum1 = view.findViewById<TextView>(R.id.tv_top_sum_amount1)
        val tvSum2 = view.findViewById<TextView>(R.id.tv_top_sum_amount2)
        val tvTips = view.findViewById<TextView>(R.id.tv_tips)
        val tvNowConfirm = view.findViewById<TextView>(R.id.tv_now_confirm)
        val tvTimingConfirm = view.findViewById<TextView>(R.id.tv_timing_confirm)
        // Each mode selector holds direct references to the views it toggles; the mode listeners
        // change only visibility, text, icons and nowMode, not the confirm listeners.
        ivNow.setOnClickListener(
            NowSelectClickListener(
                context, ivNow, ivTiming, llTiming, viewClick,
                tvNowConfirm, tvTimingConfirm, tvTips,
                etDuration1, etDuration2, tvSum1, tvSum2
            )
        )
        ivTiming.setOnClickListener(
            TimingSelectClickListener(
                context, ivNow, ivTiming, llTiming, tvNowConfirm, tvTimingConfirm, tvTips, data,
                etDuration1, etDuration2, viewClick, tvSum1, tvSum2
            )
        )
        // data.has means a timing top already exists, so the dialog opens in timing mode with that
        // schedule filled in.
        if (data.has) {
            //正在定时置顶
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivTiming)
            llTiming.visibility = View.VISIBLE
            tvTips.text = tipsTiming
            nowMode = false
            tvNowConfirm.visibility = View.GONE
            tvTimingConfirm.visibility = View.VISIBLE
            val info = data.info
            // info.repeat 1 selects the daily icon and sets repeatOne to true; any other value
            // selects the one-off icon and sets it to false.
            repeatOne = if (info.repeat == 1) {
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
                true
            } else {
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
                false
            }
            // Filling in the stored start time means TimingConfirmClickListener's empty-time check
            // passes unless the user changes the repeat mode, which clears it.
            tvStartTime.text = info.start_time
            // This fires TimingDurationWatcher, which sets timingDuration to the text length, for
            // example 2 for "12", so the stored hours count as entered.
            etDuration2.setText(info.hour.toString())
            tvUnitPrice.text = "${data.price}元/小时"
            // The watcher has already written the same product; for example, a price that converts
            // to 5 with info.hour 12 shows 60.
            tvSum2.text = (data.price.toInt() * data.info.hour).toString()
            tvSum1.visibility = View.GONE
            tvSum2.visibility = View.VISIBLE
            // While the top is running, every schedule control is locked, viewClick is shown, and
            // the confirm button pauses instead of saving.
            if(info.status==1){
                //置顶进行中，只能暂停
                ivRepeat1.isClickable = false
                ivRepeat2.isClickable = false
                llStartTime.isClickable = false
                etDuration1.visibility = View.GONE
                etDuration2.visibility = View.VISIBLE
                etDuration2.isClickable = false
                etDuration2.isFocusableInTouchMode = false
                etDuration2.isFocusable = false
                viewClick.visibility=View.VISIBLE
                tvTimingConfirm.text="暂停"
                // Pausing sends the stop request, then rebinds this same view with the returned
                // data, which normally lands in the else branch below and unlocks the controls.
                tvTimingConfirm.setOnClickListener(PauseTaskClickListener(context, data, dialog,view))
            }else{
                ivRepeat1.isClickable = true
                ivRepeat2.isClickable = true
                llStartTime.isClickable = true
                etDuration1.visibility = View.GONE
                etDuration2.visibility = View.VISIBLE
                etDuration2.isClickable = true
                etDuration2.isFocusableInTouchMode = true
                etDuration2.isFocusable = true
                viewClick.visibility=View.GONE
                tvTimingConfirm.text="确定"
                // Replaces any pause listener set earlier, so after a pause the button saves the
                // edited schedule.
                tvTimingConfirm.setOnClickListener(TimingConfirmClickListener(tvStartTime, data, etDuration2, dialog))
            }




        } else {
            //没有定时置顶
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivTiming)
            // With no schedule, the dialog opens in immediate mode with the timing section and the
            // viewClick view hidden.
            llTiming.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvTips.text = tipsNormal
            nowMode = true
            etDuration1.visibility = View.VISIBLE
            etDuration2.visibility = View.GONE
            tvSum1.visibility = View.VISIBLE
            tvSum2.visibility = View.GONE
            tvNowConfirm.visibility = View.VISIBLE
            tvTimingConfirm.visibility = View.GONE
            tvNowConfirm.text = "确定"
            tvUnitPrice.text = "${data.price}元/小时"
            // Replaces the NowConfirmClickListener set in showTopSettingDialog; both read
            // nowDuration and etDuration1 at click time.
            tvNowConfirm.setOnClickListener(NowConfirmSaveClickListener(context, data, llBottom, dialog, etDuration1))
        }

    }


    //立即置顶
    class NowSelectClickListener(
        private val context: Context,
        private val ivNow: ImageView,
        private val ivTiming: ImageView,
        private val llTiming: LinearLayout,
        private val viewClick: View,
        private val tvNowConfirm: TextView,
        private val tvTimingConfirm: TextView,
        private val tvTips: TextView,
        private val etDuration1: EditText,
        private val etDuration2: EditText,
        private val tvSum1: TextView,
        private val tvSum2: TextView
    ) : View.OnClickListener {
        /**
         * Switches the visible inputs and sums to the immediate ones and shows the immediate
         * confirm button; the duration already typed into either field is kept.
         */
        override fun onClick(v: View?) {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivTiming)
            llTiming.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvNowConfirm.visibility = View.VISIBLE
            tvTimingConfirm.visibility = View.GONE
            tvTips.text = tipsNormal
            nowMode = true
            etDuration1.visibility = View.VISIBLE
            etDuration2.visibility = View.GONE
            tvSum1.visibility = View.VISIBLE
            tvSum2.visibility = View.GONE
        }
    }


    class TimingSelectClickListener(
        private val context: Context,
        private val ivNow: ImageView,
        private val ivTiming: ImageView,
        private val llTiming: LinearLayout,
        private val tvNowConfirm: TextView,
        private val tvTimingConfirm: TextView,
        private val tvTips: TextView,
        private val data: ZbAdUserTaskTopAndRecommendInfoData,
        private val etDuration1: EditText,
        private val etDuration2: EditText,
        private val viewClick: View,
        private val tvSum1: TextView,
        private val tvSum2: TextView
    ) : View.OnClickListener {
        /**
         * Switches to the timing inputs. The duration field and viewClick follow data.info.status
         * as it was captured when the listener was built, so after a pause they reflect the new
         * data only because bindDialogViews installs a fresh listener.
         */
        override fun onClick(v: View?) {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivTiming)
            llTiming.visibility = View.VISIBLE
            tvNowConfirm.visibility = View.GONE
            tvTimingConfirm.visibility = View.VISIBLE
            tvTips.text = tipsTiming
            nowMode = false
            if (data.info.status == 1) {
                etDuration1.visibility = View.GONE
                etDuration2.visibility = View.VISIBLE
                etDuration2.isClickable = false
                etDuration2.isFocusableInTouchMode = false
                etDuration2.isFocusable = false
                viewClick.visibility = View.VISIBLE
            } else {
                etDuration1.visibility = View.GONE
                etDuration2.visibility = View.VISIBLE
                etDuration2.isClickable = true
                etDuration2.isFocusableInTouchMode = true
                etDuration2.isFocusable = true
                viewClick.visibility = View.GONE
            }
            tvSum1.visibility = View.GONE
            tvSum2.visibility = View.VISIBLE

        }
    }

    //关闭按钮监听
    class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        /**
         * Only dismisses; the object's fields keep their values until the next
         * showTopSettingDialog resets them.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    class RepeatOneClickListener(
        private val context: Context,
        private val ivRepeat1: ImageView,
        private val ivRepeat2: ImageView,
        private val tvStartTime: TextView
    ) : View.OnClickListener {
        /**
         * The start text is cleared because daily mode uses an "HH:mm" time and one-off mode a
         * full date-time, so a time picked in the other mode would not fit.
         */
        override fun onClick(v: View?) {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
            tvStartTime.text = ""
            repeatOne = true
        }
    }

    class RepeatTwoClickListener(
        private val context: Context,
        private val ivRepeat1: ImageView,
        private val ivRepeat2: ImageView,
        private val tvStartTime: TextView
    ) : View.OnClickListener {
        /**
         * Mirror of RepeatOneClickListener for the one-off choice: it sets repeatOne to false and
         * likewise clears the start time.
         */
        override fun onClick(v: View?) {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
            tvStartTime.text = ""
            repeatOne = false
        }
    }

    //开始时间弹窗
    class StartTimePickerClickListener(
        private val context: Context,
        private val tvStartTime: TextView
    ) :
        View.OnClickListener {
        /**
         * Builds a new picker on each tap; repeatOne, read at tap time, picks the picker flag and
         * the format written to tvStartTime.
         */
        override fun onClick(v: View?) {
            val pickerUtils = TimePickerUtils(context)
            if (repeatOne) {
                //每天
                pickerUtils.initTimePickerView("", false, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        tvStartTime.text = DateUtils.dateToString(date, "HH:mm")
                    }
                })

            } else {
                //只有一天
                pickerUtils.initTimePickerView("", true, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        tvStartTime.text = DateUtils.dateToString(date, "yyyy-MM-dd HH:mm")
                    }
                })
            }

            // The picker writes to tvStartTime only through the callback above; cancelling leaves
            // the old text in place.
            pickerUtils.showTimerPickerView()

        }

    }

    class NowDurationWatcher(
        private val tvSum1: TextView,
        private val data: ZbAdUserTaskTopAndRecommendInfoData
    ) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * Recomputes the immediate total on every edit.
         */
        override fun afterTextChanged(s: Editable?) {
            // Stores the text length, not the number: "0" gives 1, so only an empty field counts
            // as no duration.
            nowDuration = s?.length ?: 0
            if (nowDuration != 0) {
                // Hours times the price as an Int; for example, a price that converts to 8 with
                // "3" typed gives 24. Text that is not a valid Int makes toInt throw.
                val hour = s.toString().toInt()
                val sum = data.price.toInt() * hour
                tvSum1.text = sum.toString()
            } else {
                tvSum1.text = "0"
            }
        }
    }

    class TimingDurationWatcher(
        private val tvSum2: TextView,
        private val data: ZbAdUserTaskTopAndRecommendInfoData
    ) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * Same rule as NowDurationWatcher, for the timing field: timingDuration becomes the text
         * length and tvSum2 shows price times hours, or "0" when the field is empty.
         */
        override fun afterTextChanged(s: Editable?) {
            timingDuration = s?.length ?: 0
            if (timingDuration != 0) {
                val hour = s.toString().toInt()
                val sum = data.price.toInt() * hour
                tvSum2.text = sum.toString()
            } else {
                tvSum2.text = "0"
            }
        }
    }

    class NowConfirmClickListener(
        private val context: Context,
        private val data: ZbAdUserTaskTopAndRecommendInfoData,
        private val llBottom: LinearLayout,
        private val dialog: AlertDialog,
        private val etDuration1: EditText
    ) : View.OnClickListener {
        /**
         * An empty duration only shows a toast. Otherwise the hours and the total, computed as in
         * NowDurationWatcher, go through launchOutAnimation to the payment dialog, together with
         * both balances.
         */
        override fun onClick(v: View?) {
            if (nowDuration == 0) {
                ToastUtil.showToast("请输入置顶时长")
            } else {
                val tModel = etDuration1.text.toString().toInt()
                val sPrice = data.price.toInt() * etDuration1.text.toString().toInt()
                launchOutAnimation(
                    context,
                    data,
                    llBottom!!,
                    dialog,
                    tModel,
                    sPrice,
                    data.balance,
                    data.invite_balance
                )
            }
        }
    }

    /**
     * Plays the bottom panel's exit animation and hands the purchase values to
     * OutAnimationEndListener, which opens the payment dialog once the animation ends.
     */
    private fun launchOutAnimation(
        context: Context,
        data: ZbAdUserTaskTopAndRecommendInfoData,
        llBottom: LinearLayout,
        dialog: AlertDialog,
        tModel: Int,
        sPrice: Int,
        balance: String,
        inviteBalance: String
    ) {
        val outAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out)
        // One repeat in REVERSE mode runs the animation forward and then backward, so the end
        // callback comes after both runs, with the panel back at its starting state.
        outAnimation.repeatCount = 1
        outAnimation.fillAfter = true
        outAnimation.isFillEnabled = true
        outAnimation.repeatMode = Animation.REVERSE
        llBottom.startAnimation(outAnimation)
        // The listener carries every purchase value, because the payment step starts from
        // onAnimationEnd and not from the click.
        outAnimation.setAnimationListener(
            OutAnimationEndListener(
                context,
                data,
                llBottom,
                dialog,
                tModel,
                sPrice,
                balance,
                inviteBalance
            )
        )
    }

    /**
     * A single shared instance, since it holds no state and only shows a toast asking the user to
     * pause before making changes.
     */
    object ModifyBlockedClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            ToastUtil.showToast("请暂停后再修改！")
        }
    }


    class TimingConfirmClickListener(
        private val tvStartTime: TextView,
        private val data: ZbAdUserTaskTopAndRecommendInfoData,
        private val etDuration: EditText,
        private val dialog: AlertDialog
    ) : View.OnClickListener {
        /**
         * Checks run in order: a start time must be picked, then a duration entered; only then is
         * the save request built and sent.
         */
        override fun onClick(v: View?) {
            when {
                TextUtils.isEmpty(tvStartTime!!.text) -> {
                    ToastUtil.showToast("请选择置顶开始时间")
                }
                timingDuration == 0 -> {
                    ToastUtil.showToast("请输入置顶时长")
                }
                else -> {
                    // The repeat choice is sent as 3 for daily and 2 for one-off.
                    val repeatStatus = if (repeatOne) {
                        //每天
                        3
                    } else {
                        //一次性
                        2
                    }
                    // The request holds the task id, the fixed values 1 and 0, the hours parsed
                    // from the field at click time, the repeat status and the raw start-time text.
                    val params = RetrofitManagerZb.getInstance().getParamsZb(
                        ZbAdUserSaveTopReq(
                            data.task_id, 1,
                            etDuration.text.toString().toInt(),//置顶时长
                            0,
                            repeatStatus,
                            tvStartTime.text.toString() //开始时间
                        )
                    )
                    // The body and the sign come from the same params string, so both must be
                    // derived from it and not rebuilt separately.
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                    // The sign is MD5Coder.encode of params with its decimal length appended; for
                    // example, a 40-character params string is encoded with "40" at its end.
                    val sign = MD5Coder.encode(params + params.length)
                    commonService.saveTopAndRecommendChoice(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<Any>>() {
                            // On success, the dialog closes, an event with code 3006 is posted on
                            // the default EventBus, and a success toast is shown. No onError is
                            // overridden here, so failures go to BaseObserver.
                            override fun onNext(t: RespDTO<Any>) {
                                dialog.dismiss()
                                EventBus.getDefault().post(EventCenter<Any>(3006))
                                ToastUtil.showToast("置顶设置成功")
                            }
                        })

                }


            }
        }

    }

    //立即置顶确定
    class NowConfirmSaveClickListener(
        private val context: Context,
        private val data: ZbAdUserTaskTopAndRecommendInfoData,
        private val llBottom: LinearLayout,
        private val dialog: AlertDialog,
        private val etDuration1: EditText
    ) : View.OnClickListener {
        /**
         * Behaves as NowConfirmClickListener: an empty field gives a toast, otherwise the hours
         * and total go through launchOutAnimation to the payment dialog.
         */
        override fun onClick(v: View?) {
            if (nowDuration == 0) {
                ToastUtil.showToast("请输入置顶时长")
            } else {
                val tModel = etDuration1.text.toString().toInt()
                val sPrice = data.price.toInt() * etDuration1.text.toString().toInt()
                launchOutAnimation(
                    context,
                    data,
                    llBottom!!,
                    dialog,
                    tModel,
                    sPrice,
                    data.balance,
                    data.invite_balance
                )
            }
        }
    }


    /**
     * Holds the purchase values from the confirm click until the exit animation finishes.
     */
    class OutAnimationEndListener(
        private val context: Context,
        private val data: ZbAdUserTaskTopAndRecommendInfoData,
        private val llBottom: LinearLayout,
        private val dialog: AlertDialog,
        private val tModel: Int,
        private val sPrice: Int,
        private val balance: String,
        private val inviteBalance: String
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        /**
         * Passes the dialog and the bottom panel on to TaskRecommendHelper.showPaymentDialog, so
         * the payment step works on this same dialog rather than a new one.
         */
        override fun onAnimationEnd(animation: Animation?) {
            TaskRecommendHelper.showPaymentDialog(
                context,
                data,
                llBottom!!,
                dialog,
                tModel,
                sPrice,
                balance,
                inviteBalance
            )
        }

        override fun onAnimationStart(animation: Animation?) {}

    }

    /**
     * Used by bindDialogViews for a running schedule. It asks for confirmation, then sends the
     * stop request for the task with type 1.
     */
    class PauseTaskClickListener(private val context: Context, private val data: ZbAdUserTaskTopAndRecommendInfoData,private val dialog: AlertDialog,private val view:View) :View.OnClickListener{
        override fun onClick(v: View?) {
            ConfirmDialog.showConfirm(context, "是否暂停置顶？", "取消", "确定", object : ConfirmDialog.ConfirmListener {
                override fun click() {
                    // The body is signed like the save request: MD5Coder.encode of params followed
                    // by its length.
                    val paramBean = ZbIdAndTypeReq(data.task_id, 1)
                    val params = RetrofitManagerZb.getInstance().getParamsZb(paramBean)
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    commonService.stopTopAndRecommendTask(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>() {
                            override fun onNext(t: RespDTO<ZbAdUserTaskTopAndRecommendInfoData>) {
                                EventBus.getDefault().post(EventCenter<Any>(3006))
                                // Rebinding with the server's data refreshes the dialog that is
                                // already open: with a status other than 1, the controls unlock
                                // and the confirm button saves again.
                                bindDialogViews(context,dialog,view,t.data)

                                ToastUtil.showToast("置顶已暂停")
                            }
                        })
                }

                override fun cancel() {

                }
            })

        }

    }

    /**
     * Same confirmation, stop request and refresh as PauseTaskClickListener; showTopSettingDialog
     * installs this one on the timing confirm button when status is 1.
     */
    class PauseTaskConfirmClickListener(private val context: Context, private val data: ZbAdUserTaskTopAndRecommendInfoData,private val dialog: AlertDialog,private val view:View) :View.OnClickListener{
        override fun onClick(v: View?) {
            ConfirmDialog.showConfirm(context, "是否暂停置顶？", "取消", "确定", object : ConfirmDialog.ConfirmListener {
                override fun click() {
                    val paramBean = ZbIdAndTypeReq(data.task_id, 1)
                    val params = RetrofitManagerZb.getInstance().getParamsZb(paramBean)
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    commonService.stopTopAndRecommendTask(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>() {
                            override fun onNext(t: RespDTO<ZbAdUserTaskTopAndRecommendInfoData>) {
                                EventBus.getDefault().post(EventCenter<Any>(3006))
                                bindDialogViews(context,dialog,view,t.data)

                                ToastUtil.showToast("置顶已暂停")
                            }
                        })
                }

                override fun cancel() {

                }
            })

        }

    }

    /**
     * The context must be an Activity, since both casts below throw otherwise. window is the
     * dialog's own window, which is the one it repositions.
     */
    class KeyboardGravityListener(private val context: Context, private val window: Window?) :
        ViewTreeObserver.OnGlobalLayoutListener {
        // setGravity lays the window out again, which calls this listener again: only a change is set
        override fun onGlobalLayout() {
            // The visible frame of the Activity window shrinks from the bottom while a soft
            // keyboard covers it.
            val rect = Rect()
            (context as Activity).window?.decorView?.getWindowVisibleDisplayFrame(rect)
            // For example, a root height of 2400 with a visible bottom of 1500 gives 900, so the
            // dialog moves to the center. If the decor view is null, the result is null, which
            // also counts as non-zero.
            val heightDiff =
                (context as Activity).window?.decorView?.rootView?.height?.minus(rect.bottom)
            // A difference of exactly 0 means nothing covers the bottom, so the dialog returns to
            // the bottom edge.
            if (heightDiff == 0) {
                // 屏幕底部显示
                if (window?.attributes?.gravity != Gravity.BOTTOM) window?.setGravity(Gravity.BOTTOM)
            } else {
                // 屏幕中间显示
                if (window?.attributes?.gravity != Gravity.CENTER) window?.setGravity(Gravity.CENTER)
            }
        }
    }


    /**
     * Built once, when the object is initialised, from the replaceText results. Both the immediate
     * mode and a dialog with no schedule use it.
     */
    val tipsNormal =
        "提示：\n1.置顶成功后未到期前可以续期，时间自动累加\n2.${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
            "rw_w"
        )}中途暂停，置顶时间不暂停\n3.提前下架或${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
            "rw_w"
        )}提前完成，剩余置顶时间不会保留也不会返还${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText(
            "ye_e"
        )}，请合理设置时长"
    /**
     * Repeats tipsNormal's three items and adds two about timing tops, so an edit to the shared
     * items must be made in both strings.
     */
    val tipsTiming =
        "提示：\n1.置顶成功后未到期前可以续期，时间自动累加\n2.${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
            "rw_w"
        )}中途暂停，置顶时间不暂停\n3.提前下架或${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
            "rw_w"
        )}提前完成，剩余置顶时间不会保留也不会返还${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText(
            "ye_e"
        )}，请合理设置时长\n" +
                "4.设置定时置顶后，每天开始时间扣费，${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText(
                    "ye_e"
                )}不足将不会开启置顶，请确保${ReplaceLetterUtils.replaceText(
                    "zh_z"
                )}${ReplaceLetterUtils.replaceText("zh_h")}${ReplaceLetterUtils.replaceText(
                    "ye_y"
                )}${ReplaceLetterUtils.replaceText("ye_e")}足够\n5.设置定时置顶后，可随时取消，取消后次日生效，当天已开始的置顶不能取消，未开始的可以取消"


}
