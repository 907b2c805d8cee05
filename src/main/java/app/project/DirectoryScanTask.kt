package app.project

import M2.a_2
import checkpoint2.FileRef
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

class DirectoryScanTask(
    private val scanner: RootFileSystem,
    private val target: FileRef,
    private val depth: Int
) {
    suspend fun run(collector: FlowCollector<FileRef>) {
        val directory = scanner.resolve(target.path, allowRoot = false)
        // Targets that are not directories are rejected before any walking starts.
        if (!a_2(directory.absolutePath).b("[ -d @@ ]")) throw IOException("Not a directory: ${directory.name}")
        // A negative depth is clamped to 0.
        scanner.walkRecursive(collector, directory, 0, if (depth < 0) 0 else depth, true)
    }
}
