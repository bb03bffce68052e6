/*
 * Screen that shows one dream entry from the bundled dream.json asset. The "obj" int array extra
 * carries the category id at index 0 and the entry id at index 1. initView scans the categories
 * for the first id, then scans that category's entries for the second. It shows the matching
 * entry's name as the title and its text as the body.
 */
package com.zaltavia.module_weather.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.DreamData
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.StatusBarUtils

import kotlinx.android.synthetic.main.activity_calendar_dream_detail.*

@Route(path = "/moduleWeather/CalendarDreamDetailActivity",name = "日历解梦详情")
class CalendarDreamDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_calendar_dream_detail
    }

    override fun initListener() {
        back.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this,true)

        // Fake bold makes the paint draw the title bold, whatever the weight of its typeface.
        toolbar_title.paint.isFakeBoldText = true

        // Without the extra, both ids are 0. If nothing matches, the title and body keep their
        // layout text.
        val id = intent.getIntArrayExtra("obj") ?: intArrayOf(0,0)
        val type_data = GsonUtil.GsonToList(
            ResUtils.getAssets("dream.json"),
            DreamData::class.java
        )
        val typeId = id[0]
        val detailId = id[1]

        type_data.forEach { dreamData ->
            if (dreamData.id == typeId) {
                dreamData.content.forEach {
                    if (it.id == detailId) {
                        toolbar_title.text = it.name
                        content.text = it.content
                    }
                }
            }
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initData() {

    }
}
