// Stand-in for Anko's RadioGroup.onCheckedChange (Anko is not served).
package org.jetbrains.anko.sdk27.coroutines

import android.widget.RadioGroup

fun RadioGroup.onCheckedChange(handler: (group: RadioGroup?, checkedId: Int) -> Unit) {
    // Calls the handler directly, whereas Anko's version launches it as a coroutine.
    setOnCheckedChangeListener { group, checkedId -> handler(group, checkedId) }
}
