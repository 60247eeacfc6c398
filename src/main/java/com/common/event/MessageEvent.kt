package com.common.event

/**
 * An EventBus message that carries one text.
 */
class MessageEvent(val message: String) {
    companion object {
        /**
         * Same as calling the constructor; each call makes a new event.
         */
        fun getInstance(message: String) = MessageEvent(message)
    }
}
