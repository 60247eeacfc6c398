/*
 * Shows a feedback form where the user picks one of four types, enters feedback text and a phone
 * entry, and submits them through FeedbackViewModel. initData wires every listener: the radio
 * listener keeps feedbackType in step with the checked button and recolours the four buttons, and
 * onCommitClick validates both fields before reading that field into a FeedbackRequest. The result
 * comes back through the feedbackResult observer set in initObservers, which shows the message and
 * closes the screen. A contact dialog, created on first use and kept in the dialog field, lets the
 * user copy a fixed number to the clipboard.
 */
package com.zalrenix.thfg.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.TextUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.viewmodel.feedback.FeedbackViewModel
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseMvvmActivity
import com.bean.feedback.FeedbackRequest

import app.common.util.ToastUtil
import app.common.util.SpUtil
import app.common.util.DeviceUtil
import app.ui.util.StatusBarHelper
import common.core.util.AppUtil

import u3beOu416u317eu3189ou3186eu41au417u3185.ou3184ju25bu401vvu3188dju25bu3185.ou3184ju25bu401vvu3188dju25bu3185.u265u25bru317du3189peu3187u3186c_2
import u3beOu416u317eu3189ou3186eu41au417u3185.u318au41bu418bu3189vawu318a.u318au41bu418bu3189vawu318a.ou3184ju25bu401vvu3188dju25bu3185.u317cu317cku2b0u318adu401vu41au417yu3186.ou3184ju25bu401vvu3188dju25bu3185

class FeedbackActivity : BaseMvvmActivity<FeedbackViewModel>() {

    private var feedbackType: Int = 1 // 反馈类型，取值 1、2、3 或 99，随选中的单选按钮变化
    /**
     * Created on the first showContactDialog call and reused afterwards; onDialogCancelClick can
     * use it non-null because its listener is only attached after creation.
     */
    private var dialog: Dialog?=null

