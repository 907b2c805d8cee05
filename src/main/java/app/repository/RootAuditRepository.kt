/*
 * Records audit entries for executed root commands and exposes recent ones as a flow. recordAudit
 * runs the command and working directory through Redactor before insertion, stamps a new id and
 * the current time, and returns the mapped record. observeRecent maps DAO rows to domain records,
 * and clear delegates to the DAO.
 */
package app.repository

import app.domain.RootAuditRepository as DomainRootAuditRepository
import app.mapper.toRootAuditRecord
import app.provider.ExecEngineType
import app.provider.RootAudit
import app.security.Redactor
import com.quadavia.agent.data.local.dao.RootAuditDao
import com.quadavia.agent.data.local.entity.RootAuditEntity
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RootAuditRepository(
  private val rootAuditDao: RootAuditDao,
) : DomainRootAuditRepository {
  override suspend fun recordAudit(
    command: String,
    cwd: String,
    engine: ExecEngineType,
    exitCode: Int?,
    durationMs: Long,
  ): RootAudit {
    // A negative duration is rejected before anything is stored; a null exitCode is stored as
    // given.
    require(durationMs >= 0) { "Command duration must not be negative" }
    val entity =
      RootAuditEntity(
        id = UUID.randomUUID().toString(),
        ts = System.currentTimeMillis(),
        commandRedacted = Redactor.redact(command),
        cwd = Redactor.redact(cwd),
        engine = engine,
        exitCode = exitCode,
        durationMs = durationMs,
      )
    rootAuditDao.insert(entity)
    return entity.toRootAuditRecord()
  }

  /**
   * The limit goes straight to the DAO, and each emission maps every row.
   */
  override fun observeRecent(limit: Int): Flow<List<RootAudit>> =
    rootAuditDao.observeRecent(limit).map { list -> list.map { it.toRootAuditRecord() } }

  override suspend fun clear() {
    rootAuditDao.clear()
  }
}
