/*
 * Fills a JSON object with one tool's OpenAI tools[] entry. With kind 0 it writes type "function"
 * and a nested "function" object built by a second instance with kind 1. Any other kind writes the
 * tool's name, description and parameters directly, so the result is {type, function: {name,
 * description, parameters}}.
 */
package app.chat3

import app.tools.Responder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class ToolSchemaBuilder(
    private val tool: Responder,
    private val kind: Int,
) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        when (kind) {
            0 -> {
                builder.put("type", "function")
                builder.putJsonObject("function", ToolSchemaBuilder(tool, 1))
            }

            else -> {
                builder.put("name", tool.name)
                builder.put("description", tool.description)
                builder.put("parameters", tool.parameters)
            }
        }
    }

    companion object {
        /** The OpenAI `tools[]` entry for one tool. */
        fun toolToJson(tool: Responder): JsonObject = buildJsonObject(ToolSchemaBuilder(tool, 0))
    }
}