    /**
     * Passes this activity, the ViewModel class and two null arguments to a helper call and
     * returns what it gives back.
     */
    override fun createViewModel(): FeedbackViewModel =
        ou3184ju25bu401vvu3188dju25bu3185.ㆊЛИbㆉvawㆊ(this, FeedbackViewModel::class, null, null)

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initObservers() {
        // Whatever message arrives is toasted and then the activity finishes, so any result ends
        // the screen.
        mViewModel.feedbackResult.observe(this) { message ->
            ToastUtil.show(message)
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Writes true under both preference keys each time this screen initialises its data.
        SpUtil.put("isFirst", true)
        SpUtil.put("isFirst5", true)
        // 状态栏适配
        StatusBarHelper.applyTopPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setDarkStatusBar(this, true)

        // 设置标题
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        // This listener is replaced later in initData, so onBackClick is what actually runs.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onTitleBackClick(it)
        }

        // 反馈内容输入限制
        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field's current length rather than s, so it toasts on every change
                // while the text holds 200 or more characters, deletions included; the watcher
                // itself never cuts the text.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtil.show("已达到最大输入限制")
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // 手机号输入监听
        val etPhone = findViewById<EditText>(R.id.et_phone)
        // The attached watcher has empty callbacks, so the phone entry is checked only when
        // submitting.
        etPhone.addTextChangedListener(PhoneTextWatcher())

        // 设置反馈类型选择监听，选中的按钮用高亮色，其余用普通色
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each branch stores a type code and passes all four buttons to the same helper
                // call, giving feedback_type_checked only to the checked one; e.g. checking rb_gz
                // stores 3. An id matching no branch leaves feedbackType unchanged.
                R.id.rb_jy -> {
                    feedbackType = 1
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_jy),getResources().getColor(R.color.feedback_type_checked))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_ts),getResources().getColor(R.color.feedback_type_normal))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_gz),getResources().getColor(R.color.feedback_type_normal))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_qt),getResources().getColor(R.color.feedback_type_normal))
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_jy),getResources().getColor(R.color.feedback_type_normal))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_ts),getResources().getColor(R.color.feedback_type_checked))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_gz),getResources().getColor(R.color.feedback_type_normal))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_qt),getResources().getColor(R.color.feedback_type_normal))
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_jy),getResources().getColor(R.color.feedback_type_normal))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_ts),getResources().getColor(R.color.feedback_type_normal))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_gz),getResources().getColor(R.color.feedback_type_checked))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_qt),getResources().getColor(R.color.feedback_type_normal))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_jy),getResources().getColor(R.color.feedback_type_normal))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_ts),getResources().getColor(R.color.feedback_type_normal))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_gz),getResources().getColor(R.color.feedback_type_normal))
                    u265u25bru317du3189peu3187u3186c_2.ㆊЛИbㆉvawㆊ(findViewById<RadioButton>(R.id.rb_qt),getResources().getColor(R.color.feedback_type_checked))
                }
            }
        }

        // 设置点击事件
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { onCommitClick(it) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { onContactClick(it) }
    }

    // 返回键点击
    private fun onBackClick(view: View) {
       finish()
    }

    // 标题栏返回
    private fun onTitleBackClick(view: View) {
       finish()
    }

    // 提交按钮点击
    private fun onCommitClick(view: View) {
        // 验证手机号
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        // Counts characters, not digits, so any 11-character entry passes here; a 10-digit number
        // stops at this toast before the content is examined.
        if (phone.length != 11) {
            ToastUtil.show("请输入正确的手机号码")
            return
        }

        // 验证反馈内容
        val idea = findViewById<EditText>(R.id.et_idea).text.toString()
        // Passes only when the feedback text has a character above space and the re-read phone
        // entry, trimmed, is not empty and is 11 long; e.g. eleven spaces pass the check above but
        // trim to empty and get this toast.
        if (TextUtils.isEmpty(idea.trim { it <= ' ' }) || TextUtils.isEmpty((findViewById<EditText>(R.id.et_phone).text.toString()).trim { it <= ' ' })||findViewById<EditText>(R.id.et_phone).text.toString().length !=11) {
            ToastUtil.show("反馈内容或者联系人不能为空")
            return
        }
        // 构建请求参数
        val request = FeedbackRequest()
        request.appSource = "bztt"
        request.appVersion = AppUtil.versionName()
        request.deviceId = DeviceUtil.deviceId()
        // Both fields are sent trimmed of leading and trailing characters at or below space.
        request.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
        request.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
        // Holds whatever the radio listener last stored, or 1 if the selection was never changed.
        request.feedbackType = feedbackType

        // 提交反馈
        mViewModel.submitFeedback(request)
    }

    // 联系客服点击
    private fun onContactClick(view: View) {
        // 显示客服弹窗
        showContactDialog()
    }

    // 显示客服弹窗
    private fun showContactDialog() {
        // Only the Dialog object is reused; content view and both listeners are set again on every
        // call, so each show works on freshly inflated views.
        if (dialog == null){
            dialog = Dialog(this, R.style.ContactDialog)
        }
        dialog!!.setContentView(R.layout.dialog_contact)
        dialog!!.findViewById<View>(R.id.line_dialog).setOnClickListener { onDialogCancelClick(it) }
        dialog!!.findViewById<View>(R.id.tv_qq_number).setOnClickListener { copyQqNumber(it) }
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    // 弹窗关闭按钮点击
    private fun onDialogCancelClick(view: View) {
            // Dismissing keeps the instance, so the next showContactDialog reuses it instead of
            // building another.
            dialog!!.dismiss()
    }

    // 复制QQ号点击
    private fun copyQqNumber(view: View) {
        // Replaces the primary clip with the fixed text as plain text, then confirms with a short
        // toast on the application context.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", "123456789")
        clipboard.setPrimaryClip(clip)

        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    // 无需额外初始化
    override fun initViews() {}
}
