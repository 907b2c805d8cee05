/*
 * Emits a message's parsed markdown as one column with one child per block, in list order. Each
 * block kind runs inside its own replace group with a fixed key. Headings and paragraphs become
 * styled text, bullets a row of marker and text, quotes a container around MessageBodyContent, and
 * images an ImageCardRow sharing linkText and linkUrl. Code blocks go to
 * MarkdownRenderer.renderBlock and HorizontalRule to a call to M.e1_2.f. Every text is parsed
 * inline with the color field. The column and bullet rows are opened and closed by hand through
 * the Composer, so each start call needs its matching end call.
 */
package app.chat.ui

import M.F3
import M.O3
import M.B
import M.f
import M.g
import M.h
import M.i
import M.j
import M.r
import M.s
import androidx.compose.material3.Typography
import M.W3
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.models.ImageCardRow

@OptIn(InternalComposeApi::class)
// Renders parsed markdown blocks in a column spaced by 8 dp.
class MessageItemsContent(
    val modifier: Modifier,
    val items: List<MarkdownBlock>,
    val color: Long,
    val linkText: String,
    val linkUrl: String,
) : (Composer, Int) -> Unit
{
    override fun invoke(composer: Composer, changed: Int)
    {
        val composerImpl = composer as Composer
        // Low two bits equal to 2 mean none of the arguments changed; if the composer is skipping
        // too, the whole column is kept from the last pass.
        if ((changed and 3) == 2 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
            val columnModifier = modifier.then(fillMaxWidth)
            val spacing = 8f
            // The 8 in spacing goes through x.j for both this column and the bullet rows, and it
            // also builds the quote container's shape, so the three stay in step.
            val columnPolicy = x.t_2.a(x.j(spacing), Alignment.Start, composer, 6)
            val columnKeyHash = composerImpl.compoundKeyHash
            val columnLocals = composerImpl.currentCompositionLocalMap
            val materializedColumn = b0.a_2.d(composer, columnModifier)
            val columnConstructor = A0.k_2.b
            // Column layout node: create or reuse it, then apply policy, locals, key hash and modifier
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(columnConstructor)
            } else {
                composerImpl.useNode()
            }
            P.d_2.S(composer, A0.k_2.f, columnPolicy)
            P.d_2.S(composer, A0.k_2.e, columnLocals)
            val setColumnKeyHash = A0.k_2.g
            if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                p.s_2.h(columnKeyHash, composerImpl, columnKeyHash, setColumnKeyHash)
            }
            P.d_2.S(composer, A0.k_2.d, materializedColumn)
            // The loop sits in one replace group, and each branch below opens its own group with a
            // distinct key, so a block that changes kind between passes is composed under a
            // different key.
            composerImpl.startReplaceGroup(2131369028)
            for (block in items) {
                if (block is Heading) {
                    composerImpl.startReplaceGroup(1756768007)
                    val text = MarkdownRenderer.parseInline(block.text, color)
                    // Levels 1, 2 and 3 each read a different Typography member; any other level,
                    // such as 0 or 5, falls to i. Each branch consumes the Typography local inside
                    // its own small group.
                    val fontStyle = when (block.level) {
                        1 -> {
                            composerImpl.startReplaceGroup(-636061245)
                            val headingStyle = (composerImpl.consume(W3.a) as Typography).f
                            composerImpl.endReplaceGroup()
                            headingStyle
                        }

                        2 -> {
                            composerImpl.startReplaceGroup(-636058944)
                            val headingStyle = (composerImpl.consume(W3.a) as Typography).g
                            composerImpl.endReplaceGroup()
                            headingStyle
                        }

                        3 -> {
                            composerImpl.startReplaceGroup(-636056735)
                            val headingStyle = (composerImpl.consume(W3.a) as Typography).h
                            composerImpl.endReplaceGroup()
                            headingStyle
                        }

                        else -> {
                            composerImpl.startReplaceGroup(-636054400)
                            val headingStyle = (composerImpl.consume(W3.a) as Typography).i
                            composerImpl.endReplaceGroup()
                            headingStyle
                        }
                    }
                    // SemiBold is applied on top of whichever heading style was picked; no
                    // modifier is passed here, unlike the bullet text.
                    O3.c(
                        text, null, 0L, 0L, null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        fontStyle, composer, 196608, 0, 131038
                    )
                    composerImpl.endReplaceGroup()
                } else if (block is ParagraphBlock) {
                    composerImpl.startReplaceGroup(-636048877)
                    val text = MarkdownRenderer.parseInline(block.text, color)
                    // Paragraphs, bullet markers and bullet text all use the same style, built
                    // from Typography.j with 24 passed in, so they share one line height.
                    O3.c(
                        text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        J0.V_2.a(
                            (composerImpl.consume(W3.a) as Typography).j, 0L, 0L, null, null, 0L, Q2.N_2.F(24), null, null,
                            16646143
                        ),
                        composer, 0, 0, 131070
                    )
                    composerImpl.endReplaceGroup()
                } else if (block is Bullet) {
                    composerImpl.startReplaceGroup(-636040578)
                    val companionModifier = Modifier
                    val rowFill = androidx.compose.foundation.layout.c_2.a
                    // Top alignment keeps the marker level with the first line when the bullet
                    // text wraps onto several lines.
                    val rowPolicy = x.j0_2.a(x.j(spacing), Alignment.Top, composer, 6)
                    val rowKeyHash = composerImpl.compoundKeyHash
                    val rowLocals = composerImpl.currentCompositionLocalMap
                    val materializedRow = b0.a_2.d(composer, rowFill)
                    val rowConstructor = A0.k_2.b
                    // Row layout node holding the bullet marker and its text
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(rowConstructor)
                    } else {
                        composerImpl.useNode()
                    }
                    P.d_2.S(composer, A0.k_2.f, rowPolicy)
                    P.d_2.S(composer, A0.k_2.e, rowLocals)
                    val setRowKeyHash = A0.k_2.g
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                        p.s_2.h(rowKeyHash, composerImpl, rowKeyHash, setRowKeyHash)
                    }
                    P.d_2.S(composer, A0.k_2.d, materializedRow)
                    // Numbered items show "n.", others a bullet sign
                    val marker = block.number?.let { "$it." } ?: "\u2022"
                    val markerStyle = J0.V_2.a(
                        (composerImpl.consume(W3.a) as Typography).j, 0L, 0L, null, null, 0L, Q2.N_2.F(24), null, null, 16646143
                    )
                    val markerColor = (composerImpl.consume(M.c0_2.a) as ColorScheme).s
                    O3.b(
                        marker, null, markerColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        markerStyle, composer, 0, 0, 65530
                    )
                    val text = MarkdownRenderer.parseInline(block.text, color)
                    val textStyle = J0.V_2.a(
                        (composerImpl.consume(W3.a) as Typography).j, 0L, 0L, null, null, 0L, Q2.N_2.F(24), null, null, 16646143
                    )
                    // Only the text gets x.l0_2.a applied to a plain Modifier; the marker is given
                    // no modifier.
                    O3.c(
                        text, x.l0_2.a(companionModifier), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, textStyle, composer, 0, 0, 131068
                    )
                    // endNode closes the bullet row before endReplaceGroup closes the bullet's
                    // group, the reverse of the order in which they were opened.
                    composerImpl.endNode()
                    composerImpl.endReplaceGroup()
                } else if (block is QuoteBlock) {
                    composerImpl.startReplaceGroup(-636010040)
                    val shape = C.e_2.a(spacing)
                    // The body is a composable lambda around MessageBodyContent, keyed by a fixed
                    // number, and the container receives the color scheme's r member and the shape
                    // above.
                    F3.a(
                        null, shape, (composerImpl.consume(M.c0_2.a) as ColorScheme).r, 0L, 0f, 0f, null,
                        X.g_2.c(-78067259, MessageBodyContent(block, color), composer), composer, 12582912, 121
                    )
                    composerImpl.endReplaceGroup()
                } else if (block is ImageBlock) {
                    composerImpl.startReplaceGroup(-635976995)
                    // Alt text and source come from the block, while linkText and linkUrl are the
                    // same for every image in the list.
                    ImageCardRow(block.alt, block.source, linkText, linkUrl, composer, 0)
                    composerImpl.endReplaceGroup()
                } else if (block is CodeBlock) {
                    composerImpl.startReplaceGroup(-635968237)
                    // Code blocks are drawn entirely by MarkdownRenderer.renderBlock from their
                    // language and code; the color field plays no part.
                    MarkdownRenderer.renderBlock(block.language, block.code, composer, 0)
                    composerImpl.endReplaceGroup()
                } else {
                    // Only HorizontalRule gets past this check. Any other block type opens and
                    // closes an empty group and then throws NoWhenBranchMatchedException, which
                    // ends this composition with an error.
                    if (block != HorizontalRule) {
                        composerImpl.startReplaceGroup(-636065806)
                        composerImpl.endReplaceGroup()
                        throw NoWhenBranchMatchedException()
                    }
                    composerImpl.startReplaceGroup(-635962873)
                    M.e1_2.f(null, 0f, (composerImpl.consume(M.c0_2.a) as ColorScheme).B, composer, 0, 3)
                    composerImpl.endReplaceGroup()
                }
            }
            // Closes the loop's group first, then the column node opened before the loop; swapping
            // the two would leave the composer's groups unbalanced.
            composerImpl.endReplaceGroup()
            composerImpl.endNode()
        }
    }
}
