/*
 * Exposes a project directory as a CheckpointStore: each path-taking operation re-resolves the
 * ref's relative path against the canonical root and rejects anything that lands outside it.
 * resolve normalizes relative input with PathUtils, canonicalizes it (following symlinks) and
 * converts back to a root-relative FileRef. list feeds walkRecursive, which the walk flow runs on
 * the IO dispatcher. writeBytes writes a synced temp file beside the target and renames it over
 * the target, while stat and delete prefer linkRef so that a symlink is described or removed
 * itself rather than its target.
 */
package app.project

import checkpoint2.CheckpointKind
import checkpoint2.CheckpointStore
import checkpoint2.FileInfo
import checkpoint2.FileRef
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.FileVisitOption
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.util.EnumSet
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * A [CheckpointStore] backed by a project root on the local filesystem, confined
 * to that root by path-traversal checks. Writes use temp-file-plus-atomic-rename
 * so a failed edit never leaves the project in a truncated state.
 */
class ProjectFileSystem(rootPath: String) : CheckpointStore {

    /**
     * walkRecursive matches these against an entry's last path segment and only when the entry is
     * a directory; a regular file named .git is still dropped by the hidden-name check.
     */
    companion object {
        /** Directory names skipped by the project walk. */
        val IGNORED_NAMES: Set<String> = setOf(".git", ".quadavia")
    }

    /**
     * Canonicalizing resolves symlinks and dot segments, so rootPathStr is directly comparable
     * with the canonical target paths built in resolve; a root reached through a link would
     * otherwise fail every isWithin check.
     */
    private val root: File = File(rootPath).canonicalFile

    private val rootPathStr: String = root.path

    /**
     * Runs after root is assigned, so the constructor throws IOException for a missing path or a
     * regular file.
     */
    init {
        if (!root.isDirectory) {
            throw IOException("Project root is not an accessible directory: $rootPath")
        }
    }

    /**
     * Resolves [relativePath] against the project root, normalizes it, and enforces the
     * traversal boundary. Blocks attempts to address files outside the root.
     */
    override fun resolve(relativePath: String, allowMissing: Boolean): FileRef {
        // Absolute input skips PathUtils.normalize, so any `..` in it is collapsed by
        // canonicalFile and then judged by isWithin; relative input with a `..` segment throws
        // SecurityException, and a NUL character throws IllegalArgumentException.
        val trimmed = relativePath.trim()
        val target = if (trimmed.startsWith("/")) {
            File(trimmed).canonicalFile
        } else {
            val normalized = PathUtils.normalize(relativePath)
            File(root, normalized).canonicalFile
        }
        val absolutePath = target.path
        // Because the path is canonical, a symlink inside the root that points outside is rejected
        // here; isWithin compares against "root/", so with root /p the path /p2/x fails.
        if (!PathUtils.isWithin(rootPathStr, absolutePath)) {
            throw SecurityException("Path escapes the project root.")
        }
        // With allowMissing true, a nonexistent path inside the root still yields a ref, which is
        // how writeBytes can create new files.
        if (!allowMissing && !target.exists()) {
            throw NoSuchElementException("Path does not exist: ${PathUtils.relativize(rootPathStr, absolutePath)}")
        }
        val relative = PathUtils.relativize(rootPathStr, absolutePath)
        return FileRef(
            path = relative,
            absolutePath = absolutePath,
            name = PathUtils.orDot(relative),
        )
    }

    /**
     * Returns a ref to the link itself when [relativePath] names a symlink inside the root.
     * Only the parent is canonicalized, so the last segment is not followed.
     */
    private fun linkRef(relativePath: String): FileRef? {
        // resolve would replace a trailing symlink with its target; canonicalizing only the parent
        // keeps the link itself, e.g. "lib/current" stays ".../lib/current" instead of its target.
        val trimmed = relativePath.trim()
        val lexical = if (trimmed.startsWith("/")) File(trimmed) else File(root, PathUtils.normalize(relativePath))
        // Returns null when there is no parent, when the link path is outside the root, or when
        // the last segment is not a symlink.
        val parent = lexical.parentFile ?: return null
        val link = File(parent.canonicalFile, lexical.name)
        if (!PathUtils.isWithin(rootPathStr, link.path) || !Files.isSymbolicLink(link.toPath())) return null
        val relative = PathUtils.relativize(rootPathStr, link.path)
        return FileRef(path = relative, absolutePath = link.path, name = PathUtils.orDot(relative))
    }

    override val kind: CheckpointKind = CheckpointKind.STANDARD

