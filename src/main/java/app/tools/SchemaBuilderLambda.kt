/*
 * One function class whose behaviour is fixed by the `kind` given at construction. Each call casts
 * its argument to the type that kind expects and then acts on it. Kinds 0–4 add schema properties
 * to an object builder, and kinds 5, 7 and 15 configure a `Json` builder. The rest map a value to
 * a string, a boolean or a delegated result. Builder kinds return `Unit`, and a mismatched
 * argument type throws `ClassCastException`.
 */
package app.tools

import app.llm.ToolCall
import app.models.ModelOption
import app.terminal.TerminalSchemaBlock
import java.io.File
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorsKt
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class SchemaBuilderLambda(
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Kinds outside 0..24 fall to `else` and treat the value as a `File`.
        when (kind) {
            0 -> {
                (value as JsonObjectBuilder).apply {
                    // Properties are added in call order, and the number passed selects each
                    // property's definition.
                    putJsonObject("pattern", SchemaPropertyBlock(1))
                    putJsonObject("path", SchemaPropertyBlock(2))
                    putJsonObject("include", SchemaPropertyBlock(3))
                    putJsonObject("case_sensitive", SchemaPropertyBlock(4))
                }
                return Unit
            }
            1 -> {
                (value as JsonObjectBuilder).apply {
                    putJsonObject("pattern", SchemaPropertyBlock(14))
                    putJsonObject("path", SchemaPropertyBlock(15))
                }
                return Unit
            }
            2 -> {
                (value as JsonObjectBuilder).apply {
                    // The terminal command properties use `TerminalSchemaBlock` rather than
                    // `SchemaPropertyBlock`.
                    putJsonObject("command", TerminalSchemaBlock(26))
                    putJsonObject("cwd", TerminalSchemaBlock(27))
                    putJsonObject("timeout_seconds", TerminalSchemaBlock(28))
                }
                return Unit
            }
            3 -> {
                (value as JsonObjectBuilder).apply {
                    putJsonObject("tools", SchemaPropertyBlock(23))
                }
                return Unit
            }
            4 -> {
                (value as JsonObjectBuilder).apply {
                    // These five names match the arguments read by `AndroidBuildTool.execute`.
                    putJsonObject("path", SchemaPropertyBlock(9))
                    putJsonObject("task", SchemaPropertyBlock(10))
                    putJsonObject("compile_sdk", SchemaPropertyBlock(11))
                    putJsonObject("timeout_seconds", SchemaPropertyBlock(12))
                    putJsonObject("accept_sdk_licenses", SchemaPropertyBlock(13))
                }
                return Unit
            }
            5 -> {
                (value as JsonBuilder).apply { ignoreUnknownKeys = true; encodeDefaults = true }
                return Unit
            }
            6 -> return (value as ToolCall).name
            7 -> {
                (value as JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    isLenient = true
                    // With this set, null-valued properties are omitted when encoding.
                    explicitNulls = false
                }
                return Unit
            }
            8 -> return SerialDescriptorsKt.a(value as ClassSerialDescriptorBuilder)
            9 -> return SerialDescriptorsKt.b(value as ClassSerialDescriptorBuilder)
            10 -> return JsonElementSerializer.a(value as ClassSerialDescriptorBuilder)
            11 -> return JsonObject.a(value as Map.Entry<*, *>)
            12 -> return (value as ModelOption).id
            13 -> {
                (value as JsonObjectBuilder).put("include_usage", true)
                return Unit
            }
            14 -> {
                (value as JsonObjectBuilder).apply {
                    put("type", "text")
                    // This is fixed prompt text, independent of the value.
                    put("text", "Review the attached image.")
                }
                return Unit
            }
            15 -> {
                (value as JsonBuilder).isLenient = true
                return Unit
            }
            16 -> return value as? n3.r_2
            17 -> { val (account, rule) = value as Pair<String, String>
                return "$account\u0001$rule" }
            // The result is negated, so as a sort key, values where the check holds give false and
            // order first.
            18 -> return !((value as M2.a_2).b("[ -d @@ ]"))
            19 -> return (value as M2.a_2).name.lowercase()
            // Kinds 20 and 22 are identical, as are 21 and 23, and `orEmpty` turns a null into an
            // empty string before lowercasing.
            20 -> return !((value as w1.a_2).e())
            21 -> return (value as w1.a_2).d().orEmpty().lowercase()
            22 -> return !((value as w1.a_2).e())
            23 -> return (value as w1.a_2).d().orEmpty().lowercase()
            // Directories give false, which orders before true, so when used with the `else` name
            // key, directories sort first and then by lowercase name.
            24 -> return !((value as File).isDirectory)
            else -> return (value as File).name.lowercase()
        }
    }
}
