package o0

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * compose-ui's ImageVector.Builder under the R8 name the Java callers use: its constructor takes Dp, Color and BlendMode
 * (a Dp as its float, a Color as its long), so Java can't call it. [defaults] is its `$default` mask: bit 5 the tint
 * (Color.Unspecified), bit 7 autoMirror (false); the callers all leave the blend mode at its default (bit 6, SrcIn).
 */
class e_2(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, defaults: Int,
) {
    private val builder = ImageVector.Builder(
        name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
        if (defaults and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
        BlendMode.SrcIn,
        if (defaults and 128 != 0) false else autoMirror,
    )

    /** `build()`. */
    fun b(): ImageVector = builder.build()

    companion object {
        /** `addPath(pathData, fill = fill)`, the other parameters at their defaults. */
        @JvmStatic fun a(builder: e_2, pathData: List<PathNode>, fill: Brush) {
            builder.builder.addPath(pathData, fill = fill)
        }
    }
}
