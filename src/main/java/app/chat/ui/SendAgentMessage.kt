/*
 * Starts an agent run for a session through runWithFallback, always in the background, in one of
 * two variants. A retry first prepares the agent revert and passes a successful reply to
 * handleSendSuccess. A fresh send only tells the run coordinator that the send was dispatched.
 * Both variants put an authentication demand into the auth-required state.
 */
package app.chat.ui

import app.provider.ReasoningLevel
import com.quadavia.agent.ui.chat.ChatViewModel

private suspend fun sendAgentMessage(
    retry: Boolean,
    viewModel: ChatViewModel,
    sessionId: String,
    messages: List<ChatMessage>,
    agentId: String,
    reasoningLevel: ReasoningLevel?,
) {
    if (retry) {
        try {
            viewModel.prepareAgentRevert(sessionId, agentId)
        } catch (error: Throwable) {
            viewModel._error.value = viewModel.errorMessage(error)
            // A failed revert is only reported; the retry is not started.
            return
        }
        viewModel.runWithFallback(
            sessionId = sessionId,
            isRetry = true,
            history = messages,
            forceBackground = true,
            onAuthRequired = { providerId, sid -> viewModel._authRequired.value = AuthRequired(providerId, sid) },
            onSuccess = { sid, assistantMsg -> viewModel.handleSendSuccess(sid, assistantMsg, agentId, reasoningLevel) },
        )
    } else {
        // The coordinator is keyed by the currently active session id when one is set; otherwise
        // it uses the id the run reports.
        viewModel.runWithFallback(
            sessionId = sessionId,
            isRetry = false,
            history = messages,
            forceBackground = true,
            onAuthRequired = { providerId, sid -> viewModel._authRequired.value = AuthRequired(providerId, sid) },
            onSuccess = { sid, assistantMsg ->
                viewModel.agentRunCoordinator.onAgentSendDispatched(viewModel._activeSessionId.value ?: sid, sid)
            },
        )
    }
}
