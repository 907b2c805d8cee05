/*
 * Wraps an XML resource parser during vector parsing, reads float attributes only when they are
 * present in the XML, and merges the changing-configuration flags of every TypedArray it reads.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser

import androidx.core.content.res.TypedArrayUtils

import androidx.compose.ui.graphics.vector.PathParser

internal data class AndroidVectorParser(val xmlParser: XmlResourceParser, var config: Int = 0) {
    // Starts with a 64-float buffer.
    val pathBuffer: PathParser = PathParser()

    /**
     * Returns default when the current element lacks the attribute, and merges the array's
     * configuration flags in either case.
     */
    fun getNamedFloat(array: TypedArray, name: String, index: Int, default: Float): Float {
        val hasValue = TypedArrayUtils.hasAttribute(xmlParser, name)

        val value = if (hasValue) {
            array.getFloat(index, default)
        } else {
            default
        }

        addChangingConfigurations(array.changingConfigurations)
        return value
    }

    fun addChangingConfigurations(value: Int) {
        config = config or value
    }
}
