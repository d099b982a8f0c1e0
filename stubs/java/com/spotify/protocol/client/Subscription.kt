// Stand-in for the Spotify App Remote SDK's Subscription (com.spotify.protocol.client), which no registry
// serves: events go to the callback set last, until cancel().
package com.spotify.protocol.client

class Subscription<T> internal constructor(private val onCancel: (Subscription<T>) -> Unit) {
    fun interface EventCallback<T> {
        fun onEvent(data: T)
    }

    private var eventCallback: EventCallback<T>? = null

    fun setEventCallback(callback: EventCallback<T>): Subscription<T> = apply { eventCallback = callback }

    fun cancel() {
        eventCallback = null
        onCancel(this)
    }

    fun deliver(data: T) {
        eventCallback?.onEvent(data)
    }
}
