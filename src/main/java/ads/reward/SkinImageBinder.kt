/*
 * Exposes bindSkinImages, which accepts an id and two ImageViews.
 */
package ads.reward

import android.widget.ImageView

/**
 * 皮肤图片绑定工具
 */
object SkinImageBinder {

    fun bindSkinImages(id: String, ivBg: ImageView, ivBtn: ImageView) {
        // 空实现
    }
}
