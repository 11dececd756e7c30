/*
 * Resumes a stored t00 with Unit whenever onStart is called, ignoring the rc2 owner argument.
 */
package unnamed;

import kotlin.Unit;

public final class StartCallback implements ln0 {

    public final t00 continuation;

    public StartCallback(t00 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onStart(rc2 owner) {
        t00 continuation = this.continuation;
        kotlin.Unit unit = Unit.INSTANCE;
        continuation.h(unit);
    }
}
