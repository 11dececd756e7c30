/*
 * Serializes short arrays with kotlinx.serialization on top of nn3. o writes the first size
 * elements in index order, and h gives the array length. Decoding fills a cd4 builder: k wraps an
 * existing array and starts writing after its last element, n gives an empty array to start from,
 * and j appends each decoded value.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class ShortArraySerializer extends nn3 {
    public static final ShortArraySerializer INSTANCE = new ShortArraySerializer(ed4.a);

    public ShortArraySerializer(KSerializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final int h(Object obj) {
        short[] array = (short[]) obj;
        // A null array throws NullPointerException here, before its length is read.
        array.getClass();
        return array.length;
    }

    @Override
    public final void j(CompositeDecoder decoder, int index, Object obj) {
        cd4 builder = (cd4) obj;
        builder.getClass();
        short value = decoder.o(b, index);
        // ln3.c runs on the builder before the store. The store writes at position b and then
        // raises b by one, so repeated calls fill consecutive slots.
        ln3.c(builder);
        builder.a[builder.b++] = value;
    }

    @Override
    public final Object k(Object obj) {
        short[] array = (short[]) obj;
        array.getClass();
        cd4 builder = new cd4();
        builder.a = array;
        // Positions the builder at the end of the given array before calling b(10).
        builder.b = array.length;
        builder.b(10);
        return builder;
    }

    @Override
    public final Object n() {
        // The value used when there are no elements.
        return new short[0];
    }

    @Override
    public final void o(CompositeEncoder encoder, Object obj, int size) {
        short[] content = (short[]) obj;
        encoder.getClass();
        content.getClass();
        // size must not exceed content.length, or indexing throws.
        for (int i = 0; i < size; i++) {
            short element = content[i];
            encoder.g(this.b, i);
            encoder.s(element);
        }
    }

}
