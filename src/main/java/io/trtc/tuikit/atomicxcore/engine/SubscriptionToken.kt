/*
 * Pairs an event name with the exact handler lambda that unsubscribe removes.
 */
package io.trtc.tuikit.atomicxcore.engine

data class SubscriptionToken @PublishedApi internal constructor(
    val event: String,
    val handler: (id: String, data: String) -> Unit
)
