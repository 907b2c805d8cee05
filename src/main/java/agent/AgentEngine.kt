package agent

import app.provider.ModelWithProvider
import app.provider.ReasoningLevel
import com.quadavia.agent.domain.chat.ChatAttachment
import engine.AgentEvent
import kotlinx.coroutines.flow.Flow

/** The agent engine (project tools, permissions, checkpoints) as the chat screen drives it. */
interface AgentEngine {
    /** Stores the user message, then runs the agent turn with [option]'s provider and model. */
    fun send(
        sessionId: String,
        option: ModelWithProvider,
        text: String,
        attachments: List<ChatAttachment>,
        level: ReasoningLevel,
    ): Flow<AgentEvent>

    /** Runs an agent turn on the stored conversation (after an edit, a regenerate or a fallback). */
    fun continueTurn(sessionId: String, option: ModelWithProvider, level: ReasoningLevel): Flow<AgentEvent>

    /** Runs the agent turn on the session's stored history. */
    fun streamMessage(sessionId: String, request: AgentTurnOptions?): Flow<AgentEvent>
}
