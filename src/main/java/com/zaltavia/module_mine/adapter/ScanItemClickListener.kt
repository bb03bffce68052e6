/*
 * Opens a scan order's follow-up screen when its row is tapped. Type 6 orders with status 2 first
 * ask for storage permissions and then open the PDF preview route. Type 6 orders with any other
 * status do nothing. Every other type opens the recognition result screen with the whole order as
 * the serializable "obj" extra.
 */
package com.zaltavia.module_mine.adapter

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.bean.ScanPdf1Data
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alibaba.android.arouter.launcher.ARouter
import app.navigation.ActivityNavigator
import app.navigation.ActivityStackManager

class ScanItemClickListener(private val data: ScanOrderData.Data): View.OnClickListener {
    override fun onClick(v: View?) {
        if (data.type == 6) {
            if (data.status == 2) {
                val topActivity = ActivityStackManager.getInstance().topActivity
                // The top activity must be a FragmentActivity, or this cast throws.
                val requester = RxPermissions(topActivity as FragmentActivity)
                requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe {
                        // RxPermissions emits true only when every requested permission is
                        // granted, so a denial ends silently with no navigation.
                        if (it) {
                            ActivityNavigator.openRouteWithObject("/Modulecore_Micro_Mall/ScanRecognitionPdf1Pre1Activity", ScanPdf1Data(0, "http://images.example/"+data.head_img, "http://images.example/"+data.result))
                        }
                    }
            }
        } else {
            ARouter.getInstance().build("/moduleMine/ScanRecognitionResult1Activity").withSerializable("obj", data).navigation()
        }
    }
}
