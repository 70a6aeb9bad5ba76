/*
 * Holds events in order until a sink is present, then forwards them, and treats an end call as a
 * final marker after which newly sent events are dropped.
 */
package messaging

/** Queues events until a sink is attached; accepts nothing more once ended. */
private class EventBuffer<T> {
  private var sink: EventSinkWrapper<T>? = null
  private var closed = false
  private val pending = ArrayList<Any>()

  fun setSink(sink: EventSinkWrapper<T>?) {
    this.sink = sink
    flush()
  }

  fun send(event: T) {
    enqueue(event as Any)
    flush()
  }

  fun end() {
    // Without a sink the marker stays queued and is delivered as endOfStream once setSink is later
    // called.
    enqueue(EndOfStreamMarker())
    flush()
    closed = true
  }

  private fun enqueue(event: Any) {
    if (closed) return
    pending.add(event)
  }

  private fun flush() {
    val current = sink ?: return
    for (event in pending) {
      when (event) {
        is EndOfStreamMarker -> current.endOfStream()
        else -> current.success(event as T)
      }
    }
    pending.clear()
  }

  private class EndOfStreamMarker
}
