/*
 * Turns a function reference into a one-argument lambda that casts its argument and calls the
 * member chosen by index on receiver. index fixes both the receiver type and the argument type, so
 * a mismatched pair fails with ClassCastException on the first call. Indexes 6 and 7 return the
 * quoted string, and all others return Unit.
 */
package app.providers.screen

import app.safety.ShellQuote
import com.quadavia.agent.ui.providers.ProvidersViewModel
import com.quadavia.agent.ui.settings.SettingsViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import coroutines.dispatch.c0_2

class ViewModelFunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val index: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                val it = p1 as String
                (receiver as ProvidersViewModel).setCustomHeaders(it)
                return Unit
            }
            1 -> {
                val it = p1 as String
                (receiver as ProvidersViewModel).setReasoningConfig(it)
                return Unit
            }
            2 -> {
                // Any Number is accepted and truncated by toInt: 3.9 becomes 3 and 12L becomes 12.
                val it = (p1 as Number).toInt()
                (receiver as SettingsViewModel).setMaxSteps(it)
                return Unit
            }
            3 -> {
                val enabled = p1 as Boolean
                (receiver as SettingsViewModel).setStreamEnabled(enabled)
                return Unit
            }
            4 -> {
                val enabled = p1 as Boolean
                (receiver as SettingsViewModel).setTokenSaverEnabled(enabled)
                return Unit
            }
            5 -> {
                val enabled = p1 as Boolean
                (receiver as SettingsViewModel).setCompactToolOutput(enabled)
                return Unit
            }
            6 -> {
                val it = p1 as String
                // Indexes 6 and 7 behave alike and return the result of quote instead of Unit.
                return (receiver as ShellQuote).quote(it)
            }
            7 -> {
                val it = p1 as String
                return (receiver as ShellQuote).quote(it)
            }
            else -> {
                // Every index outside 0 to 7, negatives included, ends here, and the argument must
                // be a Throwable.
                val error = p1 as Throwable
                (receiver as c0_2).l(error)
                return Unit
            }
        }
    }
}
