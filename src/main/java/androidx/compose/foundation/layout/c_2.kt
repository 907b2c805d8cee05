package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * foundation-layout's SizeKt under the R8 name the callers use (Java and Kotlin in compiled form): the fill modifiers
 * and the Dp functions (`size-3ABfNKs` ...), which Java can't call. A Dp comes as its float.
 */
object c_2 {
    @JvmField val a: Modifier = Modifier.fillMaxWidth()

    @JvmField val b: Modifier = Modifier.fillMaxHeight()

    @JvmField val c: Modifier = Modifier.fillMaxSize()

    /** `Modifier.height(Dp)`. */
    @JvmStatic fun c(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /** `Modifier.heightIn(min, max)` with its `$default` mask (bit 0 min, bit 1 max; both default to Dp.Unspecified). */
    @JvmStatic fun e(modifier: Modifier, min: Float, max: Float, defaults: Int): Modifier = modifier.heightIn(
        if (defaults and 1 != 0) Dp.Unspecified else min.dp,
        if (defaults and 2 != 0) Dp.Unspecified else max.dp,
    )

    /** `Modifier.size(Dp)`. */
    @JvmStatic fun i(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    /** `Modifier.width(Dp)`. */
    @JvmStatic fun m(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    /** `Modifier.widthIn(max = Dp)`. */
    @JvmStatic fun n(modifier: Modifier, max: Float): Modifier = modifier.widthIn(max = max.dp)
}
