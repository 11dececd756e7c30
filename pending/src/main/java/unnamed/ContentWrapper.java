/*
 * Composable body of a four-argument lambda that casts its scope, positions and composer
 * arguments, then uses the kind byte fixed at construction to choose which indicator composable
 * receives the stored view model and modifier. Both branches pass the same modifier and return
 * Unit.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Kind 0 draws the indicator directly. Any other kind draws indicatorContent with a remembered
 * callback.
 */
public final class ContentWrapper implements Function4 {
    public final PlaybackViewModel state;
    public final Modifier content;
    /**
     * Read once per invoke call; only 0 selects the direct indicator, so every other value,
     * negative ones included, takes the remembered-callback branch.
     */
    public final byte kind;

    public ContentWrapper(PlaybackViewModel playbackViewModel, Modifier modifier, byte kind) {
        this.kind = kind;
        this.state = playbackViewModel;
        this.content = modifier;
    }

    @Override
    public final Object invoke(Object scopeArg, Object positionsArg, Object composerArg, Object changedArg) {
        byte kind = this.kind;

        Modifier modifier = this.content;
        PlaybackViewModel playbackViewModel = this.state;
        ContentScope contentScope = (ContentScope) scopeArg;
        ItemPositions itemPositions = (ItemPositions) positionsArg;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                ClickHelpers.indicator(playbackViewModel, modifier, null, composer, 8);
                break;
            default:
                // The callback is rebuilt only when playbackViewModel changes or nothing has been
                // remembered yet, so recompositions reuse one instance.
                boolean changed = composer.changed(playbackViewModel);
                Object remembered = composer.rememberedValue();
                // The empty sentinel marks a slot never written, so the first composition always
                // builds the callback.
                if (changed || remembered == Composer.Companion.getEmpty()) {
                    remembered = new ActionLambda(playbackViewModel, (byte) 18);
                    composer.updateRememberedValue(remembered);
                }
                // The remembered value is cast to Function2 here; this holds because this branch
                // is the only writer of the slot.
                ComposeRuntime.indicatorContent(playbackViewModel, (Function2) remembered, modifier, composer, 8);
                break;
        }
        return Unit.INSTANCE;
    }
}
