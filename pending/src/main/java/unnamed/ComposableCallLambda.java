/*
 * Stores the arguments for one of three composable calls and replays that call when invoked with a
 * Composer and an Integer, returning Unit. The constructor taking a variant byte stores Function1
 * and Function0 values for the ms3 calls. The other constructor fixes variant 2 and stores uq2, jf
 * and ComposableContent values for rf1.c. All fields are final and set once, so every invocation
 * of i repeats the same call with the same stored arguments.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ComposableCallLambda implements ComposableFunction2 {
    /**
     * Selects the branch in i: 0 calls ms3.G, 1 calls ms3.o, and any other value calls rf1.c.
     */
    public final byte variant;
    public final long value;
    public final Function0 action;
    /**
     * Holds a Function1 for variants 0 and 1, or a jf for variant 2.
     */
    public final Object callback;
    public final int flags;
    /**
     * Declared as aj1 but holds either a Function1 or a ComposableContent, depending on the
     * constructor used.
     */
    public final aj1 content;
    /**
     * Holds a Function0 for variants 0 and 1, or a uq2 for variant 2.
     */
    public final Object extra;

    /**
     * This constructor always sets variant 2.
     */
    public ComposableCallLambda(Function0 action, long value, uq2 extra, jf callback, ComposableContent content, int flags) {
        variant = 2;
        this.action = action;
        this.value = value;
        this.extra = extra;
        this.callback = callback;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object i(Object o, Object o1) {
        byte variant = this.variant;
        kotlin.Unit unit = Unit.INSTANCE;
        aj1 content = this.content;
        Object callback = this.callback;
        Object extra = this.extra;
        // The variant decides how callback, content and extra are cast, so it must match the
        // constructor used.
        switch (variant) {
            case 0:
                {
                    Function1 onChange = (Function1) callback;
                    Function1 onSelect = (Function1) content;
                    Function0 onDismiss = (Function0) extra;
                    // The Integer argument is only checked: a non-Integer throws
                    // ClassCastException, a null throws NullPointerException, and its value is
                    // never used.
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    // Variants 0 and 1 pass rf1.V(1) and ignore flags.
                    int changed = rf1.V(1);
                    // The argument order is value, action, callback, flags, content, extra,
                    // composer, changed; ms3.o below takes the same order.
                    ms3.G(value, action, onChange, flags, onSelect, onDismiss, composer, changed);
                    return unit;
                }
            case 1:
                {
                    Function1 onChange = (Function1) callback;
                    Function1 onSelect = (Function1) content;
                    Function0 onDismiss = (Function0) extra;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    int changed = rf1.V(1);
                    ms3.o(value, action, onChange, flags, onSelect, onDismiss, composer, changed);
                    return unit;
                }
            default:
                {
                    uq2 state = (uq2) extra;
                    jf style = (jf) callback;
                    ComposableContent body = (ComposableContent) content;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    // Only this branch folds flags into the value given to rf1.V.
                    int changed = rf1.V(flags | 1);
                    // action comes before value here, the reverse of the ms3 calls.
                    rf1.c(action, value, state, style, body, composer, changed);
                    return unit;
                }
        }
    }

    /**
     * The int parameter is never stored.
     */
    public ComposableCallLambda(long value, Function0 action, Function1 callback, int flags, Function1 content, Function0 extra, int unused, byte variant) {
        // Unlike the other constructor, the variant comes from the caller and should be 0 or 1 so
        // that the Function1 and Function0 values stored here meet the matching casts in i.
        this.variant = variant;
        this.value = value;
        this.action = action;
        this.callback = callback;
        this.flags = flags;
        this.content = content;
        this.extra = extra;
    }
}
