/*
 * Routes calls between Kotlin and a native engine loaded from the atomicengine library, turning
 * parameter maps into JSON with Gson before each native call. Subscribing, invoking and querying
 * first run install on the shared instance. install loads the library, creates the TRTCCloud
 * instance from the application context and initializes the engine. Calls that want a reply
 * register a lambda under a fresh numeric id, and the native side answers through nativeCallback.
 * The native side also pushes events and queries into onEvent and onQuery, which look up handlers
 * registered per event name by subscribe and setQueryHandler.
 */
package io.trtc.tuikit.atomicxcore.engine

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.trtc.TRTCCloud
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.impl.common.ContextProvider
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class EngineBridge private constructor() {

    companion object {
        @JvmField
        val shared = EngineBridge()
        /**
         * Reply lambdas are posted to this handler, so results reach callers on the main thread
         * whichever thread the native side reports from.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * getAndIncrement hands out 0, 1, 2 and so on, so -1 is never issued and can mark calls
         * that have no callback.
         */
        private val callbackIdGenerator = AtomicLong(0)
        /**
         * Holds each reply lambda from registration until nativeCallback removes it, so an id
         * answered twice runs its lambda only once.
         */
        private val pendingCallbacks = ConcurrentHashMap<Long, (Int, String, String?) -> Unit>()

        /**
         * PublishedApi lets the public inline reified fromJson overloads read this internal field.
         */
        @PublishedApi
        internal val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(IntEnumTypeAdapterFactory.INSTANCE)
            .create()

        /**
         * The token keeps this exact lambda instance because unsubscribe removes by equality with
         * it.
         */
        fun subscribe(event: String, handler: (id: String, data: String) -> Unit): SubscriptionToken {
            shared.install()
            shared.eventHandlers.getOrPut(event) { CopyOnWriteArrayList() }.add(handler)
            return SubscriptionToken(event, handler)
        }

        /**
         * Wraps owner in a WeakReference before subscribing, so the subscription does not hold a
         * strong reference to it.
         */
        fun <T : Any> subscribeWeakly(
            event: String,
            owner: T,
            dispatch: (owner: T, id: String, data: String) -> Unit
        ): SubscriptionToken {
            // Drop handlers whose owners have already been collected
            shared.eventHandlers[event]
                ?.removeAll { it is WeakEventHandler<*> && it.isCleared() }
            return subscribe(event, WeakEventHandler(WeakReference(owner), dispatch))
        }

        /**
         * Removing the last handler for an event also drops the map entry, so onEvent returns
         * early for that event. An unknown token is ignored.
         */
        fun unsubscribe(token: SubscriptionToken) {
            shared.eventHandlers[token.event]?.let { handlers ->
                handlers.remove(token.handler)
                if (handlers.isEmpty()) {
                    shared.eventHandlers.remove(token.event)
                }
            }
        }

        /**
         * Clears both handler maps but leaves pendingCallbacks and the installed state as they
         * are.
         */
        fun removeAll() {
            shared.eventHandlers.clear()
            shared.queryHandlers.clear()
        }

        fun setQueryHandler(event: String, handler: (data: String) -> String?) {
            shared.install()
            shared.queryHandlers[event] = handler
        }

        fun invoke(api: String, params: Map<String, Any?>, id: String = "") {
            shared.install()
            val paramsJson = gson.toJson(params)
            // Sends -1 as callbackId, an id that no stored reply ever uses.
            nativeCallAPI(api, id, paramsJson, -1L)
        }

        /**
         * Maps result code 0 to onSuccess and any other code to onFailure with its message. A null
         * completion still registers a reply lambda, which then does nothing.
         */
        fun invokeWithCompletion(
            api: String,
            params: Map<String, Any?>,
            completion: CompletionHandler?,
            roomID: String = ""
        ) {
            invokeWithResultHandler(api, params, roomID) { code, message, _ ->
                if (code == 0) {
                    completion?.onSuccess()
                } else {
                    completion?.onFailure(code, message)
                }
            }
        }

        fun invokeWithResultHandler(
            api: String,
            params: Map<String, Any?>,
            id: String = "",
            callback: ((code: Int, message: String, result: String?) -> Unit)?
        ) {
            shared.install()
            val paramsJson = gson.toJson(params)
            // Without a callback the call goes out with -1 and nothing is stored in
            // pendingCallbacks.
            if (callback == null) {
                nativeCallAPI(api, id, paramsJson, -1L)
                return
            }
            val callbackId = callbackIdGenerator.getAndIncrement()
            // Stored before the native call so that a reply arriving during nativeCallAPI still
            // finds its entry.
            pendingCallbacks[callbackId] = callback
            nativeCallAPI(api, id, paramsJson, callbackId)
        }

        @JvmStatic
        @Suppress("UNUSED")
        private external fun nativeInitEngine()

        @JvmStatic
        @Suppress("UNUSED")
        private external fun nativeUninitEngine()

        @JvmStatic
        @Suppress("UNUSED")
        private external fun nativeCallAPI(api: String, id: String, params: String, callbackId: Long)

        @JvmStatic
        @Suppress("UNUSED")
        external fun nativeViewToPointer(view: Any): Long

        @JvmStatic
        @Suppress("UNUSED")
        external fun nativeReleaseViewPointer(pointer: Long)

        @JvmStatic
        @Suppress("UNUSED")
        private external fun nativeQueryAPI(api: String, id: String, params: String): String

        /**
         * Native side reports replies here. An unknown or already answered id returns at once; a
         * null message becomes an empty string, while data stays nullable.
         */
        @JvmStatic
        @Suppress("UNUSED")
        fun nativeCallback(callbackId: Long, code: Int, message: String?, data: String?) {
            val handler = pendingCallbacks.remove(callbackId) ?: return
            mainHandler.post {
                handler(code, message ?: "", data)
            }
        }

        fun jsonString(from: Any): String {
            return gson.toJson(from)
        }

        fun parseJSON(jsonString: String?): Map<String, Any>? {
            // Any parse exception yields null instead of propagating.
            return try {
                val type = object : TypeToken<Map<String, Any>>() {}.type
                gson.fromJson<Map<String, Any>>(jsonString, type)
            } catch (e: Exception) {
                null
            }
        }

        fun parseJsonObject(jsonString: String): JsonObject? {
            return try {
                gson.fromJson(jsonString, JsonObject::class.java)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Uses T::class.java, so generic arguments of T are erased; the TypeToken overloads keep
         * them.
         */
        inline fun <reified T> fromJson(jsonString: String): T? {
            return try {
                gson.fromJson(jsonString, T::class.java)
            } catch (e: Exception) {
                null
            }
        }

        fun <T> fromJson(jsonString: String, typeToken: TypeToken<T>): T? {
            return try {
                gson.fromJson(jsonString, typeToken.type)
            } catch (e: Exception) {
                null
            }
        }

        inline fun <reified T> fromJson(element: JsonElement): T? {
            return try {
                gson.fromJson(element, T::class.java)
            } catch (e: Exception) {
                null
            }
        }

        fun <T> fromJson(element: JsonElement, typeToken: TypeToken<T>): T? {
            return try {
                gson.fromJson(element, typeToken.type)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Synchronous round trip whose native answer is returned directly, with an empty string
         * reported as null.
         */
        fun query(api: String, params: Map<String, Any?> = mapOf(), id: String = ""): String? {
            shared.install()
            val paramsJson = gson.toJson(params)
            val result = nativeQueryAPI(api, id, paramsJson)
            return if (result.isEmpty()) null else result
        }
    }

    /**
     * Keyed by event name; copy-on-write lists let handlers be added or removed without disturbing
     * a dispatch already iterating.
     */
    private val eventHandlers: MutableMap<String, MutableList<(String, String) -> Unit>> = ConcurrentHashMap()
    private val queryHandlers: MutableMap<String, (String) -> String?> = mutableMapOf()
    private var isInstalled = false
    private var isLibraryLoaded = false

    @Suppress("DEPRECATION")
    private fun initTRTCContext() {
        // Without an application context no TRTCCloud instance is created, but install still goes
        // on to nativeInitEngine.
        val context = ContextProvider.getApplicationContext() ?: return
        TRTCCloud.sharedInstance(context)
    }

    internal fun install() {
        if (isInstalled) return
        // Set before loading so that a nested call into install returns at once.
        isInstalled = true

        if (!isLibraryLoaded) {
            isLibraryLoaded = true
            System.loadLibrary("atomicengine")
        }

        initTRTCContext()
        nativeInitEngine()
    }

    @Suppress("UNUSED")
    fun onEvent(eventName: String, id: String, jsonData: String) {
        val handlers = eventHandlers[eventName] ?: return
        // Iterates over a snapshot, so a handler that subscribes or unsubscribes during dispatch
        // does not change this pass.
        for (handler in handlers.toList()) {
            handler(id, jsonData)
        }
    }

    @Suppress("UNUSED")
    fun onQuery(eventName: String, id: String, jsonData: String): String {
        // An unregistered event and a null answer both return the empty string to the native side.
        val handler = queryHandlers[eventName] ?: return ""
        return handler(jsonData) ?: ""
    }
}
