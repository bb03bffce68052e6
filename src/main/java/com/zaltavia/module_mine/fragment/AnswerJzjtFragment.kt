/*
 * Shows a task balance screen. The view model's answerUserInfo drives the balance text. A tap on
 * the withdraw image asks the view model to run a request, and its bizResult toasts success and
 * reloads the balance. At view setup, labels are built from ReplaceLetterUtils keys and two
 * background images load through Glide. Four nested listener objects send taps to other screens
 * through ActivityNavigator, and the lobby one checks the navigation config first. User info is
 * reloaded on each onLazyVisible call, so the balance refreshes every time that callback runs.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import app.navigation.ActivityNavigator
import com.app.base.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class AnswerJzjtFragment  : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_answer_jzjt
    }

    override fun initData() {
        // Every update of answerUserInfo rewrites the balance with task_balance formatted by
        // ArithUtils.formatTwo.
        viewModel?.answerUserInfo?.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tv_balance).text = ArithUtils.formatTwo(it.task_balance)
        })
        // Any bizResult emission counts as success whatever its value. The toast joins two
        // replaced text keys and a fixed suffix. Reloading user info then makes the observer above
        // redraw the balance.
        viewModel?.bizResult?.observe(this, Observer {
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "成功")
            viewModel?.loadAnswerUserInfo()
        })
    }

    override fun initListener() {

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().findViewById<ImageView>(R.id.iv_withdraw_record).setOnClickListener {
            WithdrawRecordClickListener.onClick(it)
        }

        // This only starts the request. The outcome comes back through the bizResult observer
        // registered in initData.
        requireView().findViewById<ImageView>(R.id.iv_withdraw).setOnClickListener {
            viewModel.loadBusData()
        }

        // Each row hands off to a singleton listener object that holds no state, so one object
        // serves every instance of this fragment.
        requireView().findViewById<LinearLayout>(R.id.ll_go1).setOnClickListener {
            GameApiClickListener.onClick(it)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_go2).setOnClickListener {
            SearchTaskClickListener.onClick(it)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_go3).setOnClickListener {
            LobbyClickListener.onClick(it)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        Glide.with(requireContext()).load("http://media.example/files/20221008/shang.png").into(requireView().findViewById<ImageView>(R.id.iv_bg1))
        Glide.with(requireContext()).load("http://media.example/files/20221008/hksj.png").into(requireView().findViewById<ImageView>(R.id.iv_bg2))
        // The three call-to-action labels get the same text, with the zq_z and zq_q results joined
        // as returned and no separator.
        requireView().findViewById<TextView>(R.id.tv_zq1).text = "去${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"
        requireView().findViewById<TextView>(R.id.tv_zq2).text = "去${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"
        requireView().findViewById<TextView>(R.id.tv_zq3).text = "去${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"
        requireView().findViewById<TextView>(R.id.tv_dz1).text = "即赚即提 实时${ReplaceLetterUtils.replaceText("dz_d")}${ReplaceLetterUtils.replaceText("dz_z")}"
        requireView().findViewById<TextView>(R.id.tv_dz2).text = "每日限提3次，100元以上需人工审核（次日${ReplaceLetterUtils.replaceText("dz_d")}${ReplaceLetterUtils.replaceText("dz_z")}）"
        // The balance caption joins four keys in this order: rw_r, rw_w, ye_y, ye_e.
        requireView().findViewById<TextView>(R.id.tv_yue).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}"
    }

    override fun getBindingVariableId() = 0
    fun afterInitView() {

    }

    /**
     * Calls super first, then reloads user info on every call whatever isViewDestroyed holds.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadAnswerUserInfo()
    }

    override fun getViewModelClass() = MineViewModel::class.java

    /**
     * The factory comes from the application object, and !! throws if getInstance returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!


    override fun onDestroyView() {
        super.onDestroyView()
    }

    object WithdrawRecordClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Opens the withdraw route and passes a log URL as the route's object argument.
            ActivityNavigator.openRouteWithObject("/moduleWithdraw/WithdrawActivity", "http://account.example/withdrawLogs")
        }
    }

    object GameApiClickListener: View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleGameTask/GameApiActivity")
        }
    }

    object SearchTaskClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleCoreFindyr/SearchTask2Activity")
        }
    }

    object LobbyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // When navigation item 84 is configured, notify through the event bus instead of opening the lobby
            var check = false
            // The whole navigation list is parsed from ConfigManager.config_navigation on every
            // tap. The loop runs to the end after a match, and several entries with id 84 still
            // lead to a single post.
            GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java).forEach {
                if (it.master_id == 84) {
                    check = true
                }
            }
            if (check) {
                // Only the event is posted in this branch and no screen is opened.
                EventBus.getDefault().post(EventMessage<Any>(13001))
            } else {
                ActivityNavigator.openRoute("/moduleCoreFindyr/LobbyActivity")
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers write AnswerJzjtFragment.newInstance() without the Companion
         * qualifier.
         */
        @JvmStatic
        fun newInstance() = AnswerJzjtFragment()
    }

}
