/*
 * Assembles the message list sent to the model from stored chat messages within a token budget.
 * buildContext keeps only complete, non-system, non-compacted messages, converts them with
 * toApiMessage and repairs tool-call pairing with sanitizeMessages. If that full history fits both
 * the budget and 160 messages, it is returned as is. Otherwise only the pinned messages and the
 * recent active turn stay verbatim, and older history is folded into a text summary appended to
 * the system prompt by composeSystemPrompt. That summary is then shortened by estimateTokens
 * feedback, and the message count is capped.
 */
package app.chat2

import llm.ApiMessage
import com.quadavia.agent.data.chat.ChatToolCallCodec
import kotlin.math.ceil
import kotlin.math.max
import app.provider.Message
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.Project

class ContextBuilder {
    fun buildPrompt(
        systemPrompt: String,
        messages: List<ApiMessage>,
    ): List<ApiMessage> =
        buildList {
            if (systemPrompt.isNotBlank()) {
                // A blank prompt adds no system entry, so the result is just the given messages.
                add(ApiMessage(MessageRole.SYSTEM, systemPrompt, emptyList(), null, emptyList()))
            }
            addAll(messages)
        }

    fun buildContext(
        systemPrompt: String,
        project: Project?,
        messages: List<Message>,
        modelLimit: Int?,
        overrideLimit: Int?,
        percent: Int,
    ): ContextResult {
        // Zero or negative limits count as absent, so the positive override wins, then the
        // positive model limit, then 8192.
        val limit =
            overrideLimit?.takeIf { it > 0 }
                ?: modelLimit?.takeIf { it > 0 }
                ?: 8192
        // Integer math with percent clamped to 50..95 and a floor of 512; for example limit 8192
        // at 80 gives 6553, and percent 30 is treated as 50, giving 4096.
        val budget = max(512, percent.coerceIn(50, 95) * limit / 100)
        val completeMessages =
            messages.filter { it.status == MessageStatus.COMPLETE && it.role != MessageRole.SYSTEM && !it.compacted }
        val apiMessages = completeMessages.mapNotNull { it.toApiMessage() }
        val envelopeApiMessages = sanitizeMessages(apiMessages)

        val composedPrompt =
            buildPrompt(
                composeSystemPrompt(systemPrompt, project, null),
                envelopeApiMessages,
            )
        val composedTokens = composedPrompt.estimateTokens()
        // Nothing is trimmed on this path, so both token figures are equal and the trimmed flag is
        // false.
        if (composedTokens <= budget && composedPrompt.size <= 160) {
            return ContextResult(composedPrompt, composedTokens, composedTokens, false)
        }

        // The active turn starts at the sixth-to-last user message, or covers the last 12 messages.
        val activeTurn =
            if (completeMessages.isEmpty()) {
                emptyList()
            } else {
                val userIndexes = completeMessages.indices.filter { completeMessages[it].role == MessageRole.USER }
                // With fewer than six user messages the turn starts at the first one; the
                // 12-message fallback applies only when there are no user messages at all.
                val activeTurnStart = userIndexes.takeLast(6).firstOrNull() ?: maxOf(0, completeMessages.size - 12)
                completeMessages.subList(activeTurnStart, completeMessages.size)
            }
        val activeIds = activeTurn.mapTo(LinkedHashSet()) { it.id }
        // Pinned messages outside the active turn are kept verbatim; only regularHistory is
        // reduced to the summary.
        val pinnedAvailable = completeMessages.filter { it.pinned && it.id !in activeIds }
        val pinnedIds = pinnedAvailable.mapTo(LinkedHashSet()) { it.id }
        val regularHistory = completeMessages.filter { it.id !in activeIds && it.id !in pinnedIds }

        // Ten percent of the limit at about four characters per token, clamped to 600..12000;
        // limit 8192 gives 3276 characters.
        val envelopeMaxChars = (limit * 0.1 * 4).toInt().coerceIn(600, 12000)
        val summary =
            if (regularHistory.isNotEmpty()) {
                val summarized =
                    if (regularHistory.size > 20) {
                        // Longer histories keep only the oldest 6 and newest 14 messages, so the
                        // middle is never summarized.
                        regularHistory.take(6) + regularHistory.takeLast(14)
                    } else {
                        regularHistory
                    }
                val builder = StringBuilder("Earlier conversation summary:")
                for (message in summarized) {
                    var text = Regex("\\s+").replace(message.content, " ").trim()
                    val toolCalls = ChatToolCallCodec.parseToolCalls(message.toolCallsJson)
                    if (text.isEmpty()) {
                        // Messages with no text are skipped unless they requested tools, in which
                        // case the tool names stand in for the text.
                        if (toolCalls.isEmpty()) continue
                        text = "Requested tools: " + toolCalls.joinToString { it.name }
                    }
                    if (text.length > 360) {
                        text = text.take(360).trimEnd() + "..."
                    }
                    val label =
                        when (message.role) {
                            MessageRole.SYSTEM -> "System"
                            MessageRole.USER -> "User"
                            MessageRole.ASSISTANT -> "Assistant"
                            MessageRole.TOOL -> "Tool"
                        }
                    val line = "\n$label: $text"
                    // The loop stops at the first line that would overflow, so all later messages
                    // are dropped even if they are shorter.
                    if (line.length + builder.length > envelopeMaxChars) break
                    builder.append(line)
                }
                // Only the header means nothing was summarized.
                builder.toString().takeIf { it.contains('\n') }
            } else {
                null
            }

        // Pinned messages come before the active turn; sanitizing again matters because splitting
        // the history can separate tool results from the assistant calls that made them.
        val included = pinnedAvailable + activeTurn
        val apiIncluded =
            sanitizeMessages(
                included.mapNotNull { it.toApiMessage() },
            )
        var candidate =
            buildPrompt(
                composeSystemPrompt(systemPrompt, project, summary),
                apiIncluded,
            )
        var candidateTokens = candidate.estimateTokens()
        var adjustedSummary = summary

        // Each round removes the token overshoot times four characters plus 32, at least 200;
        // being 100 tokens over removes 432 characters. The loop gives up when 160 characters or
        // fewer would remain or the marker would make the text no shorter, so the result can still
        // exceed the budget.
        while (adjustedSummary != null && candidateTokens > budget) {
            val removedChars = max(200, (candidateTokens - budget) * 4 + 32)
            val nextLength = adjustedSummary.length - removedChars
            if (nextLength <= 160) break
            val truncated = adjustedSummary.take(nextLength).trimEnd() + "\n[Earlier summary truncated]"
            if (truncated.length >= adjustedSummary.length) break
            candidate =
                buildPrompt(
                    composeSystemPrompt(systemPrompt, project, truncated),
                    apiIncluded,
                )
            candidateTokens = candidate.estimateTokens()
            adjustedSummary = truncated
        }

        // Keeps the system message and the last 159 others, then sanitizes again because the cut
        // can orphan tool results; the recomputed count may still exceed the budget.
        if (candidate.size > 160) {
            val system = candidate.firstOrNull { it.role == MessageRole.SYSTEM }
            val nonSystem =
                sanitizeMessages(
                    candidate
                        .filter { it.role != MessageRole.SYSTEM }
                        .takeLast(159),
                )
            candidate = (listOfNotNull(system) + nonSystem)
            candidateTokens = candidate.estimateTokens()
        }

        // The full history's token count is returned alongside for comparison.
        return ContextResult(candidate, candidateTokens, composedTokens, true)
    }

