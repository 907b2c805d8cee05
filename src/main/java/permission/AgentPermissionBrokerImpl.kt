package permission

import agent.AgentPermissionRequest
import agent.PermissionBroker
import agent.PermissionDecision
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The UI answers a request by taking it and its waiter out of [requests] and [waiters] under [lock],
 * adding the rememberKey to [sessionGrants] for ALLOW_SESSION, calling [publish] and completing the
 * waiter.
 */
class AgentPermissionBrokerImpl : PermissionBroker {
    val lock = Any()
    val requests: MutableMap<String, AgentPermissionRequest> = LinkedHashMap()
    val waiters: MutableMap<String, CompletableDeferred<PermissionDecision>> = HashMap()
    val sessionGrants: MutableMap<String, MutableSet<String>> = ConcurrentHashMap()
    private val _pending = MutableStateFlow<List<AgentPermissionRequest>>(emptyList())
    override val pending: StateFlow<List<AgentPermissionRequest>> = _pending

    fun publish() {
        _pending.value = synchronized(lock) { requests.values.toList() }
    }

    override fun pendingRequests(): List<AgentPermissionRequest> = pending.value

    override suspend fun request(request: AgentPermissionRequest): PermissionDecision {
        val waiter = CompletableDeferred<PermissionDecision>()
        synchronized(lock) {
            val key = request.rememberKey
            if (key != null && sessionGrants[request.sessionId]?.contains(key) == true) return PermissionDecision.ALLOW_SESSION
            requests[request.id] = request
            waiters[request.id] = waiter
            publish()
        }
        try {
            return waiter.await()
        } finally {
            // A cancelled wait leaves no request behind.
            synchronized(lock) {
                if (requests.remove(request.id) != null) {
                    waiters.remove(request.id)
                    publish()
                }
            }
        }
    }

    override fun deny(sessionId: String) = cancelSession(sessionId)

    override fun cancelSession(sessionId: String) = denyWhere { it.sessionId == sessionId }

    /** Denies the session's requests and forgets its grants. */
    fun clearSession(sessionId: String) {
        sessionGrants.remove(sessionId)
        cancelSession(sessionId)
    }

    override fun clearAll() {
        sessionGrants.clear()
        denyWhere { true }
    }

    private fun denyWhere(match: (AgentPermissionRequest) -> Boolean) {
        val denied = synchronized(lock) {
            val ids = requests.values.filter(match).map { it.id }
            ids.forEach { requests.remove(it) }
            publish()
            ids.mapNotNull { waiters.remove(it) }
        }
        // Completed outside the lock, as the UI does.
        denied.forEach { it.complete(PermissionDecision.DENY) }
    }
}
