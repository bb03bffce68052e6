/*
 * Builds and runs a bottom-sheet AlertDialog for setting up a task's recommendation, either
 * started now and paid for through a payment dialog, or scheduled with a start time and a repeat
 * choice. showRecommendDialog resets the shared flags, wires the input watchers and fallback
 * button handlers, then calls bindViews, which sets which tab, inputs and buttons show and how
 * they behave based on data.has and data.info.status. Scheduled setups and pauses go straight to
 * CommonService as a signed JSON body, and a success posts an EventBus message. Immediate
 * recommendations go through playExitAnimation, which hands the hours and total price to
 * TaskRecommendHelper.showPaymentDialog. The mode flags and durations live on the singleton, so
 * every open dialog reads and writes the same values.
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
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import com.app.base.common.event.EventMessage
import org.greenrobot.eventbus.EventBus
import app.rx.ViewModelErrorObserver
import java.util.Date
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Singleton, so nowMode, repeatOne and both durations persist between dialogs and must be reset by
 * showRecommendDialog before listeners read them.
 */
object RecommendDialog {
    /**
     * Both hold the character count of their duration field, not the typed number. The confirm
     * handlers only use them to tell an empty field (0) from a filled one.
     */
    var nowDuration = 0
    var timingDuration = 0
    /**
     * Created once when the object is first used and shared by every request sent from this
     * dialog.
     */
    val commonService = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Tips shown on the immediate tab: three numbered lines, with some words filled in by
     * ReplaceLetterUtils.replaceText when the object initializes.
     */
    val nowHintText: String =
        "提示：\n" +
                "1.推荐成功后未到期前可以续期，时间自动累加\n" +
                "2.${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}中途暂停，推荐时间不暂停\n" +
                "3.提前下架或${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}提前完成，剩余推荐时间不会保留也不会返还${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}，请合理设置时长"

    /**
     * Tips shown on the scheduled tab: the same three lines as nowHintText plus two more about
     * scheduled charging and cancelling.
     */
    val timingHintText: String =
        "提示：\n" +
                "1.推荐成功后未到期前可以续期，时间自动累加\n" +
                "2.${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}中途暂停，推荐时间不暂停\n" +
                "3.提前下架或${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}提前完成，剩余推荐时间不会保留也不会返还${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}，请合理设置时长\n" +
                "4.设置定时推荐后，每天开始时间扣费，${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}不足将不会开启推荐，请确保${ReplaceLetterUtils.replaceText("zh_z")}${ReplaceLetterUtils.replaceText("zh_h")}${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}足够\n" +
                "5.设置定时推荐后，可随时取消，取消后次日生效，当天已开始的推荐不能取消，未开始的可以取消"

    //是否是，立即推荐
    var nowMode = true

    //是否是，每天一次
    var repeatOne = true

