/*
 * Shows a menu screen with four clickable rows, each opening its own activity through
 * ActivityNavigator. The overrides supply the layout, the view-model class and its factory, while
 * initView and initData do nothing. Click handlers are attached in initListener by looking the
 * rows up in the inflated view, so that hook needs the view to exist.
 */
package com.zaltavia.module_box.fragment

import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_box.AreaCodeQueryActivity
import com.zaltavia.module_box.PostcodeQueryActivity
import com.zaltavia.module_box.R
import com.zaltavia.module_box.StandardWeightCalculationActivity
import com.zaltavia.module_box.TheTextConversionActivity
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel

class HomeFragment : BaseMvvmFragment<ViewDataBinding?, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
        // requireView throws IllegalStateException if no view exists yet or it was already
        // destroyed.
        requireView().findViewById<LinearLayout>(R.id.btn_area_code_query).setOnClickListener {
            ActivityNavigator.startActivity(activity, AreaCodeQueryActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.btn_post_code_query).setOnClickListener {
            ActivityNavigator.startActivity(activity, PostcodeQueryActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.btn_text_conversion).setOnClickListener {
            ActivityNavigator.startActivity(activity, TheTextConversionActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.btn_standard_weight_calculation).setOnClickListener {
            ActivityNavigator.startActivity(
                activity,
                StandardWeightCalculationActivity::class.java
            )
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null result from getInstance into a NullPointerException, and
        // requireActivity throws if the fragment is not attached.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.box_fragment_home
    }

    override fun getBindingVariableId(): Int {
        // Zero is returned, so no binding variable id is supplied.
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
