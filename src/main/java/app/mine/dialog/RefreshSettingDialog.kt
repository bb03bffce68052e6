/*
 * Builds and shows a bottom-anchored dialog for refreshing one task item: either a single manual
 * refresh, or a scheduled automatic refresh with a repeat mode, a start and end time and an
 * interval. showRefreshDialog resets the shared fields, inflates the layout and wires every
 * listener. It then calls bindDialogViews, which uses the server data to pick the initial mode and
 * may replace the listeners on the auto and manual buttons. Every server call follows the same
 * steps: build params with getParamsZb, wrap them as a JSON RequestBody, and sign them with an MD5
 * of params plus its length. Successful calls post EventMessage(3006) on the default EventBus. The
 * fields refresh, repeatOn and interval live on the object, so all listeners share them and they
 * hold the state of one dialog at a time.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbAdUserConfigData
import com.zaltavia.frame.api.bean.ZbAdUserTaskRefreshInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbAdUserSaveRefreshReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.timerPick.TimePickerUtils
import com.app.base.common.event.EventMessage
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Date

object RefreshSettingDialog {

    /**
     * Created once, when the object is first accessed, and reused by every request made from this
     * dialog.
     */
    val service = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * Written as true when the manual choice is shown and false when the auto choice is shown;
     * both showRefreshDialog and bindDialogViews set it.
     */
    var refresh = true//手动刷新，自动刷新
    /**
     * Chooses the time format for the pickers and is sent as 1 or 0 in the auto-refresh request;
     * true means the start and end are times of day only.
     */
    var repeatOn = true
    /**
     * Server value chosen in the interval picker, or restored from fresh_info.interval; it is sent
     * with the auto-refresh request, while the label beside it shows the text form.
     */
    var interval = 0

    /**
     * Builds a new dialog for data each time it is called. It resets the shared fields, wires the
     * repeat, time, interval, buy and confirm controls, and sets the auto button by
     * fresh_info.status. It then hands off to bindDialogViews for the initial selection before the
     * window is styled and shown.
     */
    @SuppressLint("SetTextI18n")
    fun showRefreshDialog(context: Context, data: ZbAdUserTaskRefreshInfoData) {

        // Resets the fields on each call, since they live on the object and would otherwise keep
        // values from a previous dialog.
        refresh = true
        repeatOn = true
        interval = 0
        //弹框
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Inflated with no parent; the width and height come from the window attributes set
        // further down instead of the layout root.
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_zb_task_setting_refresh, null)

        //刷新弹框相关
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivRefresh1 = view.findViewById<ImageView>(R.id.iv_refresh1)
        val ivRefresh2 = view.findViewById<ImageView>(R.id.iv_refresh2)
        val llAuto = view.findViewById<LinearLayout>(R.id.ll_auto)
        val viewClick = view.findViewById<View>(R.id.view_click)
        val ivRepeat1 = view.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = view.findViewById<ImageView>(R.id.iv_repeat2)
        val flStartTime = view.findViewById<FrameLayout>(R.id.fl_start_time)
        val tvStartTime = view.findViewById<TextView>(R.id.tv_start_time)
        val flEndTime = view.findViewById<FrameLayout>(R.id.fl_end_time)
        val tvEndTime = view.findViewById<TextView>(R.id.tv_end_time)
        val flRefreshPl = view.findViewById<FrameLayout>(R.id.fl_refresh_pl)
        val tvRefreshPl = view.findViewById<TextView>(R.id.tv_refresh_pl)
        val tvResidueRefreshNum = view.findViewById<TextView>(R.id.tv_residue_refresh_num)
        val tvBuyRefreshNum = view.findViewById<TextView>(R.id.tv_buy_refresh_num)
        val llAlreadyRefreshNum = view.findViewById<LinearLayout>(R.id.ll_already_refresh_num)
        val tvAlreadyRefreshNum = view.findViewById<TextView>(R.id.tv_already_refresh_num)
        val tvTips = view.findViewById<TextView>(R.id.tv_tips)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_hand_confirm)
        val tvAuto = view.findViewById<TextView>(R.id.tv_auto_confirm)

        //关闭
        ivClose.setOnClickListener { dialog?.dismiss() }

        // Choosing a repeat option clears both times, because the picked text format differs
        // between modes (HH:mm versus yyyy-MM-dd HH:mm) and an old value would not match the new
        // mode.
        ivRepeat1.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
            repeatOn = true
            tvStartTime.text = ""
            tvEndTime.text = ""
        }
        ivRepeat2.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
            repeatOn = false
            tvStartTime.text = ""
            tvEndTime.text = ""
        }
        //开始时间
        flStartTime.setOnClickListener {
            // A new picker is created on every tap. repeatOn is read at tap time, so the format
            // follows the repeat option selected at that moment: with repeat on, a pick at 08:30
            // shows "08:30"; with repeat off, it shows the full date and time.
            val timePickerUtils = TimePickerUtils(context)
            if (repeatOn) {
                timePickerUtils.initTimePickerView("", false, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        val dateToString = DateUtils.dateToString(date, "HH:mm")
                        tvStartTime.text = dateToString
                    }
                })
            } else {
                timePickerUtils.initTimePickerView("", true, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        val dateToString = DateUtils.dateToString(date, "yyyy-MM-dd HH:mm")
                        tvStartTime.text = dateToString
                    }
                })
            }
            timePickerUtils.showTimerPickerView()
        }

        //结束时间
        flEndTime.setOnClickListener {
            // Mirrors the start-time picker but writes to tvEndTime; no check compares the end
            // time against the start time here.
            val timePickerUtils = TimePickerUtils(context)
            if (repeatOn) {
                timePickerUtils.initTimePickerView("", false, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        val dateToString = DateUtils.dateToString(date, "HH:mm")
                        tvEndTime.text = dateToString
                    }
                })
            } else {
                timePickerUtils.initTimePickerView("", true, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        val dateToString = DateUtils.dateToString(date, "yyyy-MM-dd HH:mm")
                        tvEndTime.text = dateToString
                    }
                })
            }
            timePickerUtils?.showTimerPickerView()
        }

        //刷新频率
        flRefreshPl.setOnClickListener {
            // The interval options are fetched from the server on each tap instead of being
            // cached. getParamsZb(null) builds the params with no request object.
            val params = RetrofitManagerZb.getInstance().getParamsZb(null)
            val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
            // The signature is the MD5 of params followed by its length in decimal; for example, a
            // 10-character params string is signed as that string followed by "10".
            val id_sign = MD5Coder.encode(params + params.length)


            service.getRefreshOptionsConfig(id_sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<ZbAdUserConfigData>>() {

                    override fun onNext(t: RespDTO<ZbAdUserConfigData>) {

                        // The label shows the chosen text while interval keeps the matching
                        // number. Both are set together, so the auto request sends the value that
                        // matches what the user sees.
                        DurationPickerDialog.show(context, t.data.duration, object : DurationPickerDialog.DurationSelectListener {
                            override fun onTimeSelected(choiceTime: String, choiceData: Int) {
                                tvRefreshPl.text = choiceTime
                                interval = choiceData
                            }

                        })
                    }
                }
                )

        }

        // This overlay is made visible only while auto refresh is running. Taps on it show a toast
        // asking the user to pause before changing anything.
        viewClick.setOnClickListener {
            ToastUtil.showToast("请暂停后再修改！")
        }
        //购买刷新次数
        tvBuyRefreshNum.setOnClickListener {
            // Dismisses first so the dialog does not stay on screen over the purchase page.
            dialog?.dismiss()
            ActivityNavigator.openRoute("/moduleMine/ZbBuyRefreshComboActivity")
        }

        //手动确定
        tvConfirm.setOnClickListener {
            // A manual refresh is blocked only when both the free and the paid counts are zero.
            // With free=2 and fresh=0 the request still goes out.
            if (data.free_fresh_times == 0 && data.fresh_times == 0) {
                dialog?.dismiss()
                ToastUtil.showToast("刷新次数不足，请购买~")
                ActivityNavigator.openRoute("/moduleMine/ZbBuyRefreshComboActivity")
            } else {
                val params = RetrofitManagerZb.getInstance().getParamsZb(null)
                val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                val id_sign = MD5Coder.encode(params + params.length)


                // On success the dialog closes and the EventBus message lets other screens react
                // to the refresh.
                service.saveHandRefreshChoice(data.id, id_sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {

                        override fun onNext(t: RespDTO<Any>) {
                            EventBus.getDefault().post(EventMessage<Any>(3006))
                            dialog.dismiss()
                            ToastUtil.showToast("刷新成功，" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "排序靠前了~")
                        }
                    }
                    )
            }

        }

        // Status 1 is handled as a running auto refresh, so the inputs are locked. The listeners
        // above were attached earlier, and setOnClickListener makes a view clickable, so setting
        // isClickable to false has to come after them to stay in effect.
        if (data.fresh_info.status == 1) {
            ivRepeat1.isClickable = false
            ivRepeat2.isClickable = false
            flStartTime.isClickable = false
            flEndTime.isClickable = false
            flRefreshPl.isClickable = false
            tvAuto.text = "暂停"
            tvAuto.setOnClickListener {
                // Pausing needs a second confirmation; cancel does nothing and leaves the dialog
                // as it was.
                ConfirmDialog.showConfirm(context, "是否暂停刷新？", "取消", "确定", object : ConfirmDialog.ConfirmListener {
                    override fun cancel() {
                    }

                    override fun click() {
                        val params = RetrofitManagerZb.getInstance().getParamsZb(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                        val id_sign = MD5Coder.encode(params + params.length)


                        service.stopRefreshingTask(data.id, id_sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : ViewModelErrorObserver<RespDTO<ZbAdUserTaskRefreshInfoData>>() {

                                override fun onNext(t: RespDTO<ZbAdUserTaskRefreshInfoData>) {
                                    EventBus.getDefault().post(EventMessage<Any>(3006))
                                    // Instead of closing, the same dialog is rebound with the task
                                    // data returned by the stop call, so its buttons follow the
                                    // new status.
                                    bindDialogViews(context, dialog, view, t.data)
                                    ToastUtil.showToast("自动刷新已暂停")
                                }
                            }
                            )

                    }

                })
            }


        } else {
            // When not running, the inputs are unlocked and the auto button starts a new schedule.
            ivRepeat1.isClickable = true
            ivRepeat2.isClickable = true
            flStartTime.isClickable = true
            flEndTime.isClickable = true
            flRefreshPl.isClickable = true
            tvAuto.text = "开始"
            tvAuto.setOnClickListener {

                // Validation runs in the order start, end, interval, and only the first missing
                // field is reported. The interval check looks at the label text, not the interval
                // field.
                if (TextUtils.isEmpty(tvStartTime.text)) {
                    ToastUtil.showToast("请选择刷新开始时间")
                } else if (TextUtils.isEmpty(tvEndTime.text)) {
                    ToastUtil.showToast("请选择刷新结束时间")
                } else if (TextUtils.isEmpty(tvRefreshPl.text)) {
                    ToastUtil.showToast("请选择刷新频率")
                } else {
                    // Unlike the manual path, auto refresh checks only fresh_times, so free
                    // refreshes do not count here: with free=2 and fresh=0 the user is sent to
                    // buy.
                    if (data.fresh_times == 0) {
                        dialog?.dismiss()
                        ToastUtil.showToast("刷新次数不足，请购买~")
                        ActivityNavigator.openRoute("/moduleMine/ZbBuyRefreshComboActivity")

                    } else {
                        // The request carries the task id, repeat as 1 or 0, the start and end
                        // text exactly as shown, and the numeric interval.
                        val params = RetrofitManagerZb.getInstance()
                            .getParamsZb(ZbAdUserSaveRefreshReq(data.id, if (repeatOn) 1 else 0, tvStartTime.text.toString(), tvEndTime.text.toString(), interval))
                        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                        val id_sign = MD5Coder.encode(params + params.length)


                        service.saveAutoRefreshChoice(id_sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {

                                override fun onNext(t: RespDTO<Any>) {
                                    EventBus.getDefault().post(EventMessage<Any>(3006))

                                    dialog.dismiss()
                                    ToastUtil.showToast("自动刷新设置成功")
                                }
                            }
                            )


                    }

                }
            }

        }

        // Called after all listeners above are set, because when has_fresh is true it replaces the
        // auto button listener and text with ones based on fresh_info.
        bindDialogViews(context, dialog, view, data)

        // The window is reshaped before show: no decor padding, full width, content height, pinned
        // to the bottom with a custom animation.
        dialog.setView(view)
        val window = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }

        // Back presses and outside taps do not close the dialog; it closes only through the close
        // button or the actions that call dismiss.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

    }

    /**
     * Sets the counters, the mode toggles and the initial mode from data, and is called again with
     * fresh server data after a pause. When has_fresh is true it restores the saved schedule and
     * decides the lock state and auto button from fresh_info.status. Otherwise it selects manual
     * mode and rebinds the manual confirm button, and leaves the auto button listener and lock
     * state set by showRefreshDialog.
     */
    @SuppressLint("SetTextI18n")
    fun bindDialogViews(context: Context, dialog: AlertDialog, view: View, data: ZbAdUserTaskRefreshInfoData) {
        //刷新弹框相关
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivRefresh1 = view.findViewById<ImageView>(R.id.iv_refresh1)
        val ivRefresh2 = view.findViewById<ImageView>(R.id.iv_refresh2)
        val llAuto = view.findViewById<LinearLayout>(R.id.ll_auto)
        val viewClick = view.findViewById<View>(R.id.view_click)
        val ivRepeat1 = view.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = view.findViewById<ImageView>(R.id.iv_repeat2)
        val flStartTime = view.findViewById<FrameLayout>(R.id.fl_start_time)
        val tvStartTime = view.findViewById<TextView>(R.id.tv_start_time)
        val flEndTime = view.findViewById<FrameLayout>(R.id.fl_end_time)
        val tvEndTime = view.findViewById<TextView>(R.id.tv_end_time)
        val flRefreshPl = view.findViewById<FrameLayout>(R.id.fl_refresh_pl)
        val tvRefreshPl = view.findViewById<TextView>(R.id.tv_refresh_pl)
        val tvResidueRefreshNum = view.findViewById<TextView>(R.id.tv_residue_refresh_num)
        val tvBuyRefreshNum = view.findViewById<TextView>(R.id.tv_buy_refresh_num)
        val llAlreadyRefreshNum = view.findViewById<LinearLayout>(R.id.ll_already_refresh_num)
        val tvAlreadyRefreshNum = view.findViewById<TextView>(R.id.tv_already_refresh_num)
        val tvTips = view.findViewById<TextView>(R.id.tv_tips)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_hand_confirm)
        val tvAuto = view.findViewById<TextView>(R.id.tv_auto_confirm)


        // Shows the paid count left and the total refresh count, each followed by "次".
        tvResidueRefreshNum.text = data.fresh_times.toString() + "次"
        tvAlreadyRefreshNum.text = data.total_fresh_count.toString() + "次"


        //手动刷新
        ivRefresh1.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRefresh1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRefresh2)
            llAuto.visibility = View.GONE
            viewClick.visibility = View.GONE
            refresh = true
            tvConfirm.visibility = View.VISIBLE
            tvAuto.visibility = View.GONE
            tvTips.text = "今日已刷新" + data.today_fresh_count + "次，是否刷新该" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "？"
        }
        //自动刷新
        ivRefresh2.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRefresh1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRefresh2)
            llAuto.visibility = View.VISIBLE
            refresh = false
            tvConfirm.visibility = View.GONE
            tvAuto.visibility = View.VISIBLE
            tvTips.text = "提示：开始自动刷新后，将按照刷新频率定时自动刷新排名，最后刷新的排最前面"
            if (data.fresh_info.status == 1) {
                viewClick.visibility = View.VISIBLE
            } else {
                viewClick.visibility = View.GONE
            }

        }

        // has_fresh selects auto mode and fills the fields from the saved fresh_info, so the user
        // sees the existing schedule.
        if (data.has_fresh) {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRefresh1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRefresh2)
            tvTips.text = "提示：开始自动刷新后，将按照刷新频率定时自动刷新排名，最后刷新的排最前面"
            llAuto.visibility = View.VISIBLE
            tvConfirm.visibility = View.GONE
            tvAuto.visibility = View.VISIBLE
            llAlreadyRefreshNum.visibility = View.VISIBLE
            refresh = false
            var freshInfo = data.fresh_info
            // Restores the numeric interval with its label, so confirming again without reopening
            // the interval picker still sends the saved value.
            interval = freshInfo.interval
            // repeat == 1 maps to true; any other value turns repeat off and selects the second
            // option.
            repeatOn = if (freshInfo.repeat == 1) {
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
                true
            } else {
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
                false
            }

            // The saved times are shown as-is. The repeat option restored above decides the format
            // the pickers use for new picks.
            tvStartTime.text = freshInfo.start_time
            tvEndTime.text = freshInfo.end_time
            tvRefreshPl.text = freshInfo.interval_str

            // With a running schedule (status 1), the inputs are locked, the overlay is shown and
            // the auto button becomes the pause action.
            if (freshInfo.status == 1) {

                ivRepeat1.isClickable = false
                ivRepeat2.isClickable = false
                flStartTime.isClickable = false
                flEndTime.isClickable = false
                flRefreshPl.isClickable = false
                viewClick.visibility = View.VISIBLE
                tvAuto.text = "暂停"
                // This listener replaces the one set in showRefreshDialog, because this method
                // runs afterward.
                tvAuto.setOnClickListener {
                    ConfirmDialog.showConfirm(context, "是否暂停刷新？", "取消", "确定", object : ConfirmDialog.ConfirmListener {
                        override fun cancel() {
                        }

                        override fun click() {
                            val params = RetrofitManagerZb.getInstance().getParamsZb(null)
                            val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                            val id_sign = MD5Coder.encode(params + params.length)


                            service.stopRefreshingTask(data.id, id_sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ViewModelErrorObserver<RespDTO<ZbAdUserTaskRefreshInfoData>>() {

                                    override fun onNext(t: RespDTO<ZbAdUserTaskRefreshInfoData>) {
                                        EventBus.getDefault().post(EventMessage<Any>(3006))
                                        // Recursive rebind: the stop response is bound to the same
                                        // view and dialog, and its status picks which branch the
                                        // buttons take next.
                                        bindDialogViews(context, dialog, view, t.data)
                                        ToastUtil.showToast("自动刷新已暂停")
                                    }
                                }
                                )
                        }

                    })
                }


            } else {

                // With a saved but not running schedule, the inputs become editable again and the
                // auto button, labelled "确定", resubmits the schedule.
                ivRepeat1.isClickable = true
                ivRepeat2.isClickable = true
                flStartTime.isClickable = true
                flEndTime.isClickable = true
                flRefreshPl.isClickable = true
                viewClick.visibility = View.GONE
                tvAuto.text = "确定"
                tvAuto.setOnClickListener {
                    if (TextUtils.isEmpty(tvStartTime.text)) {
                        ToastUtil.showToast("请选择刷新开始时间")
                    } else if (TextUtils.isEmpty(tvEndTime.text)) {
                        ToastUtil.showToast("请选择刷新结束时间")
                    } else if (TextUtils.isEmpty(tvRefreshPl.text)) {
                        ToastUtil.showToast("请选择刷新频率")
                    } else {
                        // As when starting, only the paid count is checked before sending an auto
                        // schedule.
                        if (data.fresh_times == 0) {
                            dialog?.dismiss()
                            ToastUtil.showToast("刷新次数不足，请购买~")
                            ActivityNavigator.openRoute("/moduleMine/ZbBuyRefreshComboActivity")
                        } else {

                            // Sends the same request as the start path, using the current field
                            // values, which may still be the restored ones.
                            val params = RetrofitManagerZb.getInstance()
                                .getParamsZb(ZbAdUserSaveRefreshReq(data.id, if (repeatOn) 1 else 0, tvStartTime.text.toString(), tvEndTime.text.toString(), interval))
                            val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                            val id_sign = MD5Coder.encode(params + params.length)


                            service.saveAutoRefreshChoice(id_sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {

                                    override fun onNext(t: RespDTO<Any>) {
                                        EventBus.getDefault().post(EventMessage<Any>(3006))
                                        dialog.dismiss()
                                        ToastUtil.showToast("自动刷新设置成功")
                                    }
                                }
                                )


                        }

                    }
                }

            }



        } else {
            // Without a saved schedule the dialog opens in manual mode; the counter of total
            // refreshes stays hidden.
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRefresh1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRefresh2)
            tvTips.text = "今日已刷新" + data.today_fresh_count + "次，是否刷新该" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "？"
            llAuto.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvConfirm.visibility = View.VISIBLE
            tvAuto.visibility = View.GONE
            llAlreadyRefreshNum.visibility = View.GONE
            refresh = true
            tvTips.text = "今日已刷新" + data.today_fresh_count + "次，是否刷新该" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "？"
            tvConfirm.text = "确定"
            //手动确定刷新
            tvConfirm.setOnClickListener {
                // Same rule as the first manual listener: the request is blocked only when both
                // the free and the paid counts are zero.
                if (data.free_fresh_times == 0 && data.fresh_times == 0) {
                    dialog?.dismiss()
                    ToastUtil.showToast("刷新次数不足，请购买~")
                    ActivityNavigator.openRoute("/moduleMine/ZbBuyRefreshComboActivity")
                } else {
                    val params = RetrofitManagerZb.getInstance().getParamsZb(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                    val id_sign = MD5Coder.encode(params + params.length)


                    // This listener replaces the manual confirm listener from showRefreshDialog;
                    // on success it dismisses the dialog and posts the same EventBus message.
                    service.saveHandRefreshChoice(data.id, id_sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {

                            override fun onNext(t: RespDTO<Any>) {
                                EventBus.getDefault().post(EventMessage<Any>(3006))
                                dialog.dismiss()
                                ToastUtil.showToast("刷新成功，" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "排序靠前了~")
                            }
                        }
                        )
                }

            }

        }


    }

}
