package live

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.engine.EngineBridge

/**
 * One engine module as a per-room store sees it: calls go to "<module>.<method>" with the room id,
 * and the module's "stateChanged" ({"property": name, name: value}) and "event" ({"type": name, ...})
 * reports for that room reach the store.
 */
internal class EngineModule(private val module: String, private val roomID: String, private val events: String = module) {

    fun call(method: String, params: Map<String, Any?>, callback: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("$module.$method", params, callback, roomID)
    }

    fun call(method: String, params: Map<String, Any?>, result: (code: Int, message: String, data: JsonObject?) -> Unit) {
        EngineBridge.invokeWithResultHandler("$module.$method", params, roomID) { code, message, data ->
            result(code, message, data?.let { EngineBridge.parseJsonObject(it) })
        }
    }

    fun subscribe(onState: (String, JsonObject) -> Unit, onEvent: (String, JsonObject) -> Unit) {
        EngineBridge.subscribe("$events.stateChanged") { id, json ->
            val data = if (id == roomID) EngineBridge.parseJsonObject(json) else null
            data?.get("property")?.asString?.let { onState(it, data) }
        }
        EngineBridge.subscribe("$events.event") { id, json ->
            val data = if (id == roomID) EngineBridge.parseJsonObject(json) else null
            data?.get("type")?.asString?.let { onEvent(it, data) }
        }
    }
}

/** The value under key as T (models, lists, maps and int-valued enums), or null when absent or unreadable. */
internal inline fun <reified T> JsonObject.read(key: String): T? =
    get(key)?.let { EngineBridge.fromJson(it, object : TypeToken<T>() {}) }
