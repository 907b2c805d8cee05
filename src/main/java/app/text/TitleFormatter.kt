package app.text

/**
 * Builds a chat title from a prompt.
 *
 * Keeps the first non-blank line, condenses whitespace and caps the length,
 * cutting at a word boundary when one lies in the second half.
 */
object TitleFormatter {
    fun deriveTitle(text: String): String {
        val firstLine = text.lineSequence()
            .map(String::trim)
            .firstOrNull { it.isNotEmpty() }
            .orEmpty()
            .replace(Regex("\\s+"), " ")
            .trim()

        if (firstLine.isEmpty()) return "New Chat"

        val maxLen = 60
        return if (firstLine.length <= maxLen) {
            firstLine
        } else {
            val cut = firstLine.take(maxLen)
            val lastSpace = cut.lastIndexOf(' ')
            // A space at index 30 or later becomes the cut point; an earlier one would drop over
            // half the title, so the hard 60-char cut stays.
            val base = if (lastSpace >= maxLen / 2) cut.substring(0, lastSpace) else cut
            base.trimEnd(' ', '.', ',', ';', ':') + "..."
        }
    }
}
