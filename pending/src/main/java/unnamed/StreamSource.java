/*
 * Closeable data source: read takes a byte count and a SegmentBuffer sink and returns a long, and
 * timeout exposes its timeout.
 */
package unnamed;

import java.io.Closeable;

public interface StreamSource extends Closeable {

    long read(long byteCount, SegmentBuffer sink);

    StreamTimeout timeout();
}
