/*
 * Single callback whose kind byte selects one of five behaviors, each casting payload and the
 * argument to the types that behavior needs. Two disposable effects apply flag to controls, a
 * third hides the system bars, and two semantics blocks set accessibility properties. The first
 * constructor always builds kind 4, which falls to the default branch. The second takes the kind
 * directly, so its caller must pair it with the matching payload type.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsActions;
import kotlin.math.MathKt;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import kotlin.Unit;

public final class ActionHandler implements Lambda1 {
    public final byte kind;
    public final Object payload;
    public final boolean flag;

    public ActionHandler(boolean flag, PayloadHolder payloadHolder) {
        // Kind 4 has no case of its own and runs the default branch, as does any byte above 3 or
        // below 0.
        this.kind = (byte) 4;
        this.flag = flag;
        this.payload = payloadHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        WindowInsetsControllerCompat insetsController;
        Window window;
        switch (this.kind) {
            case 0: {
                ControlPair controlPair = (ControlPair) this.payload;
                DisposableEffectScope effectScope = (DisposableEffectScope) obj;
                // Both controls take the same flag, and the returned handle receives the pair with
                // tag 0.
                controlPair.first.setActive(this.flag);
                controlPair.second.setEnabled(this.flag);
                return new EffectHandle(effectScope, controlPair, (byte) 0);
            }
            case 1: {
                ToggleBase toggle = (ToggleController) this.payload;
                DisposableEffectScope effectScope = (DisposableEffectScope) obj;
                toggle.setEnabled(this.flag);
                return new EffectHandle(effectScope, toggle, (byte) 2);
            }
            case 2: {
                View view = (View) this.payload;
                DisposableEffectScope disposableScope = (DisposableEffectScope) obj;
                Context context = view.getContext();
                // insetsController is null when there is no activity or window. Bars are hidden
                // only when flag is set and a controller exists. The disposable receives the
                // controller even when it is null.
                Activity activity = UiExtensions.findActivity(context);
                if (activity != null) {
                    window = activity.getWindow();
                } else {
                    window = null;
                }
                if (window != null) {
                    insetsController = new WindowInsetsControllerCompat(window, view);
                } else {
                    insetsController = null;
                }
                if (this.flag) {
                    if (insetsController != null) {
                        insetsController.hide(WindowInsetsCompat.Type.systemBars());
                    }
                    if (insetsController != null) {
                        // With this behavior, hidden bars reappear temporarily when the user
                        // swipes from a screen edge.
                        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                }
                TaggedDisposable disposable = new TaggedDisposable(insetsController, (byte) 14);
                return disposable;
            }
            case 3: {
                String label = (String) this.payload;
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
                // The label becomes the content description and flag becomes the selected state.
                SemanticsPropertiesKt.setContentDescription(semantics, label);
                SemanticsPropertyKey selectedKey = SemanticsProperties.INSTANCE.getSelected();
                Boolean value = this.flag;
                selectedKey.getClass();
                semantics.set(selectedKey, value);
                return Unit.INSTANCE;
            }
            default: {
                PayloadHolder payloadHolder = (PayloadHolder) this.payload;
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
                if (!this.flag) {
                    // The disabled property is added only when flag is false. When flag is true
                    // nothing is set here, and the node stays enabled.
                    semantics.set(SemanticsProperties.INSTANCE.getDisabled(), Unit.INSTANCE);
                }
                // The state is rounded to two decimals for its description: 0.4567 times 100 is
                // 45.67, which rounds to 46 and divides back to 0.46, giving "0.46".
                String valueText = String.valueOf(MathKt.roundToInt(payloadHolder.state.getFloatValue() * 100.0f) / 100.0f);
                SemanticsPropertyKey valueKey = SemanticsProperties.INSTANCE.getStateDescription();
                valueKey.getClass();
                semantics.set(valueKey, valueText);
                PayloadAction payloadAction = new PayloadAction(payloadHolder, (byte) 1);
                // The click action has a null label and runs a PayloadAction built around the same
                // holder with tag 1.
                semantics.set(SemanticsActions.INSTANCE.getOnClick(), new AccessibilityAction(null, payloadAction));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Nothing ties kind to the payload type, so a mismatched pair fails with ClassCastException
     * when invoke runs.
     */
    public ActionHandler(Object payload, boolean flag, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }
}