    /**
     * 展示推荐弹窗
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun showRecommendDialog(context: Context, data: ZbAdUserTaskTopAndRecommendInfoData) {
        // Reset shared state first, because the watchers and confirm handlers below read these
        // singleton fields rather than locals, and bindViews may set nowMode and repeatOne again
        // from data.
        nowMode = true
        repeatOne = true
        nowDuration = 0
        timingDuration = 0
        // The layout is inflated without a parent because the dialog gets it later through
        // setView. Every view lookup below must therefore happen on this inflated view.
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val alert = builder.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_zb_task_setting_recommend, null)
        val ll: LinearLayout = view.findViewById(R.id.ll)//父容器
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val ivNow: ImageView = view.findViewById(R.id.iv_now)
        val ivTiming: ImageView = view.findViewById(R.id.iv_timing)
        val llTiming: LinearLayout = view.findViewById(R.id.ll_timing)
        val viewClick: View = view.findViewById(R.id.view_click)
        val ivRepeat1: ImageView = view.findViewById(R.id.iv_repeat1)
        val ivRepeat2: ImageView = view.findViewById(R.id.iv_repeat2)
        val llOpenTime: FrameLayout = view.findViewById(R.id.fl_start_time)
        val openTimeView: TextView = view.findViewById(R.id.tv_start_time)
        val editTextNow: EditText = view.findViewById(R.id.et_recommend_duration1)
        val editTextTiming: EditText = view.findViewById(R.id.et_recommend_duration2)
        val tvUnitPrice: TextView = view.findViewById(R.id.tv_unit_price)
        val tvTotalNow: TextView = view.findViewById(R.id.tv_recommend_sum_amount1)
        val tvTotalTiming: TextView = view.findViewById(R.id.tv_recommend_sum_amount2)
        val tvTips: TextView = view.findViewById(R.id.tv_tips) //提示
        val nowConfirm: TextView = view.findViewById(R.id.tv_now_confirm) //立即推荐确认
        val timingConfirm: TextView = view.findViewById(R.id.tv_timing_confirm) //定时推荐确认
        // This text matches timingHintText and is only an initial value. bindViews replaces it
        // with nowHintText or timingHintText depending on data.has.
        tvTips.text = "提示：\n" +
                "1.推荐成功后未到期前可以续期，时间自动累加\n" +
                "2.${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}中途暂停，推荐时间不暂停\n" +
                "3.提前下架或${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}提前完成，剩余推荐时间不会保留也不会返还${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}，请合理设置时长\n" +
                "4.设置定时推荐后，每天开始时间扣费，${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}不足将不会开启推荐，请确保${ReplaceLetterUtils.replaceText("zh_z")}${ReplaceLetterUtils.replaceText("zh_h")}${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}足够\n" +
                "5.设置定时推荐后，可随时取消，取消后次日生效，当天已开始的推荐不能取消，未开始的可以取消"

        ivClose.setOnClickListener {
            alert.dismiss()
        }
        // Switching the repeat option clears the chosen start time, because the picker formats it
        // differently per option. A stale value in the other format cannot then be submitted.
        ivRepeat1.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
            openTimeView.text = ""
            repeatOne = true
        }
        ivRepeat2.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
            openTimeView.text = ""
            repeatOne = false
        }

        //自定义选择时间
        llOpenTime.setOnClickListener {
            // A time-only picker with HH:mm output for the repeating option, and a date-and-time
            // picker with yyyy-MM-dd HH:mm output for the other. The result is written to
            // openTimeView, which the timing confirm later sends as the start time.
            val timePicker = TimePickerUtils(context)
            if (repeatOne) {
                timePicker.initTimePickerView(
                    "",
                    false,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date, v: View?) {
                            openTimeView.text = DateUtils.dateToString(date, "HH:mm")
                        }
                    }
                )
            } else {
                timePicker.initTimePickerView(
                    "",
                    true,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date, v: View?) {
                            openTimeView.text = DateUtils.dateToString(date, "yyyy-MM-dd HH:mm")
                        }
                    }
                )
            }
            timePicker.showTimerPickerView()
        }

        //输入推荐时长
        editTextNow.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Uses the text length as a non-empty flag. For input "12", nowDuration becomes 2
                // while the shown total multiplies the parsed 12 by the parsed price, e.g. 12 × 5
                // = 60.
                nowDuration = s?.length ?: 0
                if (nowDuration != 0) {
                    val times = s.toString()
                    tvTotalNow.text =
                        "${Integer.parseInt(times) * Integer.parseInt(data.price)}"
                } else {
                    tvTotalNow.text = "0"
                }
            }
        })
        //输入推荐时长
        editTextTiming.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Same rule as the immediate field: timingDuration becomes the length, and
                // tvTotalTiming shows parsed hours × parsed price, or "0" when the field is
                // emptied.
                timingDuration = s?.length ?: 0
                if (timingDuration != 0) {
                    val times = s.toString()
                    tvTotalTiming.text =
                        "${Integer.parseInt(times) * Integer.parseInt(data.price)}"
                } else {
                    tvTotalTiming.text = "0"
                }
            }
        })

        // Fallback handler for the immediate confirm. When data.has is false, bindViews installs
        // an identical one. It only checks that the field is non-empty before passing the parsed
        // hours and price × hours to the payment flow.
        nowConfirm.setOnClickListener {
            if (nowDuration == 0) {
                ToastUtil.showToast("请输入推荐时长")
            } else {
                playExitAnimation(
                    context,
                    data,
                    ll,
                    alert,
                    Integer.parseInt(editTextNow.text.toString()),
                    Integer.parseInt(data.price) * Integer.parseInt(
                        editTextNow.text.toString()
                    ),
                    data.balance,
                    data.invite_balance
                )
            }
        }

        //未暂停时的点击拦截
        viewClick.setOnClickListener(PauseHintClickListener)

        //状态未暂停，暂停按钮事件
        if (data.info.status == 1) {
            // Status 1 locks the repeat choices, start-time picker and hour field, and turns the
            // timing button into a pause action. bindViews repeats this locking when data.has is
            // true.
            ivRepeat1.setClickable(false)
            ivRepeat2.setClickable(false)
            llOpenTime.setClickable(false)
            //切换，时间输入框
            editTextNow.visibility = View.GONE
            editTextTiming.visibility = View.VISIBLE
            editTextTiming.isFocusable = false
            editTextTiming.setFocusableInTouchMode(false)
            editTextTiming.isFocusable = false
            //切换，总价展示
            tvTotalNow.visibility = View.GONE
            tvTotalTiming.visibility = View.VISIBLE

            timingConfirm.text = "暂停"
            // Pausing asks for confirmation first. Only the confirm's click() sends the stop
            // request, and cancel() does nothing.
            timingConfirm.setOnClickListener {
                ConfirmDialog.showConfirm(context, "是否暂停推荐？", "取消", "确定",
                    object : ConfirmDialog.ConfirmListener {
                        override fun click() {
                            // The request carries the task id and the constant 2, which is also
                            // the second argument of ZbAdUserSaveTopReq in the save request.
                            val req = ZbIdAndTypeReq(data.task_id, 2)
                            val json = RetrofitManagerZb.getInstance().getParamsZb(req)
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManagerZb.JsonMediaType),
                                json
                            )
                            // The signature is the MD5 of the JSON with its own length appended.
                            // For example, a body of {"a":1} (7 characters) is hashed as {"a":1}7.
                            // The server request gets it with the body.
                            val sign = MD5Coder.encode(json + json.length)
                            commonService.stopTopAndRecommendTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    ViewModelErrorObserver<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>() {
                                    override fun onNext(t: RespDTO<ZbAdUserTaskTopAndRecommendInfoData>) {
                                        EventBus.getDefault().post(EventMessage<Any>(3006))
                                        // The dialog stays open and is redrawn from the server's
                                        // returned data, so the status shown and the button
                                        // behaviour follow the new state without a reopen.
                                        bindViews(context, alert, view, t.data)
                                        ToastUtil.showToast("推荐已暂停")
                                    }
                                })
                        }

                        override fun cancel() {}
                    }
                )
            }
        } else {//状态不是暂停
            // When status is not 1, the scheduled inputs are editable and the timing button saves
            // the schedule instead of pausing.
            ivRepeat1.setClickable(true)
            ivRepeat2.setClickable(true)
            llOpenTime.setClickable(true)
            //切换，时间输入框
            editTextNow.visibility = View.GONE
            editTextTiming.visibility = View.VISIBLE
            editTextTiming.setClickable(true)
            editTextTiming.setFocusableInTouchMode(true)
            editTextTiming.isFocusable = true
            //切换，总价展示
            tvTotalNow.visibility = View.GONE
            tvTotalTiming.visibility = View.VISIBLE

            timingConfirm.text = "确定"
            timingConfirm.setOnClickListener {
                // Validation order: start time first, then duration. Only when both are present is
                // the request built.
                if (TextUtils.isEmpty(openTimeView.text)) {
                    ToastUtil.showToast("请选择推荐开始时间")
                } else {
                    if (timingDuration == 0) {
                        ToastUtil.showToast("请输入推荐时长")
                    } else {
                        // The repeating option sends status 3, the other sends 2.
                        val status = if (repeatOne) {
                            3
                        } else {
                            2
                        }
                        // Fields in order: task id, the constant 2, hours parsed from the timing
                        // field, the constant 0, the status chosen above, and the start time
                        // exactly as the picker formatted it.
                        val req = ZbAdUserSaveTopReq(
                            data.task_id,
                            2,
                            Integer.parseInt(editTextTiming.text.toString()),
                            0,
                            status,
                            openTimeView.text.toString()
                        )
                        val json = RetrofitManagerZb.getInstance().getParamsZb(req)
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManagerZb.JsonMediaType),
                            json
                        )
                        val sign = MD5Coder.encode(json + json.length)
                        commonService.saveTopAndRecommendChoice(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                ViewModelErrorObserver<RespDTO<Any>>() {
                                override fun onNext(t: RespDTO<Any>) {
                                    // Unlike pausing, a successful save closes the dialog. The
                                    // event is then posted, leaving other listeners to refresh.
                                    alert.dismiss()
                                    EventBus.getDefault().post(EventMessage<Any>(3006))
                                    ToastUtil.showToast("推荐设置成功")
                                }
                            })
                    }
                }
            }
        }

        // Must run after the watchers are added: bindViews calls setText on the timing field when
        // echoing saved hours, and that only updates timingDuration through the watcher already
        // registered.
        bindViews(context, alert, view, data)

        alert.setView(view)
        // Removes the decor padding and makes the window full width and content height, so the
        // layout sits edge to edge at the bottom.
        val window = alert.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams: WindowManager.LayoutParams = window.getAttributes()
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setAttributes(layoutParams)
            //设置窗口出现的位置
            window.setGravity(Gravity.BOTTOM)
            //设置或修改一个窗口的动画
            window.setWindowAnimations(R.style.AnimDefault)
        }

        //检测软键盘是否打开
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // setGravity lays the window out again, which calls this listener again: only a change is set
            override fun onGlobalLayout() {
                //获取当前窗口可视区域大小
                val r = Rect()
                (context as Activity).window?.decorView?.getWindowVisibleDisplayFrame(r)
                //r.bottom是状态栏的高度+导航栏的高度+内容视图の实际高度
                val rootBottomY: Int? = context.window?.run {
                    // rootBottomY is the root view height minus the bottom of the visible frame.
                    // With a 2400 px root and the keyboard up at 1500, it is 900. With no keyboard
                    // it is 0. It is null if any window or view in the chain is null.
                    decorView?.run {
                        rootView?.run {
                            height - r.bottom
                        }
                    }
                }
                // Zero keeps the dialog at the bottom. Any other result, including null, centres
                // it so the keyboard does not cover the inputs. The context cast above requires
                // the dialog to be opened from an Activity.
                if (rootBottomY==0) {
                    if (window?.attributes?.gravity != Gravity.BOTTOM) window?.setGravity(Gravity.BOTTOM)
                }else {
                    if (window?.attributes?.gravity != Gravity.CENTER) window?.setGravity(Gravity.CENTER)
                }
            }
        })

        // Outside taps and the back key do not close the dialog. It closes only through the close
        // icon, a successful save, or code in the payment flow that receives alert.
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * Sets the tab, inputs, prices and confirm handlers from one data object. It is called once
     * when the dialog opens and again with the server's data after a pause succeeds. It looks
     * every view up again from view, so it works on the same dialog each time. data.has selects
     * the scheduled tab with saved values echoed, or else the immediate tab. info.status 1 locks
     * editing behind viewClick.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun bindViews(context: Context, alert: AlertDialog, view: View, data: ZbAdUserTaskTopAndRecommendInfoData) {
        val ll: LinearLayout = view.findViewById(R.id.ll)//父容器
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val ivNow: ImageView = view.findViewById(R.id.iv_now)
        val ivTiming: ImageView = view.findViewById(R.id.iv_timing)
        val llTiming: LinearLayout = view.findViewById(R.id.ll_timing)
        val viewClick: View = view.findViewById(R.id.view_click)
        val ivRepeat1: ImageView = view.findViewById(R.id.iv_repeat1)
        val ivRepeat2: ImageView = view.findViewById(R.id.iv_repeat2)
        val llOpenTime: FrameLayout = view.findViewById(R.id.fl_start_time)
        val openTimeView: TextView = view.findViewById(R.id.tv_start_time)
        val editTextNow: EditText = view.findViewById(R.id.et_recommend_duration1)
        val editTextTiming: EditText = view.findViewById(R.id.et_recommend_duration2)
        val tvUnitPrice: TextView = view.findViewById(R.id.tv_unit_price)
        val tvTotalNow: TextView = view.findViewById(R.id.tv_recommend_sum_amount1)
        val tvTotalTiming: TextView = view.findViewById(R.id.tv_recommend_sum_amount2)
        val tvTips: TextView = view.findViewById(R.id.tv_tips) //提示
        val nowConfirm: TextView = view.findViewById(R.id.tv_now_confirm) //立即推荐确认
        val timingConfirm: TextView = view.findViewById(R.id.tv_timing_confirm) //定时推荐确认

        //tab切换
        ivNow.setOnClickListener {
            // The immediate tab hides the scheduled section, the pause overlay and the timing
            // button, and shows nowHintText. Only nowMode changes here; durations already typed
            // stay in their fields.
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivTiming)
            llTiming.visibility = View.GONE
            viewClick.visibility = View.GONE
            nowConfirm.visibility = View.VISIBLE
            timingConfirm.visibility = View.GONE
            tvTips.text = nowHintText
            nowMode = true
            //切换立即推荐，时间输入框
            editTextNow.visibility = View.VISIBLE
            editTextTiming.visibility = View.GONE
            //切换，总价展示
            tvTotalNow.visibility = View.VISIBLE
            tvTotalTiming.visibility = View.GONE
        }
        // The scheduled tab shows its section and button. Whether its inputs can be edited depends
        // on data.info.status from the data this bindViews call received, not on later server
        // changes.
        ivTiming.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivTiming)
            llTiming.visibility = View.VISIBLE
            nowConfirm.visibility = View.GONE
            timingConfirm.visibility = View.VISIBLE
            tvTips.text = timingHintText
            nowMode = false

            //未暂停时禁止修改
            if (data.info.status == 1) {
                //切换，时间输入框
                editTextNow.visibility = View.GONE
                // Status 1: the hour field cannot be focused, and viewClick is shown so taps on
                // the locked area raise the pause-first toast.
                editTextTiming.visibility = View.VISIBLE
                editTextTiming.setClickable(false)
                editTextTiming.setFocusableInTouchMode(false)
                editTextTiming.isFocusable = false
                viewClick.visibility = View.VISIBLE
            } else {
                //切换，时间输入框
                editTextNow.visibility = View.GONE
                editTextTiming.visibility = View.VISIBLE
                editTextTiming.setClickable(true)
                editTextTiming.setFocusableInTouchMode(true)
                editTextTiming.isFocusable = true
                viewClick.visibility = View.GONE
            }
            //切换，总价展示
            tvTotalNow.visibility = View.GONE
            tvTotalTiming.visibility = View.VISIBLE

        }

        // A saved schedule opens directly on the scheduled tab and fills in its start time, repeat
        // choice, hours, unit price and total.
        if (data.has) {
            //定时模式
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivTiming)
            llTiming.visibility = View.VISIBLE
            tvTips.text = timingHintText
            nowMode = false
            nowConfirm.visibility = View.GONE
            timingConfirm.visibility = View.VISIBLE

            //切换，总价展示
            tvTotalNow.visibility = View.GONE
            tvTotalTiming.visibility = View.VISIBLE
            //定时模式，回显
            val info = data.info
            // repeat 1 selects the first repeat option and sets repeatOne to true. Any other value
            // selects the second option.
            if (info.repeat == 1) {
                //每天一次
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
                repeatOne = true
            } else {
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
                repeatOne = false
            }
            openTimeView.text = info.start_time
            // setText fires the timing watcher, which sets timingDuration to the length of the
            // hour text. Without it the confirm would report an empty duration.
            editTextTiming.setText("${info.hour}")
            tvUnitPrice.text = "${data.price}元/小时"
            // The total is set directly from the saved hours. For price "8" and 3 hours it shows
            // 24.
            tvTotalTiming.text = "${Integer.parseInt(data.price) * data.info.hour}"
            //状态未暂停，暂停按钮事件
            if (info.status == 1) {
                // Unlike the branch in showRecommendDialog, this also disables clicks on the hour
                // field and shows the viewClick overlay.
                ivRepeat1.setClickable(false)
                ivRepeat2.setClickable(false)
                llOpenTime.setClickable(false)

                editTextNow.visibility = View.GONE
                editTextTiming.visibility = View.VISIBLE
                editTextTiming.setClickable(false)
                editTextTiming.setFocusableInTouchMode(false)
                editTextTiming.isFocusable = false
                viewClick.visibility = View.VISIBLE

                timingConfirm.text = "暂停"
                // The same confirm-then-stop flow as in showRecommendDialog. It replaces that
                // handler whenever data.has is true.
                timingConfirm.setOnClickListener {
                    ConfirmDialog.showConfirm(context, "是否暂停推荐？", "取消", "确定",
                        object : ConfirmDialog.ConfirmListener {
                            override fun click() {
                                val req = ZbIdAndTypeReq(data.task_id, 2)
                                val json = RetrofitManagerZb.getInstance().getParamsZb(req)
                                val body = RequestBody.create(
                                    MediaType.get(RetrofitManagerZb.JsonMediaType),
                                    json
                                )
                                val sign = MD5Coder.encode(json + json.length)
                                commonService.stopTopAndRecommendTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        ViewModelErrorObserver<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>() {
                                        override fun onNext(t: RespDTO<ZbAdUserTaskTopAndRecommendInfoData>) {
                                            EventBus.getDefault().post(EventMessage<Any>(3006))
                                            // Calls itself with the server's data. If the returned
                                            // status is no longer 1, the else branch below
                                            // reinstalls the save handler and unlocks the inputs.
                                            bindViews(context, alert, view, t.data)
                                            ToastUtil.showToast("推荐已暂停")
                                        }
                                    })


                            }

                            override fun cancel() {}
                        }
                    )
                }

            } else {//状态不是暂停
                // Editable state for a saved schedule. The save handler below keeps the same rules
                // as in showRecommendDialog and replaces that one.
                ivRepeat1.setClickable(true)
                ivRepeat2.setClickable(true)
                llOpenTime.setClickable(true)
                //切换，时间输入框
                editTextNow.visibility = View.GONE
                editTextTiming.visibility = View.VISIBLE
                editTextTiming.setClickable(true)
                editTextTiming.setFocusableInTouchMode(true)
                editTextTiming.isFocusable = true
                viewClick.visibility = View.GONE

                timingConfirm.text = "确定"
                // Validates the start time and then timingDuration. It sends the hours currently
                // in the field, which may be the echoed saved value.
                timingConfirm.setOnClickListener {
                    if (TextUtils.isEmpty(openTimeView.text)) {
                        ToastUtil.showToast("请选择推荐开始时间")
                    } else {
                        if (timingDuration == 0) {
                            ToastUtil.showToast("请输入推荐时长")
                        } else {
                            val status = if (repeatOne) {
                                3
                            } else {
                                2
                            }
                            val req = ZbAdUserSaveTopReq(
                                data.task_id,
                                2,
                                Integer.parseInt(editTextTiming.text.toString()),
                                0,
                                status,
                                openTimeView.text.toString()
                            )
                            val json = RetrofitManagerZb.getInstance().getParamsZb(req)
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManagerZb.JsonMediaType),
                                json
                            )
                            val sign = MD5Coder.encode(json + json.length)
                            commonService.saveTopAndRecommendChoice(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    ViewModelErrorObserver<RespDTO<Any>>() {
                                    override fun onNext(t: RespDTO<Any>) {
                                        alert.dismiss()
                                        EventBus.getDefault().post(EventMessage<Any>(3006))
                                        ToastUtil.showToast("推荐设置成功")
                                    }
                                })
                        }
                    }
                }
            }
        } else { //立即推荐
            // No saved schedule: the immediate tab is shown with its own input, total and confirm,
            // and the scheduled controls are hidden.
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivTiming)
            llTiming.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvTips.text = nowHintText
            nowMode = true
            //切换立即推荐，时间输入框
            editTextNow.visibility = View.VISIBLE
            editTextTiming.visibility = View.GONE
            //切换，总价展示
            tvTotalNow.visibility = View.VISIBLE
            tvTotalTiming.visibility = View.GONE
            //切换，定时模式，确定按钮隐藏
            nowConfirm.visibility = View.VISIBLE
            timingConfirm.visibility = View.GONE

            nowConfirm.text = "确定"
            tvUnitPrice.text = "${data.price}元/小时"
            // Replaces the fallback immediate handler with the same behaviour. The hours are
            // parsed again from the field rather than taken from nowDuration.
            nowConfirm.setOnClickListener {
                if (nowDuration == 0) {
                    ToastUtil.showToast("请输入推荐时长")
                } else {
                    playExitAnimation(
                        context,
                        data,
                        ll,
                        alert,
                        Integer.parseInt(editTextNow.text.toString()),
                        Integer.parseInt(data.price) * Integer.parseInt(
                            editTextNow.text.toString()
                        ),
                        data.balance,
                        data.invite_balance
                    )
                }
            }
        }
    }

    // 退出动画
    private fun playExitAnimation(
        context: Context,
        data: ZbAdUserTaskTopAndRecommendInfoData,
        ll: LinearLayout,
        alert: AlertDialog,
        times: Int,
        account: Int,
        balance: String,
        inviteBalance: String
    ) {
        // repeatCount 1 with REVERSE plays left_out forward and then backward, so ll returns to
        // where it started. fillAfter keeps that final frame instead of snapping back.
        val vac = AnimationUtils.loadAnimation(context, R.anim.left_out)
        vac.repeatCount = 1
        vac.fillAfter = true
        vac.isFillEnabled = true
        vac.repeatMode = Animation.REVERSE
        ll.startAnimation(vac)
        vac.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {}
            override fun onAnimationRepeat(p0: Animation?) {}
            // Runs after both passes. The payment dialog then gets the hours, the precomputed
            // total account and both balances, along with ll and alert so it can act on this
            // dialog.
            override fun onAnimationEnd(p0: Animation?) {
                TaskRecommendHelper.showPaymentDialog(context, data, ll, alert, times, account, balance, inviteBalance)
            }

        })
    }

    /**
     * Shared listener for the viewClick overlay. The overlay is visible only on the scheduled tab
     * while status is 1, and it catches taps on the locked inputs to tell the user to pause first.
     */
    object PauseHintClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
            ToastUtil.showToast("请暂停后再修改！")
        }
    }
}
