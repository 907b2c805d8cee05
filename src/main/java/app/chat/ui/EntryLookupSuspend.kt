package app.chat.ui

import app.provider.AppSettings
import app.provider.ModelWithProvider

/** Finds the ModelWithProvider matching sessionProviderKey, then falls back to
 *  the app's default-provider settings, then to the first enabled entry. */
internal suspend fun entryLookupSuspend(
    items: List<ModelWithProvider>,
    sessionProviderKey: Pair<String, String>?,
    settings: AppSettings,
): ModelWithProvider? = (sessionProviderKey?.let { key ->
    items.find { it.provider.id == key.first && it.model.modelId == key.second }
} ?: items.find {
    // Reached when there is no session key or it matches no item. The last fallback ignores the
    // model and takes the first enabled provider in list order.
    it.provider.id == settings.defaultProviderId && it.model.modelId == settings.defaultModelId
} ?: items.find { it.provider.enabled })
