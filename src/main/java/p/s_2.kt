package p

import androidx.compose.runtime.Composer

/**
 * The body R8 outlined from Layout's composite-key-hash update (`if (inserting || rememberedValue() != hash) {...}`;
 * the caller tests the condition): remember the hash and apply it to the node through the setter.
 */
object s_2 {
    @Suppress("UNCHECKED_CAST") // the setter comes raw from A0.k_2
    @JvmStatic fun h(rememberedHash: Int, composer: Composer, appliedHash: Int, block: Function2<*, *, *>) {
        composer.updateRememberedValue(rememberedHash)
        composer.apply(appliedHash, block as Any?.(Int) -> Unit)
    }
}
