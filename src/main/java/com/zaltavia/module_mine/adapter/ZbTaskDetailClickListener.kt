package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.frame.api.bean.ZbTaskListData
import d.b.a.a.f.a_2

/**
 * Opens the task page in a web view, keyed by task_no rather than id.
 */
class ZbTaskDetailClickListener(private val data: ZbTaskListData.Data) : View.OnClickListener {
    override fun onClick(v: View?) {
        a_2.i().c("/moduleMine/WebViewActivity").t0("url", "http://tasks.example/tm?id=${data.task_no}&a=1").J()
    }
}
