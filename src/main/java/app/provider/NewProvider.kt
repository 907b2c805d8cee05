/*
 * Carries provider settings without id or timestamps; the API key and the header and reasoning
 * JSON are optional strings.
 */
package app.provider

data class NewProvider(
    val name: String,
    val baseUrl: String,
    val kind: ProviderKind,
    val apiKey: String?,
    val customHeadersJson: String?,
    val reasoningConfigJson: String?,
    val enabled: Boolean,
)
