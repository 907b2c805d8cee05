/*
 * Base class for objects that paint content into a Compose DrawScope. Callers use draw, which
 * passes alpha and color filter changes to the subclass through applyAlpha and applyColorFilter
 * only when they differ from the last values. It then limits the drawing area to the requested
 * size from the top-left corner and calls onDraw inside it.
 */
package app.graphics

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection

abstract class Painter {

    private var paint: Paint? = null

    private var alpha: Float = 1.0f

    private var colorFilter: ColorFilter? = null

    private var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    /**
     * Size that the painted content is intended to take.
     */
    abstract val intrinsicSize: Size

    /**
     * Draws the content within the current draw environment.
     */
    abstract fun DrawScope.onDraw()

    /**
     * Applies the alpha to use for the content drawn in [onDraw].
     */
    abstract fun applyAlpha(alpha: Float)

    /**
     * Called by draw with the new filter, or null to clear it, only when it differs from the last
     * one passed.
     */
    abstract fun applyColorFilter(colorFilter: ColorFilter?)

    fun DrawScope.draw(
        size: Size,
        alpha: Float,
        colorFilter: ColorFilter?
    ) {
        if (this@Painter.alpha != alpha) {
            applyAlpha(alpha)
            this@Painter.alpha = alpha
        }
        if (this@Painter.colorFilter != colorFilter) {
            applyColorFilter(colorFilter)
            this@Painter.colorFilter = colorFilter
        }
        if (this@Painter.layoutDirection != layoutDirection) {
            this@Painter.layoutDirection = layoutDirection
        }

        val left = 0.0f
        val top = 0.0f
        // Insetting on the right and bottom leaves an area of the requested size at the top-left:
        // a 200×100 scope drawn at 120×60 gets insets of 80 and 40.
        val right = this.size.width - size.width
        val bottom = this.size.height - size.height

        drawContext.transform.inset(left, top, right, bottom)
        try {
            // Zero alpha or an empty size skips onDraw, though the new alpha and filter have
            // already been applied.
            if (alpha > 0.0f && size.width > 0.0f && size.height > 0.0f) {
                onDraw()
            }
        } finally {
            // Undoing the inset in finally restores the scope's transform even if onDraw throws.
            drawContext.transform.inset(-left, -top, -right, -bottom)
        }
    }

}
