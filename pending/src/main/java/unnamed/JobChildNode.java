/*
 * Abstract node bound to an n32 job; subclasses supply onCancelled, c() is always true and d()
 * always null. Its detach method a rereads the job's state and writes with sun.misc.Unsafe
 * compare-and-swap. It either replaces a state equal to this node with jq.w or, for an lx1 state
 * with a non-null d(), relinks from h().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import sun.misc.Unsafe;

public abstract class JobChildNode extends vg2 implements qt0, lx1 {
    public n32 job;

    public abstract void onCancelled(Throwable cause);

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final wz2 d() {
        return null;
    }

    /**
     * The job must be assigned before use; when it is null, Intrinsics.throwUninitializedPropertyAccessException is called instead of returning.
     */
    public final n32 getJob() {
        n32 job = this.job;
        if (job == null) {
            Intrinsics.throwUninitializedPropertyAccessException("job");
            throw null;
        }
        return job;
    }

    public boolean handlesCancelling() {
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append('@');
        sb.append(uk0.K(this));
        sb.append("[job@");
        // toString goes through getJob, so it also fails when the job is unset.
        sb.append(uk0.K(getJob()));
        sb.append(']');
        return sb.toString();
    }

    // Detaches this node: clears the job's state if it is this node, otherwise unlinks the node from its list.
    @Override
    public final void a() {
        n32 job = getJob();
        while (true) {
            Object state = job.S();
            if (!(state instanceof JobChildNode)) {
                if (state instanceof lx1 && ((lx1) state).d() != null) {
                    while (true) {
                        // next is read from h(); an mw3 value, or this node itself, ends the
                        // detach without any write.
                        Object next = h();
                        if (next instanceof mw3) {
                            return;
                        }
                        if (next == this) {
                            vg2 self = (vg2) next;
                            return;
                        }
                        vg2 node = (vg2) next;
                        Unsafe unsafe = uj.a;
                        long removedOffset = vg2.n;
                        // The mw3 wrapper for node sits in node's vg2.n field; it is created and
                        // stored only when that field reads null.
                        mw3 removed = (mw3) unsafe.getObjectVolatile(node, removedOffset);
                        if (removed == null) {
                            removed = new mw3(node);
                            unsafe.putObjectVolatile(node, removedOffset, removed);
                        }
                        Unsafe casUnsafe;
                        long nextOffset;
                        do {
                            casUnsafe = uj.a;
                            nextOffset = vg2.l;
                            // A successful CAS swaps this node's vg2.l link from next to the
                            // wrapper and calls node.f(). A failed CAS retries while the link
                            // still holds next, and otherwise rereads h().
                            if (casUnsafe.compareAndSwapObject(this, nextOffset, next, removed)) {
                                node.f();
                                return;
                            }
                        } while (casUnsafe.getObjectVolatile(this, nextOffset) == next);
                    }
                }
                return;
            }
            if (state != this) {
                break;
            }
            e31 emptyState = jq.w;
            Unsafe stateUnsafe;
            long stateOffset;
            // If the CAS to jq.w fails because the state moved on, the outer loop reads the state
            // again and decides afresh.
            do {
                stateUnsafe = uj.a;
                stateOffset = n32.m;
                if (stateUnsafe.compareAndSwapObject(job, stateOffset, state, emptyState)) {
                    return;
                }
            } while (stateUnsafe.getObjectVolatile(job, stateOffset) == state);
        }
    }
}
