package llm

import app.provider.MessageRole
import app.provider.Provider
import app.provider.ReasoningLevel
import app.tools.Responder
import com.quadavia.agent.domain.chat.ChatAttachment
import kotlinx.coroutines.flow.Flow

/** Streams one chat completion from an OpenAI-compatible provider. */
interface ChatClient {
    fun stream(request: ChatRequest): Flow<ChatResponse>
}

/** One completion request; apiKey may be null for providers that need none. */
data class ChatRequest(
    val provider: Provider,
    val apiKey: String?,
    val model: String,
    val messages: List<ApiMessage>,
    val tools: List<Responder>,
    val level: ReasoningLevel,
    val stream: Boolean,
)

/** One prompt message as sent to the provider. */
data class ApiMessage(
    val role: MessageRole,
    val content: String,
    val toolCalls: List<ToolCall>,
    val toolCallId: String?,
    val attachments: List<ChatAttachment>,
)
