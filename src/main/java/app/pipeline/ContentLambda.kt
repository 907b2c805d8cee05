/*
 * Holds the arguments for one composable call and, when the Compose runtime invokes it with a
 * Composer, passes them all through unchanged to D.g0_2.b, together with that composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // updateChangedFlags is internal to compose runtime

package app.pipeline

import kotlin.jvm.internal.Lambda

class ContentLambda(
    val pad: String,
    val colors: androidx.compose.ui.Modifier,
    val style: androidx.compose.ui.text.TextStyle,
    val autoComplete: Function1<*, *>?,
    val spacing: Int,
    val call: Boolean,
    val dir: Int,
    val requested: Int,
    val messages: androidx.compose.ui.graphics.ColorProducer?,
    val bands: Int,
    val mask: Int,
) : Lambda<Unit>(2), Function2<androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        // The changed argument passed in is ignored: the flags come from the stored bands value
        // with its lowest bit set, run through updateChangedFlags, while mask is forwarded as
        // stored.
        val flags = androidx.compose.runtime.updateChangedFlags(bands or 1)
        D.g0_2.b(pad, colors, style, autoComplete, spacing, call, dir, requested, messages, composer, flags, mask)
    }
}
