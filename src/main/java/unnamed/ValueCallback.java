/*
 * Receives one value at a time together with its int index.
 */
package unnamed;

public interface ValueCallback {
    void onValue(int index, Object value);
}
