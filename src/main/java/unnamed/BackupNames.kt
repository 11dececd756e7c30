@file:Suppress("ClassName", "UNCHECKED_CAST", "FunctionName")
@file:OptIn(InternalSerializationApi::class, SealedSerializationApi::class)

package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/*
 * kotlinx.serialization under the names the backup model's generated serializers (BProfile,
 * BGroupFlagSerializer, BEpgSourceSerializer and the Companion holders) call it by. The names over
 * classes Kotlin sees as internal (PluginGeneratedSerialDescriptor, UnknownFieldException) are Java:
 * ik3, SerialDescriptorBuilder, SerializationErrors.
 */

/** kotlinx.serialization.KSerializer. */
interface o52 : KSerializer<Any?>

/** A library serializer as an [o52]. */
class SerializerRef(real: KSerializer<*>) : o52, KSerializer<Any?> by (real as KSerializer<Any?>)

/** kotlinx.serialization.descriptors.SerialDescriptor. */
interface g94 : SerialDescriptor

/**
 * GeneratedSerializer under its R8 names: [a] deserialize, [b] childSerializers, [c] serialize,
 * [d] descriptor.
 */
interface jk1 : GeneratedSerializer<Any?>, o52 {
    fun a(decoder: bl0): Any?
    fun b(): Array<o52>
    fun c(encoder: kotlinx.serialization.json.internal.b, value: Any?)
    fun d(): g94

    override fun deserialize(decoder: Decoder): Any? = a(bl0(decoder))
    override fun serialize(encoder: Encoder, value: Any?) = c(kotlinx.serialization.json.internal.b(encoder), value)
    override val descriptor: SerialDescriptor get() = d()
    override fun childSerializers(): Array<KSerializer<*>> = b() as Array<KSerializer<*>>
}

/** A Decoder; [A] is beginStructure. */
class bl0(private val decoder: Decoder) {
    fun A(descriptor: SerialDescriptor) = fb0(decoder.beginStructure(descriptor))
}

/** A CompositeDecoder: [h] decodeElementIndex, [v] Int, [m] String, [r] Boolean, [p] endStructure. */
class fb0(private val decoder: CompositeDecoder) {
    fun h(descriptor: SerialDescriptor) = decoder.decodeElementIndex(descriptor)
    fun v(descriptor: SerialDescriptor, index: Int) = decoder.decodeIntElement(descriptor, index)
    fun m(descriptor: SerialDescriptor, index: Int) = decoder.decodeStringElement(descriptor, index)
    fun r(descriptor: SerialDescriptor, index: Int) = decoder.decodeBooleanElement(descriptor, index)
    fun p(descriptor: SerialDescriptor) = decoder.endStructure(descriptor)
}

/** Int.serializer(). */
object a12 { @JvmField val a: o52 = SerializerRef(Int.serializer()) }

/** String.serializer(). */
object sl4 { @JvmField val a: o52 = SerializerRef(String.serializer()) }

/** Boolean.serializer(). */
object ev { @JvmField val a: o52 = SerializerRef(Boolean.serializer()) }

/** The plugin's throwMissingFieldException. */
object rf1 {
    @JvmStatic fun R(seen: Int, golden: Int, descriptor: SerialDescriptor) = throwMissingFieldException(seen, golden, descriptor)
}
