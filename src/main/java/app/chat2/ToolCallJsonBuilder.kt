/*
 * Writes a ToolCall into a kotlinx.serialization JsonObjectBuilder as a flat object, as an object
 * with a nested "function" part, or as that function part alone, depending on kind. Because it is
 * a function of the builder, it can be passed straight to buildJsonObject or putJsonObject.
 */
package app.chat2

import llm.ToolCall
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

// kind 0: flat tool call; 1: call with nested "function" object; otherwise: the function object itself.
class ToolCallJsonBuilder(
    private val call: ToolCall,
    private val kind: Int,
) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        when (kind) {
            0 -> {
                builder.put("id", call.id)
                builder.put("name", call.name)
                // Arguments are written as a JSON string, not parsed into an object.
                builder.put("arguments", call.arguments)
            }
            1 -> {
                builder.put("id", call.id)
                builder.put("type", "function")
                builder.putJsonObject("function") {
                    put("name", call.name)
                    put("arguments", call.arguments)
                }
            }
            else -> {
                builder.put("name", call.name)
                builder.put("arguments", call.arguments)
            }
        }
    }
}
