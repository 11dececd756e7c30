/*
 * Pairs a NameFormatter with parallel id and name arrays and derives nameSet from them when
 * constructed.
 */
package unnamed;

import java.util.Set;

public final class ArgumentSpec {
    public final NameFormatter formatter;
    public final int[] ids;
    public final String[] names;
    public final Set nameSet;

    public ArgumentSpec(NameFormatter formatter, int[] ids, String[] names) {
        this.formatter = formatter;
        this.ids = ids;
        this.names = names;
        // Arrays of unequal length reach Failures.illegalState; for example, 2 ids and 3 names
        // fail.
        if (ids.length != names.length) {
            Failures.illegalState("Check failed.");
            throw null;
        }
        this.nameSet = !(names.length == 0) ? fa4.P(names[0]) : q31.l;
    }
}
