/*
 * Clears pending attachments, creates a session if none was given, records the provider and model
 * pair, possibly compacts the session, then hands the request to runWithFallback.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import app.provider.ReasoningLevel

/**
 * Clears pending attachments, creates a session when none is given and runs the request with fallback.
 */
suspend fun sendMessageContinuation(
    viewModel: ChatViewModel,
    initialSessionId: String?,
    agent: String,
    provider: String,
    model: String,
    settings: ReasoningLevel,
    streaming: Boolean,
    attachments: List<Any>,
    text: String,
    history: List<Any>
) {
    viewModel._pendingAttachments.value = emptyList()
    var sessionId: String? = initialSessionId
    if (sessionId == null) {
        val activeProject = viewModel.activeProject.value
        sessionId = viewModel.createSession(activeProject?.id, agent, provider, model, settings)
    }
    viewModel._selectedKey.value = Pair(provider, model)
    viewModel.maybeAutoCompact(sessionId)
    // The call with false and final argument 1 runs only when streaming is false and the current
    // session is null or has no projectId. Every other case falls through to the call with true
    // and 0.
    if (!streaming) {
        val currentSession = viewModel.currentSession.value
        if (currentSession?.projectId == null) {
            viewModel.runWithFallback(
                sessionId,
                false,
                attachments,
                onRun = PrimaryRunAction(viewModel, sessionId, text, settings, history, 1),
                onFallback = FallbackRunAction(viewModel, sessionId, settings, history, 1)
            )
            return
        }
    }
    viewModel.runWithFallback(
        sessionId,
        true,
        attachments,
        onRun = PrimaryRunAction(viewModel, sessionId, text, settings, history, 0),
        onFallback = FallbackRunAction(viewModel, sessionId, settings, history, 0)
    )
}
