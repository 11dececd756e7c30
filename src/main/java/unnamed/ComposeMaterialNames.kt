@file:Suppress("ClassName", "UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuContent
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.dp

/*
 * Compose material3 composables under the names the UI code calls. Java passes the Composer and
 * the changed flags as the last two arguments.
 */

/** Material3 MenuKt. */
object DropdownMenus {
    /** DropdownMenuContent, with no tonal elevation and no border; [elevation] is its shadow. */
    @JvmStatic @Composable
    fun content(modifier: Modifier, expandedState: MutableTransitionState<Boolean>, transformOrigin: MutableState<TransformOrigin>, scrollState: ScrollState, shape: Shape, containerColor: Long, elevation: Float, content: ComposableContent) {
        DropdownMenuContent(modifier, expandedState, transformOrigin, scrollState, shape,
            Color(containerColor.toULong()), 0.dp, elevation.dp, null, content as @Composable ColumnScope.() -> Unit)
    }
}

/**
 * Material3's typography local (its TypographyKt, of which pending SettingFlowKeys.java is the
 * library's own copy), internal to the library: its value is the real [Typography].
 */
object MaterialLocals {
    @JvmField val LocalTypography: ProvidableCompositionLocal<Typography> = androidx.compose.material3.LocalTypography
}
