// Stand-in for the Kotlin Android Extensions synthetic views of activity_setting (the plugin is
// gone from Kotlin 2): each view id as an Activity property, typed as the layout types it.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.welmeno.wallpaper.taotao.R

/**
 * Each property in this stub calls findViewById on every read, whereas Kotlin Android Extensions
 * synthetic properties cache the view per Activity.
 */
val Activity.fy_mine: FrameLayout get() = findViewById(R.id.fy_mine)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.ll_set: LinearLayout get() = findViewById(R.id.ll_set)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.cb_push: CheckBox get() = findViewById(R.id.cb_push)
val Activity.rl_xy: RelativeLayout get() = findViewById(R.id.rl_xy)
val Activity.rl_ys: RelativeLayout get() = findViewById(R.id.rl_ys)
val Activity.rl_gywm: RelativeLayout get() = findViewById(R.id.rl_gywm)
val Activity.rl_yjfk_mine: RelativeLayout get() = findViewById(R.id.rl_yjfk_mine)
val Activity.rl_sdk: RelativeLayout get() = findViewById(R.id.rl_sdk)
val Activity.rl_detailed: RelativeLayout get() = findViewById(R.id.rl_detailed)
val Activity.rl_young_mode: RelativeLayout get() = findViewById(R.id.rl_young_mode)
val Activity.rl_delete: RelativeLayout get() = findViewById(R.id.rl_delete)
val Activity.rl_delete_user: RelativeLayout get() = findViewById(R.id.rl_delete_user)
val Activity.tv_mine_bah: TextView get() = findViewById(R.id.tv_mine_bah)
