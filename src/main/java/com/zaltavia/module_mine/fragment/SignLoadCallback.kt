/*
 * Full-screen video callback that ignores failure, show and close events alike.
 */
package com.zaltavia.module_mine.fragment

import ad.csj.FullScreenAdLoader2

class SignLoadCallback :FullScreenAdLoader2.FullScreenAdCallback{
    override fun onFail() {

    }

    override fun onAdClose() {

    }

    override fun onAdShow() {
    }
}
