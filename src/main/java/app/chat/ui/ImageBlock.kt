/*
 * Markdown image block with alt text, source and a compact string form.
 */
package app.chat.ui

data class ImageBlock(val alt: String, val source: String) : MarkdownBlock {
    override fun toString() = "Image(alt=$alt, source=$source)"
}
