/*
 * Declares session storage for callers. [sessions] is a getter that calls observeSessions on each
 * read, so it returns a new flow every time. updateReasoning only forwards to setReasoningLevel,
 * so implementers provide just the abstract members.
 */
package app.domain

import app.provider.ReasoningLevel
import app.provider.Session
import kotlinx.coroutines.flow.Flow

interface SessionRepository {
    /** Pinned first, then the most recently updated. */
    fun observeSessions(): Flow<List<Session>>

    val sessions: Flow<List<Session>> get() = observeSessions()

    /**
     * projectId may be null, so a session can exist without a project.
     */
    suspend fun createSession(
        projectId: String?,
        title: String,
        providerId: String,
        modelId: String,
        defaultReasoning: ReasoningLevel,
    ): Session

    suspend fun getSession(sessionId: String): Session?

    suspend fun renameSession(sessionId: String, title: String)

    suspend fun setPinned(sessionId: String, pinned: Boolean)

    suspend fun updateModel(sessionId: String, providerId: String, modelId: String)

    suspend fun setReasoningLevel(sessionId: String, level: ReasoningLevel)

    suspend fun updateReasoning(sessionId: String, level: ReasoningLevel) = setReasoningLevel(sessionId, level)

    /** Its messages and checkpoints go with it through the foreign keys. */
    suspend fun deleteSession(sessionId: String)
}
