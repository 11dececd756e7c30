/*
 * A dropdown menu built from ComposeEffectAction is composed in a ComposeView on a Robolectric
 * activity. Its items are a ComposableFunction3 that casts the composer it gets to Composer,
 * remembers a value through rememberedValue and updateRememberedValue, and copies the scope, the
 * remembered value and the label into static fields. After the looper idles, the test checks the
 * scope is a ColumnScope, "item" was remembered and the menu has height. Changing the label then
 * forces a recomposition, and its reading of the label is checked.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import kotlin.Unit;
import static org.junit.Assert.*;

import android.app.Application;
import androidx.activity.ComponentActivity;
import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.TransformOrigin;
import androidx.compose.ui.graphics.TransformOriginKt;
import androidx.compose.ui.platform.ComposeView;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The sample's dropdown menu lambda composed on real Compose through the Composer bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComposeBridgeTest {
    /**
     * Static fields carry what the lambda saw back to the test method.
     */
    static Object itemsScope;
    static Object remembered;
    static Object shown;

    @Test
    public void dropdownMenuShowsItsItems() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // TransformOrigin is a value class: Java boxes it through its box-impl method.
        androidx.compose.runtime.MutableState<Object> label = SnapshotStateKt.mutableStateOf("first", SnapshotStateKt.structuralEqualityPolicy());
        Object center = TransformOrigin.class.getMethod("box-impl", long.class).invoke(null, TransformOriginKt.TransformOrigin(0.5f, 0f));
        ComposableFunction3 items = (scope, composer, changed) -> {
            Composer that = (Composer) composer;
            Object value = that.rememberedValue();
            // Empty marks a slot with nothing remembered yet, so the first composition stores
            // "item" and later ones get it back.
            if (value == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                value = "item";
                that.updateRememberedValue(value);
            }
            itemsScope = scope;
            remembered = value;
            // Reading the state inside the lambda subscribes this composition to it, which is why
            // setValue below recomposes it.
            shown = label.getValue();
            return Unit.INSTANCE;
        };
        ComposeEffectAction menu = new ComposeEffectAction(Modifier.Companion, new MutableTransitionState<>(true),
                SnapshotStateKt.mutableStateOf(center, SnapshotStateKt.structuralEqualityPolicy()),
                new ScrollState(0), RectangleShapeKt.getRectangleShape(), 0xFFFFFFFFL << 32, 3f,
                new ComposableContent(2, true, items));
        ComposeView view = new ComposeView(activity);
        view.setContent((Function2) new ComposableContent(1, true, menu));
        activity.setContentView(view);
        // Idling the main looper lets the first composition and layout finish before the
        // assertions.
        ShadowLooper.idleMainLooper();
        assertTrue(itemsScope instanceof ColumnScope);
        assertEquals("item", remembered);
        assertTrue(view.getChildAt(0).getHeight() > 0);
        // Recomposition calls the items with the real Composer again: they still get the bridge.
        label.setValue("second");
        ShadowLooper.idleMainLooper();
        assertEquals("second", shown);
    }
}
