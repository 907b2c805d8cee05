package app.pipeline

import kotlin.jvm.internal.Lambda

class ContentLambda(
    val pad: String,
    val colors: b0.q_2,
    val style: J0.V_2,
    val autoComplete: Function1<*, *>?,
    val spacing: Int,
    val call: Boolean,
    val dir: Int,
    val requested: Int,
    val messages: i0.E_2?,
    val bands: Int,
    val mask: Int,
) : Lambda<Unit>(2), Function2<P.m_2, Int, Unit> {
    override fun invoke(composer: P.m_2, changed: Int) {
        // The lowest bit of bands is always set before the flags are derived and passed on.
        val flags = P.d_2.W(bands or 1)
        D.g0_2.b(pad, colors, style, autoComplete, spacing, call, dir, requested, messages, composer, flags, mask)
    }
}
