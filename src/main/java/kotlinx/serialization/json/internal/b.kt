@file:Suppress("ClassName", "UNCHECKED_CAST")

package kotlinx.serialization.json.internal

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder

/**
 * kotlinx.serialization's Encoder and CompositeEncoder under the R8 name the backup model's
 * generated serializers write through: [a] beginStructure, [l] Int, [p] nullable value, [u] String,
 * [c] Boolean, [v] endStructure.
 */
class b private constructor(private val encoder: Encoder?, private val composite: CompositeEncoder?) {
    constructor(encoder: Encoder) : this(encoder, null)

    fun a(descriptor: SerialDescriptor) = b(null, encoder!!.beginStructure(descriptor))
    fun l(index: Int, value: Int, descriptor: SerialDescriptor) = composite!!.encodeIntElement(descriptor, index, value)
    fun p(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<*>, value: Any?) =
        composite!!.encodeNullableSerializableElement(descriptor, index, serializer as SerializationStrategy<Any>, value)
    fun u(descriptor: SerialDescriptor, index: Int, value: String) = composite!!.encodeStringElement(descriptor, index, value)
    fun c(descriptor: SerialDescriptor, index: Int, value: Boolean) = composite!!.encodeBooleanElement(descriptor, index, value)
    fun v(descriptor: SerialDescriptor) = composite!!.endStructure(descriptor)
}
