/*
 * Shrinks tool output in two independent ways: elideLongText keeps only the start and end of long
 * text, while compactOutput runs fixed regex cleanups, then collapseRepeatedLines, and only at MAX
 * masks long tokens.
 */
package app.text

import app.provider.CompressOutput

object ToolOutputCompactor {
    private const val ElisionThreshold = 6_000

    fun elideLongText(text: String, enabled: Boolean): String {
        // Exactly 6,000 chars stays whole; 10,000 chars keeps the first 2,000 and last 4,000 and
        // reports 4,000 elided.
        if (!enabled || text.length <= ElisionThreshold) return text
        val head = ElisionThreshold / 3
        val tail = ElisionThreshold - head
        val elided = text.length - head - tail
        return buildString {
            append(text, 0, head)
            append("\n…[").append(elided).append(" chars elided by Compact Tool Output]…\n")
            append(text, text.length - tail, text.length)
        }
    }

    fun compactOutput(text: String, enabled: Boolean, level: CompressOutput): String {
        if (!enabled || level == CompressOutput.OFF) return text
        val withoutEscapes = ansiEscapePattern.replace(text, "")
        // Only a carriage return not followed by a newline is dropped, so CRLF endings survive.
        val withoutCarriageReturns = carriageReturnPattern.replace(withoutEscapes, "")
        // Three or more blank lines, even holding spaces or tabs, become one blank line.
        val compressedBlankRuns = blankLineRunPattern.replace(withoutCarriageReturns, "\n\n")
        val nearLossless = when (level) {
            CompressOutput.OFF -> compressedBlankRuns
            CompressOutput.LITE, CompressOutput.LOSSLESS -> collapseRepeatedLines(compressedBlankRuns)
            // Trailing spaces before each newline are stripped; a last line without a newline
            // keeps them.
            CompressOutput.NORMAL -> collapseRepeatedLines(compressedBlankRuns.replace(trailingSpacePattern, ""))
            CompressOutput.MAX -> collapseRepeatedLines(compressedBlankRuns.replace(trailingSpacePattern, ""))
        }
        if (level != CompressOutput.MAX) return nearLossless
        // A run of 121 or more of these chars becomes a placeholder giving its length and last 8
        // chars.
        return longTokenPattern.replace(nearLossless) { match ->
            val token = match.value
            val tail = token.takeLast(8)
            "<opaque-${token.length}-chars-ending-$tail>"
        }
    }

    /** Collapses runs of identical non-blank lines into one line followed by an `[xN]` count. */
    private fun collapseRepeatedLines(text: String): String {
        val lines = text.split('\n')
        if (lines.size < 3) return text
        val output = StringBuilder(text.length)
        var previous: String? = null
        var repeatCount = 0

        fun flush() {
            val line = previous ?: return
            output.append(line)
            // repeatCount counts only extra copies, so three identical lines print once with [x3].
            if (repeatCount > 0) output.append("   [x").append(repeatCount + 1).append(']')
            output.append('\n')
            repeatCount = 0
        }

        for (line in lines) {
            // Blank lines are never merged.
            if (line == previous && line.isNotBlank()) {
                repeatCount++
            } else {
                flush()
                previous = line
            }
        }
        flush()
        // Also drops trailing newlines the input had.
        return output.toString().trimEnd('\n')
    }

    private val ansiEscapePattern = Regex("\u001B\\[[0-9;?]*[A-Za-z]")
    private val carriageReturnPattern = Regex("\\r(?!\\n)")
    private val blankLineRunPattern = Regex("\n(?:[ \\t]*\n){3,}")
    private val trailingSpacePattern = Regex("[ \\t]+(?=\n)")
    private val longTokenPattern = Regex("[A-Za-z0-9+/=_-]{121,}")
}
