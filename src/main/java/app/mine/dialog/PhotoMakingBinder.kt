package app.mine.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zaltavia.module_mine.R

import j.a.a.g_2

class PhotoMakingBinder constructor(private var listener: PhotoMakingDialog.PhotoMakingListener) : g_2.g_3 {

	override fun bindData(holder: g_2) {
		var iv_close = holder.p(R.id.iv_close) as ImageView
		var tv_confirm = holder.p(R.id.tv_confirm) as TextView
	
		iv_close.setOnClickListener(object :View.OnClickListener{
			override fun onClick(v: View?) {
				holder.j()
				listener.cancel()
			}
		})
	
		tv_confirm.setOnClickListener(object :View.OnClickListener{
			override fun onClick(v: View?) {
				holder.j()
				listener.onConfirm()
			}
		})
	}
}
