/*
 * Builds a PlaylistClient for a given PlaylistConnection through one method.
 */
package unnamed;

public interface SourceFactory {
    PlaylistClient create(PlaylistConnection source);
}
