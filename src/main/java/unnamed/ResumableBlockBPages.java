package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The suspend blocks that open a page of the app; kind 1 opens the page of an item in the context
 * it is given (AppLaunchBlock gives the app).
 */
final class OpenPageBlock implements Function2<Context, Continuation<? super kotlin.Unit>, Object> {
    private final Object item;
    private final Object page;
    private final byte kind;

    OpenPageBlock(final Object item, final Object page, final Continuation<?> completion, final byte kind) {
        this.item = item;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public Object invoke(final Context context, final Continuation<? super kotlin.Unit> continuation) {
        PageNavigation.open(context, (ItemRef)this.item, (Page)this.page);
        return Unit.INSTANCE;
    }
}
