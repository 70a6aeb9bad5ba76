package listener

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners of a store. A null or already added listener is ignored; notify calls each listener
 * added at that moment, in the order added.
 */
class ListenerList<T : Any> {
    private val listeners = CopyOnWriteArrayList<T>()

    fun add(listener: T?) {
        if (listener != null) listeners.addIfAbsent(listener)
    }

    fun remove(listener: T?) {
        if (listener != null) listeners.remove(listener)
    }

    fun clear() {
        listeners.clear()
    }

    fun notify(action: T.() -> Unit) {
        for (listener in listeners) listener.action()
    }
}
