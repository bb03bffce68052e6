/*
 * Shows a contact QR image loaded from a URL built on ConfigManager.wechat_qr_code, with a back
 * button that closes the screen. A long press passes the same URL to BitmapUtils on a worker
 * thread, saves the result to the gallery and toasts back on the UI thread.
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
import kotlinx.android.synthetic.main.activity_contact_service.*

@Route(name = "联系我们皮肤页面", path = "/moduleMine" + "/ContactUsSkinActivity")
class ContactServiceSkinActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_service
    }

    override fun initData() {
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        // Long press saves the QR code image to the gallery
        iv_qrCode.setOnLongClickListener {
            // A new thread keeps the retrieval and gallery write off the main thread; only the
            // toast goes through runOnUiThread.
            Thread(Runnable {
                val bitmap = BitmapUtils.getBitMap("http://files.example/${ConfigManager.wechat_qr_code}");
                BitmapUtils.saveGallery (bitmap,"contactService");
                runOnUiThread { ToastUtil.showToast("保存成功") }
            }).start ()
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true);
        "http://files.example/${ConfigManager.wechat_qr_code}".let {
            iv_qrCode.let { it1 ->
                GlideEngine.createGlideEngine().loadImage(this, it,
                        it1
                )
            }
        }
    }
}
