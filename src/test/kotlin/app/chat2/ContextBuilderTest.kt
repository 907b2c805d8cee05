/*
 * Tests for ContextBuilder.buildContext. One test trims a forty-message history to a token budget:
 * older turns fold into a summary inside the system message, while the pinned message and the
 * latest turns stay verbatim. The other checks that tool results go out only with a matching call
 * id and that compacted rows are dropped. Messages come from a helper whose counter gives each one
 * a distinct id and an increasing sequence value.
 */
package app.chat2

import app.provider.Message
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.Project
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ContextBuilderTest {
    /**
     * Read once for the id and then post-incremented for the sequence argument, so m0 carries 0,
     * m1 carries 1, and so on within a test.
     */
    private var n = 0L

    private fun message(role: MessageRole, content: String, pinned: Boolean = false, toolCallsJson: String? = null, toolCallId: String? = null, compacted: Boolean = false) =
        Message("m${n}", "s", role, content, null, toolCallsJson, toolCallId, null, null, null, MessageStatus.COMPLETE, pinned, n++, emptyList(), compacted)

    @Test
    fun aLongHistoryIsCutToTheBudgetWithTheSummaryEnvelopeAndPinnedMessagesKept() {
        // Twenty user/assistant pairs of about 410 characters each, and only question 2 is pinned.
        val history = (1..20).flatMap { i ->
            listOf(message(MessageRole.USER, "question $i " + "x".repeat(400), pinned = i == 2), message(MessageRole.ASSISTANT, "answer $i " + "y".repeat(400)))
        }
        val project = Project("p", "App", "/work/app", null, 0L)
        val result = ContextBuilder().buildContext("Be brief.", project, history, 2048, null, 80)

        assertTrue(result.trimmed)
        // 1638 is 80 percent of the 2048 window rounded down, which matches the 80 passed last.
        assertTrue(result.estimatedTokens <= 1638)
        val system = result.messages.first()
        assertEquals(MessageRole.SYSTEM, system.role)
        assertTrue(system.content.startsWith("Be brief.\n\nActive project: App\nProject root: /work/app"))
        assertTrue(system.content.contains("Earlier conversation summary:\nUser: question 1 "))
        assertFalse(system.content.contains("question 2 "))
        // Joins each message's first two words, so "question 15 xxx…" becomes "question15".
        val body = result.messages.drop(1).map { it.content.substringBefore(' ') + it.content.substringAfter(' ').substringBefore(' ') }
        // The pinned question stays verbatim ahead of the active turn (the last six user turns).
        assertEquals("question2", body.first())
        // Everything before question 15 except the pinned one went into the summary, so turns 15
        // to 20 follow it.
        assertEquals("question15", body[1])
        assertEquals("answer20", body.last())
    }

    @Test
    fun toolResultsPairWithTheirCallsByIdAndCompactedOrUnpairedRowsAreLeftOut() {
        val calls = """[{"id":"call_1","type":"function","function":{"name":"web_search","arguments":"{}"}},{"id":"call_2","type":"function","function":{"name":"web_fetch","arguments":"{}"}}]"""
        val history = listOf(
            message(MessageRole.USER, "old", compacted = true),
            message(MessageRole.USER, "find it"),
            message(MessageRole.ASSISTANT, "", toolCallsJson = calls),
            message(MessageRole.TOOL, "result 1", toolCallId = "call_1"),
            message(MessageRole.TOOL, "stray", toolCallId = "web_search"),
        )
        val sent = ContextBuilder().buildContext("", null, history, null, null, 80).messages

        // The compacted row is absent, and so is the TOOL row whose id "web_search" matches no
        // call.
        assertEquals(listOf("find it", "", "result 1"), sent.map { it.content })
        // call_2 has no result row, so it is dropped from the assistant's tool calls.
        assertEquals(listOf("call_1"), sent[1].toolCalls.map { it.id })
    }
}
