package serialization

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

/**
 * Finds the serializer of a class, looking in a module's contextual serializers too.
 */
object SerializerLookup {
    @OptIn(ExperimentalSerializationApi::class)
    fun serializer(module: SerializersModule, type: KClass<*>): KSerializer<Any?> =
        module.serializer(type, emptyList(), false)
}
