/*
 * Turns argument text into a JSON object string where possible. Text that already parses as an
 * object is returned as is. Otherwise a leading code fence is stripped, commas directly before a
 * closing brace or bracket are dropped, and an unclosed string and any unclosed braces and
 * brackets are closed at the end. Both passes track whether they are inside a string literal and
 * honor backslash escapes, so delimiters inside string content are left alone. The result is kept
 * only if it parses as an object; otherwise the trimmed input comes back unchanged.
 */
package app.chat3

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/** Safe repair of common model JSON mistakes. */
internal object JsonRepair {
    /**
     * Lenient parsing accepts unquoted keys and strings, so some text passes the object check that
     * strict JSON would reject.
     */
    private val LENIENT_JSON = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Any parse exception counts as false, and so does valid JSON that is not an object, such as
     * an array.
     */
    private fun isJsonObject(text: String): Boolean =
        runCatching { LENIENT_JSON.parseToJsonElement(text) is JsonObject }.getOrDefault(false)

    /** Returns a repaired object string, or the trimmed argument string if it cannot be repaired. */
    fun repair(argumentsText: String): String {
        val trimmed = argumentsText.trim()
        if (trimmed.isEmpty()) return "{}"
        if (isJsonObject(trimmed)) return trimmed
        val withoutFence = if (trimmed.startsWith("```")) {
            val firstNewline = trimmed.indexOf('\n')
            // Example: "```json\n{\"a\":1}\n```" drops the first line and keeps the text up to the
            // closing fence, giving {"a":1}. If there is no newline, the fence is left in place.
            if (firstNewline >= 0) trimmed.substring(firstNewline + 1).substringBefore("```").trim() else trimmed
        } else {
            trimmed
        }
        if (withoutFence != trimmed && isJsonObject(withoutFence)) return withoutFence
        val candidate = withoutFence
        val noTrailingCommas = StringBuilder(candidate.length)
        var inString = false
        var escaped = false
        candidate.forEachIndexed { index, character ->
            when {
                inString -> {
                    noTrailingCommas.append(character)
                    when {
                        escaped -> escaped = false
                        character == '\\' -> escaped = true
                        character == '"' -> inString = false
                    }
                }
                character == '"' -> {
                    inString = true
                    noTrailingCommas.append(character)
                }
                character == ',' -> {
                    var next = index + 1
                    // Example: in "[1, 2 ,\n]" the comma before the newline and ']' is dropped. In
                    // "[1,,2]" both commas are kept, because each is followed by something other
                    // than a closer.
                    while (next < candidate.length && candidate[next].isJsonWhitespace()) next += 1
                    if (next < candidate.length && (candidate[next] == '}' || candidate[next] == ']')) {
                        // Skip only provably dangling commas.
                    } else {
                        noTrailingCommas.append(character)
                    }
                }
                else -> noTrailingCommas.append(character)
            }
        }
        val afterCommaPass = noTrailingCommas.toString()
        // Close only unmatched delimiters; never rewrite an existing frame.
        val stack = ArrayDeque<Char>()
        var braceInString = false
        var escapedChar = false
        afterCommaPass.forEach { ch ->
            if (braceInString) {
                when {
                    escapedChar -> escapedChar = false
                    ch == '\\' -> escapedChar = true
                    ch == '"' -> braceInString = false
                }
            } else when (ch) {
                '"' -> braceInString = true
                '{' -> stack.addLast('}')
                '[' -> stack.addLast(']')
                '}', ']' -> if (stack.isNotEmpty() && stack.last() == ch) stack.removeLast()
            }
        }
        val closed = StringBuilder(afterCommaPass)
        if (braceInString) closed.append('"')
        // Example: {"a":[1,"x ends inside a string, so '"' is appended, then ']', then '}', giving
        // {"a":[1,"x"]}.
        while (stack.isNotEmpty()) closed.append(stack.removeLast())
        val finalCandidate = closed.toString()
        // The fallback is the trimmed input, not the fence-stripped text.
        return if (isJsonObject(finalCandidate)) finalCandidate else trimmed
    }
}

private fun Char.isJsonWhitespace(): Boolean = this == ' ' || this == '\n' || this == '\r' || this == '\t'
