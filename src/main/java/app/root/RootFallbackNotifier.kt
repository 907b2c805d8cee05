package app.root

import kotlinx.coroutines.flow.Flow

/** Tells the UI that a command ran without root although root is enabled. */
interface RootFallbackNotifier {
    val events: Flow<Unit>

    fun notifyFallback()
}
