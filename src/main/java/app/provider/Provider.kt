/*
 * Describes a stored provider with id and Long timestamps, where modelsFetchedAt may be null; it
 * has no raw API key field, only hasApiKey and an optional maskedApiKey.
 */
package app.provider

data class Provider(
    val id: String,
    val name: String,
    val baseUrl: String,
    val kind: ProviderKind,
    val customHeadersJson: String?,
    val reasoningConfigJson: String?,
    val enabled: Boolean,
    val hasApiKey: Boolean,
    val maskedApiKey: String?,
    val modelsFetchedAt: Long?,
    val createdAt: Long,
    val updatedAt: Long,
)
