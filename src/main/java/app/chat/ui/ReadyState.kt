/*
 * Wraps the bitmap of an image load in its ready state, and toString prints it as Ready(bitmap=…).
 */
package app.chat.ui

data class ReadyState(val bitmap: androidx.compose.ui.graphics.ImageBitmap) : ImageLoadState {
    override fun toString(): String = "Ready(bitmap=$bitmap)"
}
