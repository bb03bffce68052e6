/*
 * Logs each NativeResponse interaction callback for AdAdapter13 as one error-level line. item is
 * typed Any and cast back to NativeResponse on a status change, so it must be the NativeResponse
 * the listener was registered on.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import com.baidu.mobads.sdk.api.NativeResponse

class AdAdapter13BaiduInteractionListener(val item: Any) :
        NativeResponse.AdInteractionListener {
            override fun onADExposed() {
                Log.e("XXXXXXXX", "onexposed")
            }

            override fun onADExposureFailed(p0: Int) {
                Log.e("XXXXXXXX", "onexposedfail")
            }

            override fun onADStatusChanged() {
                Log.e("XXXXXXXX", "statusChange")
                Log.e("XXXXXXXX1", (item as NativeResponse).downloadStatus.toString())
            }

            override fun onAdClick() {
                Log.e("XXXXXXXX", "onclick")
            }

            override fun onAdUnionClick() {
                Log.e("XXXXXXXX", "onunionclick")
            }
        }
