/*
 * Implements ExportService by rendering one stored session and its messages either as a JSON
 * document or as a Markdown transcript. Both paths load the session first and throw
 * NoSuchElementException when it is missing, then list messages in the order the repository
 * returns them. The JSON path nests session metadata alongside per-message objects built by
 * toExportJson. The Markdown path writes a header, then one section per message with optional
 * thinking and tool-call blocks. In both formats, tool calls are decoded from each message's
 * stored JSON through ChatToolCallCodec.
 */
package app.chat2

import service.ExportService
import app.provider.Message
import app.provider.MessageRole
import app.domain.MessageRepository
import app.domain.SessionRepository
import com.quadavia.agent.data.chat.ChatToolCallCodec
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.NoSuchElementException

class SessionExporter(private val sessionRepository: SessionRepository,
                      private val messageRepository: MessageRepository,
                      private val json: Json) : ExportService {
    override suspend fun exportJson(sessionId: String): String {
        val session = sessionRepository.getSession(sessionId) ?: throw NoSuchElementException("Session not found")
        val messages = messageRepository.getSessionMessages(sessionId)
        val export = buildJsonObject {
            // The timestamp here is raw epoch milliseconds, whereas the Markdown export formats
            // the same clock as an ISO-8601 instant.
            put("exportedAt", System.currentTimeMillis())
            put("session", buildJsonObject {
                put("id", session.id)
                put("title", session.title)
                put("projectId", session.projectId)
                put("providerId", session.providerId)
                put("modelId", session.modelId)
                // Enums are written by name, so the output does not depend on ordinal order.
                put("reasoningLevel", session.reasoningLevel.name)
                put("createdAt", session.createdAt)
                put("updatedAt", session.updatedAt)
            })
            putJsonArray("messages") {
                messages.forEach { message -> add(message.toExportJson()) }
            }
        }
        return json.encodeToString(JsonObject.serializer(), export)
    }

    override suspend fun exportMarkdown(sessionId: String): String {
        val session = sessionRepository.getSession(sessionId) ?: throw NoSuchElementException("Session not found")
        val messages = messageRepository.getSessionMessages(sessionId)
        return buildString {
            // A blank title is written as "Untitled chat".
            appendLine("# ${session.title.ifBlank { "Untitled chat" }}")
            appendLine()
            appendLine("- Provider: ${session.providerId}")
            appendLine("- Model: ${session.modelId}")
            appendLine("- Exported: ${DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(System.currentTimeMillis()))}")
            appendLine()
            messages.forEach { message ->
                val label = when (message.role) {
                    MessageRole.SYSTEM -> "System"
                    MessageRole.USER -> "User"
                    MessageRole.ASSISTANT -> "Assistant"
                    MessageRole.TOOL -> "Tool"
                }
                appendLine("## $label")
                // Content is trimmed, and an empty message still gets its heading followed by a
                // blank line.
                appendLine(message.content.trim())
                appendLine()
                // Both null and whitespace-only reasoning become empty and skip the Thinking
                // section.
                val thinking = message.reasoningContent?.trim().orEmpty()
                if (thinking.isNotEmpty()) {
                    appendLine("### Thinking")
                    appendLine()
                    appendLine(thinking)
                    appendLine()
                }
                val toolCalls = ChatToolCallCodec.parseToolCalls(message.toolCallsJson)
                if (toolCalls.isNotEmpty()) {
                    appendLine("### Tool calls")
                    appendLine()
                    appendLine("```json")
                    toolCalls.forEach { call ->
                        appendLine(
                            "{\"id\":${jsonStringify(call.id)},\"name\":${jsonStringify(call.name)},\"arguments\":${jsonStringify(call.arguments)}}"
                        )
                    }
                    appendLine("```")
                    appendLine()
                }
            }
        }
    }

    /**
     * Encodes the string as a quoted JSON literal; for example, a"b becomes "a\"b".
     */
    private fun jsonStringify(value: String): String =
        json.encodeToString(String.serializer(), value)
}

/** One message as the JSON export writes it, tool calls nested as objects. */
private fun Message.toExportJson(): JsonObject = buildJsonObject {
    put("id", id)
    put("role", role.name)
    put("content", content)
    // A null reasoning or tool-call id is written as JSON null, not omitted.
    put("reasoningContent", reasoningContent)
    put("toolCallId", toolCallId)
    put("tokensIn", tokensIn)
    put("tokensOut", tokensOut)
    put("status", status.name)
    put("pinned", pinned)
    put("createdAt", createdAt)
    putJsonArray("toolCalls") {
        for (toolCall in ChatToolCallCodec.parseToolCalls(toolCallsJson)) {
            addJsonObject(ToolCallJsonBuilder(toolCall, 0))
        }
    }
}
