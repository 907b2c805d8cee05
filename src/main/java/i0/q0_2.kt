package i0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** compose-ui's SolidColor(Color) constructor, which Java can't call (a Color comes as its long). */
object q0_2 {
    @JvmStatic fun a(color: Long): SolidColor = SolidColor(Color(color.toULong()))

    /** The constructor call as Kotlin callers in compiled form write it, `q0_2(color)`. */
    operator fun invoke(color: Long): SolidColor = a(color)
}
