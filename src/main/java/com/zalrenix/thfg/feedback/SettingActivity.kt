/*
 * A settings screen whose rows are bound in initData through ClickDebouncer, and most row actions
 * run inside withStoragePermission. Two confirm chains end the app. One is a pair of
 * UserAgreementDialog steps, the other an AccountDialog. Both show a toast and post exitRunnable
 * on delayHandler with a 3000 ms delay. exitRunnable then calls clearUserData, which resets stored
 * preferences and deletes a "callshow" folder on external storage, and after that finishes every
 * activity through ActivityStackManager. deleteRecursively spares files whose paths appear in two
 * stored strings.
 */
package com.zalrenix.thfg.feedback

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.dialog.AccountDialog
import app.dialog.UserAgreementDialog
import app.permission.AgreementStore
import app.permission.setupViewGroup
import app.permission.withStoragePermission
import app.ui.navigation.Navigator
import app.util.ActivityStackManager
import app.util.ChannelUtil
import app.common.util.ClickDebouncer
import app.common.util.HistoryManager
import app.common.util.SpUtil
import app.common.util.SslLbCleaner
import app.ui.util.StatusBarHelper
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.startActivity
import java.io.File

class SettingActivity : BaseActivity() {

    /**
     * Each dialog is created on its first click and reused afterwards; the confirm listener is set
     * again on every click, replacing the earlier one.
     */
    var userAgreementDialog: UserAgreementDialog? = null
    var cancelDialog: UserAgreementDialog? = null
    var accountDialog: AccountDialog? = null

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending exitRunnable; if confirm is pressed more than once, several runnables are
     * queued, and the first to run clears the rest through clearUserData.
     */
    private var delayHandler: Handler = Handler(Looper.getMainLooper())


    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {

    }


    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Resets the "permission" value to 0L, the agreement flag and "push" to false, runs
     * SslLbCleaner and HistoryManager.pruneHistory, then tries to remove the folder.
     */
    fun clearUserData() {
        delayHandler.removeCallbacksAndMessages(null)
        SpUtil.put("permission",0L)
        AgreementStore.setAgreed(false)
        SpUtil.put("push", false)
        SslLbCleaner().clear()
        HistoryManager.pruneHistory()
        // The path is the external storage root plus "callshow"; with root /storage/emulated/0 it
        // becomes /storage/emulated/0/callshow.
        deleteFileIfPermitted(Environment.getExternalStorageDirectory().path
                + File.separator + "callshow")
    }

