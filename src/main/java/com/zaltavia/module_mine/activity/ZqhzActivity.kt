/*
 * Shows two fragments in a ViewPager under two header tabs; the ll_checked1 and ll_checked2
 * layouts mark which page is current. Swiping reaches onPageSelected, and tapping a tab's
 * unchecked frame sets the layouts and scrolls the pager. Both paths leave exactly one checked
 * layout visible for pages 0 and 1. The tab labels are built from ReplaceLetterUtils fragments.
 * The built-in toolbar is off, and iv_back closes the screen.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.ZqhzXzzxFragment
import com.zaltavia.module_mine.fragment.ZqhzZqglFragment
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils

import com.alibaba.android.arouter.facade.annotation.Route

@Route(name = "zq盒子页面", path = "/moduleMine/ZqhzActivity")
class ZqhzActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_zqhz

    override fun enableToolbar(): Boolean = false

    override fun loadData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(this@ZqhzActivity, false)
        findViewById<TextView>(R.id.tv_zq1).text =
            ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "攻略"
        findViewById<TextView>(R.id.tv_zq2).text =
            ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "攻略"

        // The pager starts on page 0, so the first tab starts marked to match it.
        findViewById<LinearLayout>(R.id.ll_checked1).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_checked2).visibility = View.GONE

        var list = mutableListOf<Fragment>()
        list.add(ZqhzXzzxFragment.newInstance())
        list.add(ZqhzZqglFragment.newInstance())
        // The limit equals the list size (2), so once both fragments are created, neither is
        // dropped when the user switches tabs.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = list.size
        var adapter = MyFrageStatePagerAdapter(supportFragmentManager, list)
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
    }

    override fun initListener() {

        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only positions 0 and 1 change anything, and with two fragments in the adapter no
            // other position occurs.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        findViewById<LinearLayout>(R.id.ll_checked1).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_checked2).visibility = View.GONE
                    }

                    1 -> {
                        findViewById<LinearLayout>(R.id.ll_checked1).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_checked2).visibility = View.VISIBLE
                    }
                }
            }

        })
        // Closes this screen, because no toolbar with its own back action is shown.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Visibility is set here as well as through setCurrentItem. When the page changes,
        // onPageSelected sets the same values again. When this tab is already current, ViewPager
        // calls no listener, so only these lines apply.
        findViewById<FrameLayout>(R.id.fl_uncheck1).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_checked1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_checked2).visibility = View.GONE
            findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, true)
        }

        // Mirrors the first tab's handler, for page 1.
        findViewById<FrameLayout>(R.id.fl_uncheck2).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_checked1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_checked2).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, true)
        }
    }
}
