/*
 * Supplies the activity's root composable: each call with a composer draws AppUi.Root for the
 * stored activity and returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.fenrevel.mobile.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** MainActivity's root content: the app's screens. */
public final class RootContent implements Function2<Composer, Integer, Unit> {
    private final MainActivity activity;
    private final byte kind;

    public RootContent(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Passes 0 as Root's changed flags, whatever changed value this function receives.
        AppUi.Root(activity, composer, 0);
        return Unit.INSTANCE;
    }
}
