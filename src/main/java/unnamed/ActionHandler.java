package unnamed;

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
import kotlin.reflect.KProperty;

/**
 * kind picks the branch: 0 to 3 have their own cases, and every other value, including 4, takes
 * the default branch.
 */
public final class ActionHandler implements Continuable {
    public final byte kind;
    public final Object payload;
    public final boolean flag;

    /**
     * Always uses kind 4, so payloadHolder is handled by the default branch.
     */
    public ActionHandler(boolean flag, PayloadHolder payloadHolder) {
        this.kind = (byte) 4;
        this.flag = flag;
        this.payload = payloadHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        WindowInsetsControllerCompat windowHelper;
        Window window;
        switch (this.kind) {
            case 0: {
                ControlPair controlPair = (ControlPair) this.payload;
                DisposableEffectScope effectScope = (DisposableEffectScope) obj;
                // Kind 0 applies flag to both controls before returning the effect handle.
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
                // The helper is null when there is no activity or window. Bars are hidden only
                // when flag is set and a helper exists. The disposable receives the helper even
                // when it is null.
                Activity activity = UiExtensions.findActivity(context);
                if (activity != null) {
                    window = activity.getWindow();
                } else {
                    window = null;
                }
                if (window != null) {
                    windowHelper = new WindowInsetsControllerCompat(window, view);
                } else {
                    windowHelper = null;
                }
                if (this.flag) {
                    if (windowHelper != null) {
                        windowHelper.hide(WindowInsetsCompat.Type.systemBars());
                    }
                    if (windowHelper != null) {
                        windowHelper.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                }
                TaggedDisposable disposable = new TaggedDisposable(windowHelper, (byte) 14);
                return disposable;
            }
            case 3: {
                String label = (String) this.payload;
                SemanticsPropertyReceiver preferences = (SemanticsPropertyReceiver) obj;
                // Kind 3 stores the label, then stores flag under the selected key.
                PreferenceKeys.setLabel(preferences, label);
                SemanticsPropertyKey selectedKey = PreferenceFields.selected;
                KProperty selectedProperty = PreferenceKeys.properties[23];
                Boolean value = this.flag;
                selectedKey.getClass();
                preferences.set(selectedKey, value);
                return Unit.INSTANCE;
            }
            default: {
                PayloadHolder payloadHolder = (PayloadHolder) this.payload;
                SemanticsPropertyReceiver preferences2 = (SemanticsPropertyReceiver) obj;
                // The disabled key is set only when flag is false.
                if (!this.flag) {
                    KProperty[] properties = PreferenceKeys.properties;
                    preferences2.set(PreferenceFields.disabled, Unit.INSTANCE);
                }
                // Scaling by 100, converting with roundToInt and dividing by 100 leaves at most
                // two decimals in the text.
                String valueText = String.valueOf(ContextUtils.roundToInt(payloadHolder.state.getFloatValue() * 100.0f) / 100.0f);
                KProperty[] allProperties = PreferenceKeys.properties;
                SemanticsPropertyKey valueKey = PreferenceFields.valueText;
                KProperty valueProperty = PreferenceKeys.properties[0];
                valueKey.getClass();
                preferences2.set(valueKey, valueText);
                PayloadAction payloadAction = new PayloadAction(payloadHolder, (byte) 1);
                preferences2.set(PreferenceActions.onTap, new AccessibilityAction(null, payloadAction));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Lets the caller choose kind, which selects the branch in invoke.
     */
    public ActionHandler(Object payload, boolean flag, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }
}
