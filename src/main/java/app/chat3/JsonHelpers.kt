package app.chat3

import llm.TokenUsage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

internal fun JsonObject.getObject(key: String): JsonObject? = this[key] as? JsonObject

internal fun JsonObject.getArray(key: String): JsonArray? = this[key] as? JsonArray

internal fun JsonObject.getString(key: String): String? = this[key].contentOrNull()

internal fun JsonObject.getLong(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull

/** The `usage` object's token counts; all null when the object is absent. */
internal fun JsonObject.getUsage(): TokenUsage {
    val usage = getObject("usage")
    return TokenUsage(
        promptTokens = usage?.getLong("prompt_tokens"),
        completionTokens = usage?.getLong("completion_tokens"),
        totalTokens = usage?.getLong("total_tokens"),
    )
}

/** The text of a primitive; null for JSON null, objects, arrays and a missing value. */
internal fun JsonElement?.contentOrNull(): String? = (this as? JsonPrimitive)?.contentOrNull

/**
 * The provider's `error.message` (or a string `error`) from an error body, else the body itself;
 * cut to 500 characters, null when blank.
 */
internal fun extractErrorMessage(json: Json, body: String): String? {
    val error = runCatching { json.parseToJsonElement(body) as? JsonObject }.getOrNull()?.get("error")
    val message = (error as? JsonObject)?.getString("message") ?: error.contentOrNull() ?: body
    return message.trim().take(500).ifBlank { null }
}
