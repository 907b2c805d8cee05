package app.chat3

/**
 * Pairs raw image bytes with their MIME type.
 */
internal data class EncodedImage(
    val mimeType: String,
    val bytes: ByteArray,
)
