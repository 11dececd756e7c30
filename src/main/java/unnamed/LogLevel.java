/*
 * Five levels declared from Verbose to Error, so their ordinals rise in that order.
 */
package unnamed;

public enum LogLevel {
   Verbose,
   Debug,
   Info,
   Warn,
   Error
}
