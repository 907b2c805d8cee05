/*
 * Parses assistant text in one pass over its lines. Pending paragraph lines and pending quote
 * lines wait in two buffers, and flush empties them whenever another block starts, so blocks keep
 * their source order. parseInline scans one block's text with a single alternation regex and
 * appends the text between matches unchanged. renderBlock wraps the private CodeView. No state
 * lives between calls; the object holds only its regexes.
 */
package app.chat.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

/**
 * Markdown of assistant messages: [parse] splits a message into the blocks MessageItemsContent draws,
 * [parseInline] styles a block's text, [renderBlock] draws a fenced code block.
 */
object MarkdownRenderer {
    /**
     * A heading needs one to six hashes followed by whitespace. "## Title" gives Heading(2,
     * "Title"), while "#Title" and seven hashes fall through to a paragraph.
     */
    private val heading = Regex("^(#{1,6})\\s+(.*)$")
    /**
     * A bullet also accepts "+" and leading indentation.
     */
    private val bullet = Regex("^\\s*[-*+]\\s+(.*)$")
    /**
     * Both "3." and "3)" count as markers. For example, "12) step" gives Bullet(12, "step").
     */
    private val numbered = Regex("^\\s*(\\d+)[.)]\\s+(.*)$")
    /**
     * The backreference requires three or more of the same character, with spaces allowed between
     * them. "- - -" and "***" match; "-*-" does not.
     */
    private val rule = Regex("^\\s*([-*_])(\\s*\\1){2,}\\s*$")
    /**
     * Only a line that is nothing but ![alt](url), with no spaces in the url, becomes an
     * ImageBlock. An image inside other text stays in its paragraph.
     */
    private val image = Regex("^!\\[([^\\]]*)]\\(([^)\\s]+)\\)$")
    /**
     * Group 1 is bold, 2 is code, 3 and 4 are link text and url, and 5 and 6 are italic. Bold is
     * listed before single-star italic so "**x**" is not read as italic. Italic content may not
     * start with a space, so "a * b * c" stays plain.
     */
    private val inline = Regex("\\*\\*(.+?)\\*\\*|`([^`]+)`|\\[([^\\]]+)]\\(([^)\\s]+)\\)|\\*([^*\\s][^*]*?)\\*|_([^_\\s][^_]*?)_")

    /** Blocks of [text] in order; lines that belong to no other block join into paragraphs. */
    fun parse(text: String): List<MarkdownBlock> {
        val blocks = ArrayList<MarkdownBlock>()
        // CRLF is normalised because code lines are kept untrimmed; otherwise each would keep a
        // trailing '\r'.
        val lines = text.replace("\r\n", "\n").split('\n')
        val paragraph = ArrayList<String>()
        val quote = ArrayList<String>()
        // At most one buffer is non-empty when flush runs, because the quote branch flushes a
        // pending paragraph and the paragraph branch flushes a pending quote.
        fun flush() {
            if (paragraph.isNotEmpty()) blocks += ParagraphBlock(paragraph.joinToString("\n"))
            if (quote.isNotEmpty()) blocks += QuoteBlock(quote.joinToString("\n"))
            paragraph.clear()
            quote.clear()
        }
        var i = 0
        while (i < lines.size) {
            val line = lines[i]
            val trimmed = line.trim()
            // The pending text is flushed first so it precedes the code. The language is the rest
            // of the opening line, so "```kotlin" gives "kotlin".
            if (trimmed.startsWith("```")) {
                flush()
                val code = ArrayList<String>()
                i++
                while (i < lines.size && !lines[i].trim().startsWith("```")) code += lines[i++]
                // An unclosed fence runs to the end of the message (a reply still streaming).
                blocks += CodeBlock(trimmed.removePrefix("```").trim(), code.joinToString("\n"))
                // This steps past the closing fence. If the fence was never closed, i is already
                // past the end and the loop simply stops.
                i++
                continue
            }
            // Consecutive ">" lines join into one quote: "> a" then ">b" give QuoteBlock("a\nb").
            if (trimmed.startsWith(">")) {
                if (paragraph.isNotEmpty()) flush()
                quote += trimmed.removePrefix(">").trimStart()
                i++
                continue
            }
            // Headings and images are matched on the trimmed line. Bullets and numbered items are
            // matched on the raw line, whose regexes allow leading spaces themselves.
            val h = heading.find(trimmed)
            val b = bullet.find(line)
            val n = numbered.find(line)
            val img = image.find(trimmed)
            when {
                // A blank line ends any pending paragraph or quote without adding a block.
                trimmed.isEmpty() -> flush()
                h != null -> { flush(); blocks += Heading(h.groupValues[1].length, h.groupValues[2].trim()) }
                // The rule check runs before the bullet check, so "- - -" becomes a HorizontalRule
                // rather than a Bullet reading "- -".
                rule.matches(trimmed) -> { flush(); blocks += HorizontalRule }
                b != null -> { flush(); blocks += Bullet(null, b.groupValues[1]) }
                // toIntOrNull gives null for a number too large for Int. That item then shows as a
                // plain bullet.
                n != null -> { flush(); blocks += Bullet(n.groupValues[1].toIntOrNull(), n.groupValues[2]) }
                img != null -> { flush(); blocks += ImageBlock(img.groupValues[1], img.groupValues[2]) }
                else -> { if (quote.isNotEmpty()) flush(); paragraph += line.trimEnd() }
            }
            i++
        }
        // This final flush emits a paragraph or quote that runs to the last line.
        flush()
        return blocks
    }

    /** **bold**, *italic* or _italic_, `code` and [links](url); links are drawn in [color] (a packed Color). */
    fun parseInline(text: String, color: Long): AnnotatedString = buildAnnotatedString {
        // start marks the first character after the previous match.
        var start = 0
        for (m in inline.findAll(text)) {
            append(text.substring(start, m.range.first))
            val g = m.groups
            when {
                g[1] != null -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(g[1]!!.value) }
                // The packed Long is read as the Color's bits. Code spans take that colour at 12%
                // alpha as their background.
                g[2] != null -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = Color(color.toULong()).copy(alpha = 0.12f))) {
                    append(g[2]!!.value)
                }
                g[3] != null -> {
                    // The url is attached under the tag "URL" over exactly the link text's range,
                    // for a click handler to look up.
                    pushStringAnnotation("URL", g[4]!!.value)
                    withStyle(SpanStyle(color = Color(color.toULong()), textDecoration = TextDecoration.Underline)) { append(g[3]!!.value) }
                    pop()
                }
                else -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append((g[5] ?: g[6])!!.value) }
            }
            // range.last is inclusive, so plain text resumes one character after it.
            start = m.range.last + 1
        }
        // This appends the text after the last match. With no matches, the whole input comes back
        // unstyled.
        append(text.substring(start))
    }

    /** A fenced code block: its language above monospace code that scrolls sideways. Called in compiled form. */
    fun renderBlock(language: String, code: String, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { CodeView(language, code) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    @Composable
    private fun CodeView(language: String, code: String) {
        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
            Column(Modifier.padding(12.dp)) {
                // A blank language draws no label, only the code.
                if (language.isNotBlank()) {
                    Text(language, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // softWrap false keeps each code line whole, and the remembered scroll state keeps
                // its sideways position across recompositions.
                Text(
                    code,
                    Modifier.horizontalScroll(rememberScrollState()),
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodySmall,
                    softWrap = false,
                )
            }
        }
    }
}
