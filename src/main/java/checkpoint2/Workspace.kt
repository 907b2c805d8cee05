package checkpoint2

/** An opened project folder and the file store it is reached through. */
data class Workspace(
    val projectId: String,
    val name: String,
    val rootPath: String,
    val store: CheckpointStore,
) {
    /** Resolves [path] inside the project; the target need not exist yet. */
    fun resolve(path: String): FileRef = store.resolve(path, allowMissing = true)
}
