/*
 * Shows six ID-photo size categories as tabs and lists the sizes of the chosen category in a
 * RecyclerView. Choosing a tab, whether by a click wired in initListener or by the "obj" extra
 * read at the end of initView, does two things: it restyles all six tabs so only that one looks
 * selected, and it calls loadSizes with that tab's category label. loadSizes sends a signed
 * request for the whole size configuration and fills the list with the children of the type whose
 * name equals the label. The one adapter field is the only state shared between these paths; each
 * response replaces its contents.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.IdPhotoChooseSizeAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder

import com.alibaba.android.arouter.facade.annotation.Route
import app.rx.ViewModelErrorObserver

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_id_photo_choose_size.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 证件照选择尺寸主页面
 */
@Route(path = "/moduleMine/IdPhotoChooseSizeActivity", name = "证件照选择尺寸主页面")
class IdPhotoChooseSizeActivity : BaseActivity() {
    /**
     * Built with an empty list, so the RecyclerView shows nothing until the first response
     * arrives. initView attaches this same instance to the recycler, and every loadSizes response
     * calls setList on it, so the adapter is never recreated when the user switches tabs.
     */
    private var adapter = IdPhotoChooseSizeAdapter(ArrayList());
    override fun getToolbarTitle() = "选择尺寸"

    override fun enableToolbar() = true


    /**
     * Left empty. The first request is started from the extra switch at the end of initView rather
     * than here.
     */
    override fun initData() {

    }

    override fun getLayoutId() = R.layout.activity_id_photo_choose_size

