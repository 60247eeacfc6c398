/*
 * Resets the stored "ssls_lb" value to an empty string through SpUtil.
 */
package app.common.util

class SslLbCleaner {

    fun clear() {
        SpUtil.put("ssls_lb", "")
    }

}
