/*
 * A two-argument function reference that forwards to its bound receiver according to function.
 * Mode 0 calls Source.moveFocus with a Ref and a Snapshot and returns its result. Any other mode
 * passes two strings to ChatViewModel.editAndResend and returns Unit.
 */
package app.ui.bindings

import com.quadavia.agent.ui.chat.ChatViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class ViewModelBiFunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val function: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any {
    public override operator fun invoke(p1: Any?, p2: Any?): Any {
        val p1Local = p1
        val p2Local = p2
        when (function) {
            0 -> {
                val coordinates = p1Local as app.chat2.Ref
                val size = p2Local as app.contract.Snapshot
                return Source.moveFocus(receiver as Source, coordinates, size)
            }

            else -> {
                // Arguments of the wrong type throw ClassCastException here.
                val p1 = p1Local as String
                val p2 = p2Local as String
                (receiver as ChatViewModel).editAndResend(p1, p2)
                return Unit
            }
        }
    }
}
