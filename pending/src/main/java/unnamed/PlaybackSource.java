/*
 * A marker interface extending BaseSource with no members of its own.
 */
package unnamed;

public interface PlaybackSource extends BaseSource {
}
