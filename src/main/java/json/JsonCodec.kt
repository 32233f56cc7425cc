package json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Decodes JSON text with a kotlinx.serialization [Json] configuration.
 */
class JsonCodec(private val json: Json) {
    val module: SerializersModule get() = json.serializersModule

    fun decode(text: String, serializer: KSerializer<*>): Any? = json.decodeFromString(serializer, text)

    companion object {
        @JvmField val DEFAULT = JsonCodec(Json)
    }
}
