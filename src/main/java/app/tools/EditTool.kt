/*
 * Prepares a text edit to one workspace file and returns either a rejection or a descriptor that
 * carries the diff and a deferred renderer. After the path, arguments, safety level and file
 * contents are checked, three matchers are tried in turn: exact substring, whitespace-normalized
 * regex, and a case-insensitive line-window fuzzy match. Each outcome is folded into an
 * EditAttempt, and only Applied or Confirmation reach descriptor construction. Fuzzy results
 * become Confirmation, which makes the descriptor persistent and not rememberable.
 */
package app.tools

import agent.AgentToolContext
import agent.Rejected
import agent.RiskLevel
import agent.PermissionType
import agent.Tool
import agent.ToolDescriptor
import agent.Ready
import agent.ToolPreparation
import app.safety.SafetyLevel
import app.safety.SafetyPolicy
import app.text.TextDiff
import checkpoint2.CheckpointService
import kotlinx.serialization.json.JsonObject

class EditTool(
    val checkpointService: CheckpointService
) : Tool {
    override val descriptor = BuiltInTools.editTool

    /**
     * Each failed step returns Rejected at once, so the file is only read here and not written;
     * the write is left to the renderer in the returned descriptor.
     */
    override suspend fun execute(context: AgentToolContext, input: JsonObject): ToolPreparation {
        val resolved = try {
            context.workspace.resolve(input.requiredString("path"))
        } catch (throwable: Exception) {
            return Rejected(throwable.message ?: "Invalid path.")
        }
        val oldString = try {
            // Blank values are allowed here so that the empty and whitespace-only cases get the
            // specific messages in the when block below.
            input.requiredString("old_string", allowBlank = true)
        } catch (throwable: Exception) {
            return Rejected(throwable.message ?: "Missing old_string.")
        }
        val newString = try {
            input.requiredString("new_string", allowBlank = true)
        } catch (throwable: Exception) {
            return Rejected(throwable.message ?: "Missing new_string.")
        }
        val replaceAll = input.booleanArg("replace_all", false)
        val assessment = SafetyPolicy.assess(resolved)
        // Only BLOCKED stops the edit; ELEVATED goes on and raises the risk level and permission
        // type further down.
        if (assessment.level == SafetyLevel.BLOCKED) {
            return Rejected(assessment.reason ?: "This path is protected.")
        }
        val store = context.workspace.store
        // A null stat is taken to mean the file does not exist.
        val metadata = store.stat(resolved)
            ?: return Rejected("File does not exist: ${resolved.path}")
        if (metadata.isDirectory) return Rejected("The target is a directory.")
        // The size is checked before reading, and the same byte limit is passed to readBytes.
        if (metadata.size > 2_000_000L) {
            return Rejected("File is too large to edit (limit 2000000 bytes).")
        }
        val original = try {
            val bytes = store.readBytes(resolved, 2_000_000L)
            if (ToolResults.isBinary(bytes)) return Rejected("The file appears to be binary.")
            bytes.toString(Charsets.UTF_8)
        } catch (throwable: Exception) {
            return Rejected(throwable.message ?: "Unable to read ${resolved.path}.")
        }

        val prepared = when {
            oldString.isEmpty() -> EditAttempt.Rejected("The old_string must not be empty.")
            oldString.isBlank() -> EditAttempt.Rejected("The old_string must contain non-whitespace content.")
            // This is a second binary check on the decoded text, separate from the byte-level
            // isBinary check.
            original.indexOf('\u0000') >= 0 -> EditAttempt.Rejected("The file appears to be binary and cannot be edited as text.")
            oldString == newString -> EditAttempt.Rejected("old_string and new_string are identical; no edit is needed.")
            else -> findExact(original, oldString)?.let { range ->
                val occurrences = countOccurrences(original, oldString)
                // The count is of non-overlapping occurrences, so several matches without
                // replace_all are rejected rather than editing only the first.
                if (occurrences > 1 && !replaceAll) {
                    EditAttempt.Rejected("old_string occurs $occurrences times. Add more context or set replace_all=true.")
                } else {
                    // With replace_all every non-overlapping occurrence is replaced; otherwise
                    // only the first, located by findExact.
                    val updated = if (replaceAll) original.replace(oldString, newString) else original.replaceRange(range, newString)
                    if (updated == original) EditAttempt.Rejected("The edit would not change the file.")
                    else EditAttempt.Applied(updated, occurrences, EditMode.EXACT)
                }
            } ?: run {
                // This is reached only when no exact match exists.
                val normalized = normalizeWhitespace(original, oldString, newString, replaceAll)
                normalized?.let {
                    if (it.first > 1 && !replaceAll) EditAttempt.Rejected("old_string matches ${it.first} locations after whitespace normalization. Add more context or set replace_all=true.")
                    else if (it.second == original) EditAttempt.Rejected("The edit would not change the file.")
                    else EditAttempt.Applied(it.second, it.first, EditMode.WHITESPACE)
                } ?: if (replaceAll) EditAttempt.Rejected("No close match was found and replace_all cannot be used with a fuzzy edit.")
                else {
                    val fuzzy = findFuzzy(original, oldString, newString)
                    when (fuzzy) {
                        is FuzzyResult.Match -> EditAttempt.Confirmation(fuzzy.updatedText)
                        FuzzyResult.Ambiguous -> EditAttempt.Rejected("Multiple fuzzy matches were found. Add unique context and try again.")
                        FuzzyResult.NoMatch -> EditAttempt.Rejected("No exact, whitespace-normalized, or sufficiently similar match was found.")
                    }
                }
            }
        }

        // These are assigned in both non-rejecting branches; the Rejected branch returns from
        // execute first.
        val updatedText: String
        val occurrences: Int
        val mode: EditMode
        when (prepared) {
            is EditAttempt.Rejected -> return Rejected(prepared.message)
            is EditAttempt.Applied -> {
                updatedText = prepared.updatedText
                occurrences = prepared.occurrences
                mode = prepared.mode
            }
            is EditAttempt.Confirmation -> {
                updatedText = prepared.updatedText
                // A fuzzy match always replaces exactly one block of lines.
                occurrences = 1
                mode = EditMode.FUZZY
            }
        }

        val diff = TextDiff.build(resolved.path, original, updatedText)
        val elevated = assessment.level == SafetyLevel.ELEVATED
        // Fuzzy edits and edits on elevated paths get no remember key and cannot be remembered,
        // while other edits are keyed per path as edit:<path>. Only fuzzy edits are marked
        // persistent.
        val descriptor = ToolDescriptor(
            call = context.call,
            toolName = this.descriptor.toolName,
            summary = "Edit ${resolved.path}",
            detail = buildString {
                append("Replace ").append(occurrences).append(" match(es) in ")
                append(resolved.path).append(" using ").append(mode.name.lowercase()).append(" matching.")
                if (prepared is EditAttempt.Confirmation) append(" The fuzzy match requires explicit diff approval.")
                // The safety reason is appended even when the level is not elevated.
                assessment.reason?.let { append(' ').append(it) }
            },
            kind = if (elevated) RiskLevel.ELEVATED else RiskLevel.MUTATING,
            permissionType = if (elevated) PermissionType.SYSTEM_MODIFY else PermissionType.FILE_WRITE,
            paths = listOf(resolved.path),
            rememberKey = if (elevated || prepared is EditAttempt.Confirmation) null else "edit:${resolved.path}",
            rememberable = !elevated && prepared !is EditAttempt.Confirmation,
            persistent = prepared is EditAttempt.Confirmation,
            diff = diff,
            renderer = { applyEdit(context, resolved, this, original, updatedText, diff, mode, occurrences) }
        )
        return Ready(descriptor)
    }

    /**
     * Holds the result of the matching cascade before it becomes a descriptor or a Rejected.
     */
    private sealed interface EditAttempt {
        data class Applied(val updatedText: String, val occurrences: Int, val mode: EditMode) : EditAttempt
        data class Confirmation(val updatedText: String) : EditAttempt
        data class Rejected(val message: String) : EditAttempt
    }

    /**
     * Ambiguous means at least two windows tie for the best score.
     */
    private sealed interface FuzzyResult {
        data class Match(val updatedText: String) : FuzzyResult
        data object Ambiguous : FuzzyResult
        data object NoMatch : FuzzyResult
    }

    /**
     * Start and end are character offsets into the file, with end excluding the newline and any
     * carriage return before it.
     */
    private data class Line(val start: Int, val end: Int, val content: String)

    private companion object {
        fun countOccurrences(original: String, search: String): Int {
            var count = 0
            var index = original.indexOf(search)
            while (index >= 0) {
                count += 1
                index = original.indexOf(search, index + search.length)
            }
            return count
        }

        fun findExact(original: String, search: String): IntRange? {
            val start = original.indexOf(search)
            // Half-open range of the first match; for example "bc" in "abcabc" gives 1 until 3.
            return if (start < 0) null else start until start + search.length
        }

        // Returns the match count and the updated text; the text is unchanged when several matches
        // were found without replaceAll.
        fun normalizeWhitespace(original: String, search: String, replacement: String, replaceAll: Boolean): Pair<Int, String>? {
            // Leading and trailing whitespace is dropped and the rest is split into tokens, so
            // "foo  bar" becomes foo and bar.
            val parts = search.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            if (parts.isEmpty()) return null
            val pattern = runCatching {
                // Each token is escaped and joined with \s+, so foo\s+bar also matches "foo\n
                // bar" across lines.
                Regex(
                    parts.joinToString("\\s+") { Regex.escape(it) }
                )
            }.getOrNull() ?: return null
            val matches = pattern.findAll(original).toList()
            if (matches.isEmpty()) return null
            if (matches.size > 1 && !replaceAll) {
                // The count is returned with the text unchanged so that the caller can report how
                // many locations matched.
                return matches.size to original
            }
            val updated = if (replaceAll) {
                // The lambda form inserts the replacement literally, so $ in new_string is not
                // read as a group reference.
                pattern.replace(original) { replacement }
            } else {
                val range = matches.first().range
                original.replaceRange(range, replacement)
            }
            return matches.size to updated
        }

        // Slides a window of the search's line count over the file and keeps the most similar block.
        fun findFuzzy(original: String, search: String, replacement: String): FuzzyResult {
            // Files above this character count skip the quadratic window scan entirely.
            if (original.length > 512_000) return FuzzyResult.NoMatch
            val lines = mutableListOf<Line>()
            var start = 0
            // Using <= keeps a trailing newline from being lost, because it yields a final empty
            // Line at the end of the text.
            while (start <= original.length) {
                val newline = original.indexOf('\n', start)
                if (newline < 0) {
                    lines += Line(start, original.length, original.substring(start))
                    break
                }
                // The offsets exclude a CRLF's carriage return, so the replacement keeps the
                // file's line endings.
                val end = if (newline > start && original[newline - 1] == '\r') newline - 1 else newline
                lines += Line(start, end, original.substring(start, end))
                start = newline + 1
            }
            // Lowercasing both sides makes the comparison ignore case.
            val searchLines = search.lines().map { it.lowercase() }
            // The window needs at least as many file lines as the search has, and searches over 80
            // lines are refused.
            if (searchLines.isEmpty() || searchLines.size > 80 || searchLines.size > lines.size) return FuzzyResult.NoMatch
            var best = -1
            var bestScore = 0.0
            var ambiguous = false
            val candidate = ArrayList<String>(searchLines.size)
            for (candidateStart in 0..(lines.size - searchLines.size)) {
                candidate.clear()
                for (offset in searchLines.indices) candidate += lines[candidateStart + offset].content.lowercase()
                val score = lineSimilarity(searchLines, candidate)
                when {
                    // The 1e-9 tolerance treats nearly equal doubles as a tie; a strictly better
                    // score clears any earlier tie.
                    score > bestScore + 0.000000001 -> {
                        best = candidateStart
                        bestScore = score
                        ambiguous = false
                    }
                    // A tie only counts against the current best, so a later higher score can
                    // still make the result unambiguous.
                    best >= 0 && kotlin.math.abs(score - bestScore) <= 0.000000001 -> ambiguous = true
                }
            }
            // Window and search have the same line count n, so the score is LCS/n. With 10 lines,
            // one changed line gives 0.9 and passes; with 9 lines, one changed line gives 8/9 ≈
            // 0.889 and fails.
            if (best < 0 || bestScore < 0.90) return FuzzyResult.NoMatch
            if (ambiguous) return FuzzyResult.Ambiguous
            // The range runs from the first window line's start to the last line's end, so
            // newlines around the block are kept.
            val range = lines[best].start..<lines[best + searchLines.size - 1].end
            return FuzzyResult.Match(original.replaceRange(range.first, range.last + 1, replacement))
        }

        // Dice coefficient over the longest common subsequence of lines.
        fun lineSimilarity(left: List<String>, right: List<String>): Double {
            if (left.isEmpty() && right.isEmpty()) return 1.0
            // In the DP table, cell [i][j] holds the LCS length of the first i left lines and the
            // first j right lines.
            val table = Array(left.size + 1) { IntArray(right.size + 1) }
            for (i in 1..left.size) {
                for (j in 1..right.size) {
                    table[i][j] = if (left[i - 1] == right[j - 1]) {
                        table[i - 1][j - 1] + 1
                    } else {
                        maxOf(table[i - 1][j], table[i][j - 1])
                    }
                }
            }
            val longestCommon = table[left.size][right.size]
            // For example, 3 and 3 lines with 2 in common give 2.0 * 2 / 6 ≈ 0.667.
            return 2.0 * longestCommon / (left.size + right.size)
        }
    }
}
