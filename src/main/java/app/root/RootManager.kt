package app.root

import kotlinx.coroutines.flow.StateFlow

/**
 * The root manager (implemented by RootDetector): the last check's result, and checks that run a
 * fresh detection.
 */
interface RootManager {
    val rootStatus: StateFlow<RootResult>

    suspend fun refresh(): RootResult

    suspend fun check(): RootResult

    suspend fun runCheck(): RootResult

    suspend fun checkRootGranted(): Boolean

    suspend fun hasGrantedRoot(): Boolean
}
