/*
 * The on/off flag lives in SpUtil under youth_mode. initViews reads it to set the status text and
 * the button label. On confirm, the switch writes the inverted value and calls initViews again so
 * both texts follow.
 */
package com.zalrenix.thfg.feedback

import android.os.Bundle
import android.widget.TextView
import app.common.util.ClickDebouncer
import app.common.util.SpUtil
import app.ui.youth.dialog.YouthModeDialog
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity

/**
 * Youth mode: shows whether it is on; the button asks through YouthModeDialog and, on confirm,
 * turns it the other way (kept in the store).
 */
class YoungModeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_young_mode

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "青少年模式"
        ClickDebouncer.bind(findViewById(R.id.iv_back)) { finish() }
        ClickDebouncer.bind(findViewById(R.id.bt_switch)) {
            // Read at tap time so the dialog and the written value match the stored state. For
            // example, stored true opens the dialog for "on", and confirming stores false.
            val isOn = SpUtil.getBoolean("youth_mode")
            val dialog = YouthModeDialog(this, isOn)
            dialog.setListener(object : YouthModeDialog.OnConfirmListener {
                override fun onConfirm() {
                    SpUtil.putBoolean("youth_mode", !isOn)
                    // Re-runs the label setup so the screen reflects the new flag without being
                    // reopened.
                    initViews()
                }
            })
            dialog.show()
        }
    }

    override fun initViews() {
        val isOn = SpUtil.getBoolean("youth_mode")
        findViewById<TextView>(R.id.tv_state).text = if (isOn) "青少年模式已开启" else "青少年模式未开启"
        findViewById<TextView>(R.id.bt_switch).text = if (isOn) "关闭青少年模式" else "开启青少年模式"
    }
}
