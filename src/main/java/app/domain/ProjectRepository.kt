package app.domain

import app.provider.Project
import kotlinx.coroutines.flow.Flow

interface ProjectRepository {
    val projects: Flow<List<Project>>

    suspend fun findById(id: String): Project?

    suspend fun getProject(id: String): Project? = findById(id)

    suspend fun create(name: String, path: String, contentUri: String?): Project

    suspend fun createProject(name: String, rootPath: String, safUri: String?): Project = create(name, rootPath, safUri)

    suspend fun update(id: String, name: String, path: String, contentUri: String?): Project

    /** Points the project at another SAF folder, keeping its name and path. */
    suspend fun updateFolder(id: String, safUri: String): Project {
        val project = findById(id) ?: throw NoSuchElementException("Project not found")
        return update(id, project.name, project.rootPath, safUri)
    }

    suspend fun delete(id: String)

    suspend fun deleteProject(id: String) = delete(id)

    /** Makes the project the active one (null clears it). */
    suspend fun ensureExists(id: String?)

    suspend fun selectProject(id: String?) = ensureExists(id)
}
