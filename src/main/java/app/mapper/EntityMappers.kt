/*
 * Converts stored entity rows into the domain types by calling each constructor with positional
 * arguments in field order. Only toProvider takes an extra input, the masked key. It reduces the
 * encrypted key to whether one exists.
 */
package app.mapper

import app.provider.Checkpoint
import app.provider.Model
import app.provider.Project
import app.provider.Provider
import app.provider.RootAudit
import app.provider.Session
import com.quadavia.agent.data.local.entity.CheckpointEntity
import com.quadavia.agent.data.local.entity.ModelEntity
import com.quadavia.agent.data.local.entity.ProjectEntity
import com.quadavia.agent.data.local.entity.ProviderEntity
import com.quadavia.agent.data.local.entity.RootAuditEntity
import com.quadavia.agent.data.local.entity.SessionEntity

/** The key itself stays behind: only whether there is one and its [maskedApiKey]. */
fun ProviderEntity.toProvider(maskedApiKey: String?): Provider =
    Provider(
        id, name, baseUrl, kind, customHeadersJson, reasoningConfigJson, enabled, apiKeyEncrypted != null, maskedApiKey,
        modelsFetchedAt, createdAt, updatedAt,
    )

/**
 * Arguments are positional, so reordering Model's three Boolean capability fields would swap
 * values without a compile error.
 */
fun ModelEntity.toDomain(): Model =
    Model(id, providerId, modelId, displayName, supportsTools, supportsReasoning, supportsVision, contextWindow, source, lastFetchedAt)

fun ProjectEntity.toModel(): Project = Project(id, name, rootPath, safUri, createdAt)

fun SessionEntity.toSession(): Session =
    Session(id, projectId, title, providerId, modelId, reasoningLevel, pinned, createdAt, updatedAt)

fun CheckpointEntity.toCheckpoint(): Checkpoint = Checkpoint(id, sessionId, step, filePath, backupPath, createdAt)

/**
 * commandRedacted is copied as stored; no redaction happens here.
 */
fun RootAuditEntity.toRootAuditRecord(): RootAudit = RootAudit(id, ts, commandRedacted, cwd, engine, exitCode, durationMs)
