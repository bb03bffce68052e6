/*
 * Shows this module's home screen of category buttons and sends every tap to one shared list
 * activity route, passing a category label string as the route's object. The BaseMvvmFragment
 * overrides supply the layout, the view model class and the factory. The view model comes from the
 * static HomeModelFactory, which pairs HomeViewModel with a new CalendarViewModel. Nothing is
 * loaded here: initData is empty, and the fragment only reacts to clicks, each handled by a
 * stateless listener object.
 */
package com.zaltavia.module_calendar.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_calendar.R
import com.zaltavia.module_calendar.mvvm.factory.HomeModelFactory
import com.zaltavia.module_calendar.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.fragment_zgjm_home.*

class ZgjmHomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_zgjm_home
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Passes false as the second argument along with the hosting activity; requireActivity
        // throws if the fragment is not attached, so this must only run while it is.
        StatusBarUtils.transparencyBar(requireActivity(), false)
    }

    override fun initListener() {
        // All eight containers open the same route and differ only in the string passed along, so
        // a new category needs a view id, a listener object and a label string. The synthetic ll_
        // lookups go through the fragment's view, so this must run after that view has been
        // created.
        ll_st.setOnClickListener(BodyClickListener)
        ll_qg.setOnClickListener(EmotionClickListener)
        ll_jz.setOnClickListener(BuildingClickListener)
        ll_zw.setOnClickListener(PlantClickListener)
        ll_dw.setOnClickListener(AnimalClickListener)
        ll_wp.setOnClickListener(ObjectClickListener)
        ll_zr.setOnClickListener(NatureClickListener)
        ll_sh.setOnClickListener(LifeClickListener)
    }

    // Each listener is a Kotlin object, a single shared instance holding no reference to the
    // fragment; it ignores the clicked view and relies only on its fixed label.
    object BodyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject(
                "/moduleCarlendar/ZgjmClassifyListActivity",
                "身体类"
            )
        }
    }

    object EmotionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject(
                "/moduleCarlendar/ZgjmClassifyListActivity",
                "情感类"
            )
        }
    }

    object BuildingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject(
                "/moduleCarlendar/ZgjmClassifyListActivity",
                "建筑类"
            )
        }
    }

    object PlantClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject(
                "/moduleCarlendar/ZgjmClassifyListActivity",
                "植物类"
            )
        }
    }

    object AnimalClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject(
                "/moduleCarlendar/ZgjmClassifyListActivity",
                "动物类"
            )
        }
    }

    object ObjectClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject(
                "/moduleCarlendar/ZgjmClassifyListActivity",
                "物品类"
            )
        }
    }

    object NatureClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject(
                "/moduleCarlendar/ZgjmClassifyListActivity",
                "自然类"
            )
        }
    }

    object LifeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject(
                "/moduleCarlendar/ZgjmClassifyListActivity",
                "生活类"
            )
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory keeps its argument in a static field that outlives this fragment, so the
        // Application is passed rather than the activity.
        val application: Application = requireActivity().application
        // Because the factory is a singleton, only the first Application handed to getInstance is
        // kept; the !! turns a null result into a NullPointerException.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun initData() {}
    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ZgjmHomeFragment {
            return ZgjmHomeFragment()
        }
    }
}
