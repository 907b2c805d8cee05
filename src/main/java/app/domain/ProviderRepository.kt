package app.domain

import app.provider.NewProvider
import app.provider.Provider
import app.provider.ProviderUpdate
import kotlinx.coroutines.flow.Flow

/** Providers with only a masked key; [getApiKey] is the one way to the decrypted key. */
interface ProviderRepository {
    val providersFlow: Flow<List<Provider>>

    val enabledProvidersFlow: Flow<List<Provider>>

    suspend fun createProvider(provider: NewProvider): Provider

    suspend fun getProvider(id: String): Provider?

    suspend fun getApiKey(id: String): String?

    suspend fun updateProvider(id: String, update: ProviderUpdate): Provider

    suspend fun setProviderEnabled(id: String, enabled: Boolean)

    suspend fun setEnabled(provider: Provider, enabled: Boolean) = setProviderEnabled(provider.id, enabled)

    /** Its models go with it through the foreign key. */
    suspend fun delete(provider: Provider)
}