    fun composeSystemPrompt(
        systemPrompt: String,
        project: Project?,
        summary: String?,
    ): String {
        // Blank parts are dropped and the rest are separated by a blank line, with the summary
        // always last.
        val parts =
            listOfNotNull(
                systemPrompt.trim().ifEmpty { null },
                project?.let {
                    "Active project: ${it.name}\nProject root: ${it.rootPath}\n" +
                        "Project tools operate inside this root. Use paths relative to the root."
                },
                summary?.takeIf { it.isNotBlank() },
            )
        return parts.joinToString("\n\n")
    }

    // Roughly four characters per token, plus four tokens per message.
    fun List<ApiMessage>.estimateTokens(): Int =
        sumOf { message ->
            val serialized =
                buildString {
                    // Attachments are not counted in the estimate.
                    append(message.role.name).append('\n').append(message.content)
                    message.toolCalls.forEach { append('\n').append(it.id).append('\n').append(it.name).append('\n').append(it.arguments) }
                    message.toolCallId?.let { append('\n').append(it) }
                }
            (if (serialized.isEmpty()) 0 else ceil(serialized.length / 4.0).toInt()) + 4
        }

    /**
     * System messages are moved to the front and the rest keep their order. Assistant tool calls
     * without a matching tool result are dropped, and an assistant left with no calls and blank
     * content is removed. Tool results whose id matches no remaining call are then removed too.
     */
    fun sanitizeMessages(messages: List<ApiMessage>): List<ApiMessage> {
        val system = messages.filter { it.role == MessageRole.SYSTEM }
        val body = messages.filter { it.role != MessageRole.SYSTEM }
        val availableToolIds = body.filter { it.role == MessageRole.TOOL }.mapNotNull { it.toolCallId }.toSet()
        val cleanedAssistants =
            body.mapNotNull { message ->
                if (message.role != MessageRole.ASSISTANT || message.toolCalls.isEmpty()) {
                    message
                } else {
                    val executedCalls = message.toolCalls.filter { it.id in availableToolIds }
                    when {
                        executedCalls.isNotEmpty() ->
                            ApiMessage(
                                role = message.role,
                                content = message.content,
                                toolCalls = executedCalls,
                                toolCallId = message.toolCallId,
                                attachments = message.attachments,
                            )
                        message.content.isNotBlank() ->
                            ApiMessage(
                                role = message.role,
                                content = message.content,
                                toolCalls = emptyList(),
                                toolCallId = message.toolCallId,
                                attachments = message.attachments,
                            )
                        else -> null
                    }
                }
            }
        // Computed after the assistant cleanup so that results for calls removed above are also
        // dropped.
        val assistantToolIds = cleanedAssistants.filter { it.role == MessageRole.ASSISTANT }.flatMap { it.toolCalls }.map { it.id }.toSet()
        val cleaned =
            cleanedAssistants.filter { message ->
                message.role != MessageRole.TOOL || message.toolCallId in assistantToolIds
            }
        return system + cleaned
    }

    fun Message.toApiMessage(): ApiMessage? {
        val toolCalls = if (role == MessageRole.ASSISTANT) ChatToolCallCodec.parseToolCalls(toolCallsJson) else emptyList()
        // Returns null for a tool message with no call id, a blank user message without
        // attachments, or a blank assistant message without tool calls.
        if (role == MessageRole.TOOL && toolCallId.isNullOrBlank()) return null
        if (role == MessageRole.USER && content.isBlank() && attachments.isEmpty()) return null
        if (role == MessageRole.ASSISTANT && content.isBlank() && toolCalls.isEmpty()) return null
        return ApiMessage(
            role = role,
            content = content,
            toolCalls = toolCalls,
            toolCallId = toolCallId,
            attachments = attachments,
        )
    }
}
