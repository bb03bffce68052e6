/*
 * Builds a recipe-creation form whose save button turns black only while the name and method
 * fields are non-empty and a cover photo has been picked. initCounters wires one TextWatcher per
 * field, which updates that field's length counter, stores the name and method lengths and
 * recomputes the button colour, while the photo dialog callback sets hasCover. The save click
 * checks name, cover, method and then MaterialsView.hasMaterial in that order and shows a toast
 * for the first failure. When all checks pass it only shows a long toast and closes.
 */
package com.zaltavia.module_mine.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.view.MaterialsView
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.PhotoSelectDialog
import kotlinx.android.synthetic.main.activity_create_menu.*
import java.util.Locale

@Route(name = "创建菜谱", path = "/moduleMine" + "/CreateMenuActivity")
class CreateMenuActivity : BaseActivity() {
    /**
     * These three values are the only state the colour checks read; the lengths change only in the
     * watchers and hasCover only in the photo callback.
     */
    private var hasCover = false
    private var nameLength = 0
    private var methodLength = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_create_menu
    }

    override fun initData() {
        val mMaterialsView = MaterialsView(this, ll_materials)
        ll_materials.addView(mMaterialsView)
        // hasMaterial is read through the class rather than an instance, so it is reset here to
        // keep a value left by an earlier screen from passing the materials check.
        MaterialsView.hasMaterial = false
        initCounters()
    }

    fun initCounters() {
        name_current_num.text = "0"
        method_current_num.text = "0"
        tips_current_num.text = "0"
        // The limits are display text only; no code here compares a length against 30, 500 or 50.
        name_sum_num.text = String.format(Locale.getDefault(), "/30")
        method_sum_num.text = String.format(Locale.getDefault(), "/500")
        tips_sum_num.text = String.format(Locale.getDefault(), "/50")

        et_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                name_current_num.text = "${s?.length}"
                // A null Editable counts as length 0, which keeps the button grey.
                nameLength = s?.length ?: 0
                if (nameLength==0||!hasCover||methodLength==0){
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_gray))
                }else{
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_black))
                }
            }
        })
        et_method.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                method_current_num.text = "${s?.length}"
                methodLength = s?.length ?: 0
                if (nameLength==0||!hasCover||methodLength==0){
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_gray))
                }else{
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_black))
                }
            }
        })
        et_tips.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                tips_current_num.text = "${s?.length}"
                // Tips length is neither stored nor checked; this watcher only repeats the colour
                // rule using the stored name and method lengths.
                if (nameLength==0||!hasCover||methodLength==0){
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_gray))
                }else{
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_black))
                }
            }
        })
    }


    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        iv_upload.setOnClickListener {
            val dialog = PhotoSelectDialog.newInstance()
            dialog.show(supportFragmentManager)
            dialog.setOnClickLisener(object : PhotoSelectDialog.OnPhotoClickLisener {
                override fun onTakePhototClick(path: String?) {
                    // Both null and empty paths are ignored: for null, path?.length == 0 is false
                    // but path == null is true, so the cover stays unset.
                    if (path?.length == 0||path==null) return
                    Glide.with(iv_cover).load(path).into(iv_cover)
                    hasCover = true
                }
            })
        }
        tv_save.setOnClickListener {
            if (nameLength == 0) {
                ToastUtil.showToast("请输入菜谱名")
                return@setOnClickListener
            }
            if (!hasCover) {
                ToastUtil.showToast("请上传菜谱封面图")
                return@setOnClickListener
            }
            if (methodLength == 0) {
                ToastUtil.showToast("请输入具体做法")
                return@setOnClickListener
            }
            // This check is not part of the colour rule, so a black button can still stop here.
            if (!MaterialsView.hasMaterial) {
                ToastUtil.showToast("所需食材不能为空")
                return@setOnClickListener
            }
            ToastUtil.showToast("已提交审核！\n请耐心等待审核后发布~", Toast.LENGTH_LONG)
            finish()
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
    }
}
