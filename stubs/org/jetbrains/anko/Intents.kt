// Stand-in for Anko's startActivity<T>(vararg pairs) (Anko is not served): starts T with the
// pairs as string extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // Stores every value as a string, whereas Anko keeps each extra's own type.
    params.forEach { (key, value) -> intent.putExtra(key, value?.toString()) }
    startActivity(intent)
}
