package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import io.trtc.tuikit.atomicxcore.api.message.GroupTipsInfo
import io.trtc.tuikit.atomicxcore.engine.IntEnumTypeAdapterFactory
import io.trtc.tuikit.atomicxcore.hybridapi.json.GroupTipsInfoTypeAdapter

/**
 * The hybrid API's one Gson: enums with an int value travel as that value, and GroupTipsInfo and
 * its subclasses go through GroupTipsInfoTypeAdapter.
 */
object GsonProvider {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(IntEnumTypeAdapterFactory.INSTANCE)
        .registerTypeAdapterFactory(object : TypeAdapterFactory {
            @Suppress("UNCHECKED_CAST")
            override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? =
                if (GroupTipsInfo::class.java.isAssignableFrom(type.rawType)) GroupTipsInfoTypeAdapter(gson) as TypeAdapter<T> else null
        })
        .create()

    @JvmStatic
    fun getGson(): Gson = gson
}
