/*
 * Immutable result of mapping tracks to renderers. It holds each renderer's type, track groups,
 * support table and mixed-type flags, plus the groups no renderer took. All arrays are stored as
 * given, without copies.
 */
package unnamed;

public final class MappedTracks {
   public final int[] rendererTypes;
   public final int[][][] rendererSupports;
   public final int[] rendererMixedFlags;
   public final TrackGroupArray unmappedTrackGroups;
   public final int rendererCount;
   public final TrackGroupArray[] rendererTrackGroups;

   public MappedTracks(int[] rendererTypes, TrackGroupArray[] trackGroups, int[] mixedMimeTypeAdaptationSupport, int[][][] unmappedGroups, TrackGroupArray durationUs) {
      this.rendererTypes = rendererTypes;
      this.rendererTrackGroups = trackGroups;
      // The fourth constructor argument becomes the per-renderer support table, and the fifth
      // becomes the unmapped track groups, whatever their parameter names say.
      this.rendererSupports = unmappedGroups;
      this.rendererMixedFlags = mixedMimeTypeAdaptationSupport;
      this.unmappedTrackGroups = durationUs;
      // rendererCount comes from rendererTypes, so that array must be non-null and is expected to
      // line up with the other per-renderer arrays.
      this.rendererCount = rendererTypes.length;
   }
}
