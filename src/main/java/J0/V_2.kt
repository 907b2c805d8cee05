@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // TextUnit's constructor from its packed long is @PublishedApi internal

package J0

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

/**
 * `TextStyle.copy(...)` with its `$default` mask as the callers in compiled form name it; they set only the line
 * height (bit 17 of the mask), which comes as a TextUnit's packed long.
 */
object V_2 {
    @JvmStatic fun a(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, letterSpacing: Long,
        lineHeight: Long, textIndent: Any?, platformStyle: Any?, defaults: Int,
    ): TextStyle = if (defaults and (1 shl 17) != 0) style else style.copy(lineHeight = TextUnit(lineHeight))
}
