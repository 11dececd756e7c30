/*
 * Holds one shared DefaultsHolder, created once when the interface is initialized.
 */
package unnamed;

public interface Defaults {
    DefaultsHolder INSTANCE = new DefaultsHolder((byte) 13);
}
