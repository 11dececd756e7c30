/*
 * Reads and writes BEpgSource values through kotlinx.serialization as a structure of six elements:
 * an int key, two strings, a boolean and two ints. serialize writes every element in index order.
 * deserialize accepts elements in whatever order the decoder reports them, records each one in a
 * bit mask and hands the mask to the BEpgSource constructor. One shared INSTANCE and one static
 * descriptor serve all calls.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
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

public final class BEpgSourceSerializer implements GeneratedSerializer {
   /**
    * INSTANCE is initialised before the static block below, so the descriptor is built with a
    * non-null serializer reference.
    */
   public static final BEpgSourceSerializer INSTANCE = new BEpgSourceSerializer();
   private static final SerialDescriptor descriptor;

   static {
      // There are six required elements. The order of the addElement calls fixes indexes 0 to 5, which
      // childSerializers, deserialize and serialize follow.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.fenrevel.core.data.backup.BEpgSource", INSTANCE, 6);
      serialDescriptor.addElement("key", false);
      serialDescriptor.addElement("name", false);
      serialDescriptor.addElement("url", false);
      serialDescriptor.addElement("enabled", false);
      serialDescriptor.addElement("priority", false);
      serialDescriptor.addElement("timeOffsetMinutes", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      // Positions must match the element indexes: key is an int, name and url are strings, enabled
      // is a boolean, and priority and timeOffsetMinutes are ints.
      return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor descriptor = this.getDescriptor();
      CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
      boolean running = true;
      // Bit mask of the elements that were read
      int flags = 0;
      // With all six read, flags is 63. flags goes to BEpgSource so it can tell which fields arrived.
      int key = 0;
      // Any element that is never read keeps its default of 0, false or null.
      boolean enabled = false;
      int priority = 0;
      int timeOffsetMinutes = 0;
      String name = null;
      String url = null;

      while (running) {
         int index = beginStructure.decodeElementIndex(descriptor);
         switch (index) {
            // -1 is the decoder's signal that no elements remain, and it ends the loop.
            case -1:
               running = false;
               break;
            case 0:
               key = beginStructure.decodeIntElement(descriptor, 0);
               // Each element sets its own bit, from 1 for index 0 up to 32 for index 5; for
               // example, reading only key and url gives 1 | 4 = 5.
               flags |= 1;
               break;
            case 1:
               name = beginStructure.decodeStringElement(descriptor, 1);
               flags |= 2;
               break;
            case 2:
               url = beginStructure.decodeStringElement(descriptor, 2);
               flags |= 4;
               break;
            case 3:
               enabled = beginStructure.decodeBooleanElement(descriptor, 3);
               flags |= 8;
               break;
            case 4:
               priority = beginStructure.decodeIntElement(descriptor, 4);
               flags |= 16;
               break;
            case 5:
               timeOffsetMinutes = beginStructure.decodeIntElement(descriptor, 5);
               flags |= 32;
               break;
            default:
               // For an unknown index, unknownIndex throws and no object is built.
               SerializationErrors.unknownIndex(index);
               return null;
         }
      }

      // endStructure is reached only after -1, once every reported element has been read.
      beginStructure.endStructure(descriptor);
      return new BEpgSource(flags, key, name, url, enabled, priority, timeOffsetMinutes);
   }

   @Override
   public final void serialize(Encoder output, Object value) {
      // A value that is not a BEpgSource fails this cast with ClassCastException.
      BEpgSource source = (BEpgSource) value;
      SerialDescriptor descriptor = this.getDescriptor();
      CompositeEncoder beginStructure = output.beginStructure(descriptor);
      // All six elements are written with no optional skipping, in the same index order as the
      // descriptor.
      beginStructure.encodeIntElement(descriptor, 0, source.key);
      beginStructure.encodeStringElement(descriptor, 1, source.name);
      beginStructure.encodeStringElement(descriptor, 2, source.url);
      beginStructure.encodeBooleanElement(descriptor, 3, source.enabled);
      beginStructure.encodeIntElement(descriptor, 4, source.priority);
      beginStructure.encodeIntElement(descriptor, 5, source.timeOffsetMinutes);
      beginStructure.endStructure(descriptor);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

}
