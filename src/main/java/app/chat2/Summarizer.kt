/*
 * Asks a chat model to compact a conversation into a structured summary and relays the result as
 * stream events. Messages are flattened into one plain-text transcript with role labels, truncated
 * content and tool calls. That transcript is sent as a single user message behind a fixed system
 * prompt at low reasoning level. Each content chunk is forwarded as a TextDelta and also
 * accumulated, so the DoneDelta emitted on completion carries the full text plus usage. The flow
 * is cold, so nothing is requested until it is collected.
 */
package app.chat2

import app.provider.Message
import app.provider.MessageRole
import app.provider.Provider
import app.provider.ReasoningLevel
import com.quadavia.agent.data.chat.ChatToolCallCodec
import llm.ApiMessage
import llm.ChatClient
import llm.ChatRequest
import llm.Completed
import llm.ContentChunk
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class Summarizer(private val chatClient: ChatClient) {

    fun summarize(
        provider: Provider,
        providerId: String?,
        modelId: String,
        messages: List<Message>,
        supportsReasoning: Boolean,): Flow<StreamEvent> = flow {
        val materials = buildString {
            messages.forEach { message ->
                val label = when (message.role) {
                    MessageRole.USER -> "User"
                    MessageRole.ASSISTANT -> "Assistant"
                    MessageRole.SYSTEM -> "System"
                    MessageRole.TOOL -> "Tool result"
                }
                appendLine("[$label]")
                if (message.content.isNotBlank()) {
                    // Content is capped at 12,000 characters per message and tool arguments at
                    // 400, which bounds the prompt size; blank content is skipped, but the role
                    // label is still written.
                    append(message.content.take(12_000))
                    appendLine()
                }
                ChatToolCallCodec.parseToolCalls(message.toolCallsJson).forEach { call ->
                    append("[Assistant tool call] ${call.name}(")
                    append(call.arguments.take(400))
                    appendLine(")")
                }
                appendLine()
            }
        }
        val promptMessages = listOf(
            ApiMessage(
                MessageRole.SYSTEM,
                """You are compacting a coding-agent conversation so work can continue in a
smaller context. Write the summary in the same language the user used.

Produce a structured summary with these sections, keeping each tight:
1. Objective — what the user is trying to accomplish.
2. Decisions & constraints — choices made, requirements, preferences.
3. Work done — files changed/created (with paths), commands run, tools used.
4. Current state — what is finished, what is in progress, last action taken.
5. Next steps — the immediate next action and any pending items.
6. Key references — errors to avoid, important snippets, URLs, exact names.

Rules:
- Preserve exact file paths, identifiers, commands and error text.
- Preserve unresolved problems verbatim.
- Do not add commentary outside the sections.
- If a section has nothing to report, omit it.""",
                emptyList(),
                null,
                emptyList()
            ),
            ApiMessage(MessageRole.USER, materials, emptyList(), null, emptyList())
        )
        val request = ChatRequest(
            provider,
            providerId,
            modelId,
            promptMessages,
            emptyList(),
            ReasoningLevel.LOW,
            supportsReasoning
        )
        // Accumulates the streamed text so the final event carries the whole summary.
        val summary = StringBuilder()
        // Any other event types are ignored, and if the stream ends without Completed, no
        // DoneDelta is ever emitted.
        chatClient.stream(request).collect { event ->
            when (event) {
                is ContentChunk -> {
                    summary.append(event.text)
                    emit(TextDelta(event.text))
                }
                is Completed -> emit(DoneDelta(summary.toString(), event.usage))
                else -> Unit
            }
        }
    }
}
