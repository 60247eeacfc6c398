/*
 * Shows a dialog whose message comes from the string resource in messageResId, falling back to
 * message_default when that field is null. The text is set in onViewCreated, after the
 * dialog_message layout is inflated.
 */
package com.zalrenix.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.welmeno.wallpaper.taotao.R

class MessageDialogFragment : DialogFragment() {
    /**
     * Must be assigned before the view is created; it is a plain field, not an argument, so a
     * recreated dialog sees null and shows the default message.
     */
    var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tv = requireView().findViewById<TextView>(R.id.tvMessage)
        tv.text = getString(messageResId ?: R.string.message_default)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
