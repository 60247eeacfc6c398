/*
 * Mutable Int holder, defaulting to 0, whose value can be changed in place.
 */
package app.dialog

data class IntValue(var value: Int = 0)
