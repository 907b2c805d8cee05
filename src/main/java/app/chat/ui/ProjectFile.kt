/*
 * Holds one project entry: its path, whether it is a directory, and its size.
 */
package app.chat.ui

data class ProjectFile(
    val path: String,
    val isDirectory: Boolean,
    val size: Long
)