    /** Lists the immediate children of a folder in sorted order. */
    override suspend fun list(folder: FileRef): List<FileInfo> {
        // The folder is re-resolved from its relative path, so a missing folder throws
        // NoSuchElementException before the directory check.
        val resolved = resolve(folder.path, false)
        val dir = File(resolved.absolutePath)
        if (!dir.isDirectory) {
            throw IOException("Not a directory: ${resolved.name}")
        }
        // listFiles returns null on an I/O error rather than throwing.
        val entries = dir.listFiles()
            ?: throw IOException("Unable to list ${resolved.name}")
        // Directories sort first because false orders before true, then by lowercase name:
        // "b.txt", "Src", "a.txt" become "Src", "a.txt", "b.txt". File.isDirectory follows links,
        // so a link to a directory sorts with directories.
        return entries
            .sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
            .map { file ->
                val childRelative = if (resolved.path == ".") file.name else "${resolved.path}/${file.name}"
                // A failing link check counts as not a link.
                val isSymbolic = runCatching { Files.isSymbolicLink(file.toPath()) }.getOrDefault(false)
                // name carries the full relative path, not the base name; size is 0 for anything
                // that is not a regular file.
                FileInfo(
                    ref = FileRef(
                        path = childRelative,
                        absolutePath = file.path,
                        name = childRelative,
                    ),
                    isDirectory = !isSymbolic && file.isDirectory,
                    size = if (file.isFile) file.length() else 0L,
                    lastModified = file.lastModified(),
                    isSymlink = isSymbolic,
                )
            }
    }

    /** Walks the tree under [root] up to [maxDepth] levels, skipping hidden entries and ignored directories. */
    override fun walk(root: FileRef, maxDepth: Int): Flow<FileInfo> = flow {
        // Depth starts at 0, so maxDepth 1 emits only the folder's children, and maxDepth 0 or
        // less emits nothing.
        walkRecursive(this, root, depth = 0, maxDepth = maxDepth, includeHidden = false)
    }.flowOn(Dispatchers.IO)

    suspend fun walkRecursive(
        collector: FlowCollector<FileInfo>,
        folder: FileRef,
        depth: Int,
        maxDepth: Int,
        includeHidden: Boolean,
    ) {
        if (depth >= maxDepth) return
        val entries = list(folder)
        for (entry in entries) {
            // Falls back to the whole path for top-level entries that contain no slash.
            val name = entry.ref.path.substringAfterLast('/', entry.ref.path)
            val isIgnored = IGNORED_NAMES.contains(name) && entry.isDirectory
            val isHidden = !includeHidden && name.startsWith(".")
            if (isIgnored || isHidden) continue
            collector.emit(entry)
            // Entries are emitted before their children, giving a pre-order walk; symlinked
            // directories are emitted but never entered, so a link to an ancestor cannot loop.
            if (entry.isDirectory && !entry.isSymlink) {
                walkRecursive(collector, entry.ref, depth + 1, maxDepth, includeHidden)
            }
        }
    }

