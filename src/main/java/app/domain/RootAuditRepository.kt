package app.domain

import app.provider.ExecEngineType
import app.provider.RootAudit
import kotlinx.coroutines.flow.Flow

interface RootAuditRepository {
    /** Stores the command redacted. */
    suspend fun recordAudit(
        command: String,
        cwd: String,
        engine: ExecEngineType,
        exitCode: Int?,
        durationMs: Long,
    ): RootAudit

    /** Newest first, at most [limit]. */
    fun observeRecent(limit: Int): Flow<List<RootAudit>>

    suspend fun clear()
}
