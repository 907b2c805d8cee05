package checkpoint2

import kotlinx.coroutines.flow.Flow

/**
 * A project's file store: the plain, root and SAF file systems behind a [Workspace]. Paths are
 * resolved to a [FileRef] first; every other member takes that reference.
 */
interface CheckpointStore {
    val kind: CheckpointKind

    fun resolve(path: String, allowMissing: Boolean): FileRef

    suspend fun list(directory: FileRef): List<FileInfo>

    fun walk(root: FileRef, maxDepth: Int): Flow<FileInfo>

    suspend fun readBytes(file: FileRef, maxBytes: Long): ByteArray

    suspend fun writeBytes(file: FileRef, content: ByteArray)

    suspend fun stat(file: FileRef): FileInfo?

    suspend fun delete(file: FileRef, recursive: Boolean)

    fun exists(file: FileRef): Boolean
}
