package app.chat.ui

import M.F3
import M.O3
import M.V3
import M.W3
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.models.ImageCardRow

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
        val composerImpl = composer as P.q_2
        if ((changed and 3) == 2 && composerImpl.y()) {
            composerImpl.M()
        } else {
            val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
            val columnModifier = modifier.then(fillMaxWidth)
            // This one spacing of 8 sets the column gap, the gap inside bullet rows and the corner
            // size of quote shapes.
            val spacing = 8f
            val columnPolicy = x.t_2.a(x.j(spacing), b0.b_2.n, composer, 6)
            val columnKeyHash = composerImpl.P_3
            val columnLocals = composerImpl.m()
            val materializedColumn = b0.a_2.d(composer, columnModifier)
            val columnConstructor = A0.k_2.b
            // Column layout node: create or reuse it, then apply policy, locals, key hash and modifier
            composerImpl.W()
            if (composerImpl.O) {
                composerImpl.l(columnConstructor)
            } else {
                composerImpl.f0()
            }
            P.d_2.S(composer, A0.k_2.f, columnPolicy)
            P.d_2.S(composer, A0.k_2.e, columnLocals)
            val setColumnKeyHash = A0.k_2.g
            if (composerImpl.O || composerImpl.H() != columnKeyHash) {
                p.s_2.h(columnKeyHash, composerImpl, columnKeyHash, setColumnKeyHash)
            }
            P.d_2.S(composer, A0.k_2.d, materializedColumn)
            composerImpl.S(2131369028)
            // An empty list produces an empty column, with nothing drawn inside it.
            for (block in items) {
                if (block is Heading) {
                    composerImpl.S(1756768007)
                    val text = MarkdownRenderer.parseInline(block.text, color)
                    // Levels 1, 2 and 3 get their own styles. Any other level, including 0,
                    // negative values or 4 and above, falls back to style i.
                    val fontStyle = when (block.level) {
                        1 -> {
                            composerImpl.S(-636061245)
                            val headingStyle = (composerImpl.k(W3.a) as V3).f
                            composerImpl.p(false)
                            headingStyle
                        }

                        2 -> {
                            composerImpl.S(-636058944)
                            val headingStyle = (composerImpl.k(W3.a) as V3).g
                            composerImpl.p(false)
                            headingStyle
                        }

                        3 -> {
                            composerImpl.S(-636056735)
                            val headingStyle = (composerImpl.k(W3.a) as V3).h
                            composerImpl.p(false)
                            headingStyle
                        }

                        else -> {
                            composerImpl.S(-636054400)
                            val headingStyle = (composerImpl.k(W3.a) as V3).i
                            composerImpl.p(false)
                            headingStyle
                        }
                    }
                    O3.c(
                        text, null, 0L, 0L, null, O0.q_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        fontStyle, composer, 196608, 0, 131038
                    )
                    composerImpl.p(false)
                } else if (block is ParagraphBlock) {
                    composerImpl.S(-636048877)
                    val text = MarkdownRenderer.parseInline(block.text, color)
                    // Paragraphs, bullet markers and bullet text all use the same style, built
                    // from V3.j with 24 passed in, so they share one line height.
                    O3.c(
                        text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        J0.V_2.a(
                            (composerImpl.k(W3.a) as V3).j, 0L, 0L, null, null, 0L, Q2.N_2.F(24), null, null,
                            16646143
                        ),
                        composer, 0, 0, 131070
                    )
                    composerImpl.p(false)
                } else if (block is Bullet) {
                    composerImpl.S(-636040578)
                    val companionModifier = Modifier
                    val rowFill = androidx.compose.foundation.layout.c_2.a
                    val rowPolicy = x.j0_2.a(x.j(spacing), b0.b_2.k, composer, 6)
                    val rowKeyHash = composerImpl.P_3
                    val rowLocals = composerImpl.m()
                    val materializedRow = b0.a_2.d(composer, rowFill)
                    val rowConstructor = A0.k_2.b
                    // Row layout node holding the bullet marker and its text
                    composerImpl.W()
                    if (composerImpl.O) {
                        composerImpl.l(rowConstructor)
                    } else {
                        composerImpl.f0()
                    }
                    P.d_2.S(composer, A0.k_2.f, rowPolicy)
                    P.d_2.S(composer, A0.k_2.e, rowLocals)
                    val setRowKeyHash = A0.k_2.g
                    if (composerImpl.O || composerImpl.H() != rowKeyHash) {
                        p.s_2.h(rowKeyHash, composerImpl, rowKeyHash, setRowKeyHash)
                    }
                    P.d_2.S(composer, A0.k_2.d, materializedRow)
                    // Numbered items show "n.", others a bullet sign
                    val marker = block.number?.let { "$it." } ?: "\u2022"
                    val markerStyle = J0.V_2.a(
                        (composerImpl.k(W3.a) as V3).j, 0L, 0L, null, null, 0L, Q2.N_2.F(24), null, null, 16646143
                    )
                    val markerColor = (composerImpl.k(M.c0_2.a) as M.a0_2).s
                    // The marker is drawn before the text. For example, number 3 gives "3." and a
                    // null number gives the bullet sign.
                    O3.b(
                        marker, null, markerColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        markerStyle, composer, 0, 0, 65530
                    )
                    val text = MarkdownRenderer.parseInline(block.text, color)
                    val textStyle = J0.V_2.a(
                        (composerImpl.k(W3.a) as V3).j, 0L, 0L, null, null, 0L, Q2.N_2.F(24), null, null, 16646143
                    )
                    O3.c(
                        text, x.l0_2.a(companionModifier), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, textStyle, composer, 0, 0, 131068
                    )
                    // This first closes the bullet row, then the bullet block.
                    composerImpl.p(true)
                    composerImpl.p(false)
                } else if (block is QuoteBlock) {
                    composerImpl.S(-636010040)
                    val shape = C.e_2.a(spacing)
                    // Quotes sit on a surface with 8-sized corners. The body receives this list's
                    // colour value as its textSize.
                    F3.a(
                        null, shape, (composerImpl.k(M.c0_2.a) as M.a0_2).r, 0L, 0f, 0f, null,
                        X.g_2.c(-78067259, MessageBodyContent(block, color), composer), composer, 12582912, 121
                    )
                    composerImpl.p(false)
                } else if (block is ImageBlock) {
                    composerImpl.S(-635976995)
                    // Every image block in the list gets the same linkText and linkUrl.
                    ImageCardRow(block.alt, block.source, linkText, linkUrl, composer, 0)
                    composerImpl.p(false)
                } else if (block is CodeBlock) {
                    composerImpl.S(-635968237)
                    MarkdownRenderer.renderBlock(block.language, block.code, composer, 0)
                    composerImpl.p(false)
                } else {
                    // HorizontalRule is matched by equality. Any block type not handled above
                    // throws, and the block opened for it is closed before the throw.
                    if (block != HorizontalRule) {
                        composerImpl.S(-636065806)
                        composerImpl.p(false)
                        throw F0.e_2(0)
                    }
                    composerImpl.S(-635962873)
                    M.e1_2.f(null, 0f, (composerImpl.k(M.c0_2.a) as M.a0_2).B, composer, 0, 3)
                    composerImpl.p(false)
                }
            }
            composerImpl.p(false)
            composerImpl.p(true)
        }
    }
}
