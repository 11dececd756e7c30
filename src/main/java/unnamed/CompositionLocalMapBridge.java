package unnamed;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;

/** The Composer's current CompositionLocalMap under every name the UI code gives it. */
public final class CompositionLocalMapBridge implements lc3, LocalMap, LocalsMap, LocalValues, LocalValuesMap, LayoutValue {
    public final CompositionLocalMap real;

    public CompositionLocalMapBridge(CompositionLocalMap real) { this.real = real; }

    @Override public <T> T get(CompositionLocal<T> key) { return real.get(key); }
}

interface lc3 extends CompositionLocalMap {}

interface LocalMap extends CompositionLocalMap {}

interface LocalsMap extends CompositionLocalMap {}

interface LocalValues extends CompositionLocalMap {}

interface LocalValuesMap extends CompositionLocalMap {}

interface LayoutValue extends CompositionLocalMap {}
