/*
 * Receives TTNativeAd interaction callbacks registered by AdAdapter12. Each click, creative click
 * and show writes one error-level log line and has no other effect.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd

class AdAdapter12InteractionLogger :
        TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onclick")
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onCreateclick")
            }

            override fun onAdShow(ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onshow")
            }
        }
