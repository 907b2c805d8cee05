/*
 * Template for a provider kind with name, base URL and key requirement; defaultHeadersJson
 * defaults to null.
 */
package app.provider

data class ProviderPreset(
    val kind: ProviderKind,
    val name: String,
    val baseUrl: String,
    val requiresApiKey: Boolean,
    val defaultHeadersJson: String? = null,
)
