/*
 * Carries replacement provider settings; the key change is given as an ApiKeyUpdate rather than a
 * plain string.
 */
package app.provider

data class ProviderUpdate(
    val name: String,
    val baseUrl: String,
    val kind: ProviderKind,
    val customHeadersJson: String?,
    val reasoningConfigJson: String?,
    val enabled: Boolean,
    val apiKeyUpdate: ApiKeyUpdate,
)
