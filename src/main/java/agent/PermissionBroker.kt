package agent

import kotlinx.coroutines.flow.StateFlow

/** Holds the permission requests the agent waits on until the user answers them. */
interface PermissionBroker {
    val pending: StateFlow<List<AgentPermissionRequest>>

    fun pendingRequests(): List<AgentPermissionRequest>

    /** Suspends until the request is answered; a key granted for the session answers at once. */
    suspend fun request(request: AgentPermissionRequest): PermissionDecision

    /** Denies the session's pending requests. */
    fun deny(sessionId: String)

    fun cancelSession(sessionId: String)

    /** Denies every pending request and forgets every session grant. */
    fun clearAll()
}
