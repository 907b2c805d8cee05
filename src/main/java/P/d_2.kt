package P

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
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

// compose-runtime's Composer under the R8 names that Kotlin callers in compiled form write out in full (`p2 as P.m_2`,
// `composer as P.q_2`, where q_2 is ComposerImpl, internal in Kotlin: the public Composer has every member they call),
// and ComposerImpl's members under their R8 names (the callers import them).
typealias m_2 = Composer
typealias q_2 = Composer

/** A State the callers read (`.value`); those that set it are handed a MutableState. */
typealias d0_2<T> = androidx.compose.runtime.State<T>

/** `Composer.Empty`, the value a slot holds before anything is remembered in it. */
object l_2 {
    @JvmField val b: Any = Composer.Empty
}

/** `skipping`. */
fun Composer.y(): Boolean = skipping

/** `skipToGroupEnd()`. */
fun Composer.M() = skipToGroupEnd()

/** `startReplaceGroup(key)`. */
fun Composer.S(key: Int) = startReplaceGroup(key)

/** `end(isNode)`: a node (`endNode()`) or a replace group (`endReplaceGroup()`). */
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** `rememberedValue()`. */
fun Composer.H(): Any? = rememberedValue()

/** `updateRememberedValue(value)`. */
fun Composer.c0(value: Any?) = updateRememberedValue(value)

/** `changed(value)`. */
fun Composer.f(value: Any?): Boolean = changed(value)

/** `changedInstance(value)`. */
fun Composer.h(value: Any?): Boolean = changedInstance(value)

/** `consume(local)`: the current value of a composition local. */
@OptIn(InternalComposeApi::class)
@Suppress("UNCHECKED_CAST")
fun Composer.k(local: CompositionLocal<*>): Any? = consume(local as CompositionLocal<Any?>)

/** `currentCompositionLocalMap`. */
fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap

/** `compoundKeyHash`. */
@OptIn(InternalComposeApi::class)
val Composer.P_3: Int get() = compoundKeyHash

/** `inserting`. */
@OptIn(InternalComposeApi::class)
val Composer.O: Boolean get() = inserting

/** `startReusableNode()`. */
fun Composer.W() = startReusableNode()

/** `createNode(factory)`: the factory comes raw from A0.k_2. */
@Suppress("UNCHECKED_CAST")
fun Composer.l(factory: Function0<*>) = createNode(factory as () -> Any?)

/** `useNode()`. */
fun Composer.f0() = useNode()
