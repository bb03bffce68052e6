/*
 * Screen that lists the dream entries of one category read from the bundled dream.json asset. The
 * category id comes in as the first element of the "obj" int array extra. initView parses the
 * whole asset and finds the category with that id. It shows that category's name as the title and
 * gives its entries to the list adapter. Tapping an entry opens the detail screen for a result,
 * passing the category id and the tapped value.
 */
package com.zaltavia.module_weather.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import app.navigation.ActivityNavigator
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.adapter.CalendarDreamItemAdapter
import com.zaltavia.module_weather.data.DreamData
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.StatusBarUtils

import kotlinx.android.synthetic.main.activity_calendar_dream.*

@Route(path = "/moduleWeather/CalendarDreamActivity", name = "日历解梦")
class CalendarDreamActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_calendar_dream
    }

    override fun initListener() {
        back.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this,true)

        // Without the extra, the category id is 0, so the list stays empty unless dream.json has a
        // category with id 0.
        var id = intent.getIntArrayExtra("obj") ?: intArrayOf(0)

        val type_data = GsonUtil.GsonToList(
            ResUtils.getAssets("dream.json"),

            DreamData::class.java
        )

        type_recycler.layoutManager = LinearLayoutManager(this)
        val adapter = CalendarDreamItemAdapter {
            ActivityNavigator.openRouteWithIntsForResult(
                this@CalendarDreamActivity,
                "/moduleWeather/CalendarDreamDetailActivity",
                id[0],
                it
            )
        }

        type_recycler.adapter = adapter

        // The loop never stops early, so if two categories share the id, the later one sets the
        // title and list last.
        type_data.forEach {
            if (it.id == id[0]) {
                toolbar_title.text = it.name
                adapter.setList(it.content)
            }
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initData() {
    }
}
