/*
 * Wraps one byte; the constructor keeps only the int's low eight bits, so 300 becomes 44.
 */
package unnamed;

public final class ByteCode extends vg2 {
    public final byte code;

    public ByteCode(int code) {
        this.code = (byte) code;
    }
}
