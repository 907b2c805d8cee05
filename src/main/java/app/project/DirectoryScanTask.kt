/*
 * Resolves a project-relative target and streams the entries beneath it into a flow collector,
 * after a root-capable file check confirms the target is a directory.
 */
package app.project

import checkpoint2.FileInfo
import checkpoint2.FileRef
import com.topjohnwu.superuser.io.SuFile
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

class DirectoryScanTask(
    private val scanner: RootFileSystem,
    private val target: FileRef,
    private val depth: Int
) {
    suspend fun run(collector: FlowCollector<FileInfo>) {
        val directory = scanner.resolve(target.path, allowMissing = false)
        if (!SuFile(directory.absolutePath).isDirectory) throw IOException("Not a directory: ${directory.name}")
        // A negative depth is clamped to 0 before the walk begins at level 0.
        with(scanner) { collector.walkRecursive(directory, 0, if (depth < 0) 0 else depth, true) }
    }
}
