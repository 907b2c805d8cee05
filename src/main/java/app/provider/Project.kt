/*
 * Records a project's id, name, root path, optional safUri and createdAt as a Long.
 */
package app.provider

data class Project(
    val id: String,
    val name: String,
    val rootPath: String,
    val safUri: String?,
    val createdAt: Long
)
