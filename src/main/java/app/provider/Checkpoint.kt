/*
 * Pairs a session step's file path with its backup path and creation time.
 */
package app.provider

data class Checkpoint(
    val id: String,
    val sessionId: String,
    val step: Int,
    val filePath: String,
    val backupPath: String,
    val createdAt: Long
)
