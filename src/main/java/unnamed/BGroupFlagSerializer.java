/*
 * Serializer for BGroupFlag with five elements: profile as an int, playlistKey as a nullable int,
 * groupName as a string, and hidden and blocked as booleans. Encoding writes all five in index
 * order. Decoding reads elements in whatever order the decoder yields them and records the ones it
 * saw in a bit mask passed to the BGroupFlag constructor. The single instance and its descriptor
 * are created once in the static initializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class BGroupFlagSerializer implements GeneratedSerializer {

    public static final BGroupFlagSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        BGroupFlagSerializer bGroupFlagSerializer = new BGroupFlagSerializer();
        INSTANCE = bGroupFlagSerializer;
        PluginGeneratedSerialDescriptor serialDescriptorBuilder = new PluginGeneratedSerialDescriptor("com.fenrevel.core.data.backup.BGroupFlag", bGroupFlagSerializer, 5);
        // All five elements are registered as not optional. The order of the addElement calls
        // fixes indices 0 to 4, which deserialize, serialize and childSerializers all use.
        serialDescriptorBuilder.addElement("profile", false);
        serialDescriptorBuilder.addElement("playlistKey", false);
        serialDescriptorBuilder.addElement("groupName", false);
        serialDescriptorBuilder.addElement("hidden", false);
        serialDescriptorBuilder.addElement("blocked", false);
        descriptor = serialDescriptorBuilder;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
        Integer playlistKey = null;
        String groupName = null;
        // Fields absent from the input keep these defaults: profile 0, playlistKey null, groupName
        // null, and hidden and blocked false.
        int readMore = 1;
        boolean hidden = false;
        int profile = 0;
        int seenMask = 0;
        boolean blocked = false;
        while (readMore != 0) {
            int index = composite.decodeElementIndex(serialDescriptor);
            // decodeElementIndex returns -1 once the structure has no more elements, which ends
            // the loop.
            if (index != -1) {
                if (index == 0) {
                    profile = composite.decodeIntElement(serialDescriptor, 0);
                    // Each field sets its own bit, 1, 2, 4, 8 and 16 by index, so input holding
                    // only profile and groupName leaves seenMask at 5.
                    seenMask |= 1;
                } else if (index == 1) {
                    // The current playlistKey is passed in as the previous value, so a repeated
                    // element is decoded with it.
                    playlistKey = (Integer) composite.decodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, playlistKey);
                    seenMask |= 2;
                } else if (index == 2) {
                    groupName = composite.decodeStringElement(serialDescriptor, 2);
                    seenMask |= 4;
                } else if (index == 3) {
                    hidden = composite.decodeBooleanElement(serialDescriptor, 3);
                    seenMask |= 8;
                } else if (index != 4) {
                    // Any index other than 0 to 4 goes to SerializationErrors.unknownIndex.
                    SerializationErrors.unknownIndex(index);
                    return null;
                } else {
                    blocked = composite.decodeBooleanElement(serialDescriptor, 4);
                    seenMask |= 16;
                }
            } else {
                readMore = 0;
            }
        }
        // endStructure runs only after the loop finishes on -1.
        composite.endStructure(serialDescriptor);
        return new BGroupFlag(seenMask, profile, playlistKey, groupName, hidden, blocked);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        BGroupFlag bGroupFlag = (BGroupFlag) value;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder encode = encoder.beginStructure(serialDescriptor);
        encode.encodeIntElement(serialDescriptor, 0, bGroupFlag.profile);
        encode.encodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, bGroupFlag.playlistKey);
        encode.encodeStringElement(serialDescriptor, 2, bGroupFlag.groupName);
        encode.encodeBooleanElement(serialDescriptor, 3, bGroupFlag.hidden);
        encode.encodeBooleanElement(serialDescriptor, 4, bGroupFlag.blocked);
        encode.endStructure(serialDescriptor);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        // The array order matches the element indices, and only playlistKey's serializer is
        // wrapped to accept null.
        return new KSerializer[]{intSerializer, BuiltinSerializersKt.getNullable(intSerializer), StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
    }
}
