/*
 * Rewrites one provider's fetched model rows from a freshly fetched list, using the DAOs held by
 * the given ModelRepository. sync looks up the provider, drops drafts whose model id a manual
 * model already uses, and deletes all existing fetched rows. It then inserts the remaining models
 * and records the fetch time on the provider.
 */
package app.repository

import app.provider.ModelDraft
import app.provider.ModelSource
import com.quadavia.agent.data.local.entity.ModelEntity
import java.util.NoSuchElementException
import java.util.UUID

// Replaces a provider's fetched models while keeping the manually added ones.
class ModelSyncTask(
    private val syncContext: ModelRepository,
    private val providerId: String,
    private val fetchedModels: ArrayList<ModelDraft>,
    private val fetchedAt: Long,
) {
    /**
     * Throws NoSuchElementException before any write if the provider is missing.
     */
    suspend fun sync() {
        val modelDao = syncContext.modelDao
        val provider =
            syncContext.providerDao.getById(providerId)
                ?: throw NoSuchElementException("Provider not found")
        // Matching is by model id: a fetched draft with the same model id as a manual model is
        // skipped, so the manual entry wins.
        val manualModelIds =
            modelDao.manualModelIds(providerId)
                .toSet()
        // Row ids of manual models, checked so that a derived id never collides with one of them.
        val manualRowIds = modelDao.manualModels(providerId).map { it.id }.toSet()
        val models =
            fetchedModels.filterNot { model ->
                model.modelId in manualModelIds
            }.map { model ->
                ModelEntity(
                    // A manual row that took a fetched one over keeps its id, so a later fetch
                    // of that model id gets a new one instead of overwriting the manual row.
                    id = ModelRepository.deriveManualId("fetched", provider.id, model.modelId)
                        .let { derived -> if (derived !in manualRowIds) derived else UUID.randomUUID().toString() },
                    providerId = provider.id,
                    modelId = model.modelId,
                    displayName = model.displayName,
                    supportsTools = model.supportsTools,
                    supportsReasoning = model.supportsReasoning,
                    supportsVision = model.supportsVision,
                    contextWindow = model.contextWindow,
                    source = ModelSource.FETCHED,
                    lastFetchedAt = fetchedAt,
                )
            }
        // All old fetched rows go first, so models missing from this fetch disappear.
        modelDao.deleteFetched(providerId)
        // An empty fetch still clears the old fetched rows and stamps the fetch time.
        if (models.isNotEmpty()) {
            modelDao.upsertAll(models)
        }
        syncContext.providerDao.setModelsFetchedAt(
            id = providerId,
            fetchedAt = fetchedAt,
            updatedAt = System.currentTimeMillis(),
        )
    }
}
