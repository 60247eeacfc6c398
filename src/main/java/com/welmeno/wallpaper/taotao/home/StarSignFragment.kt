/*
 * Shows horoscope data for one stored star sign: the sign's icon, name and date range, plus
 * ratings and text fetched from a remote fortune service. On setup, loadStarSign turns the stored
 * position into signIndex and fills the header, then ensureAppKey obtains a stored or freshly
 * requested app key, and onFetchFortune posts appkey plus signIndex and keeps the reply in
 * fortune. A successful fetch always ends in switchToToday. The other switchTo methods redraw the
 * same views from that cached fortune without a new request, so they show empty or zero values
 * until a fetch has succeeded.
 */
package com.welmeno.wallpaper.taotao.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.source.star.ConstellationRepository
import app.network.api.ApiClient
import app.network.api.AstroApi
import app.permission.setupViewGroup
import app.permission.withStoragePermission
import app.ui.util.StatusBarHelper
import app.common.util.ClickDebouncer
import app.common.util.SpUtil
import com.zalrenix.thfg.base.BaseLazyFragment
import com.astro.bean.AstroFortuneBean
import com.welmeno.wallpaper.taotao.R
import com.prisanex.starsign.home.BannerOnMonthTab
import com.prisanex.starsign.home.BannerOnTodayTab
import com.prisanex.starsign.home.BannerOnTomorrowTab
import com.prisanex.starsign.home.BannerOnWeekTab
import com.prisanex.starsign.home.BannerOnYearTab
import com.prisanex.starsign.home.OpenImagePickerAction
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import java.util.HashMap
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

/**
 * Keeps its state in fields shared by every method: signIndex feeds the request, appKey authorises
 * it, fortune caches the reply, and selectedIcon marks the active tab. Views are looked up through
 * requireView on each use, so every method here must run only while the fragment's view exists.
 */
class StarSignFragment : BaseLazyFragment() {

    /**
     * Sign number sent as astroid in the fortune request; it starts at 1 and is replaced by
     * loadStarSign, which keeps the previous value when the stored position is outside 1..12.
     */
    private var signIndex: Int = 1

    /**
     * Drawable placed under the active tab button; it is null until initContent runs, and
     * setCompoundDrawables then simply shows no marker.
     */
    private var selectedIcon: Drawable? = null
    /**
     * Last reply whose msg was ok; a failed or rejected fetch leaves the older reply, or null, in
     * place, and every switchTo method falls back to 0 or empty text through safe calls.
     */
    private var fortune: AstroFortuneBean? = null
    /**
     * Key sent with each fortune request; it is loaded from or written to SpUtil under the key
     * appkey by ensureAppKey and requestAccount.
     */
    private var appKey: String? = ""
    /**
     * Set once by initContent so that listeners, the tab marker and the first fetch are not set up
     * again when the fragment is shown a second time.
     */
    private var initialized = false

    override fun getLayoutId(): Int = R.layout.fragment_star_sign

    /**
     * Intentionally empty; all loading starts from initViews and the lifecycle callbacks below.
     */
    override fun initData() {
    }

    /**
     * All setup lives in initContent so that onHiddenChanged can call the same entry point; the
     * initialized guard there keeps the second call cheap.
     */
    override fun initViews() {
        initContent()
    }

