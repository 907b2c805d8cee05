package app.tools

import kotlinx.serialization.json.JsonObject

/** A tool definition as sent to the model: its name, description and parameter schema. */
data class Responder(@JvmField val name: String, val description: String, val parameters: JsonObject) {
    val toolName: String get() = name
}
