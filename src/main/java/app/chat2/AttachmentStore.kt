package app.chat2

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.project.projectDirectory
import com.quadavia.agent.domain.chat.ChatAttachment
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineDispatcher

class AttachmentStore(
    internal val context: Context,
    private val ioDispatcher: CoroutineDispatcher
) {
    companion object {
        val imageExtensions: Set<String> =
            arrayOf("jpg", "jpeg", "png", "webp", "gif", "heic", "heif").toSet()
    }

    /**
     * Only the text after the last dot counts, compared in lowercase: "Report.PDF" yields
     * "application/pdf", while "Makefile" or "archive." give an empty extension and so null, as
     * does any extension not listed.
     */
    fun guessMimeType(fileName: String): String? {
        return when (fileName.substringAfterLast('.', "").lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "webp" -> "image/webp"
            "gif" -> "image/gif"
            "heic", "heif" -> "image/heic"
            "pdf" -> "application/pdf"
            "txt", "log", "ini", "conf", "properties" -> "text/plain"
            "json" -> "application/json"
            "xml" -> "application/xml"
            "csv" -> "text/csv"
            "md" -> "text/markdown"
            "yaml", "yml" -> "text/yaml"
            "toml" -> "text/toml"
            "kt", "kts" -> "text/x-kotlin"
            "java" -> "text/x-java"
            "js" -> "text/javascript"
            "ts", "tsx" -> "text/typescript"
            "py" -> "text/x-python"
            "sh", "bash" -> "text/x-shellscript"
            "gradle" -> "text/x-gradle"
            "zip" -> "application/zip"
            "html", "htm" -> "text/html"
            "css" -> "text/css"
            else -> null
        }
    }

    fun saveToDirectory(sourcePath: File, fileName: String, mimeType: String, dirPath: String?, rootPath: String?): String? {
        // Keeps only the last path segment, so a name such as "sub/notes.txt" is saved as
        // "notes.txt".
        val baseName = File(fileName).name
        val destDirFromDirPath = if (dirPath != null) {
            val trimmed = dirPath.trim()
            // A relative or blank dirPath is not used directly here; it can still be resolved
            // through projectDirectory below.
            if (trimmed.startsWith("/")) File(trimmed) else null
        } else null

        // Only writable directories are used; otherwise both paths are resolved in turn.
        val destDirFromRootPath = if (destDirFromDirPath == null || !destDirFromDirPath.isDirectory || !destDirFromDirPath.canWrite()) {
            // rootPath is tried first, and projectDirectory on dirPath is the second try.
            val r = projectDirectory(context, rootPath)
            if (r != null && r.isDirectory && r.canWrite()) r
            else projectDirectory(context, dirPath)?.takeIf { it.isDirectory && it.canWrite() }
        } else {
            destDirFromDirPath
        }

        destDirFromRootPath?.let { dir ->
            val destFile = File(dir, baseName).let { f ->
                if (!f.exists()) return@let f
                // With no dot the whole name is the stem and the extension is empty; "notes.txt"
                // becomes "notes (1).txt", then "notes (2).txt", until a name is free.
                val nameWithoutExt = baseName.substringBeforeLast('.', baseName)
                val ext = baseName.substringAfterLast('.', "")
                var counter = 1
                var candidate = f
                while (candidate.exists()) {
                    val newName = if (ext.isEmpty()) "$nameWithoutExt ($counter)" else "$nameWithoutExt ($counter).$ext"
                    candidate = File(dir, newName)
                    counter++
                }
                candidate
            }
            // With overwrite set to false, copyTo throws instead of replacing a file that exists
            // at destFile, and the exception reaches the caller; a local save returns an absolute
            // file path.
            sourcePath.copyTo(destFile, overwrite = false)
            return destFile.absolutePath
        }

        // No writable local directory: fall back to a document tree given as a content:// URI.
        val uriStrings = listOf(rootPath, dirPath)
        val contentUriCandidate = uriStrings.firstOrNull { s -> s != null && !s.isBlank() && s.trim().startsWith("content://") }

        if (contentUriCandidate != null) {
            val dirDocument = DocumentFile.fromTreeUri(context, Uri.parse(contentUriCandidate.trim()))
            if (dirDocument != null && dirDocument.exists() && dirDocument.canWrite()) {
                var destName: String = baseName
                // Uses the same numbering as the local branch, but each candidate is checked with
                // findFile on the document tree.
                if (dirDocument.findFile(baseName) != null) {
                    val nameWithoutExt = baseName.substringBeforeLast('.', baseName)
                    val ext = baseName.substringAfterLast('.', "")
                    var counter = 1
                    while (true) {
                        val newName = if (ext.isEmpty()) "$nameWithoutExt ($counter)" else "$nameWithoutExt ($counter).$ext"
                        if (dirDocument.findFile(newName) == null) {
                            destName = newName
                            break
                        }
                        counter++
                    }
                }
                val destFile = dirDocument.createFile(mimeType, destName)
                if (destFile != null) {
                    val destUri = destFile.uri
                    // Opened in "w" mode; a null stream or a failed createFile ends in the null
                    // return below.
                    val outputStream = context.contentResolver.openOutputStream(destUri, "w")
                    if (outputStream != null) {
                        outputStream.use { os ->
                            FileInputStream(sourcePath).use { input ->
                                input.copyTo(os, 8192)
                            }
                        }
                        // A tree save returns the new document's URI string, not a file path.
                        return destUri.toString()
                    }
                }
            }
        }

        return null
    }

    fun deleteCachedFile(attachment: ChatAttachment) {
        val file = File(attachment.localPath)
        val cacheDir = File(context.filesDir, "chat_attachments")
        // Canonical paths resolve ".." and symlinks before the prefix check; if resolving fails,
        // the absolute path is used instead.
        val cachePath = runCatching { cacheDir.canonicalPath }.getOrElse { cacheDir.absolutePath }
        val filePath = runCatching { file.canonicalPath }.getOrElse { file.absolutePath }
        // Adding the separator keeps a sibling such as "chat_attachments_old" from matching and
        // excludes the cache folder itself; files elsewhere are left untouched, and delete errors
        // are swallowed.
        if (filePath.startsWith(cachePath + File.separator)) {
            runCatching { file.delete() }
        }
    }

    /** Copies [uri] into the attachment folder; [asImage] lets an image extension count as an image. */
    suspend fun import(uri: Uri, asImage: Boolean): ChatAttachment = importAttachment(uri, null, null, asImage)

    /**
     * Same as deleteCachedFile.
     */
    fun delete(attachment: ChatAttachment) = deleteCachedFile(attachment)
}