    /**
     * Every call downloads the full configuration, not just one category, and picks the category
     * out on the client. The category is matched by typeName against each type's names. When
     * nothing matches, setList is never called and the sizes already on screen stay unchanged.
     * When several types match, each one overwrites the list in turn, so the last match in the
     * server's order is the one left showing.
     */
    fun loadSizes(typeName: String) {
        // The same JSON string is used both as the request body and as the input to the signature
        // below. If either one were rebuilt separately, the two could differ and the signature
        // would no longer describe the body that was sent.
        var authRespJson = RetrofitManagerZjz.getInstance().getParams(null)
        var authReqQvBody = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), authRespJson)
        // Request signature: MD5 of the body followed by its length
        val md5 = MD5Coder.encode(authRespJson + authRespJson.length)
        // Each call starts a new subscription and does not keep the returned Disposable. If the
        // user taps tabs quickly, several requests can be in flight at once, and the list ends up
        // showing whichever response arrives last, not necessarily the last tab tapped.
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .getZJZConfig(md5, authReqQvBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<ZjzConfigData>>>() {

                // Reads the category list through data, then busData, then types, without null
                // checks on these fields.
                override fun onNext(t: RespDTO<BusDataDTO<ZjzConfigData>>) {
                    val list = t.data.busData.types
                    list.forEach {
                        // This is an exact string comparison. The Chinese labels passed by the
                        // click handlers and by the initView switch must match the server's names
                        // character for character, or that tab will never change the list.
                        if (it.names == typeName) {
                            adapter.setList(it.child);
                        }
                    }
                }

            })
    }

    @SuppressLint("IntentReset")
    override fun initListener() {
        // All six listeners follow one pattern. The tapped tab gets the checked background, its
        // icon with the _2 suffix and white text; the other five get the unchecked background,
        // their _1 icon and #958F8F text. The handler then loads that tab's category. After any
        // tap exactly one tab looks selected. Adding or reordering a tab means editing every block
        // here and in initView.
        ll1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                ll1.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_2)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
                tv1.setTextColor(Color.parseColor("#ffffff"))
                tv2.setTextColor(Color.parseColor("#958F8F"))
                tv3.setTextColor(Color.parseColor("#958F8F"))
                tv4.setTextColor(Color.parseColor("#958F8F"))
                tv5.setTextColor(Color.parseColor("#958F8F"))
                tv6.setTextColor(Color.parseColor("#958F8F"))

                // The restyle shows at once, but the list changes only when the network response
                // arrives, so the old sizes stay visible until then. This first tab uses the same
                // label as the default branch in initView.
                loadSizes("常规尺寸")

            }
        })
        // Second tab, which loads the 学生证类 category. The extra value "xsz" also selects this tab
        // at startup.
        ll2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_2)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
                tv1.setTextColor(Color.parseColor("#958F8F"))
                tv2.setTextColor(Color.parseColor("#ffffff"))
                tv3.setTextColor(Color.parseColor("#958F8F"))
                tv4.setTextColor(Color.parseColor("#958F8F"))
                tv5.setTextColor(Color.parseColor("#958F8F"))
                tv6.setTextColor(Color.parseColor("#958F8F"))
                loadSizes("学生证类")
            }
        })
        // Third tab, which loads 考试证类. No value of the "obj" extra selects this tab at startup, so
        // it can only be reached by tapping.
        ll3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_2)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
                tv1.setTextColor(Color.parseColor("#958F8F"))
                tv2.setTextColor(Color.parseColor("#958F8F"))
                tv3.setTextColor(Color.parseColor("#ffffff"))
                tv4.setTextColor(Color.parseColor("#958F8F"))
                tv5.setTextColor(Color.parseColor("#958F8F"))
                tv6.setTextColor(Color.parseColor("#958F8F"))
                loadSizes("考试证类")
            }
        })
        // Fourth tab, which loads 签证照类. The extra value "qzz" also selects this tab at startup.
        ll4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_2)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
                tv1.setTextColor(Color.parseColor("#958F8F"))
                tv2.setTextColor(Color.parseColor("#958F8F"))
                tv3.setTextColor(Color.parseColor("#958F8F"))
                tv4.setTextColor(Color.parseColor("#ffffff"))
                tv5.setTextColor(Color.parseColor("#958F8F"))
                tv6.setTextColor(Color.parseColor("#958F8F"))
                loadSizes("签证照类")
            }
        })
        // Fifth tab, which loads 证件照类. It can only be reached by tapping.
        ll5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_2)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
                tv1.setTextColor(Color.parseColor("#958F8F"))
                tv2.setTextColor(Color.parseColor("#958F8F"))
                tv3.setTextColor(Color.parseColor("#958F8F"))
                tv4.setTextColor(Color.parseColor("#958F8F"))
                tv5.setTextColor(Color.parseColor("#ffffff"))
                tv6.setTextColor(Color.parseColor("#958F8F"))
                loadSizes("证件照类")
            }
        })
        // Sixth tab, which loads 其他尺寸. Like the third and fifth tabs, it has no startup extra.
        ll6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_2)
                tv1.setTextColor(Color.parseColor("#958F8F"))
                tv2.setTextColor(Color.parseColor("#958F8F"))
                tv3.setTextColor(Color.parseColor("#958F8F"))
                tv4.setTextColor(Color.parseColor("#958F8F"))
                tv5.setTextColor(Color.parseColor("#958F8F"))
                tv6.setTextColor(Color.parseColor("#ffffff"))
                loadSizes("其他尺寸")
            }
        })
    }

    /**
     * Paints the first tab as selected, sets up the recycler, then repeats the styling for the tab
     * chosen by the extra. For "xsz" and "qzz" the opening styling below is painted over right
     * away.
     */
    override fun initView() {
        // This default styling is the same as the "cg" and else branches. It only ends up
        // mattering if the switch below leaves the tabs untouched, which none of its branches do.
        ll1.setBackgroundResource(R.drawable.id_photo_dialog_checked)
        ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        iv1.setImageResource(R.mipmap.id_photo_choose_icon1_2)
        iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
        iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
        iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
        iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
        iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
        tv1.setTextColor(Color.parseColor("#ffffff"))
        tv2.setTextColor(Color.parseColor("#958F8F"))
        tv3.setTextColor(Color.parseColor("#958F8F"))
        tv4.setTextColor(Color.parseColor("#958F8F"))
        tv5.setTextColor(Color.parseColor("#958F8F"))
        tv6.setTextColor(Color.parseColor("#958F8F"))
        // A vertical, non-reversed list, so sizes appear top to bottom in the order setList
        // receives them.
        var layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler.layoutManager = layoutManager;
        // The 10 dp value is converted to pixels for the current screen density before being
        // handed to the decoration. For example, at a density of 3.0 it becomes 30 px.
        recycler.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
        // The adapter is attached before the switch below calls loadSizes, so the first response
        // already has a list on screen to fill.
        recycler.adapter = adapter


        // Chooses the starting tab from the "obj" extra. "cg" maps to tab 1, "xsz" to tab 2 and
        // "qzz" to tab 4. Any other value, including a missing extra that gives null, falls to
        // else and behaves exactly like "cg". Each branch fires exactly one request.
        when (intent.getStringExtra("obj")) {
            "cg" -> {
                // Same as the else branch: tab 1 is selected and the 常规尺寸 category is loaded.
                ll1.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_2)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
                tv1.setTextColor(Color.parseColor("#ffffff"))
                tv2.setTextColor(Color.parseColor("#958F8F"))
                tv3.setTextColor(Color.parseColor("#958F8F"))
                tv4.setTextColor(Color.parseColor("#958F8F"))
                tv5.setTextColor(Color.parseColor("#958F8F"))
                tv6.setTextColor(Color.parseColor("#958F8F"))
                // This is one of the startup requests. Only the request's label differs between
                // the four branches of the switch.
                loadSizes("常规尺寸")
            }

            "xsz" -> {
                // Selects tab 2. This repeats the ll2 click handler step for step, so a change to
                // one should be mirrored in the other.
                ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_2)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
                tv1.setTextColor(Color.parseColor("#958F8F"))
                tv2.setTextColor(Color.parseColor("#ffffff"))
                tv3.setTextColor(Color.parseColor("#958F8F"))
                tv4.setTextColor(Color.parseColor("#958F8F"))
                tv5.setTextColor(Color.parseColor("#958F8F"))
                tv6.setTextColor(Color.parseColor("#958F8F"))
                // The label must stay identical to the one used in the ll2 click handler, so that
                // starting from the extra and tapping the tab load the same category.
                loadSizes("学生证类")
            }
            "qzz" -> {
                // Selects tab 4, in the same way as the ll4 click handler.
                ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_2)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
                tv1.setTextColor(Color.parseColor("#958F8F"))
                tv2.setTextColor(Color.parseColor("#958F8F"))
                tv3.setTextColor(Color.parseColor("#958F8F"))
                tv4.setTextColor(Color.parseColor("#ffffff"))
                tv5.setTextColor(Color.parseColor("#958F8F"))
                tv6.setTextColor(Color.parseColor("#958F8F"))
                // This loads the same category as tapping the fourth tab.
                loadSizes("签证照类")
            }

            else -> {
                // The fallback for unknown or missing extras. Every such value opens on tab 1
                // rather than leaving the list empty.
                ll1.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                iv1.setImageResource(R.mipmap.id_photo_choose_icon1_2)
                iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
                iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
                iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
                iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
                iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
                tv1.setTextColor(Color.parseColor("#ffffff"))
                tv2.setTextColor(Color.parseColor("#958F8F"))
                tv3.setTextColor(Color.parseColor("#958F8F"))
                tv4.setTextColor(Color.parseColor("#958F8F"))
                tv5.setTextColor(Color.parseColor("#958F8F"))
                tv6.setTextColor(Color.parseColor("#958F8F"))
                // Because this branch always loads, the screen never opens without a request in
                // flight, whatever the launching code passed in the extra.
                loadSizes("常规尺寸")
            }

        }

    }
}
