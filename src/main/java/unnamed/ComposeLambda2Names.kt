@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package unnamed

import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/*
 * Compose and Kotlin library names as ComposeLambda2's app cases call them. Java hands over the
 * Composer and its flags; the composables run in that composition through composeIn.
 */

/** The scope a labelled item's content is drawn in. */
interface ItemContentScope

/** TextFieldDefaults.colors with the cursor and the focused and unfocused indicator colours given. */
object FieldDefaults {
    @JvmStatic fun colors(cursor: Long, focused: Long, unfocused: Long, a3: Long, a4: Long, a5: Long, a6: Long, composer: Composer, defaults: Int): TextFieldColors {
        var colors: TextFieldColors? = null
        composeIn(composer) {
            colors = TextFieldDefaults.colors(
                cursorColor = cursor.toColor(), focusedIndicatorColor = focused.toColor(), unfocusedIndicatorColor = unfocused.toColor(),
            )
        }
        return colors!!
    }
}

/** Material3 TextField(value, onValueChange, modifier, placeholder, singleLine, colors), as [defaults] 4063096 gives it. */
object TextFields {
    @JvmStatic fun textField(
        value: String, onValueChange: Lambda1, modifier: Modifier, a3: Boolean, a4: Any?, a5: Any?, placeholder: Any?, a7: Any?,
        a8: Boolean, a9: Any?, a10: Any?, a11: Any?, singleLine: Boolean, a13: Int, a14: Int, a15: Any?, colors: TextFieldColors,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        TextField(value, { onValueChange.invoke(it) }, modifier.real(), placeholder = placeholder as (@Composable () -> Unit)?,
            singleLine = singleLine, colors = colors)
    }
}
