@file:Suppress("ClassName", "FunctionName", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/*
 * Compose names as SettingsPageLambda, SettingsLambda and EpgTimelineRenderer call them. Java
 * hands over the Composer and its flags itself. Offsets, sizes and corner radii come packed in a
 * long: x (or width) in the high 32 bits, y (or height) in the low.
 */

private fun Long.hi(): Float = Float.fromBits((this ushr 32).toInt())

private fun Long.lo(): Float = Float.fromBits(toInt())

private fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

/**
 * A TextStyle from the masked constructor the code calls: colour, font size, weight and family,
 * each left as default where [mask] has its bit (0, 1, 2, 5).
 */
object TextStyleMask {
    @JvmStatic fun of(color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long, unused: Int, lineHeight: Long, mask: Int): TextStyle =
        TextStyle(
            color = if (mask and 1 != 0) Color.Unspecified else color.toColor(),
            fontSize = if (mask and 2 != 0) TextUnit.Unspecified else TextUnit(fontSize),
            fontWeight = if (mask and 4 != 0) null else fontWeight,
            fontFamily = if (mask and 32 != 0) null else fontFamily,
        )
}

/** A TextLayoutResult; [size] is its size, packed as an IntSize. */
class MeasuredText(@JvmField val real: TextLayoutResult) {
    @JvmField val size: Long = real.size.packedValue

    companion object {
        /**
         * TextMeasurer.measure(text, style, ...); where [mask] gives them, the constraints (bit 5)
         * and a single line cut with an ellipsis (bits 2 and 4).
         */
        @JvmStatic fun measure(measurer: TextMeasurer, text: String, style: TextStyle, constraints: Long, mask: Int): MeasuredText = MeasuredText(
            measurer.measure(
                text, style,
                overflow = if (mask and 4 != 0) TextOverflow.Clip else TextOverflow.Ellipsis,
                maxLines = if (mask and 16 != 0) Int.MAX_VALUE else 1,
                constraints = if (mask and 32 != 0) Constraints() else Constraints(constraints),
            ),
        )
    }
}

/** A Density; [toPx] is Dp.toPx. */
class PixelDensity(@JvmField val real: Density) : Density by real {
    fun toPx(dp: Float): Float = dp.dp.toPx()
}

/** A tint: BlendModeColorFilter(color, mode 5, SrcIn). */
class IconTint(mode: Int, color: Long) {
    @JvmField val real: ColorFilter = ColorFilter.tint(color.toColor(), BlendMode.SrcIn)
}

/** An icon of the guide, a Painter; [draw] draws it at a size (packed), alpha and tint. */
class GuideIcon(@JvmField val real: Painter) {
    fun draw(scope: DrawScope, size: Long, alpha: Float, tint: IconTint?) = with(real) { scope.draw(Size(size.hi(), size.lo()), alpha, tint?.real) }
}

/** A DrawTransform: [translate], and [clipRect] (op 1: intersect). */
class CanvasTransform(@JvmField val real: DrawTransform) : ClipTransform {
    fun translate(x: Float, y: Float) = real.translate(x, y)
    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float, op: Int) =
        real.clipRect(left, top, right, bottom, if (op == 1) ClipOp.Intersect else ClipOp.Difference)
}

/** DrawTransform.clipRect as SettingsLambda calls it. */
interface ClipTransform {
    fun clipRect(left: Float, top: Float, right: Float, bottom: Float, op: Int)
}

/** A DrawContext: its [transform], canvas and size (packed). */
class CanvasContext(@JvmField val real: DrawContext) {
    @JvmField val transform: CanvasTransform = CanvasTransform(real.transform)
    fun getCanvas(): Canvas = real.canvas
    fun getSize(): Long = pack(real.size.width, real.size.height)
}

/** Restores a canvas saved before a clip, and the size it had. */
object DrawRestore {
    @JvmStatic fun restore(context: CanvasContext, size: Long) {
        context.real.canvas.restore()
        context.real.size = Size(size.hi(), size.lo())
    }
}

/** The DrawScope of the guide's canvas: its [size] (packed) and [context]. */
interface CanvasScope : DrawScope {
    fun size(): Long = pack(size.width, size.height)
    fun context(): CanvasContext = CanvasContext(drawContext)

    companion object {
        /** drawRoundRect(color, topLeft, size, cornerRadius, style); the mask leaves out style from bit 4. */
        @JvmStatic fun drawRoundRect(scope: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: StrokeStyle?, mask: Int) =
            scope.drawRoundRect(
                color.toColor(), Offset(topLeft.hi(), topLeft.lo()), Size(size.hi(), size.lo()), CornerRadius(cornerRadius.hi(), cornerRadius.lo()),
                if (mask and 16 != 0 || style == null) Fill else style.real,
            )

        /** drawCircle(color, radius, center); the mask leaves out the rest. */
        @JvmStatic fun drawCircle(scope: DrawScope, color: Long, radius: Float, center: Long, style: DrawStyle?, mask: Int) =
            scope.drawCircle(color.toColor(), radius, Offset(center.hi(), center.lo()))
    }
}

/** A library DrawScope as a [CanvasScope]; the guide's canvas hands its scope in this. */
class DrawScopeBridge(@JvmField val real: DrawScope) : CanvasScope, DrawScope by real

/** A Stroke of [width]; the mask leaves the rest as defaults. */
class StrokeStyle(width: Float, miter: Float, cap: Int, join: Int, pathEffect: Any?, mask: Int) {
    @JvmField val real = Stroke(width)
}

/** drawText(textLayoutResult, color, topLeft). */
object TextDrawing {
    @JvmStatic fun drawText(scope: DrawScope, layout: MeasuredText, color: Long, topLeft: Long) =
        scope.drawText(layout.real, color.toColor(), Offset(topLeft.hi(), topLeft.lo()))
}

/** LazyListScope.item(key, contentType, content); the mask leaves out the key (bit 0) and content type (bit 1). */
object SettingsListScope {
    @JvmStatic fun section(scope: LazyListScope, key: Any?, content: ComposableContent, mask: Int) =
        scope.item(if (mask and 1 != 0) null else key, content = content as @Composable LazyItemScope.() -> Unit)
}
