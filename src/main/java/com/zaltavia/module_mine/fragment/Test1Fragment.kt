/*
 * A camera test screen: initView builds an IdPhotoCamera over the tv view, three buttons call its
 * capture, camera-switch and torch methods, and onDestroy closes the camera and then stops its
 * background thread. cameraState mirrors the torch so that btn3 can toggle it.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.hardware.Camera
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import app.file.IdPhotoCamera
import com.app.base.common.event.EventMessage
import kotlinx.android.synthetic.main.fragment_test1.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

class Test1Fragment: BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    /**
     * Flipped only after setTorch returns and never read back from the camera; it starts at 0, so
     * the first btn3 tap turns the torch on.
     */
    var cameraState = 0 //当前相机状态，0：未开启flash；1：开启flash

    private var camera: Camera? = null

    companion object {
        @JvmStatic
        fun create(): Test1Fragment {
            return Test1Fragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_test1
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun initListener() {
        btn1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mCamera2Helper.takePicture()
            }
        })
        btn2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mCamera2Helper.switchCamera()
            }
        })
        btn3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (cameraState==0){
                    mCamera2Helper.setTorch(true)
                }else{
                    mCamera2Helper.setTorch(false)
                }

                // Flipped after the call above, so if setTorch throws, the state is not changed
                // and the next tap tries the same direction again.
                cameraState = if (cameraState==0) 1 else 0
            }
        })
    }

    override fun initView() {
        // Assigns the lateinit helper that the click handlers and onDestroy use; if this never
        // ran, those calls would throw UninitializedPropertyAccessException.
        mCamera2Helper = IdPhotoCamera(requireActivity(), tv, 1)
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any?>) {
        when(eventMessage.code) {
            else -> {

            }
        }
    }

    private lateinit var mCamera2Helper : IdPhotoCamera

    override fun loadData() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The camera is released in onDestroy rather than onDestroyView, so it outlives the view in
     * between; it is closed before its background thread is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCamera2Helper.closeCamera()
        mCamera2Helper.stopBackgroundThread()
    }

}
