package app.chat.ui

import android.graphics.Bitmap

/** State of an image preview: loading, failed with a message, or ReadyState with the bitmap. */
sealed interface ImageLoadState

data object ImageLoading : ImageLoadState

data class ImageLoadFailed(val message: String) : ImageLoadState

/** What ImageBitmapLoader decodes, before it is shown as a ReadyState. */
class LoadedImage(val bitmap: Bitmap)
