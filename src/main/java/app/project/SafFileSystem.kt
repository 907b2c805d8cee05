/*
 * Implements a CheckpointStore over a Storage Access Framework document tree, addressing entries
 * by slash-separated paths relative to the tree root, which is written as ".". Every operation
 * first turns a path into a DocumentFile through resolveDocument, which walks from rootDocument
 * with one findFile lookup per segment. walk emits entries lazily as a flow on the IO dispatcher,
 * while list returns a single level; both sort directories first, then by name. writeBytes creates
 * missing parent directories on demand and removes a file it created itself if the write fails.
 */
package app.project

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import checkpoint2.CheckpointKind
import checkpoint2.CheckpointStore
import checkpoint2.FileInfo
import checkpoint2.FileRef
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** {@link CheckpointStore} backed by a SAF document tree granted to the app. */
class SafFileSystem(
    context: Context,
    treeUriText: String,
    label: String,
) : CheckpointStore {
    private val resolver = context.contentResolver
    private val treeUri = Uri.parse(treeUriText)
    /**
     * A null result from fromTreeUri makes construction fail here with a NullPointerException; the
     * init block then rejects a root that is not a directory.
     */
    private val rootDocument = DocumentFile.fromTreeUri(context, treeUri)!!
    override val kind = CheckpointKind.SAF

    init {
        if (!rootDocument.isDirectory) throw IOException("The selected document tree is not a directory.")
    }

    /**
     * Depth-first: every child, and each subdirectory's own children, is deleted before the
     * directory holding it.
     */
    private fun deleteRecursively(document: DocumentFile) {
        if (document.isDirectory) {
            document.listFiles().forEach(::deleteRecursively)
        }
        document.delete()
    }

    /**
     * The root path "." is never used as a prefix: ("." , "a") gives "a", while ("a", "b") gives
     * "a/b".
     */
    private fun relativePath(parent: String, name: String) = if (parent == ".") name else "$parent/$name"

    private fun toEntry(document: DocumentFile, path: String): FileInfo {
        val entry = FileRef(path, document.uri.toString(), path.orDot())
        // Directories report size 0, because length is read only for files.
        return FileInfo(
            ref = entry,
            isDirectory = document.isDirectory,
            size = if (document.isFile) document.length() else 0L,
            lastModified = document.lastModified(),
        )
    }

    /**
     * Returns null at the first missing segment; for "a/b/c" with no "b" under "a", the lookup
     * stops after two findFile calls.
     */
    fun resolveDocument(path: String): DocumentFile? {
        val normalized = path.normalize()
        var current = rootDocument
        // Splitting "." would search for a child literally named ".", so the root is returned
        // directly.
        if (normalized == ".") return current
        for (part in normalized.split('/')) {
            current = current.findFile(part) ?: return null
        }
        return current
    }

    /** Emits each child to [collector] and descends into directories until [maxDepth] is reached. */
    private suspend fun DocumentFile.listChildren(collector: FlowCollector<FileInfo>, path: String, depth: Int, maxDepth: Int, includeHidden: Boolean) {
        // Depth counts levels below the walk root: with maxDepth 1, only direct children are
        // emitted, and with maxDepth 0, nothing is.
        if (depth >= maxDepth) return
        listFiles().sortedWith(compareBy<DocumentFile>({ !it.isDirectory }, { it.name.orEmpty() })).forEach children@{ child ->
            val name = child.name ?: return@children
            // Only directories with these names are pruned, together with everything beneath them;
            // a plain file with such a name is still emitted.
            if (name in SKIPPED_NAMES && child.isDirectory) return@children
            if (!includeHidden && name.startsWith(".")) return@children
            val childPath = relativePath(path, name)
            // Each entry is emitted before descending into it, so a parent always precedes its
            // children in the flow.
            collector.emit(toEntry(child, childPath))
            if (child.isDirectory) child.listChildren(collector, childPath, depth + 1, maxDepth, includeHidden)
        }
    }

    override fun walk(
        root: FileRef,
        maxDepth: Int,
    ): Flow<FileInfo> = flow {
        // Because the flow is cold, these exceptions surface when it is collected, not when walk
        // is called.
        val directory = resolveDocument(root.path) ?: throw NoSuchElementException("Path does not exist: ${root.name}")
        if (!directory.isDirectory) throw IOException("Not a directory: ${root.name}")
        // A negative maxDepth is clamped to 0, which makes the walk emit no entries at all.
        directory.listChildren(this, root.path, maxDepth = if (maxDepth < 0) 0 else maxDepth, depth = 0, includeHidden = true)
    }.flowOn(Dispatchers.IO)

    @Throws(IOException::class)
    override suspend fun list(path: FileRef): List<FileInfo> {
        val parent = path.path
        val directory = resolveDocument(parent) ?: throw NoSuchElementException("Path does not exist: ${path.name}")
        if (!directory.isDirectory) throw IOException("Not a directory: ${path.name}")
        // Children without a name are dropped, and unlike in walk, no names are skipped.
        return directory.listFiles().sortedWith(compareBy<DocumentFile>({ !it.isDirectory }, { it.name.orEmpty() }))
            .mapNotNull { child ->
                val name = child.name ?: return@mapNotNull null
                toEntry(child, if (parent == ".") name else "$parent/$name")
            }
    }

    override fun resolve(path: String, allowMissing: Boolean): FileRef {
        val normalizedInput = path.trim()
        // Only surrounding whitespace is trimmed before this check, so " /a" is still rejected as
        // absolute.
        require(!normalizedInput.startsWith("/")) { "Document tree paths must be relative to the selected project." }
        val normalized = normalizedInput.normalize()
        val document = resolveDocument(normalized)
        if (!allowMissing && document == null) throw NoSuchElementException("Path does not exist: ${normalized.orDot()}")
        // A missing entry gets a URI built by appending the path to the tree URI; no document
        // exists behind it yet.
        val uri = document?.uri?.toString() ?: "${treeUri}/$normalized"
        return FileRef(normalized, uri, normalized.orDot())
    }

    override suspend fun readBytes(path: FileRef, maxBytes: Long): ByteArray {
        // A limit of zero or less is rejected before any lookup.
        require(maxBytes > 0) { "Maximum read size must be positive." }
        val document = resolveDocument(path.path) ?: throw NoSuchElementException("Path does not exist: ${path.name}")
        if (!document.isFile) {
            throw IOException("Not a regular file: ${path.name}")
        }
        // Checking the reported length first lets oversized files fail without opening a stream;
        // the running total below also enforces the limit against the bytes actually read.
        if (document.length() > maxBytes) {
            throw IOException("File is too large to read (${document.length()} bytes, limit $maxBytes): ${path.name}")
        }
        resolver.openInputStream(document.uri).use { input ->
            if (input == null) throw IOException("Unable to open ${path.name}")
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            val output = ByteArrayOutputStream()
            var total = 0L
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                total += read.toLong()
                // With maxBytes 10 and two reads of 8 bytes, total reaches 16 on the second read,
                // and the call fails before those bytes are buffered.
                if (total > maxBytes) throw IOException("File exceeds the read limit: ${path.name}")
                output.write(buffer, 0, read)
            }
            return output.toByteArray()
        }
    }

    override suspend fun writeBytes(path: FileRef, bytes: ByteArray) {
        val normalized = path.path.normalize()
        // The parent is "." when the path has no slash, so "x.bin" is written into the root, while
        // "a/b/x.bin" walks or creates "a" and then "b".
        val parentPath = normalized.substringBeforeLast('/', ".").normalize()
        var parent = rootDocument
        if (parentPath != ".") {
            for (part in parentPath.split('/')) {
                val child = parent.findFile(part)
                if (child != null) {
                    if (!child.isDirectory) throw IOException("A file blocks the directory path: $part")
                    parent = child
                    continue
                }
                // Missing segments are created one at a time; directories created before a later
                // failure stay in place.
                parent = parent.createDirectory(part)
                    ?: throw IOException("Unable to create directory: $part")
            }
        }
        // For "a/b/x.bin" this yields "x.bin"; when there is no slash, the whole path is the file
        // name.
        val fileName = normalized.substringAfterLast('/', normalized)
        val existing = parent.findFile(fileName)
        if (existing?.isDirectory == true) throw IOException("Cannot overwrite a directory: ${path.name}")
        val created = if (existing == null) {
            // When createFile returns null, a second lookup can still find a file of that name.
            parent.createFile(MIME_TYPE_BINARY, fileName) ?: parent.findFile(fileName)
        } else null
        val target = existing ?: created ?: throw IOException("Unable to create ${path.name}")
        if (target.isDirectory) throw IOException("Cannot overwrite a directory: ${path.name}")
        try {
            // Mode "wt" truncates an existing document, so shorter content leaves no old trailing
            // bytes.
            resolver.openOutputStream(target.uri, "wt")?.use {
                it.write(bytes)
                it.flush()
            } ?: throw IOException("Unable to write ${path.name}")
            // A fresh lookup confirms the entry exists and is not a directory; both null and a
            // directory count as failure.
            if (resolveDocument(normalized)?.isDirectory != false) {
                throw IOException("The document provider did not persist ${path.name}")
            }
        } catch (e: Exception) {
            // A file created by this call is removed again when the write fails.
            if (existing == null) kotlin.runCatching { target.delete() }
            // The original exception propagates, and a failing cleanup delete is absorbed by
            // runCatching.
            throw e
        }
    }

    override suspend fun stat(path: FileRef): FileInfo? {
        // Unlike the other lookups here, a missing path yields null instead of throwing.
        val document = resolveDocument(path.path) ?: return null
        return toEntry(document, path.path)
    }

    @Throws(IOException::class)
    override suspend fun delete(path: FileRef, recursive: Boolean) {
        // Deleting a missing path does nothing.
        val document = resolveDocument(path.path) ?: return
        if (document.isDirectory && recursive) {
            // Only the contents are removed here; the directory itself goes through the same
            // delete call as files.
            document.listFiles().forEach(::deleteRecursively)
        } else if (document.isDirectory && document.listFiles().isNotEmpty()) {
            // Document providers delete a directory with its contents.
            throw IOException("Directory is not empty: ${path.name}")
        }
        // This single call removes files, empty directories and directories just emptied above.
        if (!document.delete()) throw IOException("Unable to delete ${path.name}")
    }

    override fun exists(path: FileRef): Boolean = resolveDocument(path.path) != null

    companion object {
        /**
         * Directory names pruned from walks; list still returns them.
         */
        private val SKIPPED_NAMES = setOf(".git", ".quadavia")
        private const val MIME_TYPE_BINARY = "application/octet-stream"
    }
}

/**
 * resolveDocument and writeBytes treat a normalized result of "." as the tree root.
 */
private fun String.normalize() = PathUtils.normalize(this)

private fun String.orDot() = PathUtils.orDot(this)
