package app.chat.ui

/** One block of a parsed assistant message; ParagraphBlock, QuoteBlock and ImageBlock are the others. */
sealed interface MarkdownBlock

/** `#`..`######` heading; level 1-6. */
data class Heading(val level: Int, val text: String) : MarkdownBlock

/** List item; number is null for a bullet (`-`, `*`) and the item's number for `1.`. */
data class Bullet(val number: Int?, val text: String) : MarkdownBlock

/** Fenced code block with its info-string language (may be blank). */
data class CodeBlock(val language: String, val code: String) : MarkdownBlock

/** `---` line. */
data object HorizontalRule : MarkdownBlock
