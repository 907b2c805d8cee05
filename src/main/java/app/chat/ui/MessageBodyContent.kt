/*
 * Emits the body of one quote block as a row whose height is the row's minimum intrinsic height.
 * The row holds a bar drawn by x.q_2.a with the color scheme's primary color and RectangleShape,
 * then the block text, parsed as inline markdown and styled with bodyMedium. MessageItemsContent
 * creates one instance per QuoteBlock and passes its own color value in as textSize, which only
 * reaches parseInline here. The row node is opened and closed by hand through the Composer, so its
 * start and end calls must stay paired.
 */
package app.chat.ui

import M.O3
import M.W3
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.Modifier

@OptIn(InternalComposeApi::class)
// Quote block body: a narrow accent bar followed by the quoted text, laid out in a row.
class MessageBodyContent(
    val block: QuoteBlock,
    val textSize: Long,
) : (Composer, Int) -> Unit
{
    override fun invoke(composer: Composer, changed: Int)
    {
        val composerImpl = composer as Composer
        // Low two bits equal to 2 mean no argument changed; if the composer is also skipping, the
        // previous output is kept and nothing is emitted.
        if ((changed and 3) == 2 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            val modifier = Modifier
            val rowModifier = modifier.height(IntrinsicSize.Min)
            val rowPolicy = x.j0_2.a(Arrangement.Start, Alignment.Top, composer, 0)
            val keyHash = composerImpl.compoundKeyHash
            val locals = composerImpl.currentCompositionLocalMap
            val materializedRow = b0.a_2.d(composer, rowModifier)
            val nodeConstructor = A0.k_2.b
            // Row layout node: create or reuse it, then apply policy, locals, key hash and modifier
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeConstructor)
            } else {
                composerImpl.useNode()
            }
            P.d_2.S(composer, A0.k_2.f, rowPolicy)
            P.d_2.S(composer, A0.k_2.e, locals)
            val setKeyHash = A0.k_2.g
            // The key hash is only written when the node is new or the remembered value differs
            // from the current compoundKeyHash.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                p.s_2.h(keyHash, composerImpl, keyHash, setKeyHash)
            }
            P.d_2.S(composer, A0.k_2.d, materializedRow)
            val barModifier = androidx.compose.foundation.layout.c_2.m(modifier, 3f)
                .then(androidx.compose.foundation.layout.c_2.b)
            x.q_2.a(
                androidx.compose.foundation.a_2.a(
                    barModifier,
                    (composerImpl.consume(M.c0_2.a) as ColorScheme).primary.value.toLong(),
                    RectangleShape
                ),
                composer,
                0
            )
            val text = MarkdownRenderer.parseInline(block.text, textSize)
            val style = (composerImpl.consume(W3.a) as Typography).bodyMedium
            O3.c(
                text, androidx.compose.foundation.layout.a_2.j(modifier, 12f, 8f), 0L, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, style, composer, 48, 0, 131068
            )
            // Closes the row opened by startReusableNode; the bar and the text above become its
            // two children.
            composerImpl.endNode()
        }
    }
}
