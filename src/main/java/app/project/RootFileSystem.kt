package app.project

import K2.c_2
import L2.d_2
import L2.k_2
import L2.l_2
import M2.a_2
import android.system.Os
import checkpoint2.CheckpointKind
import checkpoint2.CheckpointStore
import checkpoint2.FileInfo
import checkpoint2.FileRef
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Project file store backed by root shell access.
 *
 * Paths are resolved relative to the project root and checked not to escape it
 * before any operation is performed through root.
 */
class RootFileSystem @Throws(IOException::class) constructor(rootPath: String) : CheckpointStore {
    override val kind = CheckpointKind.ROOT
    private val projectRoot: String

    init {
        val sourceLabel = a_2(rootPath)
        if (!sourceLabel.b("[ -d @@ ]")) {
            throw IOException("Root access could not open the project directory: $rootPath")
        }
        val canonical = sourceLabel.canonicalPath
        // If canonicalization returns blank, the path as given is used as the root.
        projectRoot = canonical.ifBlank { sourceLabel.path }
    }

    override fun resolve(path: String, allowMissing: Boolean): FileRef {
        val relative = path.trim()
        // Absolute paths are collapsed lexically, and ".." above the top stays at "/". For
        // example, "/a/../../b" becomes "/b". Containment is still checked below.
        val joined = if (relative.startsWith("/")) {
            require(relative.indexOf('\u0000') < 0) { "Path contains an invalid character." }
            val raw = relative.replace('\\', '/').replace(PathUtils.SLASHES, "/")
            require(raw.startsWith("/")) { "Path must be absolute." }
            val parts = ArrayList<String>()
            for (part in raw.split('/')) {
                when (part) {
                    "", "." -> Unit
                    ".." -> if (parts.isNotEmpty()) parts.removeAt(parts.lastIndex)
                    else -> parts += part
                }
            }
            "/" + parts.joinToString("/")
        } else {
            val normalized = PathUtils.normalize(relative)
            if (normalized == ".") projectRoot else "$projectRoot/$normalized"
        }
        val canonicalShell = a_2(joined)
        var canonical = canonicalShell.canonicalPath
        if (canonical.isBlank()) {
            canonical = if (canonicalShell.b("[ -e @@ ]")) canonicalShell.path else {
                // For a missing path, the parent is canonicalized and the name appended. A new
                // file under a symlinked directory is then still checked against the real root.
                val parent = canonicalShell.parent?.let { a_2(it).canonicalPath } ?: projectRoot
                "$parent/${canonicalShell.name}"
            }
        }
        // The check uses the canonical path, so a symlink pointing outside the root is rejected.
        if (!PathUtils.isWithin(projectRoot, canonical)) {
            throw SecurityException("Path escapes the project root.")
        }
        if (!allowMissing && !canonicalShell.b("[ -e @@ ]")) {
            throw NoSuchElementException("Path does not exist: ${PathUtils.relativize(projectRoot, canonical)}")
        }
        val displayPath = PathUtils.relativize(projectRoot, canonical)
        return FileRef(displayPath, canonical, PathUtils.orDot(displayPath))
    }

    override fun exists2(ref: FileRef): Boolean = a_2(ref.absolutePath).b("[ -e @@ ]")

    @Throws(IOException::class)
    override suspend fun list(directory: FileRef): List<FileInfo> {
        val resolved = resolve(directory.displayPath, false)
        val directoryShell = a_2(resolved.absolutePath)
        if (!directoryShell.b("[ -d @@ ]")) {
            throw IOException("Not a directory: ${resolved.label}")
        }
        val files = (directoryShell.listFiles() ?: throw IOException("Unable to list ${resolved.label}"))
            .sortedWith(compareBy<a_2>({ !it.b("[ -d @@ ]") }, { it.name.lowercase() }))
        return files.map { child ->
            val relative = if (resolved.displayPath == ".") {
                child.name
            } else {
                resolved.displayPath + "/" + child.name
            }
            val isLink = child.b("[ -L @@ ]")
            FileInfo(
                ref = FileRef(relative, child.path, relative),
                isDirectory = !isLink && child.b("[ -d @@ ]"),
                size = if (child.b("[ -f @@ ]")) child.length() else 0L,
                lastModified = child.lastModified(),
                isSymlink = isLink
            )
        }
    }

