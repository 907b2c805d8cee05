/*
 * Stores LLM provider configurations through ProviderDao, encrypting API keys on write and
 * exposing only masked keys in every Provider it returns. Create and update first normalize and
 * check the name, base URL, key, headers and reasoning config, then build a ProviderEntity, so bad
 * input throws before any DAO write. The read flows map observed entities on the I/O dispatcher.
 * getApiKey is the only path that returns a decrypted key.
 */
package app.repository

import app.domain.ProviderRepository as DomainProviderRepository
import app.mapper.toProvider as toLlmProvider
import app.provider.ApiKeyUpdate
import app.provider.Provider as LlmProvider
import app.provider.NewProvider
import app.provider.ProviderUpdate
import app.security.ApiKeyCipher
import app.util.normalizeBaseUrl
import app.validation.ConfigValidator
import com.quadavia.agent.data.local.dao.ProviderDao
import com.quadavia.agent.data.local.entity.ProviderEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import java.util.NoSuchElementException
import java.util.UUID

class ProviderRepository(
  val providerDao: ProviderDao,
  private val apiKeyCipher: ApiKeyCipher,
  private val configValidator: ConfigValidator,
  ioDispatcher: CoroutineDispatcher,
) : DomainProviderRepository {
  /**
   * Each emission decrypts every stored key in order to mask it; flowOn moves that mapping and the
   * upstream DAO observation onto ioDispatcher.
   */
  override val providersFlow: Flow<List<LlmProvider>> =
    providerDao
      .observeAll()
      .map { entities ->
        entities.map { entity -> entity.toLlmProvider(maskApiKey(entity)) }
      }.flowOn(ioDispatcher)

  override val enabledProvidersFlow: Flow<List<LlmProvider>> =
    providerDao
      .observeEnabled()
      .map { entities ->
        entities.map { entity -> entity.toLlmProvider(maskApiKey(entity)) }
      }.flowOn(ioDispatcher)

  override suspend fun createProvider(provider: NewProvider): LlmProvider {
    val timestamp = System.currentTimeMillis()
    // Normalizing first means a blank key is stored as null rather than as an encrypted empty
    // string.
    val apiKey = normalizeApiKey(provider.apiKey)
    // A blank reasoning config becomes null and skips validation, while a non-blank one must pass
    // requireValidConfig or creation throws.
    val entity =
      ProviderEntity(
        id = UUID.randomUUID().toString(),
        name = normalizeName(provider.name),
        baseUrl = provider.baseUrl.normalizeBaseUrl(),
        apiKeyEncrypted = apiKey?.let(apiKeyCipher::encrypt),
        kind = provider.kind,
        customHeadersJson = configValidator.normalizeHeaders(provider.customHeadersJson),
        reasoningConfigJson =
          provider.reasoningConfigJson
            .normalizeOptionalJson()
            ?.also { json -> configValidator.requireValidConfig(json, "Reasoning config") },
        enabled = provider.enabled,
        modelsFetchedAt = null,
        createdAt = timestamp,
        updatedAt = timestamp,
      )
    providerDao.insert(entity)
    return entity.toLlmProvider(maskApiKey(entity))
  }

  override suspend fun getProvider(id: String): LlmProvider? =
    providerDao
      .getById(id)
      ?.let { entity -> entity.toLlmProvider(maskApiKey(entity)) }

  /**
   * Returns null when the row or its key is missing; decryption errors propagate here, unlike in
   * maskApiKey.
   */
  override suspend fun getApiKey(id: String): String? =
    providerDao
      .getById(id)
      ?.apiKeyEncrypted
      ?.let(apiKeyCipher::decrypt)

  override suspend fun updateProvider(
    id: String,
    update: ProviderUpdate,
  ): LlmProvider {
    // Copying the existing row keeps id, createdAt and modelsFetchedAt unchanged.
    val existing = providerDao.getById(id) ?: throw NoSuchElementException("Provider not found")
    // A Replace with a whitespace-only value ends up as null, so it acts like Clear.
    val apiKeyEncrypted =
      when (val apiKeyUpdate = update.apiKeyUpdate) {
        ApiKeyUpdate.Keep -> existing.apiKeyEncrypted
        ApiKeyUpdate.Clear -> null
        is ApiKeyUpdate.Replace -> normalizeApiKey(apiKeyUpdate.value)?.let(apiKeyCipher::encrypt)
      }
    val updated =
      existing.copy(
        name = normalizeName(update.name),
        baseUrl = update.baseUrl.normalizeBaseUrl(),
        apiKeyEncrypted = apiKeyEncrypted,
        kind = update.kind,
        customHeadersJson = configValidator.normalizeHeaders(update.customHeadersJson),
        reasoningConfigJson =
          update.reasoningConfigJson
            .normalizeOptionalJson()
            ?.also { json -> configValidator.requireValidConfig(json, "Reasoning config") },
        enabled = update.enabled,
        updatedAt = System.currentTimeMillis(),
      )
    providerDao.update(updated)
    return updated.toLlmProvider(maskApiKey(updated))
  }

  override suspend fun setProviderEnabled(
    id: String,
    enabled: Boolean,
  ) {
    // exists returns a count, and zero means no row, so an unknown id throws instead of reaching
    // setEnabled.
    if (providerDao.exists(id) == 0) {
      throw NoSuchElementException("Provider not found")
    }
    providerDao.setEnabled(
      id = id,
      enabled = enabled,
      updatedAt = System.currentTimeMillis(),
    )
  }

  /**
   * Only the id of the passed provider is used; its other fields are ignored.
   */
  override suspend fun delete(provider: LlmProvider) {
    providerDao.deleteById(provider.id)
  }

  // Shows only the first 3 and last 4 characters of the decrypted key; null if absent or not decryptable.
  internal fun maskApiKey(entity: ProviderEntity): String? {
    val apiKeyEncrypted = entity.apiKeyEncrypted ?: return null
    // runCatching turns a decryption failure into null, so one unreadable key does not fail the
    // whole list flow.
    return runCatching {
      val apiKey = apiKeyCipher.decrypt(apiKeyEncrypted).trim()
      // The length is measured after trimming. A key of 12 characters or fewer shows only four
      // bullets, while a 20-character key "abcdefghijklmnopqrst" becomes "abc…qrst".
      if (apiKey.length <= 12) {
        "\u2022\u2022\u2022\u2022"
      } else {
        apiKey.take(3) + "\u2026" + apiKey.takeLast(4)
      }
    }.getOrNull()
  }

  /**
   * The trimmed name must be 1 to 100 characters long; require throws IllegalArgumentException
   * otherwise.
   */
  private fun normalizeName(name: String): String {
    val normalized = name.trim()
    require(normalized.isNotEmpty()) { "Provider name is required" }
    require(normalized.length <= 100) { "Provider name is too long" }
    return normalized
  }

  /**
   * Null, empty or whitespace-only input yields null; a trimmed key longer than 8,192 characters
   * throws.
   */
  private fun normalizeApiKey(apiKey: String?): String? =
    apiKey?.trim()?.takeIf(String::isNotEmpty)?.also { value ->
      require(value.length <= 8_192) { "API key is too long" }
    }

  private fun String?.normalizeOptionalJson(): String? =
    this?.trim()?.takeIf(String::isNotEmpty)
}
