package app.providers.screen

import app.provider.ProviderKind

/**
 * Form state for editing a provider.
 */
data class ProviderForm(
    val id: String? = null,
    val name: String = "",
    val baseUrl: String = "",
    val kind: ProviderKind = ProviderKind.OPENAI,
    val apiKey: String = "",
    val customHeadersJson: String = "",
    val reasoningConfigJson: String = "",
    val enabled: Boolean = true,
    val hasExistingKey: Boolean = false,
    val maskedApiKey: String? = null,
)
