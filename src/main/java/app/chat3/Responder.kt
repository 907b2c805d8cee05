package app.tools

import kotlinx.serialization.json.JsonObject

/**
 * A tool offered to the model: its name, description and JSON-schema parameters. (Kept in the
 * app/chat3 folder while app/tools is still out of the build; it belongs to app/tools.)
 */
data class Responder(
    val name: String,
    val description: String,
    val parameters: JsonObject,
)
