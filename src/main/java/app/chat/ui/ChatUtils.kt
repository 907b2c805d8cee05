/*
 * Shared lenient JSON settings and string helpers for chat parsing.
 */
package app.chat.ui

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

object ChatUtils {
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    const val diffHeader = "--- diff ---"

    fun normalizePath(path: String): String {
        return path.trim()
            .removePrefix("file://")
            .replace('\\', '/')
            .trim('/')
            .removePrefix("./")
    }

    fun getJsonString(obj: JsonObject, key: String): String? = runCatching { obj[key]?.jsonPrimitive?.content }.getOrNull()
}
