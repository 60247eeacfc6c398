/*
 * Hosts four tab screens in the single main_container and switches between them by hiding and
 * showing fragments inside one transaction instead of replacing them, so once created, each tab's
 * fragment keeps its view and state while hidden. The tab fragments are created lazily and kept in
 * fields. Every tab click hides all existing fragments with hideAllFragments, resets all tab
 * visuals with resetTabs, then adds or shows its own fragment and restyles its tab. Each tab
 * layout's selected flag is the only record of the active tab. The back button needs a second
 * press within two seconds to finish.
 */
package com.zalrenix.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity
import com.app.main.diary.FourthTabFragment
import com.zalrenix.thfg.wallpaper.WallpaperHomeFragment
import com.welmeno.wallpaper.taotao.home.StarSignFragment
import com.zalrenix.thfg.wardrobe.WardrobeFragment
import com.umeng.analytics.MobclickAgent

class MainActivity : BaseActivity() {

    /**
     * Each tab fragment field stays null until its tab is first opened; null means it was never
     * added to main_container, so the click handler adds it instead of showing it.
     */
    var homeFragment: WallpaperHomeFragment? = null
    var secondTabFragment: StarSignFragment? = null
    var thirdTabFragment: WardrobeFragment? = null
    var fourthTabFragment: FourthTabFragment? = null
    /**
     * Millisecond timestamp of the last back press that showed the exit toast; 0 means none yet,
     * so the first press always falls outside the two-second window.
     */
    var lastBackPressTime: Long = 0
    val handler = Handler()

    override fun initViews() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        // The home fragment must exist before showHomeTab, which dereferences it with !!.
        if (homeFragment == null) {
            homeFragment = WallpaperHomeFragment()
        }

        showHomeTab()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // Tapping the tab that is already selected returns early, so the same fragment is not
            // hidden and shown again.
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            // Every existing fragment is hidden, including the target, and the target is then
            // shown in the same transaction, so only the target is visible after commit; for
            // example, going from tab one to tab two hides home and adds StarSignFragment on its
            // first visit.
            hideAllFragments(transaction)
            resetTabs()
            // Only the home tab reports an analytics event, under the key "home".
            MobclickAgent.onEvent(this, "home")
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            if (homeFragment == null) {
                homeFragment = WallpaperHomeFragment()
                // The fragment is added only once; later clicks find the field set and take the
                // show branch.
                transaction.add(R.id.main_container, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            // Selected styling comes after resetTabs, since running resetTabs afterwards would
            // overwrite it with the normal color and icon.
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_selected))
            findViewById<ImageView>(R.id.iv_one)
                .setImageResource(R.mipmap.tab_one_selected)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()

            ImmersionBar.with(this).statusBarDarkFont(true).init()
            if (secondTabFragment == null) {
                secondTabFragment = StarSignFragment()
                transaction.add(R.id.main_container, secondTabFragment!!)
            } else {
                transaction.show(secondTabFragment!!)
            }
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_selected))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_two_selected)
            findViewById<LinearLayout>(R.id.ll_two).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            if (thirdTabFragment == null) {
                thirdTabFragment = WardrobeFragment()
                transaction.add(R.id.main_container, thirdTabFragment!!)
            } else {
                transaction.show(thirdTabFragment!!)
            }
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_selected))
            findViewById<ImageView>(R.id.iv_three)
                .setImageResource(R.mipmap.tab_three_selected)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            if (fourthTabFragment == null) {
                fourthTabFragment = FourthTabFragment()
                transaction.add(R.id.main_container, fourthTabFragment!!)
            } else {
                transaction.show(fourthTabFragment!!)
            }
            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_selected))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_four_selected)
            findViewById<LinearLayout>(R.id.ll_four).isSelected = true
            transaction.commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * 有意不调用 super.onSaveInstanceState()
     *
     * @param outState
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops all pending callbacks and messages posted to handler so none run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: with lastBackPressTime 0, a press at 10000 gives 10000 > 2000, so the toast
        // shows and 10000 is stored; a press at 11500 gives 1500 and finishes, while one at 12500
        // gives 2500, shows the toast again and restarts the window. A gap of exactly 2000
        // finishes.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    /**
     * Startup selection of tab one: home is added directly with nothing hidden, since no other tab
     * fragment exists yet, and marking ll_one selected makes a later tap on tab one do nothing.
     */
    fun showHomeTab() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        supportFragmentManager.beginTransaction().add(R.id.main_container, homeFragment!!).commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_selected))
        findViewById<ImageView>(R.id.iv_one)
            .setImageResource(R.mipmap.tab_one_selected)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    fun hideAllFragments(transaction: FragmentTransaction) {
        // Only fragments that were already created are hidden; null fields are skipped because
        // they were never added to the transaction's container.
        homeFragment?.let { transaction.hide(it) }
        secondTabFragment?.let { transaction.hide(it) }
        thirdTabFragment?.let { transaction.hide(it) }
        fourthTabFragment?.let { transaction.hide(it) }
    }

    fun resetTabs() {
        // Every tab is reset to unselected, the normal color and the normal icon, whichever was
        // active; callers then restyle only the tab being opened.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_normal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_normal))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_normal))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_normal))
        findViewById<ImageView>(R.id.iv_one)
            .setImageResource(R.mipmap.tab_one_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_two_normal)
        findViewById<ImageView>(R.id.iv_three)
            .setImageResource(R.mipmap.tab_three_normal)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_four_normal)
    }
}
