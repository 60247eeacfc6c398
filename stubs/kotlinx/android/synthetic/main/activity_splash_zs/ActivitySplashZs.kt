// Stand-in for the Kotlin Android Extensions' synthetic views of activity_splash_zs (the plugin is
// gone from current Kotlin): each view of the layout by its id.
package kotlinx.android.synthetic.main.activity_splash_zs

import android.app.Activity
import com.airbnb.lottie.LottieAnimationView
import com.welmeno.wallpaper.taotao.R

val Activity.ll_ani: LottieAnimationView
    get() = findViewById(R.id.ll_ani)
