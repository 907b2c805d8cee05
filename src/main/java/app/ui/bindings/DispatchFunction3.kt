/*
 * Runs one of several three-argument actions on the bound receiver, chosen by number. Number 0
 * treats the receiver as a view and reads its display density and font scale. It combines them via
 * V0.d_2, builds a value from that with the size taken from the second argument and the content
 * function from the third, and returns the result of e0_2.a.a. Number 1 passes the second
 * argument, the receiver's c and the coroutine context in the third argument to s3.a_2.a. Any
 * other number does the same but first unwraps the element from a p3.m_2. Both of those return
 * Unit.
 */
package app.ui.bindings

import B0.L_2
import B0.e0_2
import android.content.res.Resources
import android.view.View
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference of arity three whose [number] selects what [invoke] does with its receiver. */
class DispatchFunction3(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val number: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (number) {
            0 -> {
                // The first argument must be null here; any other value makes this branch throw
                // ClassCastException before the receiver is touched.
                if (first != null) {
                    throw ClassCastException()
                }
                val size = (second as h0.k_2).a
                @Suppress("UNCHECKED_CAST")
                val content = third as Function1<Any?, Unit>
                val view: View = receiver as L_2
                val resources: Resources = view.context.resources
                val density = resources.displayMetrics.density
                val fontScale = resources.configuration.fontScale
                val drawDensity = V0.d_2(density, fontScale)
                val drawModifier = e0.a_2(drawDensity, size, content)
                return e0_2.a.a(view, null, drawModifier)
            }
            1 -> {
                val context = third as CoroutineContext
                // The receiver's c must be non-null; otherwise the !! throws NullPointerException
                // and s3.a_2.a is never reached.
                val onUndeliveredElement = (receiver as p3.e_2).c!!
                s3.a_2.a(onUndeliveredElement, second, context)
            }
            else -> {
                val result = (second as p3.m_2).a
                val context = third as CoroutineContext
                val onUndeliveredElement = (receiver as p3.e_2).c!!
                // The element comes from the wrapped value a via p3.m_2.a and must be non-null, so
                // a null result throws NullPointerException here.
                val element = p3.m_2.a(result)!!
                s3.a_2.a(onUndeliveredElement, element, context)
            }
        }
        return Unit
    }
}
