/*
 * Routes a tap on a scan order by its type and status. A type 6 order with status 2 first asks for
 * storage read and write permission on the top activity; once granted, it opens the PDF preview
 * with the head image and the result, each prefixed with the same fixed base string. A type 6
 * order in any other status does nothing. Every other type opens the result screen, passing the
 * order as a Serializable under "obj".
 */
package com.zaltavia.module_mine.adapter

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions2.RxPermissions
import app.navigation.ActivityNavigator
import app.navigation.ActivityStackManager
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.bean.ScanPdf1Data
import io.reactivex.functions.Consumer

class ScanDocumentClickListener(val data: ScanOrderData.Data) : View.OnClickListener {

    override fun onClick(view: View) {
        if(data.type ==6){
            if(data.status ==2){
                val requester: RxPermissions = RxPermissions(ActivityStackManager.getInstance().topActivity as FragmentActivity)
                requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean) {
                            // When the permission result is false, nothing happens.
                            if (granted) {
                                ActivityNavigator.openRouteWithObject("/Modulecore_Micro_Mall/ScanRecognitionPdf1Pre1Activity",ScanPdf1Data(0,"http://upload.example/"+data.head_img,"http://upload.example/"+(data.result)))
                            }
                        }
                    })
            }
        }else{
            ARouter.getInstance().build("/moduleMine/ScanRecognitionResult1Activity")
                .withSerializable("obj", data)
                .navigation()
        }
    }
}
