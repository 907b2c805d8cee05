package app.chat.ui

import M.O3
import M.V3
import M.W3
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Quote block body: a narrow accent bar followed by the quoted text, laid out in a row.
class MessageBodyContent(
    val block: QuoteBlock,
    val textSize: Long,
) : (Composer, Int) -> Unit
{
    override fun invoke(composer: Composer, changed: Int)
    {
        val composerImpl = composer as P.q_2
        // The quote row is built only in the else branch; when the low two bits of changed equal 2
        // and y() holds, M() runs instead.
        if ((changed and 3) == 2 && composerImpl.y()) {
            composerImpl.M()
        } else {
            val modifier = Modifier
            val rowModifier = androidx.compose.foundation.layout.a_2.f(modifier)
            val rowPolicy = x.j0_2.a(x.m_2.a, b0.b_2.k, composer, 0)
            val keyHash = composerImpl.P_3
            val locals = composerImpl.m()
            val materializedRow = b0.a_2.d(composer, rowModifier)
            val nodeConstructor = A0.k_2.b
            // Row layout node: create or reuse it, then apply policy, locals, key hash and modifier
            composerImpl.W()
            if (composerImpl.O) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.f0()
            }
            P.d_2.S(composer, A0.k_2.f, rowPolicy)
            P.d_2.S(composer, A0.k_2.e, locals)
            val setKeyHash = A0.k_2.g
            if (composerImpl.O || composerImpl.H() != keyHash) {
                p.s_2.h(keyHash, composerImpl, keyHash, setKeyHash)
            }
            P.d_2.S(composer, A0.k_2.d, materializedRow)
            // The accent bar is 3 wide and is combined with c_2.b before the background from the
            // colour scheme is applied.
            val barModifier = androidx.compose.foundation.layout.c_2.m(modifier, 3f)
                .then(androidx.compose.foundation.layout.c_2.b)
            x.q_2.a(
                androidx.compose.foundation.a_2.a(
                    barModifier,
                    (composerImpl.k(M.c0_2.a) as M.a0_2).a,
                    i0.i0_2.a
                ),
                composer,
                0
            )
            // MessageItemsContent fills textSize with its colour value, and parseInline gets it in
            // the same slot that call uses for colour.
            val text = MarkdownRenderer.parseInline(block.text, textSize)
            val style = (composerImpl.k(W3.a) as V3).k
            // The text is padded by 12 and 8 so it stays clear of the bar.
            O3.c(
                text, androidx.compose.foundation.layout.a_2.j(modifier, 12f, 8f), 0L, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, style, composer, 48, 0, 131068
            )
            composerImpl.p(true)
        }
    }
}
