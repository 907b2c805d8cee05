package checkpoint2

import app.provider.Project

/** Opens a project's folder as a [Workspace] (implemented by app.project.ProjectFolderManager). */
interface WorkspaceProvider {
    suspend fun resolveProjectFolder(project: Project): Workspace

    suspend fun ensureWritable(workspace: Workspace)

    suspend fun listFiles(project: Project): List<FileInfo>

    suspend fun readFile(project: Project, path: String, maxBytes: Long): ByteArray
}
