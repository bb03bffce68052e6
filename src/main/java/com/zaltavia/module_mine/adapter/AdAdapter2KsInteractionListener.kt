/*
 * Receives KsNativeAd callbacks registered by AdAdapter2. Clicks and shows are logged, as are the
 * download tips dialog showing and closing, each as one error-level line with no other effect.
 */
package com.zaltavia.module_mine.adapter

import android.content.DialogInterface
import android.util.Log
import android.view.View
import com.kwad.sdk.api.KsNativeAd

class AdAdapter2KsInteractionListener :
        KsNativeAd.AdInteractionListener {
            override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                TODO("not implemented")
            }

            override fun onAdClicked(view: View?, ad: KsNativeAd?) {
                Log.e("XXXXXXXX", "click")
            }

            override fun onAdShow(ad: KsNativeAd?) {
                Log.e("XXXXXXXX", "show")
            }

            override fun onDownloadTipsDialogDismiss() {
                Log.e("XXXXXXXX", "diaologmiss")
            }

            override fun onDownloadTipsDialogShow() {
                Log.e("XXXXXXXX", "dialogshow")
            }
        }
