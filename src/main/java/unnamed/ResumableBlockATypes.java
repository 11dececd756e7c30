package unnamed;

// Minimal own type for the merged library-internals case 6 of ResumableBlock (Compose's ComposerImpl; the app uses the real runtime).

/**
 * The composer's internal state that case 6 saves and restores: its change list writer M, slot
 * reader G, node count overrides o and provider updates v; B runs the nested composition.
 */
abstract class ComposerInternals implements Composer {
    public bb0 M;
    public gf4 G;
    public int[] o;
    public ot2 v;

    public abstract void B(Object first, Object second);
}
