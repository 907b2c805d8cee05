/*
 * Markdown quote block holding its text, printed as Quote(text=...).
 */
package app.chat.ui

data class QuoteBlock(val text: String) : MarkdownBlock {
    override fun toString() = "Quote(text=$text)"
}
