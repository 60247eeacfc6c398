package app.request.common

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/**
 * The runtime-permission requester: asks Android for the permissions and hands its answer on.
 */
class PrefsStorage(private val activity: FragmentActivity) {

    class Permission(val granted: Boolean)

    class Request(private val activity: FragmentActivity, private val permissions: Array<out String>) {
        /**
         * onResult gets granted = true only when Android granted every permission asked for.
         */
        fun subscribe(onResult: (Permission) -> Unit) {
            var launcher: ActivityResultLauncher<Array<String>>? = null
            // A fresh key per call keeps repeated requests apart. Registering with a key is not
            // tied to the lifecycle, so this works at any time.
            launcher = activity.activityResultRegistry.register(
                "permissions_" + System.nanoTime(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { answers ->
                launcher?.unregister()
                // An empty answer, as happens when the request is interrupted, counts as a
                // refusal.
                onResult(Permission(answers.isNotEmpty() && answers.values.all { it }))
            }
            // launcher is assigned before launch, so the callback finds it when the answer
            // arrives.
            launcher.launch(arrayOf(*permissions))
        }
    }

    fun request(vararg permissions: String) = Request(activity, permissions)
}
