/*
 * Pairs a file path with its backup path, with no session, step or timestamp.
 */
package app.provider

data class CheckpointFile(
    val filePath: String,
    val backupPath: String
)
