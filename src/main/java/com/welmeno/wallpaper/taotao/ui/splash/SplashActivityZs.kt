/*
 * Shows the launch screen: it stores the agreement page addresses, gets the user's consent to the
 * agreement, and then plays an animation before opening MainActivity. initData starts the address
 * lookup and the consent flow one after the other, and does not wait for the lookup to finish.
 * After consent, showSplash starts the animation and posts navigateRunnable on handler with a 3000
 * ms delay. onDestroy clears that handler, so a splash screen that is torn down never starts the
 * main screen.
 */
package com.welmeno.wallpaper.taotao.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import com.core.app.App
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.main.MainActivity
import com.zalrenix.thfg.base.BaseActivity
import kotlinx.android.synthetic.main.activity_splash_zs.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.ad.helper.core.ui.dialog.AdHelper
import app.network.api.ApiClient
import app.permission.AgreementStore
import app.util.ChannelUtil
import app.common.util.SpUtil

class SplashActivityZs : BaseActivity() {

    private var pendingFlag: Int = 0

    /**
     * Handler() binds to the Looper of the thread that creates the activity, so the runnable runs
     * on that thread.
     */
    private val handler = Handler()
    private val navigateRunnable = Runnable { startMainActivity(pendingFlag) }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash_zs
    }

    override fun initViews() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This call returns before the request completes, so the consent dialog can open before
        // the server addresses are stored.
        getAgreementList()
        handlePermissionsAndNavigation()
    }

    /* 百度渠道使用固定协议地址，其他渠道从接口获取 */
    private fun getAgreementList() {
        if ( ChannelUtil.getChannel(this) =="baidu") {
            SpUtil.put("privacy_agreement", "https://h5.protocol-host.example/protocol-config/app/privacy.html")
            SpUtil.put("user_agreement", "https://h5.protocol-host.example/protocol-config/app/user.html")
            SpUtil.put("sdk_list_agreement", "https://h5.protocol-host.example/protocol-config/app/sdk-list.html")
            SpUtil.put("detailed_list_agreement", "https://h5.protocol-host.example/protocol-config/app/detailed-list.html")
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiClient(1).createService().getProtocolList()
                // Addresses are stored only for a 200 response with non-null data. Types 1, 2, 7
                // and 8 map to the four keys, and any other type is ignored. If a type appears
                // twice, the later entry wins. On failure or an exception, earlier stored values
                // stay unchanged.
                if (response.code == 200 && response.data != null) {
                    response.data.forEach {
                        if (it?.protocolType == 1) {
                            SpUtil.put("privacy_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 2) {
                            SpUtil.put("user_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 7) {
                            SpUtil.put("sdk_list_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 8) {
                            SpUtil.put("detailed_list_agreement", it.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }

    }
    /* 处理隐私协议同意及后续导航 */
    private fun handlePermissionsAndNavigation() {
        // When consent was given on an earlier launch, the dialog is skipped.
        if (AgreementStore.getAgreed()) {
            showSplash()
        } else {
            AdHelper.showAgreementDialog(this, object : AdHelper.PermissionCallback {
                override fun onAgree() {
                    // Consent is saved before app initialisation runs, and both happen before the
                    // splash screen starts.
                    AgreementStore.setAgreed(true)
                    App.getInstance().initAfterAgreement()
                    showSplash()
                }

                override fun onDisagree() {
                    // Refusing closes the activity without reaching MainActivity.
                    finish()
                }
            })
        }
    }

    /* 设置动画等效果并跳转 */
    private fun startSplashAnimation() {
        ll_ani.setVisibility(View.VISIBLE)
        ll_ani.playAnimation()
        // For example, if the animation starts at time t, navigation runs at t + 3000 ms, unless
        // onDestroy removes it first.
        handler.postDelayed(navigateRunnable, 3000)
    }

    /* 启动 MainActivity */
    private fun startMainActivity(flag: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing here keeps the splash screen out of the back stack.
        finish()
    }

    @SuppressLint("CheckResult")
    private fun showSplash() {
        startSplashAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed, so the splash screen can't be left with it. Every other key
        // gets default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
