/*
 * Sends a message for a fixed session, text, reasoning level and attachments once a model is
 * chosen, acting as a function from the selected model to the result of the send call.
 */
package app.chat.ui

import com.quadavia.agent.domain.chat.ChatAttachment
import com.quadavia.agent.ui.chat.ChatViewModel
import app.provider.ModelWithProvider
import app.provider.ReasoningLevel
import agent.AgentTurnOptions
import agent.chat.ChatRequest

/** Sends [text] with the selected model through the agent engine (mode 0) or the chat engine (otherwise). */
private class SessionActions(
    private val viewModel: ChatViewModel,
    private val sessionId: String,
    private val text: String,
    private val reasoningLevel: ReasoningLevel,
    private val attachments: List<ChatAttachment>,
    private val mode: Int,
) : (ModelWithProvider) -> Any? {

    override fun invoke(selected: ModelWithProvider): Any? {
        // Mode 0 routes to the agent engine, which also gets the permission mode and step limit
        // from settings; any other value uses the chat engine, which gets only the stream flag.
        return when (mode) {
            // Settings are read when invoke runs, not at construction, so the latest values apply
            // to each send.
            0 -> viewModel.agentEngine.sendMessage(sessionId, text, options = AgentTurnOptions(
                providerId = selected.provider.id,
                modelId = selected.model.modelId,
                reasoningLevel = reasoningLevel,
                permissionMode = viewModel.settings.value.permissionMode,
                maxAgentSteps = viewModel.settings.value.maxAgentSteps,
                streamEnabled = viewModel.settings.value.streamEnabled,
                attachments = attachments,
            ))
            else -> viewModel.chatEngine.sendMessage(sessionId, text, options = ChatRequest(
                providerId = selected.provider.id,
                modelId = selected.model.modelId,
                reasoningLevel = reasoningLevel,
                streamEnabled = viewModel.settings.value.streamEnabled,
                attachments = attachments,
            ))
        }
    }
}
