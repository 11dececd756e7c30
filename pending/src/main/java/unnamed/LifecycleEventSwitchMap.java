/*
 * The static block fills the public table once, when the class loads, giving ON_CREATE through
 * ON_ANY the numbers 1 to 7 in the order listed.
 */
package unnamed;

/**
 * Maps each LifecycleEvent ordinal to its case number for switch statements.
 */
public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$unnamed$LifecycleEvent;

    static {
        // The table has one slot per event ordinal, and any slot left unfilled stays 0, which no
        // numbered case uses.
        int[] map = new int[LifecycleEvent.values().length];
        try {
            // Each store has its own try, so a constant missing at run time raises
            // NoSuchFieldError and leaves only its own slot at 0.
            map[LifecycleEvent.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_DESTROY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_PAUSE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_RESUME.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LifecycleEvent = map;
    }
}
