/*
 * Shows a bottom sheet that lists the comments for one piece of content, fetching them from the
 * server once the sheet is on screen. show inflates the layout, wires the close and publish
 * buttons and stretches the window to full width. It then builds one parameter string from
 * contentId and threadId, uses it both as the JSON body and as the input to the MD5 signature, and
 * subscribes to getComments. The subscription is kept in mDis so the publish click can cancel it,
 * and success fills the shared adapter.
 */
package com.zaltavia.module_common.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.api.UserApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_common.R
import com.zaltavia.module_common.adapter.CommentAdapter
import com.zaltavia.module_common.data.CommentData
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_common.req.CommentReq
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.loading.DouyinLoadingView
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * @description：评论的页面
 */
class CommentDialog {

    /**
     * Holds the comment-fetch subscription so the publish click can cancel it while the request is
     * still in flight.
     */
    private var mDis: Disposable? = null
    /**
     * Kept as a field, so the same adapter serves every show call; each successful fetch replaces
     * its whole list.
     */
    val commentAdapter = CommentAdapter(arrayListOf<CommentData>())

    fun show(context: Context, contentId: String, threadId: String) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null)

        val closeImageView = contentView.findViewById<ImageView>(R.id.iv_close)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.commentRecycle)
        val publishImageView = contentView.findViewById<TextView>(R.id.tv_publish)
        val loadingView = contentView.findViewById<DouyinLoadingView>(R.id.pb_loading)

        // Adds 30dp spacing between comment rows.
        recyclerView.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(30f)))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = commentAdapter

        closeImageView.setOnClickListener {
            dialog.dismiss()
        }

        // Publishing only shows a "under review" toast. It then cancels any pending fetch so its
        // callback no longer reaches the views, and closes the sheet.
        publishImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ToastUtil.showToast("评论正在审核中...")
                // The null and isDisposed checks skip the cancel when no request was started or it
                // has already finished.
                if (null != mDis && !mDis!!.isDisposed) {
                    mDis?.dispose()
                }
                dialog?.dismiss()
            }
        })

        //显示dialog
        dialog.setView(contentView)
        // Zero decor padding together with MATCH_PARENT width lets the sheet reach both screen
        // edges, and bottom gravity anchors it like a bottom sheet.
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val attr = it.attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attr
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimDefault)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Shown before the request starts, so the loading view stays visible while comments load.
        dialog.show()


        // The same string is sent as the body and signed below, so the signature covers exactly
        // the bytes sent.
        val params = RetrofitManager.getInstance().getParams(CommentReq(contentId, threadId))
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The signature is the MD5 of the params followed by their character count. For example, a
        // 20-character params string is hashed as params + "20".
        val sign = MD5Coder.encode(params + params.length)
        val userApi = RetrofitManager.getInstance().create(UserApi::class.java)
        // The result is kept in mDis so that the publish button can dispose it.
        mDis = userApi.getComments(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe({
                // On success, hides the spinner and replaces the adapter's rows with the returned
                // busData list.
                loadingView.visibility = View.GONE
                commentAdapter.setList(it.data.busData)
            }, {

            })

    }
}
