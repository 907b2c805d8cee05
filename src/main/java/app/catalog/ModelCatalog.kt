package app.catalog

import app.provider.Model
import app.provider.Provider

/** A provider's model catalogue: fetched from its models endpoint and kept in the model repository. */
interface ModelCatalogService {
    suspend fun fetchModels(providerId: String, forceRefresh: Boolean): ModelListResult

    suspend fun probeLatency(providerId: String): ModelCatalogResult

    suspend fun testConnection(provider: Provider): ModelCatalogResult

    suspend fun refreshProviderModels(provider: Provider): ModelListResult
}

/** failure says why the list is stale or empty; null when it was fetched now or read fresh from the cache. */
data class ModelListResult(val models: List<Model>, val fromCache: Boolean, val failure: CatalogSource?)

data class ModelCatalogResult(val modelCount: Int, val latencyMs: Long)

enum class CatalogSource { EMPTY_RESPONSE, CACHE_FALLBACK, ENDPOINT_UNSUPPORTED, NETWORK }
