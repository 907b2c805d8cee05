/*
 * Checks MarkdownRenderer on plain strings: parse turns a reply into a flat list of blocks, and
 * parseInline turns one line into styled text with link annotations.
 */
package app.chat.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Test

class MarkdownRendererTest {
    @Test
    fun assistantReplySplitsIntoBlocks() {
        // Lines that follow each other join into one paragraph with a newline. Quote lines merge
        // with their markers removed, a bullet keeps its number or null, and a blank line inside a
        // fence stays in the code.
        val text = """
            # Plan
            First line
            second line

            > quoted
            > more
            - one
            2. two
            ---
            ![shot](https://example.com/a.png)
            ```kotlin
            val x = 1

            println(x)
            ```
        """.trimIndent()
        assertEquals(
            listOf(
                Heading(1, "Plan"),
                ParagraphBlock("First line\nsecond line"),
                QuoteBlock("quoted\nmore"),
                Bullet(null, "one"),
                Bullet(2, "two"),
                HorizontalRule,
                ImageBlock("shot", "https://example.com/a.png"),
                CodeBlock("kotlin", "val x = 1\n\nprintln(x)"),
            ),
            MarkdownRenderer.parse(text),
        )
    }

    @Test
    fun unclosedFenceRunsToTheEnd() {
        // With no closing fence, the code block takes every remaining line and has an empty
        // language.
        assertEquals(listOf(ParagraphBlock("Here:"), CodeBlock("", "a\nb")), MarkdownRenderer.parse("Here:\n```\na\nb"))
    }

    @Test
    fun inlineStylesAndLinks() {
        // The link colour goes in as the Long form of Color.value and must come back as Color.Red.
        val link = Color.Red.value.toLong()
        val s = MarkdownRenderer.parseInline("a **b** `c` [d](https://x.y) *e*", link)
        assertEquals("a b c d e", s.text)
        val styles = s.spanStyles.associate { s.text.substring(it.start, it.end) to it.item }
        assertEquals(FontWeight.Bold, styles["b"]!!.fontWeight)
        assertEquals(FontFamily.Monospace, styles["c"]!!.fontFamily)
        assertEquals(Color.Red, styles["d"]!!.color)
        // The link also adds exactly one URL annotation holding its target.
        assertEquals("https://x.y", s.getStringAnnotations("URL", 0, s.length).single().item)
    }
}