    private fun onPushCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The new switch state is stored only inside this block, and initData reads it back when
        // it sets cb_push.
        withStoragePermission {
            // 保存推送开关状态
            SpUtil.put("push", isChecked)
        }
    }
    fun deleteFileIfPermitted(filePath: String) {
        // Without write permission the method returns quietly, so the folder is left in place.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 少了存储写入权限，就直接返回不搞事情了
            return
        }
        // 获取需要删除的文件夹
        val file = File(filePath)
        // 递归删除文件夹及文件
        deleteRecursively(file)
    }

    override fun initData(savedInstanceState: Bundle?) {

        setupViewGroup(fy_mine)

        // Written as true every time the screen is set up.
        SpUtil.put("is_wall", true)
        MobclickAgent.onEvent(this, "setting")

        StatusBarHelper.applyTopPadding(this,rl_top)
        StatusBarHelper.setDarkStatusBar(this,false)

        // The row is hidden and bound to an empty click action.
        ll_set.setVisibility(View.GONE)

        ClickDebouncer.bind(ll_set) { }

        ClickDebouncer.bind(iv_back) { finish() }

        // The stored state is applied before the listener is attached, so filling in the initial
        // value does not write "push" again.
        cb_push.setChecked(SpUtil.getBoolean("push", false))
        cb_push.setOnCheckedChangeListener{ buttonView, isChecked ->
            onPushCheckedChanged(buttonView, isChecked)
        }

        //用户协议
        ClickDebouncer.bind(rl_xy) {
            MobclickAgent.onEvent(this, "yhxy")
            withStoragePermission {
                Navigator.openPageWithType(this, "user_agreement", "用户协议", 1)
            }
        }

        //隐私政策
        ClickDebouncer.bind(rl_ys) {
            MobclickAgent.onEvent(this, "ysxy")
            withStoragePermission {
                Navigator.openPageWithType(this, "privacy_agreement", "隐私协议", 1)
            }
        }
        //关于我们
        ClickDebouncer.bind(rl_gywm) {
            MobclickAgent.onEvent(this, "gywm")

            withStoragePermission {
                startActivity<AboutActivity>()
            }
        }

        //意见反馈
        ClickDebouncer.bind(rl_yjfk_mine) {
            MobclickAgent.onEvent(this, "yjfk")
            withStoragePermission {
                startActivity<FeedbackActivity>()
            }
        }
        ClickDebouncer.bind(rl_sdk) {
            withStoragePermission {
                Navigator.openPageWithType(this, "sdk_list_agreement", "第三方SDK列表", 1)
            }
        }
        ClickDebouncer.bind(rl_detailed) {
            withStoragePermission {
                Navigator.openPageWithType(this, "detailed_list_agreement", "收集个人信息明示清单", 1)
            }
        }

        //青少年模式
        ClickDebouncer.bind(rl_young_mode) {
            withStoragePermission {
                startActivity<YoungModeActivity>()
            }
        }
        // When the channel name contains this fixed substring, the delete row is hidden; the click
        // binding below is still registered.
        if (ChannelUtil.getChannel(this).contains("vivo")) {
           rl_delete.visibility = View.GONE
        }
        // Two steps: confirming the mode 0 dialog opens the mode 1 dialog through
        // showCancelAccount.
        ClickDebouncer.bind(rl_delete) {
            withStoragePermission {
                if (userAgreementDialog == null) {
                    userAgreementDialog = UserAgreementDialog(this, 0)
                }
                userAgreementDialog!!.setOnConfirmListener {
                    showCancelAccount()
                }
                userAgreementDialog!!.show()
            }
        }
        ClickDebouncer.bind(rl_delete_user) {
            withStoragePermission {
                if (accountDialog == null) {
                    accountDialog = AccountDialog(this)
                }
                accountDialog!!.setOnConfirmListener {
                    Toast.makeText(
                        this,
                        "已撤销协议，3s后将自动退出应用",
                        Toast.LENGTH_SHORT
                    ).show()
                    // The 3000 ms delay matches the three seconds named in the toast.
                    delayHandler.postDelayed(exitRunnable, 3000)
                }
                accountDialog!!.show()
            }
        }

        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG alone.
        tv_mine_bah.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
        ClickDebouncer.bind(tv_mine_bah) {
            withStoragePermission {
                Navigator.openWebPage(this,"https://beian.miit.gov.cn/#/Integrated/recordQuery","ICP/IP地址/域名信息备案管理系统")
            }
        }

    }
    /**
     * Second step of the delete chain; confirming it schedules the same exit as the account
     * dialog.
     */
    fun showCancelAccount() {
        if (cancelDialog == null) {
            cancelDialog = UserAgreementDialog(this, 1)
        }
        cancelDialog!!.setOnConfirmListener {
            Toast.makeText(
                this,
                "已注销，3s后将自动退出应用",
                Toast.LENGTH_SHORT
            ).show()
            delayHandler.postDelayed(exitRunnable, 3000)
        }
        cancelDialog!!.show()
    }

    /**
     * A property initializer runs at construction, so the runnable already exists when a click
     * posts it.
     */
    private val exitRunnable = Runnable {
        clearUserData()
        // 退出整个APP
        ActivityStackManager.getInstance().finishAllActivities()
    }

    override fun onPause() {
        super.onPause()
        // Written as true on every pause of this screen.
        SpUtil.put("isFirst", true)
    }

    /**
     * Non-directories and missing paths are ignored. File.delete cannot remove a non-empty
     * directory, so a kept file also keeps every folder above it. For example, if "CallShowRing"
     * holds /root/callshow/ring.mp3, that file stays, and the final delete of callshow returns
     * false.
     */
    fun deleteRecursively(file: File?) {
        // 文件夹不存在或不是文件夹则直接返回，不搞事情了
        if (file == null || !file.exists() || !file.isDirectory) {
            return
        }
        val files = file.listFiles()
        for (f in files) {
            if (f.isFile) {

                // The match is a substring test of the stored string against the file path, so a
                // stored value containing "/root/callshow/v.mp4.bak" also keeps
                // /root/callshow/v.mp4.
                if(SpUtil.getString("CallPhoneVideo") != null){
                    if(SpUtil.getString("CallPhoneVideo")
                            .contains(f.toString())
                    ){
                        // A file path named in the "CallPhoneVideo" value is kept; the loop goes
                        // on with the next entry.
                        continue
                    }
                }

                if(SpUtil.getString("CallShowRing") != null){
                    if(SpUtil.getString("CallShowRing")
                            .contains(f.toString())
                    ){
                        // As above, a match against "CallShowRing" keeps only this file.
                        continue
                    }
                }

                // The return value is not checked, so a failed delete leaves the file, and the
                // loop continues.
                f.delete()
            } else if (f.isDirectory) {
                deleteRecursively(f)
            }
        }
        // 将文件自己删除掉
        file.delete()
    }
}
