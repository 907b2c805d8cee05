/*
 * Holds an image's MIME type together with its raw encoded bytes.
 */
package app.chat3

data class EncodedImage(
    val mimeType: String,
    val bytes: ByteArray,
)
