package unnamed;

// Minimal own type for the merged library-internals case 6 of ResumableBlock (Compose's ComposerImpl; the app uses the real runtime).

/**
 * The composer's internal state that case 6 saves and restores: its change list writer, slot
 * reader, node count overrides and provider updates; composeNested runs the nested composition.
 */
abstract class ComposerInternals implements Composer {
    public ChangeListWriter changeListWriter;
    public SlotReader reader;
    public int[] nodeCountOverrides;
    public IntObjectMap providerUpdates;

    public abstract void composeNested(Object first, Object second);
}
