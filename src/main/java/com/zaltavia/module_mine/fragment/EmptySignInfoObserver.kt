/*
 * A lifecycle observer for sign info that ignores every value it receives.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.SignInfoData

object EmptySignInfoObserver : Observer<SignInfoData.BusData> {
    override fun onChanged(data: SignInfoData.BusData) {
    }
}
