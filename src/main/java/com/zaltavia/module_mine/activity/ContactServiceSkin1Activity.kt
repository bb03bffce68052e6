/*
 * Contact page that shows a QR code image loaded with Glide. The image URL is a fixed host prefix
 * plus ConfigManager.login_wechat_qr_code. Long-pressing the image downloads it on a background
 * thread, saves it to the gallery and then shows a toast on the UI thread.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.activity_contact_service1.*

@Route(name = "联系我们皮肤页面", path = "/moduleMine/ContactUsSkinActivity1")
class ContactServiceSkin1Activity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_service1
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        iv_qrCode.setOnLongClickListener {
            // The bitmap download runs on a plain thread, off the main thread. The toast is posted
            // back through runOnUiThread.
            Thread({
                val bitMap = BitmapUtils.getBitMap("http://cdn.example/" + ConfigManager.login_wechat_qr_code)
                BitmapUtils.saveGallery(bitMap, "contactService")
                runOnUiThread { ToastUtil.showToast("保存成功") }
            }).start()

            // Returning true consumes the long press.
            true
        }
    }

    override fun initView() {
        // Makes the status bar transparent before the QR image loads.
        StatusBarUtils.transparencyBar(this, true)
        //加载二维码
        GlideEngine.createGlideEngine().loadImage(this, "http://cdn.example/" + ConfigManager.login_wechat_qr_code, iv_qrCode)
    }

    override fun loadData() {

    }

    // Swipe-back closing is turned off for this page.
    override fun isSwipeBackEnabled(): Boolean = false
}
