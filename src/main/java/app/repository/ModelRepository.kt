/*
 * Persists language-model rows for providers through Room and hands them out as domain Model
 * objects. The models flow joins each row with its provider and replaces the provider's encrypted
 * API key with a masked plain-text form before emitting. Manual adds and edits normalize the draft
 * first, then check for duplicates on the provider and remote model id pair. replaceModels
 * normalizes and deduplicates fetched drafts, then hands them to ModelSyncTask inside one database
 * transaction, so a failed sync leaves the tables unchanged.
 */
package app.repository

import androidx.room.withTransaction
import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.data.local.dao.ModelDao
import com.quadavia.agent.data.local.dao.ProviderDao
import com.quadavia.agent.data.local.entity.ModelEntity
import app.domain.ModelRepository as ModelRepositoryContract
import app.mapper.toDomain
import app.mapper.toProvider
import app.provider.Model
import app.provider.ModelWithProvider
import app.provider.ModelDraft
import app.provider.ModelSource
import app.security.ApiKeyCipher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import java.util.UUID

/**
 * Maps Room ModelEntity rows to Model and checks every draft with normalize() before it is
 * written.
 */
class ModelRepository(
    private val database: QuadaViaDatabase,
    internal val modelDao: ModelDao,
    internal val providerDao: ProviderDao,
    private val apiKeyCipher: ApiKeyCipher,
    private val ioDispatcher: CoroutineDispatcher,
) : ModelRepositoryContract {
    /**
     * The same instance as apiKeyCipher, exposed so code in the same module can reach it.
     */
    internal val cipher: ApiKeyCipher get() = apiKeyCipher

    /**
     * Re-emits on each DAO emission; because flowOn applies upstream, both the mapping and each
     * decryption run on ioDispatcher.
     */
    override val models: Flow<List<ModelWithProvider>> =
        modelDao.observeModelsWithProviders()
            .map { rows -> rows.map { ModelWithProvider(it.model.toDomain(), it.provider.toProvider(maskApiKey(it.provider.apiKeyEncrypted))) } }
            .flowOn(ioDispatcher)

    // Keys of 12 characters or fewer are hidden entirely; longer ones show their first 3 and last 4
    // characters. A key that can't be decrypted gives null.
    private fun maskApiKey(apiKeyEncrypted: String?): String? =
        apiKeyEncrypted?.let { key ->
            runCatching {
                val plain = apiKeyCipher.decrypt(key).trim()
                // Trimming happens before the length check: a 12-character key gives four bullets,
                // while an 18-character "sk-abcdef123456789" gives "sk-…6789".
                if (plain.length <= 12) "\u2022\u2022\u2022\u2022" else plain.take(3) + "\u2026" + plain.takeLast(4)
            }.getOrNull()
        }

    override suspend fun listByProvider(providerId: String): List<Model> {
        return modelDao.getByProvider(providerId).map { it.toDomain() }
    }

    override suspend fun findModel(providerId: String, remoteId: String): Model? {
        return modelDao.findByRemoteId(providerId, remoteId)?.toDomain()
    }

    override suspend fun addManualModel(providerId: String, draft: ModelDraft): Model {
        // A missing provider fails with NoSuchElementException before the draft is validated.
        val provider = providerDao.getById(providerId)
            ?: throw NoSuchElementException("Provider not found")
        val normalized = draft.normalize()
        // The lookup uses the trimmed id, so " gpt " and "gpt" count as the same model.
        val existing = modelDao.findByRemoteId(providerId, normalized.modelId)
        // A manual model with the same remote id is rejected. A fetched row is taken over instead:
        // it keeps its id, becomes MANUAL, and its lastFetchedAt is set to null.
        if (existing?.source == ModelSource.MANUAL) {
            throw IllegalArgumentException("Model already exists")
        }

        // A fetched row keeps its id. Otherwise the id is a name-based UUID from
        // "manual:providerId:modelId", so equal inputs give equal ids; a random UUID is used only
        // if another row already holds that id.
        val entity = ModelEntity(
            id = existing?.id ?: deriveManualId(kind = "manual", providerId = provider.id, modelId = normalized.modelId)
                .let { derived -> if (modelDao.getById(derived) == null) derived else UUID.randomUUID().toString() },
            providerId = provider.id,
            modelId = normalized.modelId,
            displayName = normalized.displayName,
            supportsTools = normalized.supportsTools,
            supportsReasoning = normalized.supportsReasoning,
            supportsVision = normalized.supportsVision,
            contextWindow = normalized.contextWindow,
            source = ModelSource.MANUAL,
            lastFetchedAt = null,
        )
        // Because the id matches, a fetched row is overwritten in place rather than duplicated.
        modelDao.upsert(entity)
        return entity.toDomain()
    }

    override suspend fun editManualModel(modelId: String, draft: ModelDraft): Model {
        val existing = modelDao.getById(modelId)
            ?: throw NoSuchElementException("Model not found")
        // Fetched rows are rejected here, so only manual rows can be changed.
        if (existing.source != ModelSource.MANUAL) {
            throw IllegalArgumentException("Only manual models can be edited")
        }
        val normalized = draft.normalize()
        val duplicate = modelDao.findByRemoteId(existing.providerId, normalized.modelId)
        // Finding the row itself is allowed, so keeping the same model id while editing other
        // fields works.
        if (duplicate != null && duplicate.id != existing.id) {
            throw IllegalArgumentException("Model already exists")
        }

        // copy keeps id, providerId, source and lastFetchedAt unchanged.
        val updated = existing.copy(
            modelId = normalized.modelId,
            displayName = normalized.displayName,
            supportsTools = normalized.supportsTools,
            supportsReasoning = normalized.supportsReasoning,
            supportsVision = normalized.supportsVision,
            contextWindow = normalized.contextWindow,
        )
        modelDao.upsert(updated)
        return updated.toDomain()
    }

    override suspend fun deleteModel(id: String) {
        // Deletes by primary key without checking whether the row is manual or fetched.
        modelDao.deleteById(id)
    }

    override suspend fun replaceModels(
        providerId: String,
        drafts: List<ModelDraft>,
        fetchedAtEpochMs: Long,
    ) {
        // A zero or negative timestamp throws IllegalArgumentException before anything is read or
        // written.
        require(fetchedAtEpochMs > 0) { "Fetch timestamp is required" }
        // Every draft is normalized before the transaction, so one bad draft rejects the whole
        // batch; distinctBy keeps only the first draft for each trimmed id.
        val normalizedDrafts = drafts.map { draft -> draft.normalize() }.distinctBy { it.modelId }
        // If the sync throws, withTransaction rolls back every change it made.
        database.withTransaction {
            // Fetched rows that left the catalogue go, manual rows stay, and the provider's
            // modelsFetchedAt is set.
            ModelSyncTask(this, providerId, ArrayList(normalizedDrafts), fetchedAtEpochMs).sync()
        }
    }

    internal companion object {
        /**
         * Upper bound in String length (UTF-16 units), used for both the model id and the display
         * name.
         */
        const val MAX_NAME_LENGTH = 500

        fun deriveManualId(kind: String, providerId: String, modelId: String): String {
            // nameUUIDFromBytes gives a version 3 (MD5-based) UUID, which is deterministic for the
            // same kind, provider and model id.
            return UUID.nameUUIDFromBytes("$kind:$providerId:$modelId".toByteArray(Charsets.UTF_8)).toString()
        }

        fun ModelDraft.normalize(): ModelDraft {
            val normalizedModelId = modelId.trim()
            require(normalizedModelId.isNotEmpty()) { "Model ID is required" }
            require(normalizedModelId.length <= MAX_NAME_LENGTH) { "Model ID is too long" }

            // A blank name falls back to the id: a display name of "  " with id "x" becomes "x".
            val normalizedDisplayName = displayName.trim().ifEmpty { normalizedModelId }
            require(normalizedDisplayName.length <= MAX_NAME_LENGTH) { "Model name is too long" }
            // A null context window is allowed; a value of 0 or below is rejected.
            require(contextWindow == null || contextWindow > 0) { "Context window must be positive" }

            // The capability flags and context window are kept exactly as given.
            return copy(
                modelId = normalizedModelId,
                displayName = normalizedDisplayName,
            )
        }
    }
}
