// Stand-in for the obfuscated view-model getter that FeedbackActivity imports (its library is not
// to be had): the owner's view model of the class, through AndroidX's ViewModelProvider.
package u3beOu416u317eu3189ou3186eu41au417u3185.u318au41bu418bu3189vawu318a.u318au41bu418bu3189vawu318a.ou3184ju25bu401vvu3188dju25bu3185.u317cu317cku2b0u318adu401vu41au417yu3186

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

object ou3184ju25bu401vvu3188dju25bu3185 {
    fun <T : ViewModel> ㆊЛИbㆉvawㆊ(owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Any?, parameters: Any?): T =
        ViewModelProvider(owner).get(clazz.java)
}
