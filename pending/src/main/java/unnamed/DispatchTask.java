/*
 * Bundles three untyped objects and a kind byte, then reads them differently in each of its three
 * interface methods, since accept, d and b each cast first, second and third to their own types.
 * Only b reads kind, choosing a coroutine launch for kind 1 and an executor submission for every
 * other value. The fields must hold the types the called method expects, or the casts throw
 * ClassCastException.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScopeKt;

public final class DispatchTask implements ap0, c00, fe0 {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchTask(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void accept(Object value) {
        var subscriber = (s01)this.first;
        var mode = (ym2)this.second;
        var scheduler = (nm2)this.third;
        en2 subject = (en2)value;
        subject.k(subscriber.a, mode, scheduler);
    }

    @Override
    public nv3 d(int rowCount, iz4 gridArea, int[] resources) {
        var parameters = (yo0)this.first;
        var label = (String)this.second;
        var imageUrl = (String)this.third;
        yw1 builder = cx1.j();
        // Builds one zo0 per step up to gridArea.a, each given its index and resources[index].
        // resources therefore needs at least gridArea.a entries, and with gridArea.a at zero the
        // returned list is empty.
        for (int i = 0; i < gridArea.a; ++i) {
            final int index = i;
            yo0 template = parameters;
            zo0 img = new zo0(rowCount, gridArea, index, template, resources[index], label, imageUrl);
            builder.b(img);
        }
        return builder.f();
    }

    @Override
    public Object b(b00 state) {
        byte kind2 = kind;
        ns0 directExecutor = ns0.INSTANCE;
        switch (kind2) {
            case 1: {
                var context = (fg0)this.first;
                sg0 connection = (sg0)this.second;
                Function2 statement = (Function2)this.third;
                z22 rollbackHandler = (z22)context.v(g5.k0);
                h0 rollback = new h0(rollbackHandler, (byte) 20);
                e2 cancellationHandler = state.c;
                // When state.c is null, registration is skipped but the launch below still
                // happens.
                if (cancellationHandler != null) {
                    cancellationHandler.a(rollback, directExecutor);
                }
                return CoroutineHelpers.launch(CoroutineScopeKt.CoroutineScope(context), null, connection, new w(statement, state, null, (byte) 21), 1);
            }
            default: {
                var executor = (Executor)this.first;
                String tag = (String)this.second;
                Function0 block = (Function0)this.third;
                // The same AtomicBoolean instance goes into both the registered ke2 and the
                // submitted le2, which is how the two share state.
                final AtomicBoolean cancelled = new AtomicBoolean(false);
                ke2 cancellationSignal = new ke2(cancelled, (byte) 0);
                e2 cancellationHandler = state.c;
                if (cancellationHandler != null) {
                    cancellationHandler.a(cancellationSignal, directExecutor);
                }
                executor.execute(new le2(cancelled, state, block, (byte) 0));
                // The tag is returned right after submission, without waiting for the block to run
                // on the executor.
                return tag;
            }
        }
    }
}
