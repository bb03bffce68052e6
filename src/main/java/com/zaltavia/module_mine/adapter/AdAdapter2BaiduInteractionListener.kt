/*
 * Logs each NativeResponse interaction callback for AdAdapter2baidu as one error-level line.
 * response is the ad this listener is registered on, so a status change can also log that ad's
 * current downloadStatus.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import com.baidu.mobads.sdk.api.NativeResponse

class AdAdapter2BaiduInteractionListener(val response: NativeResponse) :
        NativeResponse.AdInteractionListener {
            override fun onADExposed() {
                Log.e("XXXXXXXX", "onexposed")
            }

            override fun onADExposureFailed(p0: Int) {
                Log.e("XXXXXXXX", "onexposedfail")
            }

            override fun onADStatusChanged() {
                Log.e("XXXXXXXX", "statusChange")
                Log.e("XXXXXXXX1", response.downloadStatus.toString())
            }

            override fun onAdClick() {
                Log.e("XXXXXXXX", "onclick")
            }

            override fun onAdUnionClick() {
                Log.e("XXXXXXXX", "onunionclick")
            }
        }
