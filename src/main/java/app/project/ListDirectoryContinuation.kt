/*
 * Resolves the path without allowing missing entries, rejects non-directories, then passes the
 * folder to walkRecursive at depth zero, clamping a negative maxDepth to zero and including hidden
 * entries.
 */
package app.project

import checkpoint2.FileInfo
import checkpoint2.FileRef
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun ProjectFileSystem.listDirectory(
    scope: FlowCollector<FileInfo>,
    path: FileRef,
    maxDepth: Int,
) {
    val ref = resolve(path.path, false)
    if (!File(ref.absolutePath).isDirectory) {
        throw IOException("Not a directory: ${ref.name}")
    }
    walkRecursive(
        collector = scope,
        folder = ref,
        depth = 0,
        maxDepth = if (maxDepth < 0) 0 else maxDepth,
        includeHidden = true,
    )
}
