/*
 * Reads typed arguments out of a tool call's JSON object and turns glob patterns into regexes. A
 * missing or wrongly typed required string throws IllegalArgumentException naming the key. The
 * optional readers return null or a default instead, except optionalInt, which throws on a present
 * value that is not an integer.
 */
package app.tools

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/** A string argument that must be present (and not blank unless [allowBlank]). */
fun JsonObject.requiredString(key: String, allowBlank: Boolean = false): String {
    val value = this[key] ?: throw IllegalArgumentException("Missing required argument: $key.")
    // A JSON null or a number is a primitive but not a string, so both fail here with the type
    // message.
    val text = (value as? JsonPrimitive)?.takeIf { it.isString }?.content
        ?: throw IllegalArgumentException("Argument $key must be a string.")
    if (!allowBlank && text.isBlank()) throw IllegalArgumentException("Argument $key must not be blank.")
    return text
}

/** A string argument, or null when absent, null or blank. */
fun JsonObject.optionalString(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotBlank() }

fun JsonObject.optionalInt(key: String): Int? {
    val value = this[key]
    if (value == null || value is JsonNull) return null
    // Objects, arrays, fractional numbers and numbers outside the Int range all throw.
    return (value as? JsonPrimitive)?.intOrNull ?: throw IllegalArgumentException("Argument $key must be an integer.")
}

/**
 * Any value that is not a boolean silently yields default.
 */
fun JsonObject.booleanArg(key: String, default: Boolean): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: default

/** A glob over project-relative paths: `**` spans directories, `*` and `?` stay within one. */
fun String.toGlobRegex(): Regex = Regex(buildString {
    var index = 0
    while (index < this@toGlobRegex.length) {
        val char = this@toGlobRegex[index]
        when {
            this@toGlobRegex.startsWith("**/", index) -> { append("(?:.*/)?"); index += 2 }
            this@toGlobRegex.startsWith("**", index) -> { append(".*"); index += 1 }
            char == '*' -> append("[^/]*")
            char == '?' -> append("[^/]")
            else -> append(Regex.escape(char.toString()))
        }
        index += 1
    }
})
