/*
 * Tests the permission policy's verdicts and the broker that holds agent permission requests until
 * they are answered. request builds a file-write request for a.txt in session s1, which can be
 * remembered whenever it has a scope key. answer takes the broker's lock to remove the request,
 * store any session grant, publish the pending list and take the waiter, and only then completes
 * the waiter. The tests cover allowing for a session, asking again for another key, and denial
 * through a session cancel or clearAll.
 */
package permission

import agent.AgentPermissionRequest
import agent.PermissionDecision
import agent.PermissionType
import app.provider.PermissionMode
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PermissionBrokerTest {
    private val policy = PermissionPolicy()
    private val broker = AgentPermissionBrokerImpl()

    /**
     * rememberable is key != null, so passing key = null builds a request that can't be
     * remembered.
     */
    private fun request(id: String, key: String? = "write:a.txt", session: String = "s1") = AgentPermissionRequest(
        id, session, 1, "call_$id", "write", "Write a.txt", "Replace a.txt", PermissionType.FILE_WRITE,
        listOf("a.txt"), null, null, key, key != null,
    )

    /** Answers the shown request the way ChatViewModel.resolvePermission does. */
    private fun answer(id: String, decision: PermissionDecision) {
        // The removal, the grant, the publish and the waiter lookup happen together under
        // broker.lock, so the pending list and the waiters stay in step.
        val waiter = synchronized(broker.lock) {
            val pending = broker.requests.remove(id)!!
            // A grant is added only for ALLOW_SESSION on a rememberable request with a key, into a
            // per-session set made on first use.
            if (decision == PermissionDecision.ALLOW_SESSION && pending.rememberable && pending.scopeKey != null) {
                broker.sessionGrants.getOrPut(pending.sessionId) { ConcurrentHashMap.newKeySet() }.add(pending.scopeKey!!)
            }
            broker.publish()
            broker.waiters.remove(id)!!
        }
        // Completed after the lock is released; the suspended request then returns this decision.
        waiter.complete(decision)
    }

    @Test
    fun writeIsRefusedUnderReadOnlyAndAsksUnderWorkspace() {
        // Read-only denies a file write and workspace asks for one. A SAFE action is allowed even
        // under read-only, and a system change still asks under full access.
        assertEquals(PermissionPolicy.Verdict.DENY, policy.evaluate(PermissionMode.READ_ONLY, PermissionType.FILE_WRITE, false))
        assertEquals(PermissionPolicy.Verdict.ASK, policy.evaluate(PermissionMode.WORKSPACE, PermissionType.FILE_WRITE, false))
        assertEquals(PermissionPolicy.Verdict.ALLOW, policy.evaluate(PermissionMode.READ_ONLY, PermissionType.SAFE, false))
        assertEquals(PermissionPolicy.Verdict.ASK, policy.evaluate(PermissionMode.FULL_ACCESS, PermissionType.SYSTEM_MODIFY, false))
    }

    @Test
    fun allowForSessionIsRememberedForTheSameKey() = runBlocking {
        val first = async { broker.request(request("r1")) }
        // Inside runBlocking the async request only runs once the test suspends. Waiting for a
        // non-empty pending list both yields and confirms the request is registered before it is
        // answered.
        broker.pending.first { it.isNotEmpty() }
        answer("r1", PermissionDecision.ALLOW_SESSION)
        assertEquals(PermissionDecision.ALLOW_SESSION, first.await())
        // Same key: answered at once, nothing shown.
        assertEquals(PermissionDecision.ALLOW_SESSION, broker.request(request("r2")))
        assertTrue(broker.pendingRequests().isEmpty())
        // Another key still asks.
        val other = async { broker.request(request("r3", key = "write:b.txt")) }
        assertEquals("r3", broker.pending.first { it.isNotEmpty() }.single().id)
        answer("r3", PermissionDecision.DENY)
        assertEquals(PermissionDecision.DENY, other.await())
    }

    @Test
    fun cancellingASessionDeniesOnlyItsRequests() = runBlocking {
        val mine = async { broker.request(request("r1")) }
        val theirs = async { broker.request(request("r2", session = "s2")) }
        // Both requests are pending before the cancel, so the test can check which ones it denied.
        broker.pending.first { it.size == 2 }
        broker.cancelSession("s1")
        assertEquals(PermissionDecision.DENY, mine.await())
        assertEquals(listOf("r2"), broker.pendingRequests().map { it.id })
        // clearAll denies whatever remains, in any session.
        broker.clearAll()
        assertEquals(PermissionDecision.DENY, theirs.await())
        assertTrue(broker.pendingRequests().isEmpty())
    }
}
