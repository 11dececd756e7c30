/*
 * Keeps reader state (state, current, position, lastCodePoint) over a so2 source. reset rewinds
 * it, and hasVariationSelector reads a byte from the current data or compares the last code point.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiSequenceReader {
    public final so2 source;
    public byte state = 1;
    public so2 pending;
    public so2 current;
    public int position;
    public int lastCodePoint;

     public EmojiSequenceReader(so2 input) {
        this.source = input;
        this.current = input;
    }

     public final void reset() {
        // pending and lastCodePoint survive reset.
        this.state = 1;
        this.current = this.source;
        this.position = 0;
    }

     public final boolean hasVariationSelector() {
        lj2 buffer = this.current.b.b();
        int selectorOffset = buffer.a(6);
        // A zero result from buffer.a(6) skips the byte read.
        if (selectorOffset != 0) {
            int index = selectorOffset + buffer.l;
            byte value = ((ByteBuffer) buffer.o).get(index);
            if (value != 0) {
                return true;
            }
        }
        // 65039 is U+FE0F, the emoji presentation selector
        return this.lastCodePoint == 65039;
    }
}
