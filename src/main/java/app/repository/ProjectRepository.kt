/*
 * Stores projects through ProjectDao and exposes them as domain Project models, mapping each
 * entity with toModel. Writes trim and check the input first: names up to 100 characters, paths up
 * to 4096, and an optional content URI that must use the content scheme. A path has to be absolute
 * only when no content URI is given. The active project id lives in the settings repository, so
 * delete clears it when the active project is removed, and ensureExists sets it only after
 * confirming that the project exists.
 */
package app.repository

import app.mapper.toModel
import app.provider.Project
import com.quadavia.agent.data.local.dao.ProjectDao
import com.quadavia.agent.data.local.entity.ProjectEntity
import java.io.File
import java.util.NoSuchElementException
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ProjectRepository(
    private val projectDao: ProjectDao,
    private val settingsRepository: app.domain.SettingsRepository,
) : app.domain.ProjectRepository {
    /**
     * Each list the DAO emits is mapped again in full.
     */
    override val projects: Flow<List<Project>> = projectDao.observeAll().map { entities ->
        entities.map { it.toModel() }
    }

    override suspend fun findById(id: String): Project? = projectDao.getById(id)?.toModel()

    override suspend fun create(name: String, path: String, contentUri: String?): Project {
        val normalizedName = validateName(name)
        val normalizedPath = validatePath(path)
        val normalizedContentUri = normalizeContentUri(contentUri)
        // A path of " docs " with no URI trims to "docs", which is relative, so
        // IllegalArgumentException is thrown; the same path with a content URI is accepted as it
        // is.
        if (normalizedContentUri == null && !File(normalizedPath).isAbsolute) {
            throw IllegalArgumentException("Project path must be absolute")
        }

        // Each project gets a fresh random id, and its createdAt is set to the creation time.
        val project = ProjectEntity(
            id = UUID.randomUUID().toString(),
            name = normalizedName,
            rootPath = normalizedPath,
            safUri = normalizedContentUri,
            createdAt = System.currentTimeMillis(),
        )
        projectDao.insert(project)
        return project.toModel()
    }

    override suspend fun update(id: String, name: String, path: String, contentUri: String?): Project {
        // Throws NoSuchElementException for an unknown id; copy keeps the id and createdAt
        // unchanged.
        val existing = projectDao.getById(id) ?: throw NoSuchElementException("Project not found")
        // The lookup comes first, so an unknown id throws NoSuchElementException even when the new
        // values are invalid; the name is checked last, while the copy arguments are evaluated.
        val normalizedPath = validatePath(path)
        val normalizedContentUri = normalizeContentUri(contentUri)
        if (normalizedContentUri == null && !File(normalizedPath).isAbsolute) {
            throw IllegalArgumentException("Project path must be absolute")
        }
        val updated = existing.copy(
            name = validateName(name),
            rootPath = normalizedPath,
            safUri = normalizedContentUri,
        )
        projectDao.update(updated)
        return updated.toModel()
    }

    override suspend fun delete(id: String) {
        // The active id is read before deleting, so the check compares against the settings as
        // they were before the row went away.
        val currentSettings = settingsRepository.settingsFlow.first()
        val deletingActiveProject = currentSettings.activeProjectId == id
        projectDao.deleteById(id)
        if (deletingActiveProject) {
            settingsRepository.setActiveProjectId(null)
        }
    }

    override suspend fun ensureExists(id: String?) {
        if (id == null) {
            settingsRepository.setActiveProjectId(null)
            return
        }
        // A result of 0 counts as missing; the active id is then left unchanged and
        // NoSuchElementException is thrown.
        if (projectDao.exists(id) == 0) {
            throw NoSuchElementException("Project not found")
        }
        settingsRepository.setActiveProjectId(id)
    }

    companion object {
        /**
         * Returns the trimmed name; require throws IllegalArgumentException with the given
         * message, so a name made only of spaces fails as empty.
         */
        private fun validateName(name: String): String {
            val normalized = name.trim()
            require(normalized.isNotEmpty()) { "Project name is required" }
            require(normalized.length <= 100) { "Project name is too long" }
            return normalized
        }

        private fun validatePath(path: String): String {
            val normalized = path.trim()
            require(normalized.isNotEmpty()) { "Project path is required" }
            require(normalized.length <= 4096) { "Project path is too long" }
            return normalized
        }

        private fun normalizeContentUri(contentUri: String?): String? {
            val normalized = contentUri?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            require(normalized.startsWith("content://")) { "SAF URI must use content scheme" }
            return normalized
        }
    }
}
