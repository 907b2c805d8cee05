package app.validation

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Checks the JSON a provider's configuration holds (custom headers, reasoning config).
 */
class ConfigValidator(private val json: Json) {

    /**
     * Blank headers become null; anything else must be a JSON object and is kept as typed
     * (trimmed). Invalid text throws IllegalArgumentException.
     */
    fun normalizeHeaders(headersJson: String?): String? {
        val text = headersJson?.trim()?.takeIf(String::isNotEmpty) ?: return null
        requireValidConfig(text, "Custom headers")
        return text
    }

    /** Throws IllegalArgumentException("<label> must be a JSON object") unless it is one. */
    fun requireValidConfig(json: String, label: String) {
        val element = runCatching { this.json.parseToJsonElement(json) }.getOrNull()
        require(element is JsonObject) { "$label must be a JSON object" }
    }
}
