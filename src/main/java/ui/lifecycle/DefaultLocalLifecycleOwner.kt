/*
 * Default for a lifecycle-owner composition local, so reading it without a provider throws
 * IllegalStateException.
 */
package ui.lifecycle

import androidx.lifecycle.LifecycleOwner

object DefaultLocalLifecycleOwner : () -> LifecycleOwner {
    override operator fun invoke(): LifecycleOwner {
        throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
    }

}
