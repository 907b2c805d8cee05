package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * foundation's BackgroundKt/ClickableKt under the R8 name the callers use (Java and Kotlin in compiled form):
 * `background-bw27NRU` (Color) and `clickable-XHw0xAI` (Role) can't be called from Java. A Color comes as its long.
 */
object a_2 {
    /** `Modifier.background(color, shape)`. */
    @JvmStatic fun a(modifier: Modifier, color: Long, shape: Shape): Modifier =
        modifier.background(Color(color.toULong()), shape)

    /**
     * `Modifier.clickable(enabled, onClickLabel, role = null, onClick)` with its mask (bit 0 enabled, default true;
     * bit 1 onClickLabel, default null; bit 2 the role, which the callers never pass).
     */
    @JvmStatic fun d(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: () -> Unit, defaults: Int): Modifier =
        modifier.clickable(
            if (defaults and 1 != 0) true else enabled,
            if (defaults and 2 != 0) null else onClickLabel,
            null,
            onClick,
        )
}
