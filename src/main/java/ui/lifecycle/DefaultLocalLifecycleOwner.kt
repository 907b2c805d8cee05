package ui.lifecycle

import androidx.lifecycle.LifecycleOwner as q_2

/**
 * Fallback default that fails as soon as it is read when no owner was provided.
 */
object DefaultLocalLifecycleOwner : () -> q_2 {
    override operator fun invoke(): q_2 {
        throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
    }

}