    /**
     * Any result for request code 999 reloads the star sign and fetches fresh data, whatever
     * resultCode is and even when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // loadStarSign rereads star_position, so a position changed by the launched screen is
        // picked up, and it ends in ensureAppKey, which refetches for the new signIndex.
        if (requestCode == 999){
            loadStarSign()
        }
    }

    /**
     * Called when the fragment is shown or hidden with show/hide transactions instead of being
     * recreated.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible calls initContent again; after the first run this only re-arms the
        // isFirst4 flag before the initialized guard returns.
        if (!hidden){
            initContent()
        }
    }

    /**
     * Consumes the isFirst4 flag at most once per arming: initContent sets it to true and this
     * resets it to false before calling setupViewGroup.
     */
    override fun onResume() {
        super.onResume()
        if (SpUtil.getBoolean("isFirst4")) {
            SpUtil.put("isFirst4", false)
            // setupViewGroup receives the fl_a_container frame; with the flag cleared first, a
            // later onResume skips this until initContent sets the flag again.
            requireActivity().setupViewGroup(requireView().findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }


    /**
     * Sets up the header, tab marker, listeners and first data load; everything after the
     * initialized check runs only once per fragment instance.
     */
    private fun initContent() {
        // Runs before the guard, so every call, including those from onHiddenChanged, arms the
        // next onResume to run setupViewGroup.
        SpUtil.put("isFirst4", true)
        // Without this guard a second call would bind the click and tab listeners again and start
        // another fetch.
        if (initialized) return
        initialized = true

        // Status bar setup is applied here once, after the view exists, using rl_top as the view
        // to adjust.
        StatusBarHelper.applyTopPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setDarkStatusBar(requireActivity(), true)

        // Prepare selected drawable
        selectedIcon = resources.getDrawable(R.drawable.star_tab_mark, null)
        // setCompoundDrawables draws a drawable at its current bounds, so they are set to the
        // drawable's minimum size here; without this the tab marker would have zero size.
        selectedIcon?.setBounds(0, 0, selectedIcon!!.minimumWidth, selectedIcon!!.minimumHeight)

        // Load star basic info
        loadStarSign()

        // Back
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { v ->
            onBackClicked(v)
        }

        // Settings
        val settings = requireView().findViewById<ImageView>(R.id.tv_star_setting)
        // The settings click goes through ClickDebouncer instead of a plain listener, and the
        // picker action runs inside withStoragePermission.
        ClickDebouncer.bind(settings, object : ClickDebouncer.OnEvent {
            override fun run() {
                requireActivity().withStoragePermission(OpenImagePickerAction(this@StarSignFragment))
            }
        })

        // Tabs
        val group = requireView().findViewById<RadioGroup>(R.id.constellation_radio_group)

        // Each checked id in the group hands a different tab action object to
        // withStoragePermission; ids not listed in the when are ignored.
        group.onCheckedChange { _, checkedId ->

            when (checkedId) {
                // The first button also gets checked from code in switchToToday; when that changes
                // the checked button, this listener runs as well.
                R.id.constellation_radio_one -> {
                    requireActivity().withStoragePermission(BannerOnTodayTab(this))
                }

                R.id.constellation_radio_two -> {
                    requireActivity().withStoragePermission(BannerOnTomorrowTab(this))
                }

                R.id.constellation_radio_three -> {
                    requireActivity().withStoragePermission(BannerOnWeekTab(this))
                }

                R.id.constellation_radio_four -> {
                    requireActivity().withStoragePermission(BannerOnMonthTab(this))
                }

                R.id.constellation_radio_five -> {
                    requireActivity().withStoragePermission(BannerOnYearTab(this))
                }
            }
        }

    }


    /**
     * Reads the stored key first; only an empty or missing key costs an account request before the
     * fetch.
     */
    private fun ensureAppKey() {
        appKey = SpUtil.getString("appkey")
        // Both branches end in onFetchFortune: directly when a key is stored, or from the account
        // callback once a key arrives.
        if (TextUtils.isEmpty(appKey)) requestAccount() else onFetchFortune()
    }

    /**
     * Asks KeyInfro for an account key; the reply arrives later through AccountCallBack, so the
     * fetch starts from the callback and not from this method.
     */
    private fun requestAccount() {
        KeyInfro.getAcccount("APP_ID_PLACEHOLDER", false, "APP_SECRET_PLACEHOLDER", object : AccountCallBack {
            // The callback stores the received value and then starts the fetch with it.
            override fun jishuInfro(s: String?) {
                // A null reply becomes an empty appKey in memory, while the raw value s is what is
                // written to SpUtil.
                appKey = if (s == null) "" else s
                SpUtil.put("appkey", s)
                onFetchFortune()
            }
        })
    }

    /**
     * Runs the request in lifecycleScope, so it is tied to the fragment's lifecycle instead of
     * blocking the caller.
     */
    private fun onFetchFortune() {
        lifecycleScope.launch {
            try {
                // Request body holds exactly two entries: appkey as a string and astroid as the
                // current signIndex.
                val body = HashMap<String, Any>()
                body["appkey"] = appKey ?: ""
                // Example: star_position 5 gives signIndex 3 in loadStarSign, so astroid is 3.
                body["astroid"] = signIndex
                val service: AstroApi = ApiClient(5).create()
                val bean = service.fetchAstro(body)
                // Any msg other than ok ends the coroutine early, leaving fortune and every view
                // as they were.
                if (bean.msg != "ok") return@launch
                // fortune is assigned before switchToToday because that method and the other
                // switchTo methods read only this field.
                fortune = bean
                switchToToday()
            } catch (e: Exception) {
                // Errors are ignored
            }
        }
    }

    /**
     * Closes the whole host activity, not just this fragment; the clicked view is passed in but
     * not used.
     */
    private fun onBackClicked(v: View) {
        requireActivity().finish()
    }

    /**
     * Marks the first tab as active and shows today's ratings, health and short text, with the
     * longer sections taken from the week data.
     */
    @SuppressLint("SetTextI18n")
    fun switchToToday() {
        // isSelected and isChecked are both set; the bold typeface and bottom marker below are
        // what separate the active tab from the other four.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isSelected = true
        // Checking the button from code lets the group's listener run when this changes which
        // button is checked.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isChecked = true
        // Every tab gets its typeface set here, so switching from any tab leaves only this one
        // bold.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(
            null,
            Typeface.BOLD
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(
            null,
            Typeface.NORMAL
        )

        // The marker is drawn at the bottom position of the active button only; the other four get
        // null for all four positions, which removes a marker left by an earlier tab.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)

        // Missing values become 0 stars through the elvis fallback before conversion to Float, so
        // an absent field clears a rating instead of keeping the old one.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1)
            .setRating((fortune?.result?.today?.summary ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2)
            .setRating((fortune?.result?.today?.love ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3)
            .setRating((fortune?.result?.today?.money ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4)
            .setRating((fortune?.result?.today?.career ?: 0).toFloat())

        // Health is one number that drives both the progress bar and its percentage label.
        val health = fortune?.result?.today?.health ?: 0
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = health
        // The value is read as out of 5: health 3 gives 3.0 / 5 * 100 = 60.0, shown as 60.0%; 0 or
        // a missing value gives 0.0%.
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((health.toDouble() / 5) * 100).toString() + "%"

        // Each of the five text sections follows one rule: empty or null text hides its whole row
        // with GONE, and any other text shows the row and sets its text.
        val job = fortune?.result?.week?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job
        }
        val love = fortune?.result?.week?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love
        }
        val money = fortune?.result?.week?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money
        }

        val career = fortune?.result?.week?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career
        }
        val hl = fortune?.result?.week?.health
        if (TextUtils.isEmpty(hl)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = hl
        }

        // Each line is a fixed label, two tabs, then the value; the template prints a null value
        // as the text null.
        val star = fortune?.result?.today?.star
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text = "贵人星座\t\t$star"
        val color = fortune?.result?.today?.color
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text = "幸运颜色\t\t$color"
        val number = fortune?.result?.today?.number
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text = "幸运数字\t\t$number"

        val presummary = fortune?.result?.today?.presummary
        // Wrapping in a template turns a null presummary into the text null instead of clearing
        // the view.
        requireView().findViewById<TextView>(R.id.star_sign_content).text = "$presummary"
    }

    /**
     * Mirrors switchToToday for the second tab: tomorrow's ratings, health, helper lines and
     * summary, with the five text sections still taken from the week data.
     */
    @SuppressLint("SetTextI18n")
    fun switchToTomorrow() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(
            null,
            Typeface.BOLD
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(
            null,
            Typeface.NORMAL
        )

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)

        // Ratings come from the tomorrow block; a missing block or field gives 0 through the same
        // fallback as today.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1)
            .setRating((fortune?.result?.tomorrow?.summary ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2)
            .setRating((fortune?.result?.tomorrow?.love ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3)
            .setRating((fortune?.result?.tomorrow?.money ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4)
            .setRating((fortune?.result?.tomorrow?.career ?: 0).toFloat())

        val health = fortune?.result?.tomorrow?.health ?: 0
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = health
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((health.toDouble() / 5) * 100).toString() + "%"

        // These five sections read week, not tomorrow, so they show the same text as on the today
        // and week tabs.
        val job = fortune?.result?.week?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job
        }
        val love = fortune?.result?.week?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love
        }
        val money = fortune?.result?.week?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money
        }

        val career = fortune?.result?.week?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career
        }
        val hl = fortune?.result?.week?.health
        if (TextUtils.isEmpty(hl)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = hl
        }

