/*
 * Single-method callback that hands one String to onText.
 */
package app.dialog

interface TextCallback {
    fun onText(text: String)
}
