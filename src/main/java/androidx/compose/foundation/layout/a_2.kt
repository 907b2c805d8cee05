package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * foundation-layout's PaddingKt under the R8 name the callers use (Java and Kotlin in compiled form): `padding-*` and
 * `PaddingValues-*` take Dp, so Java can't call them. A Dp comes as its float; the `$default` masks give 0.dp.
 */
object a_2 {
    /** `PaddingValues(horizontal, vertical)` with its mask (bit 0 horizontal, bit 1 vertical). */
    @JvmStatic fun a(horizontal: Float, vertical: Float, defaults: Int): PaddingValues =
        PaddingValues(if (defaults and 1 != 0) 0.dp else horizontal.dp, if (defaults and 2 != 0) 0.dp else vertical.dp)

    /** `Modifier.padding(PaddingValues)`. */
    @JvmStatic fun h(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

    /** `Modifier.padding(all)`. */
    @JvmStatic fun i(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /** `Modifier.padding(horizontal, vertical)`. */
    @JvmStatic fun j(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)

    /** The same, for callers whose Dp literals came out as ints. */
    @JvmStatic fun j(modifier: Modifier, horizontal: Int, vertical: Int): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)

    /** `Modifier.padding(horizontal, vertical)` with its mask (bit 0 horizontal, bit 1 vertical). */
    @JvmStatic fun k(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        j(modifier, if (defaults and 1 != 0) 0f else horizontal, if (defaults and 2 != 0) 0f else vertical)

    /** `Modifier.padding(start, top, end, bottom)`. */
    @JvmStatic fun l(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /** `Modifier.padding(start, end, bottom)`: its mask has bit 1 set, the top left at 0.dp (R8 dropped that argument). */
    @JvmStatic fun l(modifier: Modifier, start: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        modifier.padding(start = start.dp, end = end.dp, bottom = bottom.dp)

    /** `Modifier.padding(start, top, end, bottom)` with its mask (bits 0-3 in that order). */
    @JvmStatic fun m(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        l(
            modifier, if (defaults and 1 != 0) 0f else start, if (defaults and 2 != 0) 0f else top,
            if (defaults and 4 != 0) 0f else end, if (defaults and 8 != 0) 0f else bottom,
        )
}
