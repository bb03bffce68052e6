/*
 * Wires the buttons of the photo-making dialog layout. Each button dismisses the layer before
 * notifying the listener: the close icon reports cancel and the confirm text reports onConfirm.
 */
package app.mine.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zaltavia.module_mine.R

import per.goweii.anylayer.Layer

class PhotoMakingBinder constructor(private var listener: PhotoMakingDialog.PhotoMakingListener) : Layer.DataBinder {

	override fun bindData(holder: Layer) {
		var iv_close = holder.getView(R.id.iv_close) as ImageView
		var tv_confirm = holder.getView(R.id.tv_confirm) as TextView
	
		iv_close.setOnClickListener(object :View.OnClickListener{
			override fun onClick(v: View?) {
				holder.dismiss()
				listener.cancel()
			}
		})
	
		tv_confirm.setOnClickListener(object :View.OnClickListener{
			override fun onClick(v: View?) {
				holder.dismiss()
				listener.onConfirm()
			}
		})
	}
}