        // The helper line values and the summary come from the tomorrow block.
        val star = fortune?.result?.tomorrow?.star
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text = "贵人星座\t\t$star"
        val color = fortune?.result?.tomorrow?.color
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text = "幸运颜色\t\t$color"
        val number = fortune?.result?.tomorrow?.number
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text = "幸运数字\t\t$number"

        val presummary = fortune?.result?.tomorrow?.presummary
        requireView().findViewById<TextView>(R.id.star_sign_content).text = "$presummary"
    }

    /**
     * Marks the third tab as active; ratings and health come from today, and the five text
     * sections from week.
     */
    fun switchToWeek() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(
            null,
            Typeface.BOLD
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(
            null,
            Typeface.NORMAL
        )

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)

        // The rating bars and health bar on this tab show today's values, so they match the today
        // tab.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1)
            .setRating((fortune?.result?.today?.summary ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2)
            .setRating((fortune?.result?.today?.love ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3)
            .setRating((fortune?.result?.today?.money ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4)
            .setRating((fortune?.result?.today?.career ?: 0).toFloat())

        val health = fortune?.result?.today?.health ?: 0
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = health
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((health.toDouble() / 5) * 100).toString() + "%"

        // The text sections come from week, the same source the today and tomorrow tabs use.
        val job = fortune?.result?.week?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job
        }
        val love = fortune?.result?.week?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love
        }
        val money = fortune?.result?.week?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money
        }

        val career = fortune?.result?.week?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career
        }
        val hl = fortune?.result?.week?.health
        if (TextUtils.isEmpty(hl)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = hl
        }
    }

    /**
     * Marks the fourth tab as active; ratings and health come from today, and the five text
     * sections from month.
     */
    fun switchToMonth() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(
            null,
            Typeface.BOLD
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(
            null,
            Typeface.NORMAL
        )

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)

        // Ratings and health are read from today here as well.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1)
            .setRating((fortune?.result?.today?.summary ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2)
            .setRating((fortune?.result?.today?.love ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3)
            .setRating((fortune?.result?.today?.money ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4)
            .setRating((fortune?.result?.today?.career ?: 0).toFloat())

        val health = fortune?.result?.today?.health ?: 0
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = health
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((health.toDouble() / 5) * 100).toString() + "%"

        // Only the text sections change source on this tab; each hides its row when the month
        // value is empty or null.
        val job = fortune?.result?.month?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job
        }
        val love = fortune?.result?.month?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love
        }
        val money = fortune?.result?.month?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money
        }

        val career = fortune?.result?.month?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career
        }
        val hl = fortune?.result?.month?.health
        if (TextUtils.isEmpty(hl)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = hl
        }
    }

    /**
     * Marks the fifth tab as active; ratings and health come from today, and the five text
     * sections from year.
     */
    fun switchToYear() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(
            null,
            Typeface.NORMAL
        )
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(
            null,
            Typeface.BOLD
        )

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, selectedIcon)

        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1)
            .setRating((fortune?.result?.today?.summary ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2)
            .setRating((fortune?.result?.today?.love ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3)
            .setRating((fortune?.result?.today?.money ?: 0).toFloat())
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4)
            .setRating((fortune?.result?.today?.career ?: 0).toFloat())

        val health = fortune?.result?.today?.health ?: 0
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = health
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((health.toDouble() / 5) * 100).toString() + "%"

        // Year text fills the same five rows; an empty or null value hides its row as on the other
        // tabs.
        val job = fortune?.result?.year?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job
        }
        val love = fortune?.result?.year?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love
        }
        val money = fortune?.result?.year?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money
        }

        val career = fortune?.result?.year?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career
        }
        val hl = fortune?.result?.year?.health
        if (TextUtils.isEmpty(hl)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = hl
        }
    }

    /**
     * Fills the header from the stored position and then starts the key and fetch chain; it does
     * nothing at all unless the repository returns exactly 12 entries.
     */
    private fun loadStarSign() {
        val list = ConstellationRepository.constellations()
        // A null list or any size other than 12 stops here, so neither the header nor a fetch is
        // updated.
        if (list == null || list.size != 12) return
        var index = SpUtil.getInt("star_position")
        // A stored 0 is treated as position 3, which maps to signIndex 1 and shows list entry 2.
        if (index == 0) index = 3
        // map Position -> SignIndex
        signIndex = when (index) {
            // Positions 3 to 12 map to signIndex 1 to 10, and positions 1 and 2 map to 11 and 12.
            // Example: position 8 gives signIndex 6.
            3 -> 1
            4 -> 2
            5 -> 3
            6 -> 4
            7 -> 5
            8 -> 6
            9 -> 7
            10 -> 8
            11 -> 9
            12 -> 10
            // Positions 1 and 2 wrap to the end of the numbering, so the sequence of request ids
            // starts at position 3.
            1 -> 11
            2 -> 12
            else -> signIndex
        }

        // Logs the resolved position under the tag loadStar.
        Log.e("loadStar", "$index == ")
        // The list is indexed by position minus one, not by signIndex: position 8 shows list[7]
        // but requests sign 6.
        requireView().findViewById<ImageView>(R.id.star_sign_icon)
            .setImageResource(list[index - 1].iconId!!)
        requireView().findViewById<TextView>(R.id.star_sign_name).text = list[index - 1].name!!
        requireView().findViewById<TextView>(R.id.star_sign_time).text = list[index - 1].time!!
        // Called last so that signIndex already matches the header shown before the request body
        // is built.
        ensureAppKey()
    }

}
