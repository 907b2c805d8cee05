package checkpoint2

/** One listed or walked entry of a [CheckpointStore]. */
data class FileInfo(
    val ref: FileRef,
    val isDirectory: Boolean,
    val size: Long,
    val lastModified: Long,
    val isSymlink: Boolean = false,
) {
    val isHidden: Boolean get() = ref.path.substringAfterLast('/').startsWith(".")
}
