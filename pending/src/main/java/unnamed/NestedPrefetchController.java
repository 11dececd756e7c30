/*
 * Bookkeeping for one owner across a list of states that must not be empty. It holds a done flag,
 * two counters and one bucket slot per state, all public and mutable.
 */
package unnamed;

import java.util.List;

public final class NestedPrefetchController {

    public final PrefetchState owner;

    public final List states;

    public boolean done;

    public int count;
    public int prefetchIndex;
    public final List[] buckets;

    public NestedPrefetchController(PrefetchState owner, List states) {
        this.owner = owner;
        this.states = states;
        // The bucket array has exactly one slot per state, so bucket i pairs with states.get(i).
        this.buckets = new List[states.size()];
        if (states.isEmpty()) {
            Checks.fail("NestedPrefetchController shouldn't be created with no states");
        }
    }
}
