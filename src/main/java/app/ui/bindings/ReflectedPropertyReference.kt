/*
 * A zero-argument property reference whose value is read from its bound receiver. Mode 0 reads a
 * Source's layout direction, and any other mode reads a BooleanState's value. Calling invoke
 * returns the same value as get.
 */
package app.ui.bindings

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KCallable

class ReflectedPropertyReference(
    flags: Int,
    val function: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String,
) : PropertyReference0(receiver, owner, name, signature, flags) {
    /**
     * Reflection.property0 lets Kotlin reflection treat this reference as a read-only property.
     */
    public override fun computeReflected(): KCallable<*> = Reflection.property0(this)

    override fun get(): Any? {
        when (function) {
            0 -> return (receiver as Source).getComposeLayoutDirection()
            else -> return (receiver as app.ui.state.BooleanState).getValue()
        }
    }

    public override operator fun invoke(): Any? = get()
}
