/*
 * Reads an image's bytes from one of three sources chosen by the URL's prefix: HTTP(S), a content
 * URI, or a path inside the project folder. It then decodes those bytes into a bitmap, downsampled
 * so that neither side is larger than 1600 pixels. Every source reads through the size-limited
 * helper. Each failure is thrown as an exception rather than returned as null.
 */
package app.chat.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import app.safety.SafDocument

private fun java.io.InputStream.readAllBytesLimited() = ImageHttpUtil.readAllBytesLimited(this)

internal class ImageBitmapLoader(
    private val context: Context,
    private val url: String,
    private val projectPath: String?,
    private val projectUri: String?,
) {
    suspend fun load(): LoadedImage? {
        val bytes = when {
            url.startsWith("https://") || url.startsWith("http://") -> {
                // Plain http URLs are rewritten to https, so a host that serves only http fails
                // instead of loading.
                val resolved = if (url.startsWith("http://")) "https://${url.removePrefix("http://")}" else url
                val request = okhttp3.Request.Builder().url(resolved).header("User-Agent", "ExampleAgent/1.4.8").build()
                ImageHttpUtil.httpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} while loading image")
                    val body = response.body ?: throw IllegalStateException("Empty image response")
                    // Fail fast using the advertised size (25 MB).
                    if (body.contentLength() > 26_214_400L) throw IllegalStateException("Image exceeds 25 MB")
                    body.byteStream().use { it.readAllBytesLimited() }
                }
            }
            url.startsWith("content://") -> {
                val uri = Uri.parse(url)
                // URIs whose authority begins with this app's package name are refused rather than
                // opened.
                if (uri.authority.orEmpty().startsWith(context.packageName)) throw IllegalStateException("App-private image URI is unavailable")
                context.contentResolver.openInputStream(uri)?.use { it.readAllBytesLimited() }
                    ?: throw IllegalStateException("Image URI cannot be read")
            }
            else -> {
                val path = when {
                    url.startsWith("file://") -> Uri.parse(url).path.orEmpty()
                    else -> Uri.decode(url)
                }
                // Relative paths under a SAF project tree are resolved by walking child documents
                // one segment at a time. Absolute paths, and projects without a tree URI, take the
                // file-system branch instead.
                if (projectUri != null && !java.io.File(path).isAbsolute) {
                    var current = SafDocument.fromUri(context, Uri.parse(projectUri))
                    val segments = path
                        .removePrefix("./")
                        .split('/')
                        .filter(String::isNotBlank)
                    // Rejecting any ".." segment keeps the walk inside the tree; for example,
                    // "img/../x.png" throws before any lookup is made.
                    if (segments.any { it == ".." }) throw IllegalStateException("Image path is outside project")
                    segments.forEach { segment ->
                        current = current.child(segment) ?: throw IllegalStateException("Image not found: $segment")
                    }
                    context.contentResolver.openInputStream(current.uri)?.use { it.readAllBytesLimited() }
                        ?: throw IllegalStateException("Image cannot be read")
                } else {
                    val base = projectPath?.takeIf { !it.startsWith("content://") }
                        ?: throw IllegalArgumentException("Select the image's project folder first")
                    val root = java.io.File(base).canonicalFile
                    val pathFile = java.io.File(path)
                    val candidate = (if (pathFile.isAbsolute) pathFile else java.io.File(root, path)).canonicalFile
                    // Comparing canonical paths against the root plus a separator blocks "../"
                    // escapes and also sibling folders that share a prefix, such as /a/proj2 when
                    // the root is /a/proj. The root itself is rejected as well.
                    if (!candidate.path.startsWith(root.path + java.io.File.separator)) {
                        throw IllegalArgumentException("Image path is outside project")
                    }
                    if (!candidate.isFile) throw IllegalStateException("Image file not found: ${candidate.name}")
                    candidate.inputStream().use { it.readAllBytesLimited() }
                }
            }
        }
        // This first pass reads only the dimensions; a width or height of zero or less means
        // BitmapFactory cannot parse the bytes.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IllegalStateException("Unsupported image format")
        var sample = 1
        // The sample size doubles until both sides fit within 1600; for example, a 5000x3000 image
        // gets a sample size of 4 and decodes to 1250x750.
        while (bounds.outWidth / sample > 1600 || bounds.outHeight / sample > 1600) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: throw IllegalStateException("Image decoding failed")
        return LoadedImage(bitmap)
    }
}
