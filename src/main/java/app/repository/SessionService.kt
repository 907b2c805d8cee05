/*
 * Creates, reads, edits and deletes chat sessions stored through SessionDao, mapping rows to
 * Session. Each edit first loads the session with requireSession, so an unknown id throws
 * NoSuchElementException before any write. Title, provider and model strings are trimmed and
 * validated by the private helpers before they are stored, and every edit stamps the current time
 * as the update time.
 */
package app.repository

import app.provider.Session
import app.domain.SessionRepository
import app.mapper.toSession
import app.provider.ReasoningLevel
import com.quadavia.agent.data.local.dao.ProjectDao
import com.quadavia.agent.data.local.dao.SessionDao
import com.quadavia.agent.data.local.entity.SessionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.UUID

class SessionService(
    val sessionDao: SessionDao,
    private val projectDao: ProjectDao,
) : SessionRepository {
    override fun observeSessions(): Flow<List<Session>> =
        sessionDao.observeAll().map { sessions -> sessions.map { it.toSession() } }

    override suspend fun createSession(
        projectId: String?,
        title: String,
        providerId: String,
        modelId: String,
        defaultReasoning: ReasoningLevel,
    ): Session {
        // A null projectId skips the lookup, so sessions without a project are allowed. exists is
        // compared with 0, so any nonzero result counts as found.
        if (projectId != null && projectDao.exists(projectId) == 0) {
            throw NoSuchElementException("Project not found")
        }
        val now = System.currentTimeMillis()
        // createdAt and updatedAt share one clock read, so a new session starts with equal values.
        val session = SessionEntity(
            id = UUID.randomUUID().toString(),
            projectId = projectId,
            title = title.validateTitle(allowBlank = true),
            providerId = providerId.requireNonBlank("Provider ID"),
            modelId = modelId.requireNonBlank("Model ID"),
            reasoningLevel = defaultReasoning,
            pinned = false,
            createdAt = now,
            updatedAt = now,
        )
        sessionDao.insert(session)
        // The returned Session is built from the entity that was inserted. It is not read back
        // from the DAO.
        return session.toSession()
    }

    override suspend fun getSession(sessionId: String): Session? =
        sessionDao.getById(sessionId)?.toSession()

    override suspend fun renameSession(sessionId: String, title: String) {
        requireSession(sessionId)
        val now = System.currentTimeMillis()
        sessionDao.rename(sessionId, title.validateTitle(allowBlank = false), now)
    }

    override suspend fun setPinned(sessionId: String, pinned: Boolean) {
        requireSession(sessionId)
        val now = System.currentTimeMillis()
        sessionDao.setPinned(sessionId, pinned, now)
    }

    override suspend fun updateModel(sessionId: String, providerId: String, modelId: String) {
        requireSession(sessionId)
        val now = System.currentTimeMillis()
        sessionDao.updateModel(
            id = sessionId,
            providerId = providerId.requireNonBlank("Provider ID"),
            modelId = modelId.requireNonBlank("Model ID"),
            updatedAt = now,
        )
    }

    override suspend fun setReasoningLevel(sessionId: String, level: ReasoningLevel) {
        requireSession(sessionId)
        val now = System.currentTimeMillis()
        sessionDao.setReasoningLevel(sessionId, level, now)
    }

    /**
     * This method does no existence check, so an unknown id does not throw here.
     */
    override suspend fun deleteSession(sessionId: String) {
        sessionDao.deleteById(sessionId)
    }

    /**
     * The method is public and returns the entity, so callers can reuse the loaded row.
     */
    suspend fun requireSession(sessionId: String): SessionEntity =
        sessionDao.getById(sessionId) ?: throw NoSuchElementException("Session not found")

    /**
     * The length limit applies after trimming. For example, "  Plan  " becomes "Plan", which has 4
     * characters. A title of 201 non-space characters fails.
     */
    private fun String.validateTitle(allowBlank: Boolean): String {
        val value = trim()
        require(allowBlank || value.isNotEmpty()) { "Session title is required" }
        require(value.length <= 200) { "Session title is too long" }
        return value
    }

    /**
     * A value made only of spaces trims to empty and fails. For example, "Model ID is required".
     */
    private fun String.requireNonBlank(label: String): String {
        val value = trim()
        require(value.isNotEmpty()) { "$label is required" }
        return value
    }
}
