/*
 * Shows a guide overlay that lifts a given view out of its parent and shows it inside a box at the
 * same spot, over the activity's content view. init reads the view's place, inflates the overlay,
 * moves the view into the box and attaches the overlay. A tap on the overlay reverses this,
 * putting the view back at its saved index with its saved layout params.
 */
package com.zaltavia.view

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.Utils

object NewbieGuideView {
    /**
     * Width in pixels of the default display, used to size the box.
     */
    fun getScreenWidth(): Int {
        val wm = Utils.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    fun init(
        activity: Activity,
        childContainer: View
    ) {
        val mParentLayout: ViewGroup = childContainer.parent as ViewGroup
        val childIndex = mParentLayout.indexOfChild(childContainer)
        val childParams = childContainer.layoutParams
        val childLocation = IntArray(2)
        // The location must be read here, while the view is still attached to its original parent.
        childContainer.getLocationOnScreen(childLocation)

        val decorView: FrameLayout = activity.findViewById(android.R.id.content)
        val mConstraintLayout: View = activity.layoutInflater.inflate(
            R.layout.layout_newbie_guide,
            decorView,
            false
        )

        val mConstraintSet = ConstraintSet()
        mConstraintSet.clone(mConstraintLayout.findViewById<ConstraintLayout>(R.id.mConstraintLayout))
        // The box's left and top margins equal the child's coordinates relative to the content
        // view, so the box covers the spot the child was in.
        val decorLocation = IntArray(2)
        decorView.getLocationOnScreen(decorLocation)
        mConstraintSet.setMargin(R.id.boxlayout, ConstraintSet.LEFT, childLocation[0] - decorLocation[0])
        mConstraintSet.setMargin(R.id.boxlayout, ConstraintSet.TOP, childLocation[1] - decorLocation[1])

        val layoutParams: ViewGroup.LayoutParams = mConstraintLayout.findViewById<FrameLayout>(R.id.boxlayout).layoutParams
        // The box spans the screen width less 30dp, e.g. 1080 px minus 90 px at density 3 gives
        // 990 px, and takes the view's current height, so the view should already be laid out.
        layoutParams.width = getScreenWidth()- DensityUtils.dp2px(30f)
        layoutParams.height = childContainer.height
        mConstraintLayout.findViewById<FrameLayout>(R.id.boxlayout).layoutParams = layoutParams

        //添加子View
        mParentLayout.removeView(childContainer)
        (mConstraintLayout.findViewById(R.id.boxlayout) as FrameLayout).addView(
            childContainer
        )
        mConstraintSet.applyTo(mConstraintLayout.findViewById<ConstraintLayout>(R.id.mConstraintLayout))

        decorView.addView(mConstraintLayout) //将新手引导加入副窗口

        (mConstraintLayout.findViewById(R.id.mConstraintLayout) as ConstraintLayout).setOnClickListener {
            // 关闭新手引导，把子View放回原来的父布局
            (childContainer.parent as ViewGroup).removeView(childContainer)
            // Assumes the overlay is still the last child of the content view, since it removes
            // whatever sits at the final index.
            decorView.removeViewAt(decorView.childCount - 1)
            mParentLayout.addView(childContainer, childIndex, childParams)
        }
    }
}
