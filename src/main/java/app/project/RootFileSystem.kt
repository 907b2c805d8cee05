/*
 * Provides a project file store in which every read, write, listing, stat and delete goes through
 * libsu's root-backed SuFile and stays inside one canonical project directory. Each operation
 * except exists first passes the FileRef's path back through resolve, which builds an absolute
 * path, canonicalizes it and rejects anything outside projectRoot. readBytes and writeBytes first
 * try plain java.io streams and fall back to root-shell routes only when a root shell is active.
 * walk emits a depth-limited recursive Flow over list on the IO dispatcher.
 */
package app.project

import android.system.Os
import app.safety.ShellQuote
import checkpoint2.CheckpointKind
import checkpoint2.CheckpointStore
import checkpoint2.FileInfo
import checkpoint2.FileRef
import com.topjohnwu.superuser.Shell
import com.topjohnwu.superuser.io.SuFile
import com.topjohnwu.superuser.io.SuFileOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.Callable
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
    /**
     * Canonical project directory that every resolved path must stay within; it is set once in
     * init.
     */
    private val projectRoot: String

    init {
        val sourceLabel = SuFile(rootPath)
        if (!sourceLabel.isDirectory) {
            throw IOException("Root access could not open the project directory: $rootPath")
        }
        // A blank canonical path falls back to the path as given, so projectRoot is never left
        // empty by canonicalization alone.
        val canonical = sourceLabel.canonicalPath
        projectRoot = canonical.ifBlank { sourceLabel.path }
    }

    override fun resolve(path: String, allowMissing: Boolean): FileRef {
        val relative = path.trim()
        // Absolute input is collapsed lexically: empty and "." segments drop, and ".." pops one
        // segment or does nothing at the top. For example, "/a/../../b" becomes "/b", which the
        // containment check below then judges.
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
            // Relative input is joined onto projectRoot; a normalized "." names the root itself.
            val normalized = PathUtils.normalize(relative)
            if (normalized == ".") projectRoot else "$projectRoot/$normalized"
        }
        val canonicalShell = SuFile(joined)
        var canonical = canonicalShell.canonicalPath
        // When canonicalization yields nothing, an existing entry keeps its raw path, while a
        // missing one gets its parent canonicalized plus its own name, so files about to be
        // created can still be resolved.
        if (canonical.isBlank()) {
            canonical = if (canonicalShell.exists()) canonicalShell.path else {
                val parent = canonicalShell.parent?.let { SuFile(it).canonicalPath } ?: projectRoot
                "$parent/${canonicalShell.name}"
            }
        }
        // Containment is checked on the canonical form, which resolves symlinks, so a link inside
        // the project that points outside is rejected here.
        if (!PathUtils.isWithin(projectRoot, canonical)) {
            throw SecurityException("Path escapes the project root.")
        }
        // The existence check runs after the containment check, so a missing path outside the root
        // reports SecurityException rather than NoSuchElementException.
        if (!allowMissing && !canonicalShell.exists()) {
            throw NoSuchElementException("Path does not exist: ${PathUtils.relativize(projectRoot, canonical)}")
        }
        val displayPath = PathUtils.relativize(projectRoot, canonical)
        return FileRef(displayPath, canonical, PathUtils.orDot(displayPath))
    }

    override fun exists(ref: FileRef): Boolean = SuFile(ref.absolutePath).exists()

    @Throws(IOException::class)
    override suspend fun list(directory: FileRef): List<FileInfo> {
        val resolved = resolve(directory.path, false)
        val directoryShell = SuFile(resolved.absolutePath)
        if (!directoryShell.isDirectory) {
            throw IOException("Not a directory: ${resolved.name}")
        }
        // Directories sort first because false orders before true, and then names compare
        // case-insensitively. For example, directory "A" with files "b.txt" and "a.txt" yields A,
        // a.txt, b.txt.
        val files = (directoryShell.listFiles() ?: throw IOException("Unable to list ${resolved.name}"))
            .sortedWith(compareBy<SuFile>({ !it.isDirectory }, { it.name.lowercase() }))
        return files.map { child ->
            val relative = if (resolved.path == ".") {
                child.name
            } else {
                resolved.path + "/" + child.name
            }
            // A symlink is never reported as a directory, so callers such as walkRecursive do not
            // treat it as one to enter.
            val isLink = child.isSymlink
            FileInfo(
                ref = FileRef(relative, child.path, relative),
                isDirectory = !isLink && child.isDirectory,
                size = if (child.isFile) child.length() else 0L,
                lastModified = child.lastModified(),
                isSymlink = isLink
            )
        }
    }

    override suspend fun readBytes(file: FileRef, maxBytes: Long): ByteArray {
        require(maxBytes > 0) { "Maximum read size must be positive." }
        val resolved = resolve(file.path, false)
        val fileShell = SuFile(resolved.absolutePath)
        if (!fileShell.isFile) {
            throw IOException("Not a regular file: ${resolved.name}")
        }
        // This early length check rejects most oversized files, and the loop below recounts in
        // case the file grows while it is read.
        if (fileShell.length() > maxBytes) {
            throw IOException(
                "File is too large to read (${fileShell.length()} bytes, limit $maxBytes): ${resolved.name}"
            )
        }
        val source = File(resolved.absolutePath)
        val stream: InputStream = try {
            FileInputStream(source)
        } catch (e: FileNotFoundException) {
            // The root fallback applies only when a root shell is active; otherwise the original
            // open failure propagates.
            if (Shell.getShell().status < Shell.ROOT_SHELL) throw e
            // Fall back to reading through a FIFO that the root shell writes the file into.
            val rootFile = SuFile(source.path)
            if (rootFile.isDirectory || !rootFile.canRead()) {
                throw FileNotFoundException("No such file or directory: ${rootFile.path}")
            }
            var fifo: File? = null
            try {
                // The temp file is created and then deleted only to reserve a unique name, at
                // which a FIFO is then made.
                val created = File.createTempFile("libsu-fifo-", null)
                created.delete()
                Os.mkfifo(created.path, 420)
                fifo = created
                // The root shell copies the file into the FIFO in the background (&), so the shell
                // is not held while the reading side opens.
                Shell.getShell().execTask { stdin, _, _ ->
                    stdin.write("cat ${ShellQuote.quote(rootFile.path)} > ${created.path} 2>/dev/null &\n".toByteArray())
                    stdin.flush()
                }
                // Opening a FIFO for reading blocks until a writer appears, so the open runs on
                // the shell executor with a 250 ms limit. A timeout or other failure ends in the
                // catch below.
                Shell.EXECUTOR.submit(Callable { FileInputStream(created) }).get(250L, TimeUnit.MILLISECONDS) as InputStream
            } catch (failure: Exception) {
                // Failures are unwrapped so that a FileNotFoundException, whether thrown directly
                // or as the executor failure's cause, reaches the caller as is. Anything else is
                // wrapped as "Cannot open fifo".
                if (failure is FileNotFoundException) throw failure
                val cause = failure.cause
                if (cause is FileNotFoundException) throw cause
                throw FileNotFoundException("Cannot open fifo").initCause(failure) as FileNotFoundException
            } finally {
                // The FIFO name is unlinked whatever happens, and an already-open stream keeps
                // reading after the unlink.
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
                if (total > maxBytes) {
                    throw IOException("File exceeds the read limit: ${resolved.name}")
                }
                output.write(buffer, 0, read)
            }
            output.toByteArray()
        }
    }

    override suspend fun writeBytes(file: FileRef, content: ByteArray) {
        // Missing targets are allowed because writing may create the file.
        val resolved = resolve(file.path, true)
        val target = SuFile(resolved.absolutePath)
        if (target.exists() && target.isDirectory) {
            throw IOException("Cannot overwrite a directory: ${resolved.name}")
        }
        val parentShell = target.parent?.let { SuFile(it) }
            ?: throw IOException("Target has no parent directory: ${resolved.name}")
        // isDirectory is checked again after mkdirs fails, so a parent that appeared in the
        // meantime still counts as success.
        if (!parentShell.isDirectory && !parentShell.mkdirs() && !parentShell.isDirectory) {
            throw IOException("Unable to create parent directory: ${parentShell.path}")
        }
        // The temporary file sits in the target's own directory under a hidden, UUID-suffixed
        // name, so renameTo replaces the target within one directory.
        val temporary = SuFile("${parentShell.path}/.${target.name}.quadavia-${UUID.randomUUID()}.tmp")
        try {
            val temporaryFile = File(temporary.path)
            val stream: OutputStream = try {
                FileOutputStream(temporaryFile, false)
            } catch (e: FileNotFoundException) {
                if (Shell.getShell().status < Shell.ROOT_SHELL) throw e
                SuFileOutputStream.open(SuFile(temporaryFile.path))
            }
            stream.use { output ->
                output.write(content)
                output.flush()
            }
            if (!temporary.renameTo(File(target.path))) {
                throw IOException("Unable to replace file atomically: ${resolved.name}")
            }
        } finally {
            // This cleanup removes the temporary file only when writing or renaming failed, since
            // a successful rename leaves nothing at that path.
            if (temporary.exists()) temporary.delete()
        }
    }

    /** The entry [path] names when it is a symlink: only its parent is resolved, so the link is not followed. */
    private fun symlinkShell(path: String): SuFile? {
        val lexical = File(path.trim())
        // Names such as "", "." or ".." (for example "dir/..") cannot be a link entry itself, so
        // no link is looked up.
        if (lexical.name in setOf("", ".", "..")) return null
        // Resolving only the parent still enforces the project-root check without following the
        // final link.
        val linkParent = resolve(lexical.parent ?: ".", true).absolutePath
        return SuFile("$linkParent/${lexical.name}").takeIf { it.isSymlink }
    }

    override suspend fun stat(file: FileRef): FileInfo? {
        val resolved = resolve(file.path, true)
        val fileShell = SuFile(resolved.absolutePath)
        // exists follows links, so a dangling symlink yields null here.
        if (!fileShell.exists()) return null
        // The original path is passed, not the canonical one, because the canonical form has
        // already followed the link.
        val isLink = symlinkShell(file.path) != null
        return FileInfo(
            ref = resolved,
            isDirectory = !isLink && fileShell.isDirectory,
            size = if (fileShell.isFile) fileShell.length() else 0L,
            lastModified = fileShell.lastModified(),
            isSymlink = isLink
        )
    }

    @Throws(IOException::class)
    override suspend fun delete(target: FileRef, recursive: Boolean) {
        val resolved = resolve(target.path, true)
        val targetShell = SuFile(resolved.absolutePath)
        // A symlink is removed itself, never the file or directory it points to.
        symlinkShell(target.path)?.let { linkShell ->
            if (!linkShell.delete()) throw IOException("Unable to delete: ${resolved.name}")
            return
        }
        // Deleting a missing target is a silent no-op.
        if (!targetShell.exists()) return
        if (recursive) {
            if (!targetShell.deleteRecursive()) {
                throw IOException("Unable to delete: ${resolved.name}")
            }
        } else if (!targetShell.delete()) {
            throw IOException("Unable to delete: ${resolved.name}")
        }
    }

    /**
     * depth counts levels: 1 emits only direct children, and 0 emits nothing.
     */
    override fun walk(directory: FileRef, depth: Int): Flow<FileInfo> = flow {
        walkRecursive(directory, 0, depth, includeIgnored = false)
    }.flowOn(Dispatchers.IO)

    @Throws(IOException::class)
    suspend fun FlowCollector<FileInfo>.walkRecursive(
        directory: FileRef,
        depth: Int,
        maxDepth: Int,
        includeIgnored: Boolean
    ) {
        if (depth >= maxDepth) return
        for (entry in list(directory)) {
            // The name is the last path segment, or the whole path when it has no slash.
            val name = entry.ref.path.substringAfterLast('/', entry.ref.path)
            // Names in ignoredNames are skipped only for directories, and their contents are never
            // listed.
            if (name in ignoredNames && entry.isDirectory) continue
            // walk passes false here, so every dot entry is skipped, including files.
            if (!includeIgnored && name.startsWith(".")) continue
            emit(entry)
            // Entries flagged as symlinks are emitted but never entered.
            if (entry.isDirectory && !entry.isSymlink) {
                walkRecursive(entry.ref, depth + 1, maxDepth, includeIgnored)
            }
        }
    }

    private companion object {
        /**
         * Directory names that walkRecursive skips even when includeIgnored is true.
         */
        val ignoredNames = setOf(".git", ".quadavia")
    }
}
