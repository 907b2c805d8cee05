/*
 * Converts gitignore-style text into an ordered list of Rule objects, one per usable line, wrapped
 * in a ToolBatch. Each line is trimmed, then its leading '!', trailing '/' and leading '/' markers
 * are stripped and recorded as negated, directoryOnly and anchored. The rest is translated
 * character by character into a regex over slash-separated paths. Only anchoring is built into the
 * regex; the other two flags stay on the Rule for the caller to apply.
 */
package app.tools

import java.util.regex.Pattern

internal object IgnoreFileParser {
    /** Turns gitignore-style lines into regex rules; lines whose pattern is not a valid regex are skipped. */
    fun parseRules(text: String): ToolBatch = ToolBatch(ArrayList(buildList {
        text.lineSequence().forEach { raw ->
            var pattern = raw.trim()
            if (pattern.isEmpty() || pattern.startsWith("#")) return@forEach
            val negated = pattern.startsWith("!")
            if (negated) pattern = pattern.removePrefix("!")
            // A lone "!" leaves nothing to match, so the line is skipped.
            if (pattern.isEmpty()) return@forEach
            val directoryOnly = pattern.endsWith("/")
            if (directoryOnly) pattern = pattern.removeSuffix("/")
            val anchored = pattern.startsWith("/")
            if (anchored) pattern = pattern.removePrefix("/")
            // Lines such as "/" or "!/" are empty after stripping and produce no rule.
            if (pattern.isEmpty()) return@forEach

            var inCharacterClass = false
            val regex = buildString {
                var index = 0
                while (index < pattern.length) {
                    val char = pattern[index]
                    // A backslash makes the next character literal; a trailing lone backslash
                    // falls through to the escape branch and matches a literal backslash.
                    if (char == '\\' && index + 1 < pattern.length) {
                        append(Pattern.quote(pattern[index + 1].toString()))
                        index += 2
                        continue
                    }
                    // Bracket contents are copied verbatim up to ']' so regex classes such as
                    // [a-z] keep working.
                    if (inCharacterClass) {
                        append(char)
                        if (char == ']') inCharacterClass = false
                        index += 1
                        continue
                    }
                    when (char) {
                        '[' -> {
                            inCharacterClass = true
                            append(char)
                        }
                        '*' -> if (index + 1 < pattern.length && pattern[index + 1] == '*') {
                            if (index + 2 < pattern.length && pattern[index + 2] == '/') {
                                append("(?:.*/)?")
                                index += 2
                            } else {
                                append(".*")
                                index += 1
                            }
                        } else {
                            append("[^/]*")
                        }
                        '?' -> append("[^/]")
                        '\\', '.', '^', '$', '|', '+', '(', ')', '{', '}' -> append('\\').append(char)
                        else -> append(char)
                    }
                    index += 1
                }
            }
            val expression = (if (anchored) "^" else "^(?:.*/)?") + regex + "$"
            // An unclosed '[' makes Regex throw, and that line is dropped without error.
            runCatching { Regex(expression) }
                .onSuccess { add(Rule(it, directoryOnly, negated)) }
        }
    }))
}
