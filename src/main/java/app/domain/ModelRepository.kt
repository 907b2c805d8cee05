/*
 * Declares storage of models per provider. Its default members either forward to abstract ones or,
 * in saveModel, choose between add and edit. An implementer therefore supplies models,
 * listByProvider, findModel, the add, edit and replace calls, and deleteModel(id). getModel passes
 * its modelId to findModel as the remoteId.
 */
package app.domain

import app.provider.Model
import app.provider.ModelDraft
import app.provider.ModelSource
import app.provider.ModelWithProvider
import kotlinx.coroutines.flow.Flow

interface ModelRepository {
    /** Every model with its provider (masked key). */
    val models: Flow<List<ModelWithProvider>>

    val modelsFlow: Flow<List<ModelWithProvider>> get() = models

    fun observeModelsWithProviders(): Flow<List<ModelWithProvider>> = models

    suspend fun listByProvider(providerId: String): List<Model>

    suspend fun findModel(providerId: String, remoteId: String): Model?

    suspend fun getModel(providerId: String, modelId: String): Model? = findModel(providerId, modelId)

    suspend fun addManualModel(providerId: String, draft: ModelDraft): Model

    suspend fun editManualModel(modelId: String, draft: ModelDraft): Model

    suspend fun replaceModels(
        providerId: String,
        drafts: List<ModelDraft>,
        fetchedAtEpochMs: Long = System.currentTimeMillis(),
    )

    /**
     * A new model, or a fetched one, is added as manual (taking over the fetched row); a manual
     * one is edited.
     */
    suspend fun saveModel(
        id: String?,
        providerId: String,
        modelId: String,
        displayName: String?,
        supportsTools: Boolean,
        supportsReasoning: Boolean,
        supportsVision: Boolean,
        contextWindow: Int?,
        source: ModelSource,
    ): Model {
        // A null display name becomes an empty string in the draft.
        val draft = ModelDraft(modelId, displayName.orEmpty(), supportsTools, supportsReasoning, supportsVision, contextWindow)
        // Only a non-null id whose source is MANUAL leads to an edit. For example, id "m1" with
        // source FETCHED is still added as a new manual model.
        return if (id == null || source == ModelSource.FETCHED) addManualModel(providerId, draft) else editManualModel(id, draft)
    }

    suspend fun deleteModel(id: String)

    suspend fun deleteModel(model: Model) = deleteModel(model.id)
}
