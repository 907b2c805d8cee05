/*
 * Copies a document picked through a content provider into app storage as a chat attachment,
 * running on the IO dispatcher. It reads the name and size from the resolver, picks a MIME type
 * and an image or file kind, and rejects oversized input both before and during the copy. Bytes
 * are streamed into a uniquely named temporary file, which is then passed to saveToDirectory. If
 * that returns a path, the temporary file is removed; otherwise it is moved to a permanent name
 * under chat_attachments. Any failure deletes the temporary file before rethrowing.
 */
package app.chat2

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.chat2.AttachmentStore.Companion.imageExtensions
import com.quadavia.agent.domain.chat.AttachmentKind
import com.quadavia.agent.domain.chat.ChatAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

    suspend fun AttachmentStore.importAttachment(
        uri: Uri,
        sessionId: String?,
        projectId: String?,
        supportsImages: Boolean): ChatAttachment = withContext(Dispatchers.IO) {
        val resolver = context.contentResolver
        var displayName: String? = null
        var declaredSize: Long? = null
        // The query can return a null cursor or no rows, in which case both values stay null and
        // the fallbacks below apply.
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                // getColumnIndex returns -1 when the provider omits a column, so the index is
                // checked before the value is read.
                displayName = if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                    cursor.getString(nameIndex)
                } else {
                    null
                }
                declaredSize = if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    cursor.getLong(sizeIndex)
                } else {
                    null
                }
            }
        }
        val lastSegment = uri.lastPathSegment?.substringAfterLast('/')
        // The name is chosen in this order: the provider display name, then the last URI path
        // segment, then the literal "attachment", with blank values skipped.
        val sourceName = displayName?.takeIf { it.isNotBlank() }
            ?: lastSegment?.takeIf { it.isNotBlank() }
            ?: "attachment"
        // The extension is the text after the last dot, lowercased: "Photo.JPG" gives "jpg", and a
        // name with no dot gives "".
        val extension = sourceName.substringAfterLast('.', "").lowercase()
        val resolverType = resolver.getType(uri)
        val mimeType = resolverType ?: guessMimeType(sourceName) ?: "application/octet-stream"
        // An octet-stream file named "a.png" becomes an image only when supportsImages is true,
        // whereas an image/ MIME type makes it an image regardless.
        val kind = if (mimeType.startsWith("image/") ||
            (supportsImages && extension in imageExtensions)
        ) {
            AttachmentKind.IMAGE
        } else {
            AttachmentKind.FILE
        }
        // An image whose MIME type is not image/ is re-guessed from its name and falls back to
        // image/jpeg, so image attachments always carry an image/ type.
        val finalMimeType = if (kind == AttachmentKind.IMAGE && !mimeType.startsWith("image/")) {
            guessMimeType(sourceName) ?: "image/jpeg"
        } else {
            mimeType
        }
        // 10 MB for images, 25 MB for other files
        val limit = if (kind == AttachmentKind.IMAGE) 10_485_760L else 26_214_400L
        // The declared size is only an early check; when the provider reports no size, the running
        // total in the copy loop enforces the limit instead.
        declaredSize?.let {
            require(it <= limit) {
                "Attachment is too large (limit ${limit / 1_048_576} MB)."
            }
        }
        val targetDirectory = File(context.filesDir, "chat_attachments")
        check(targetDirectory.exists() || targetDirectory.mkdirs()) { "Unable to prepare attachment storage." }
        // For example, "my photo (1).png" becomes "my_photo__1_.png", and the result is cut to 80
        // characters.
        val safeName = sourceName.replace(Regex("[^A-Za-z0-9._-]"), "_").take(80).ifBlank { "attachment" }
        // The random UUID prefix keeps concurrent imports of the same name from overwriting each
        // other's temporary files.
        val temporaryFile = File(targetDirectory, "${UUID.randomUUID()}-$safeName.tmp")
        val copiedSize = try {
            resolver.openInputStream(uri)?.use { input ->
                FileOutputStream(temporaryFile).use { output ->
                    var total = 0L
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        total += read
                        // The check runs before the write, so at most the limit reaches disk; the
                        // exception is caught below, which deletes the partial file.
                        require(total <= limit) {
                            "Attachment is too large (limit ${limit / 1_048_576} MB)."
                        }
                        output.write(buffer, 0, read)
                    }
                    total
                }
            } ?: throw IllegalArgumentException("Unable to open the selected attachment.")
        } catch (error: Throwable) {
            temporaryFile.delete()
            throw error
        }
        return@withContext try {
            // runCatching turns any saveToDirectory failure into null, so the import falls back to
            // the local copy instead of failing.
            val savedPath = runCatching {
                saveToDirectory(
                    sourcePath = temporaryFile,
                    fileName = safeName,
                    mimeType = finalMimeType,
                    dirPath = sessionId,
                    rootPath = projectId
                )
            }.getOrNull()
            // Without a saved document the temporary copy is kept in app storage instead.
            val localPath = savedPath
                ?.also { temporaryFile.delete() }
                ?: run {
                    val persistedFile = File(targetDirectory, "${UUID.randomUUID()}-$safeName")
                    // When renameTo returns false, the bytes are copied to the permanent name and
                    // the temporary file is then removed.
                    val moved = temporaryFile.renameTo(persistedFile)
                    if (!moved) {
                        temporaryFile.copyTo(persistedFile, overwrite = true)
                        temporaryFile.delete()
                    }
                    persistedFile.absolutePath
                }
            ChatAttachment(
                id = UUID.randomUUID().toString(),
                name = sourceName,
                mimeType = finalMimeType,
                size = copiedSize,
                localPath = localPath,
                kind = kind
            )
        } catch (error: Throwable) {
            // This handles failures after the copy finished; the temporary file may already be
            // gone, in which case delete just returns false.
            temporaryFile.delete()
            throw error
        }
    }
