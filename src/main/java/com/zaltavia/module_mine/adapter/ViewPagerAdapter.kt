package com.zaltavia.module_mine.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.core.mine.bean.TabItem
import com.zaltavia.module_mine.fragment.RecordListFragment

/**
 * Pages of the income detail screen: one record list per tab, its type passed as the list's cid
 * ("1" the cash records, "2" the coin records) and its title shown on the tab. The lists load
 * lazily when told they are visible (setUserVisibleHint), so the adapter hands on that hint.
 */
@Suppress("DEPRECATION")
class ViewPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val tabs = ArrayList<TabItem>()

    /**
     * Replaces all tabs; pages already built are kept, since the default getItemPosition reports
     * them unchanged.
     */
    fun setData(list: List<TabItem>) {
        tabs.clear()
        tabs.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Must return a new fragment; the pager calls it only for pages it cannot restore from saved
     * state.
     */
    override fun getItem(position: Int): Fragment = RecordListFragment.newInstance(tabs[position].type)

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
