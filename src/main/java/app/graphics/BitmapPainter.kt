/*
 * Draws a rectangular region of an ImageBitmap, starting at srcOffset and srcSize pixels large,
 * stretched to whatever size the painter is drawn at. The alpha and color filter are stored when
 * the base Painter's draw calls applyAlpha and applyColorFilter. onDraw then passes them, with the
 * fixed filter quality, to DrawScope.drawImage.
 */
package app.graphics

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import kotlin.math.roundToInt

class BitmapPainter(
    private val image: ImageBitmap,
    private val srcOffset: IntOffset,
    private val srcSize: IntSize
) : Painter() {

    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null
    private var filterQuality: FilterQuality = FilterQuality.Low

    init {
        // Checks that the offset and size are non-negative and that the size alone fits within the
        // image; a violation throws IllegalArgumentException at construction.
        require(
            srcOffset.y >= 0 &&
                    srcOffset.x >= 0 &&
                    srcSize.width >= 0 &&
                    srcSize.height >= 0 &&
                    srcSize.width <= image.width &&
                    srcSize.height <= image.height
        )
    }

    private val packedSize = srcSize

    override fun applyAlpha(alpha: Float) {
        this.alpha = alpha
    }

    override fun applyColorFilter(colorFilter: ColorFilter?) {
        this.colorFilter = colorFilter
    }

    /**
     * The intrinsic size is the source region in pixels, so a 64×32 region reports Size(64f, 32f)
     * whatever the full size of the image.
     */
    override val intrinsicSize: Size
        get() = packedSize.toSize()

    override fun DrawScope.onDraw() {
        // The current draw size is rounded to whole pixels, so 99.6×50.4 becomes 100×50.
        val dstSize = IntSize(
            width = size.width.roundToInt(),
            height = size.height.roundToInt()
        )

        drawImage(
            image,
            srcOffset,
            srcSize,
            dstSize = dstSize,
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
    }

    /**
     * Equality and hashCode use only the image, region and filter quality; alpha and color filter,
     * which applyAlpha and applyColorFilter replace, do not affect them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false

        if(image != other.image) return false
        if(srcOffset != other.srcOffset) return false
        if(srcSize != other.srcSize) return false
        if(filterQuality != other.filterQuality) return false

        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    override fun toString(): String =
        "BitmapPainter(image=$image, " +
                "srcOffset=$srcOffset, " +
                "srcSize=$srcSize, " +
                "filterQuality=$filterQuality)"
}
