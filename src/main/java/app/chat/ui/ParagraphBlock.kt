/*
 * Markdown paragraph block holding its text, printed as Paragraph(text=...).
 */
package app.chat.ui

data class ParagraphBlock(val text: String) : MarkdownBlock {
    override fun toString() = "Paragraph(text=$text)"
}
