/*
 * Lists PDF files by name. Tapping a row opens the PDF preview route with a ScanPdfData that holds
 * the adapter's current type and that file's path.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.navigation.ActivityNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.PDFFileInfo
import com.zaltavia.frame.api.bean.ScanPdfData
import com.zaltavia.module_mine.R
import java.util.ArrayList

class ScanChooseDocumentAdapter(list: ArrayList<PDFFileInfo>) :
    BaseQuickAdapter<PDFFileInfo, BaseViewHolder>(R.layout.item_scan_choose_document, list), LoadMoreModule {
    /**
     * This is read when a row is clicked, not when it is bound, so setDocumentType also takes
     * effect for rows already on screen. It defaults to 0.
     */
    var type =0
    override fun convert(holder: BaseViewHolder, item: PDFFileInfo) {
        val ivHead = holder.getView<ImageView>(R.id.iv_head)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.fileName
        holder.itemView.setOnClickListener (object : View.OnClickListener{
            override fun onClick(p0: View?) {
                ActivityNavigator.openRouteWithObject("/moduleMine/ScanRecognitionPdfPreActivity",ScanPdfData(type!!,item.filePath))
            }

        })
    }

    fun setDocumentType(type: Int) {
        this.type = type
    }
}