    override suspend fun writeLong(file: FileRef, maxBytes: Long): ByteArray {
        // Zero or a negative limit is rejected before any file access.
        require(maxBytes > 0) { "Maximum read size must be positive." }
        val resolved = resolve(file.displayPath, false)
        val fileShell = a_2(resolved.absolutePath)
        if (!fileShell.b("[ -f @@ ]")) {
            throw IOException("Not a regular file: ${resolved.label}")
        }
        if (fileShell.length() > maxBytes) {
            throw IOException(
                "File is too large to read (${fileShell.length()} bytes, limit $maxBytes): ${resolved.label}"
            )
        }
        val source = File(resolved.absolutePath)
        val stream: InputStream = try {
            FileInputStream(source)
        } catch (e: FileNotFoundException) {
            if (d_2.b().c < 1) throw e
            // Fall back to reading through a FIFO that the root shell writes the file into.
            val rootFile = a_2(source)
            if (rootFile.b("[ -d @@ ]") || !rootFile.b("[ -r @@ ]")) {
                throw FileNotFoundException("No such file or directory: ${rootFile.path}")
            }
            var fifo: File? = null
            try {
                val created = File.createTempFile("libsu-fifo-", null)
                created.delete()
                // createTempFile only reserves a unique name. The file is deleted so that mkfifo
                // can create the FIFO at that path, because mkfifo fails if the path already
                // exists. 420 is octal 0644.
                Os.mkfifo(created.path, 420)
                fifo = created
                d_2.b().b(k_2(rootFile, created))
                c_2.b.submit(l_2(0, created)).get(250L, TimeUnit.MILLISECONDS) as InputStream
            } catch (failure: Exception) {
                // A wrapped FileNotFoundException is unwrapped. Any other failure, including the
                // 250 ms wait running out, becomes a FileNotFoundException, so callers see one
                // exception type.
                if (failure is FileNotFoundException) throw failure
                val cause = failure.cause
                if (cause is FileNotFoundException) throw cause
                throw FileNotFoundException("Cannot open fifo").initCause(failure) as FileNotFoundException
            } finally {
                // The FIFO node is removed whether or not opening succeeded, so no temporary node
                // is left behind.
                fifo?.delete()
            }
        }
        return stream.use { input ->
            val buffer = ByteArray(8192)
            val output = ByteArrayOutputStream()
            var total = 0L
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                total += read
                // The size was checked before opening, but the file can grow between that check
                // and the read, so the limit is enforced again while reading.
                if (total > maxBytes) {
                    throw IOException("File exceeds the read limit: ${resolved.label}")
                }
                output.write(buffer, 0, read)
            }
            output.toByteArray()
        }
    }

    override suspend fun writeBytes(file: FileRef, content: ByteArray) {
        val resolved = resolve(file.displayPath, true)
        val target = a_2(resolved.absolutePath)
        if (target.b("[ -e @@ ]") && target.b("[ -d @@ ]")) {
            throw IOException("Cannot overwrite a directory: ${resolved.label}")
        }
        val parentShell = target.parent?.let { a_2(it) }
            ?: throw IOException("Target has no parent directory: ${resolved.label}")
        // The parent is accepted if it already is a directory, or if it is created and then passes
        // the check again.
        if (!parentShell.b("[ -d @@ ]") && !parentShell.b("mkdir -p @@") && !parentShell.b("[ -d @@ ]")) {
            throw IOException("Unable to create parent directory: ${parentShell.path}")
        }
        // The temporary file sits in the target's directory so that renameTo replaces the target
        // in place. The leading dot hides it, and the UUID keeps concurrent writes from clashing.
        val temporary = a_2("${parentShell.path}/.${target.name}.quadavia-${UUID.randomUUID()}.tmp")
        try {
            val temporaryFile = File(temporary.path)
            val stream: OutputStream = try {
                FileOutputStream(temporaryFile, false)
            } catch (e: FileNotFoundException) {
                if (d_2.b().c < 1) throw e
                d_2.a(a_2(temporaryFile))
            }
            stream.use { output ->
                output.write(content)
                output.flush()
            }
            if (!temporary.renameTo(File(target.path))) {
                throw IOException("Unable to replace file atomically: ${resolved.label}")
            }
        } finally {
            // After a successful rename nothing remains at the temporary path, so this only cleans
            // up after a failure.
            if (temporary.b("[ -e @@ ]")) temporary.delete()
        }
    }

    override suspend fun stat(file: FileRef): FileInfo? {
        val resolved = resolve(file.displayPath, true)
        val fileShell = a_2(resolved.absolutePath)
        // A missing path yields null instead of an exception.
        if (!fileShell.b("[ -e @@ ]")) return null
        val isLink = fileShell.b("[ -L @@ ]")
        return FileInfo(
            ref = resolved,
            isDirectory = !isLink && fileShell.b("[ -d @@ ]"),
            size = if (fileShell.b("[ -f @@ ]")) fileShell.length() else 0L,
            lastModified = fileShell.lastModified(),
            isSymlink = isLink
        )
    }

    @Throws(IOException::class)
    override suspend fun delete(target: FileRef, recursive: Boolean) {
        val resolved = resolve(target.displayPath, true)
        val targetShell = a_2(resolved.absolutePath)
        // Deleting a missing target does nothing.
        if (!targetShell.b("[ -e @@ ]")) return
        if (recursive) {
            if (!targetShell.b("rm -rf @@")) {
                throw IOException("Unable to delete: ${resolved.label}")
            }
        } else if (!targetShell.b("rm -f @@ || rmdir -f @@")) {
            throw IOException("Unable to delete: ${resolved.label}")
        }
    }

    override fun getChild(directory: FileRef, depth: Int): Flow<FileInfo> = flow {
        walkRecursive(directory, 0, depth, includeIgnored = false)
    }.flowOn(Dispatchers.IO)

    @Throws(IOException::class)
    suspend fun FlowCollector<FileInfo>.walkRecursive(
        directory: FileRef,
        depth: Int,
        maxDepth: Int,
        includeIgnored: Boolean
    ) {
        // Depth starts at 0. A maxDepth of 0 or less emits nothing, and 1 lists only direct
        // children.
        if (depth >= maxDepth) return
        for (entry in list(directory)) {
            val name = entry.ref.displayPath.substringAfterLast('/', entry.ref.displayPath)
            if (name in ignoredNames && entry.isDirectory) continue
            // getChild passes false here, so every dot entry is skipped, including files.
            if (!includeIgnored && name.startsWith(".")) continue
            emit(entry)
            // Symlinked directories are emitted but not descended into, which prevents loops and
            // walking outside the root.
            if (entry.isDirectory && !entry.isSymlink) {
                walkRecursive(entry.ref, depth + 1, maxDepth, includeIgnored)
            }
        }
    }

    private companion object {
        val ignoredNames = setOf(".git", ".quadavia")
    }
}
