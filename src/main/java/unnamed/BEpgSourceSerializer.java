package unnamed;

public final class BEpgSourceSerializer implements jk1 {
   public static final BEpgSourceSerializer INSTANCE = new BEpgSourceSerializer();
   private static final g94 descriptor;

   static {
      // There are six required elements. The order of the l calls fixes indexes 0 to 5, which b(),
      // a() and c() follow.
      ik3 serialDescriptor = new ik3("com.fenrevel.core.data.backup.BEpgSource", INSTANCE, 6);
      serialDescriptor.l("key", false);
      serialDescriptor.l("name", false);
      serialDescriptor.l("url", false);
      serialDescriptor.l("enabled", false);
      serialDescriptor.l("priority", false);
      serialDescriptor.l("timeOffsetMinutes", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final o52[] b() {
      // Entries follow descriptor order. Indexes 0, 4 and 5 share one serializer, and so do 1 and
      // 2.
      return new o52[]{a12.a, sl4.a, sl4.a, ev.a, a12.a, a12.a};
   }

   @Override
   public final Object a(bl0 decoder) {
      g94 descriptor = this.d();
      fb0 beginStructure = decoder.A(descriptor);
      boolean running = true;
      // Bit mask of the elements that were read
      int flags = 0;
      // With all six read, flags is 63. flags goes to vo so it can tell which fields arrived.
      int key = 0;
      boolean enabled = false;
      int priority = 0;
      int timeOffsetMinutes = 0;
      String name = null;
      String url = null;

      while (running) {
         int index = beginStructure.h(descriptor);
         switch (index) {
            // -1 marks the end of the structure.
            case -1:
               running = false;
               break;
            case 0:
               key = beginStructure.v(descriptor, 0);
               flags |= 1;
               break;
            case 1:
               name = beginStructure.m(descriptor, 1);
               flags |= 2;
               break;
            case 2:
               url = beginStructure.m(descriptor, 2);
               flags |= 4;
               break;
            case 3:
               enabled = beginStructure.r(descriptor, 3);
               flags |= 8;
               break;
            case 4:
               priority = beginStructure.v(descriptor, 4);
               flags |= 16;
               break;
            case 5:
               timeOffsetMinutes = beginStructure.v(descriptor, 5);
               flags |= 32;
               break;
            default:
               // For an unknown index, v01.e is called and no object is built.
               SerializationErrors.unknownIndex(index);
               return null;
         }
      }

      beginStructure.p(descriptor);
      return new vo(flags, key, name, url, enabled, priority, timeOffsetMinutes);
   }

   @Override
   public final void c(kotlinx.serialization.json.internal.b encoder, Object value) {
      vo source = (vo) value;
      g94 descriptor = this.d();
      kotlinx.serialization.json.internal.b beginStructure = encoder.a(descriptor);
      // Every field is always written, in index order.
      beginStructure.l(0, source.a, descriptor);
      beginStructure.u(descriptor, 1, source.b);
      beginStructure.u(descriptor, 2, source.c);
      beginStructure.c(descriptor, 3, source.d);
      beginStructure.l(4, source.e, descriptor);
      beginStructure.l(5, source.f, descriptor);
      beginStructure.v(descriptor);
   }

   @Override
   public final g94 d() {
      return descriptor;
   }

}
