// Stand-in for the ad SDK's interstitial: shows no ad and runs the callback at once, as the SDK
// does when the ad has closed.
package common.ads.core

import android.app.Activity

fun Activity.showInterstitial(onClosed: () -> Unit) {
    onClosed()
}