    /** Reads the file's bytes, failing if it is larger than [maximumBytes]. */
    override suspend fun readBytes(path: FileRef, maximumBytes: Long): ByteArray {
        require(maximumBytes > 0) { "Maximum read size must be positive." }
        val resolved = resolve(path.path, false)
        val target = File(resolved.absolutePath)
        if (!target.isFile) {
            throw IOException("Not a regular file: ${resolved.name}")
        }
        // The up-front length check avoids reading oversized files; the loop repeats the limit
        // check because the file can grow after this point, e.g. limit 10, length 8 here, 12 bytes
        // read, throws at total 12.
        if (target.length() > maximumBytes) {
            throw IOException("File is too large to read (${target.length()} bytes, limit $maximumBytes): ${resolved.name}")
        }
        return Files.newInputStream(target.toPath()).use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            val output = ByteArrayOutputStream()
            var total = 0L
            var read: Int
            while (input.read(buffer).also { read = it } >= 0) {
                total += read
                if (total > maximumBytes) {
                    throw IOException("File exceeds the read limit: ${resolved.name}")
                }
                output.write(buffer, 0, read)
            }
            output.toByteArray()
        }
    }

    /**
     * Writes [content] to [path] via temp-file-plus-atomic-rename so a failed edit never
     * leaves the project in a truncated or half-written state. POSIX permissions of an
     * existing target are carried over when possible.
     */
    override suspend fun writeBytes(path: FileRef, content: ByteArray) {
        // allowMissing is true so a file that does not exist yet can be created.
        val resolved = resolve(path.path, true)
        val target = File(resolved.absolutePath)
        if (target.exists() && target.isDirectory) {
            throw IOException("Cannot overwrite a directory: ${resolved.name}")
        }
        val parent = target.parentFile
            ?: throw IOException("Target has no parent directory: ${resolved.name}")
        // mkdirs returns false when another writer created the directory first, hence the final
        // isDirectory re-check.
        if (!parent.isDirectory && !parent.mkdirs() && !parent.isDirectory) {
            throw IOException("Unable to create parent directory: ${parent.absolutePath}")
        }

        // Placing the temp file in the target's directory keeps the rename on one filesystem; the
        // UUID keeps concurrent writes apart, and the leading dot makes walk skip it as hidden.
        val tmp = File(parent, ".${target.name}.quadavia-${UUID.randomUUID()}.tmp")
        // On filesystems without POSIX attributes this throws, yielding null, and the temp file
        // keeps default permissions.
        val existingPosix = runCatching {
            if (target.exists()) Files.getPosixFilePermissions(target.toPath()) else null
        }.getOrNull()

        try {
            FileOutputStream(tmp).use { out ->
                out.write(content)
                // Syncing before the rename forces the bytes to the device, so the renamed file is
                // never empty after a crash.
                out.fd.sync()
            }
            if (existingPosix != null) {
                runCatching { Files.setPosixFilePermissions(tmp.toPath(), existingPosix) }
            }
            // ATOMIC_MOVE can be unsupported on some filesystems; the fallback still replaces the
            // target, just not atomically.
            try {
                Files.move(
                    tmp.toPath(),
                    target.toPath(),
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING,
                )
            } catch (_: Exception) {
                Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
            }
        } finally {
            // After a successful move the temp file is gone; on failure it is removed here and the
            // exception still propagates.
            if (tmp.exists()) tmp.delete()
        }
    }

    /** Returns the [FileInfo] for [path], or null if it does not exist. */
    override suspend fun stat(path: FileRef): FileInfo? {
        // resolve still runs first to enforce the root boundary before linkRef is tried.
        val resolved = resolve(path.path, true).let { linkRef(path.path) ?: it }
        val target = File(resolved.absolutePath)
        // File.exists follows links, so a dangling symlink reports null here.
        if (!target.exists()) return null

        val isSymbolic = try {
            Files.isSymbolicLink(target.toPath())
        } catch (_: Exception) {
            false
        }
        // For a link, size and lastModified come from File calls that follow the link, while
        // isDirectory is forced false.
        return FileInfo(
            ref = resolved,
            isDirectory = !isSymbolic && target.isDirectory,
            size = if (target.isFile) target.length() else 0L,
            lastModified = target.lastModified(),
            isSymlink = isSymbolic,
        )
    }

    /** Deletes [source]; a non-empty directory is only removed when [recursive] is set. */
    override suspend fun delete(source: FileRef, recursive: Boolean) {
        val resolved = resolve(source.path, true).let { linkRef(source.path) ?: it }
        val target = File(resolved.absolutePath)
        // The extra link test lets a dangling symlink be deleted; any other missing path returns
        // silently.
        if (!target.exists() && !Files.isSymbolicLink(target.toPath())) return
        if (!recursive) {
            // A link is removed itself even when it points at a non-empty directory; a null list()
            // counts as empty.
            if (target.isDirectory && !Files.isSymbolicLink(target.toPath()) && !target.list().isNullOrEmpty()) {
                throw IOException("Directory is not empty: ${resolved.name}")
            }
            Files.deleteIfExists(target.toPath())
            return
        }
        // Without FOLLOW_LINKS the walk does not enter linked directories, so their targets
        // survive; files go in visitFile and each directory in postVisitDirectory once emptied.
        Files.walkFileTree(
            target.toPath(),
            EnumSet.noneOf(FileVisitOption::class.java),
            Int.MAX_VALUE,
            object : java.nio.file.SimpleFileVisitor<Path>() {
                override fun visitFileFailed(file: Path, exc: IOException): FileVisitResult {
                    // Entries that vanish mid-walk are ignored; any other failure aborts, leaving
                    // the tree partly deleted.
                    if (exc is java.nio.file.NoSuchFileException) return FileVisitResult.CONTINUE
                    throw exc
                }

                override fun postVisitDirectory(dir: Path, exc: IOException?): FileVisitResult {
                    if (exc != null) throw exc
                    Files.deleteIfExists(dir)
                    return FileVisitResult.CONTINUE
                }

                override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
                    Files.deleteIfExists(file)
                    return FileVisitResult.CONTINUE
                }
            },
        )
    }

    /**
     * Unlike the other operations this reads the ref's absolutePath as given instead of
     * re-resolving path, and File.exists follows symlinks.
     */
    override fun exists(path: FileRef): Boolean {
        return File(path.absolutePath).exists()
    }
}
