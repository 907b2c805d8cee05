package chat

import app.provider.ModelWithProvider
import app.provider.ReasoningLevel
import com.quadavia.agent.domain.chat.ChatAttachment
import engine.AgentEvent
import kotlinx.coroutines.flow.Flow

/** The plain chat engine (no project tools) as the chat screen drives it. */
interface ChatEngine {
    /** Stores the user message, then streams the reply with [option]'s provider and model. */
    fun send(
        sessionId: String,
        option: ModelWithProvider,
        text: String,
        attachments: List<ChatAttachment>,
        level: ReasoningLevel,
    ): Flow<AgentEvent>

    /** Streams a reply to the stored conversation (after an edit, a regenerate or a fallback). */
    fun continueTurn(sessionId: String, option: ModelWithProvider, level: ReasoningLevel): Flow<AgentEvent>
}
