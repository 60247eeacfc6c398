/*
 * Mutable pair of an icon resource id and a display name, both defaulted.
 */
package app.dialog

data class WeatherItem(var iconRes: Int = 0, var name: String = "")
