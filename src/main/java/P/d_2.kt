package P

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** runtime's `Updater.set` (JVM `Updater.set-impl`, which Java can't call) as the callers in compiled form name it. */
object d_2 {
    /** `Updater<T>(composer).set(value, block)`. */
    @Suppress("UNCHECKED_CAST") // the setter comes raw from A0.k_2
    @JvmStatic fun S(composer: Composer, block: Function2<*, *, *>, value: Any?) =
        Updater<Any?>(composer).set(value, block as Any?.(Any?) -> Unit)

    /** runtime's internal `updateChangedFlags`, which the restart lambdas in compiled form call through this class. */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmStatic fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /** `updateChangedFlags` under the R8 name other restart lambdas call it by. */
    @JvmStatic fun W(flags: Int): Int = updateChangedFlags(flags)
}
