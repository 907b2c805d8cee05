/*
 * Serves a provider's model list from the stored copy in ModelRepository when it can, otherwise
 * from ModelsClient, and writes any fresh non-empty result back. Client failures become a
 * CatalogSource on the result, except cancellation and InvalidKeyException. The latency probe and
 * connection test ignore the stored list and time one live call.
 */
package app.chat3

import app.catalog.CatalogSource
import app.catalog.ModelCatalogResult
import app.catalog.ModelCatalogService
import app.catalog.ModelListResult
import app.domain.ModelRepository
import app.domain.ProviderRepository
import app.provider.Provider
import kotlinx.coroutines.CancellationException
import java.util.NoSuchElementException

/**
 * Fetches the provider's model list from its models endpoint. A stored list
 * fetched less than 24 hours ago is reused unless a refresh is forced. On
 * failure the stored list is returned as a fallback when there is one.
 */
class ModelListService(
    private val providerRepository: ProviderRepository,
    private val modelRepository: ModelRepository,
    private val modelsClient: ModelsClient
) : ModelCatalogService {

    /**
     * An unknown providerId throws NoSuchElementException before the stored list is read.
     */
    override suspend fun fetchModels(providerId: String, force: Boolean): ModelListResult {
        val provider = providerRepository.getProvider(providerId) ?: throw NoSuchElementException("Provider not found")
        val cached = modelRepository.listByProvider(providerId)
        val fetchedAt = provider.modelsFetchedAt
        // The age must lie in [0, 24 h). Fetched three hours ago gives 10,800,000 ms, so the list
        // is reused. A fetch time in the future gives a negative age and forces a call.
        val shouldUseCache = !force && fetchedAt != null &&
            (System.currentTimeMillis() - fetchedAt) in 0 until 24 * 60 * 60 * 1000L
        // An empty stored list is never returned as a cache hit, even when it is fresh.
        if (shouldUseCache && cached.isNotEmpty()) {
            return ModelListResult(models = cached, fromCache = true, failure = null)
        }
        val key = providerRepository.getApiKey(providerId)
        return try {
            val modelsList = modelsClient.listModels(provider, key)
            // An empty parse result leaves the stored list and its timestamp untouched. The stored
            // list is returned flagged as a fallback, or EMPTY_RESPONSE is reported when nothing
            // is stored.
            if (modelsList.isEmpty()) {
                ModelListResult(
                    models = cached,
                    fromCache = cached.isNotEmpty(),
                    failure = if (cached.isEmpty()) {
                        CatalogSource.EMPTY_RESPONSE
                    } else {
                        CatalogSource.CACHE_FALLBACK
                    }
                )
            } else {
                // The list is read back after replacing, so the result holds the repository's
                // stored form rather than the drafts.
                modelRepository.replaceModels(providerId, modelsList.map { it.toDraft() }, System.currentTimeMillis())
                val stored = modelRepository.listByProvider(providerId)
                ModelListResult(models = stored, fromCache = false, failure = null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: InvalidKeyException) {
            throw e
        } catch (e: ProviderException) {
            // Any stored list, even a stale one, is preferred over reporting the error.
            if (cached.isNotEmpty()) {
                ModelListResult(
                    models = cached,
                    fromCache = true,
                    failure = CatalogSource.CACHE_FALLBACK
                )
            } else {
                // Only an HTTP 404 counts as an unsupported endpoint; every other
                // ProviderException here is reported as NETWORK.
                val failure = if (e is HttpProviderException && e.statusCode == 404) {
                    CatalogSource.ENDPOINT_UNSUPPORTED
                } else {
                    CatalogSource.NETWORK
                }
                ModelListResult(
                    models = emptyList(),
                    fromCache = false,
                    failure = failure
                )
            }
        }
    }

    /**
     * Catches nothing and never touches the stored list, so every client error reaches the caller.
     * The timing covers only the listModels call.
     */
    override suspend fun probeLatency(providerId: String): ModelCatalogResult {
        val provider = providerRepository.getProvider(providerId) ?: throw NoSuchElementException("Provider not found")
        val key = providerRepository.getApiKey(providerId)
        val start = System.nanoTime()
        val models = modelsClient.listModels(provider, key)
        // Integer division truncates: 1,999,999 ns reports 1 ms.
        val elapsed = (System.nanoTime() - start) / 1_000_000
        return ModelCatalogResult(modelCount = models.size, latencyMs = elapsed)
    }

    /** One uncached list call: the model count and time, or the provider's error. */
    override suspend fun testConnection(provider: Provider): ModelCatalogResult = probeLatency(provider.id)

    override suspend fun refreshProviderModels(provider: Provider): ModelListResult = fetchModels(provider.id, force = true)
}
