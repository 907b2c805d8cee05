package engine

import app.provider.ReasoningLevel
import app.tools.Responder
import com.quadavia.agent.domain.chat.ChatAttachment

/**
 * One chat turn's options. Null ids and level keep the session's own; a null [stream] uses the
 * streaming setting; a null [systemPrompt] the default prompt.
 */
data class ChatRequest(
    val providerId: String? = null,
    val modelId: String? = null,
    val reasoningLevel: ReasoningLevel? = null,
    val stream: Boolean? = null,
    val attachments: List<ChatAttachment> = emptyList(),
    val systemPrompt: String? = null,
    val tools: List<Responder> = emptyList(),
)
