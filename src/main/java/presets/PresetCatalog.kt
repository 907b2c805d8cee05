package presets

import app.provider.ProviderKind
import app.provider.ProviderPreset

/** The provider presets the provider form offers: one per kind, with its public API base URL. */
object PresetCatalog {
    val presets: List<ProviderPreset> = listOf(
        ProviderPreset(ProviderKind.OPENAI, "OpenAI", "https://api.openai.com/v1", requiresApiKey = true),
        ProviderPreset(ProviderKind.OPENROUTER, "OpenRouter", "https://openrouter.ai/api/v1", requiresApiKey = true),
        ProviderPreset(ProviderKind.ANTHROPIC, "Anthropic", "https://api.anthropic.com/v1", requiresApiKey = true),
        ProviderPreset(ProviderKind.DEEPSEEK, "DeepSeek", "https://api.deepseek.com/v1", requiresApiKey = true),
    )

    fun forKind(kind: ProviderKind): ProviderPreset? = presets.firstOrNull { it.kind == kind }
}
