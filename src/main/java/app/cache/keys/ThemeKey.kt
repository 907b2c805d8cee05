/*
 * Cache key pairing a Resources.Theme with an Int id; toString prints both.
 */
package app.cache.keys

import android.content.res.Resources

internal data class ThemeKey(
    val theme: Resources.Theme,
    val id: Int
) {
    override fun toString(): String = "Key(theme=$theme, id=$id)"
}
