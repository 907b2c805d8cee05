/*
 * Runs one assistant reply for a chat session and reports its progress as AgentEvents to a
 * FlowCollector. After the activation check, it loads the session, provider, model, project and
 * settings, builds the prompt, and inserts an empty STREAMING assistant row. It then collects the
 * provider stream, forwarding text and reasoning deltas and saving partial progress at a throttled
 * rate, and finally marks the row COMPLETE and emits Completed. The content builders and the row
 * id are declared outside the try block so that the cancel and failure paths can store whatever
 * was streamed as CANCELLED or FAILED.
 */
package app.chat2

import app.provider.MessageRole
import app.provider.MessageStatus
import app.chat3.ProviderStreamException
import com.quadavia.agent.data.chat.ChatToolCallCodec
import java.util.NoSuchElementException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import engine.AgentEvent
import engine.ChatRequest
import engine.Completed
import engine.TokenUsage
import llm.ChatRequest as ProviderRequest
import llm.Completed as StreamResult
import llm.ContentChunk
import llm.ReasoningChunk

/**
 * Each invoke call builds its own local state, so the instance itself holds only the service, the
 * session id and the request.
 */
class SendMessageContinuation(private val chatService: ChatService, private val sessionId: String, private val request: ChatRequest) {

    suspend operator fun invoke(collector: FlowCollector<AgentEvent>) {
        // When activation fails, the failure is emitted with a null message id and null partial
        // content, and no message row is created.
        if (!chatService.licenseManager.isActivated()) {
            chatService.emitFailure(collector, IllegalStateException("Lisensi belum aktif. Buka Pengaturan > Lisensi."), null, null)
            return
        }
        stream(collector)
    }

    /** The turn itself, from the step after the licence check. */
    internal suspend fun stream(collector: FlowCollector<AgentEvent>) {
        // Stays null until the assistant row is inserted, so the catch blocks skip the status save
        // for errors raised earlier, such as a missing session or a disabled provider.
        var assistantMessageId: String? = null
        var estimatedInputTokens = 0L
        // Set at the first stream event of any kind, so ResponseTime measures from the first chunk
        // to the end of the stream, not from the start of the request.
        var firstChunkNanos: Long? = null
        var result: StreamResult? = null
        val content = StringBuilder()
        val reasoning = StringBuilder()
        try {
            val session = chatService.sessionRepository.getSession(sessionId)
                ?: throw NoSuchElementException("Session not found")
            val provider = chatService.providerRepository.getProvider(session.providerId)
                ?: throw NoSuchElementException("Provider not found")
            if (!provider.enabled) {
                throw IllegalArgumentException("The selected provider is disabled.")
            }
            val apiKey = chatService.providerRepository.getApiKey(provider.id)
            val model = chatService.modelRepository.getModel(provider.id, session.modelId)
            val projectId = session.projectId
            // A session without a project id passes a null project to the context builder.
            val project = if (projectId == null) null else chatService.projectRepository.getProject(projectId)
            val settings = chatService.settingsRepository.settings.first()
            // A per-request value overrides the stored setting
            val toolsEnabled = request.stream ?: settings.streamEnabled
            val reasoningLevel = session.reasoningLevel
            // Runs before the history is read and before the new STREAMING row exists, so the row
            // added below is not among the rows it handles.
            chatService.messageRepository.finalizePendingMessages(sessionId)
            val history = chatService.messageRepository.getMessages(sessionId)
            val systemPrompt = request.systemPrompt
                ?: "You are QuadaVia AI, a precise and helpful assistant. Answer clearly and honestly. Use Markdown for structured answers and code fences for code. If information is missing or uncertain, state that instead of inventing it. Never claim to have used a tool unless a tool result was provided. To preview an image in chat, output Markdown image syntax: ![description](relative-path-or-https-url). The app renders local project images and public image URLs. Offer an inline preview; report real file/loading errors if one fails."
            // A compactContextTokens value of zero or less is passed as null, and a null model
            // passes a null context window.
            val prompt = chatService.contextBuilder.buildContext(
                systemPrompt,
                project,
                history,
                model?.contextWindow,
                settings.compactContextTokens.takeIf { it > 0 },
                settings.compactThresholdPercent
            )
            // Kept as the fallback input count when the provider reports no usage, and used by
            // every progress and status save.
            estimatedInputTokens = prompt.estimatedTokens.toLong()
            // From here on, any error or cancellation updates this row instead of leaving it in
            // the STREAMING state.
            val assistantMessage = chatService.messageRepository.addMessage(
                sessionId,
                MessageRole.ASSISTANT,
                "",
                status = MessageStatus.STREAMING
            )
            assistantMessageId = assistantMessage.id
            collector.emit(AgentEvent.MessageStarted(assistantMessage.id))
            var lastSaveNanos = 0L
            val providerRequest = ProviderRequest(
                provider,
                apiKey,
                session.modelId,
                prompt.messages,
                request.tools,
                reasoningLevel,
                toolsEnabled
            )

            // Persists the partial reply at most every 300 ms while streaming
            suspend fun saveProgress() {
                val messageId = assistantMessageId ?: return
                val now = System.nanoTime()
                // This is a throttle. If the last save was at 0 ms, a chunk at 100 ms is skipped
                // and one at 350 ms saves. Text that arrives after the last save is written by
                // completeMessage or by the catch blocks.
                if (now - lastSaveNanos < 300_000_000L) return
                lastSaveNanos = now
                chatService.messageRepository.updateProgress(
                    messageId,
                    content.toString(),
                    reasoning.toString().takeIf { it.isNotEmpty() },
                    estimatedInputTokens.takeIf { it > 0L },
                    chatService.estimateOutputTokens(content, reasoning, emptyList()),
                    MessageStatus.STREAMING
                )
            }

            // Each chunk is emitted downstream before its progress save, so a slow save delays the
            // next chunk but not the delta for the current one.
            chatService.chatClient.stream(providerRequest).collect { event ->
                if (firstChunkNanos == null) {
                    firstChunkNanos = System.nanoTime()
                }
                // Event types that are not listed are ignored. If several StreamResult events
                // arrive, the last one wins.
                when (event) {
                    is ContentChunk -> {
                        content.append(event.text)
                        collector.emit(TextDelta(event.text))
                        saveProgress()
                    }
                    is ReasoningChunk -> {
                        reasoning.append(event.text)
                        collector.emit(AgentEvent.ReasoningDelta(event.text))
                        saveProgress()
                    }
                    is StreamResult -> result = event
                    else -> Unit
                }
            }

            // A stream that closes without a StreamResult counts as a failure, so the row ends as
            // FAILED rather than COMPLETE.
            val streamResult = result ?: throw ProviderStreamException("The provider stream ended before completion.")
            val start = firstChunkNanos
            if (start != null) {
                // Converts nanoseconds to milliseconds by integer division, for example
                // 2,500,000,000 ns becomes 2500 ms. The result is clamped so it is never negative.
                collector.emit(AgentEvent.ResponseTime(((System.nanoTime() - start) / 1_000_000L).coerceAtLeast(0L)))
            }
            // Provider-reported usage wins; local estimates fill the gaps
            val inputTokens = streamResult.usage.promptTokens?.takeIf { it > 0L }
                ?: estimatedInputTokens.takeIf { it > 0L }
            // A reported count of 0 is treated as missing. With promptTokens 0 and an estimate of
            // 0, inputTokens ends up null. The output estimate here includes the tool calls,
            // unlike the progress saves.
            val outputTokens = streamResult.usage.completionTokens?.takeIf { it > 0L }
                ?: chatService.estimateOutputTokens(content, reasoning, streamResult.toolCalls)
            val toolCallsJson = ChatToolCallCodec.encodeToolCalls(streamResult.toolCalls)
            chatService.messageRepository.completeMessage(
                assistantMessage.id,
                content.toString(),
                reasoning.toString().takeIf { it.isNotEmpty() },
                toolCallsJson,
                inputTokens,
                outputTokens,
                streamResult.usage.totalTokens,
                MessageStatus.COMPLETE
            )
            // Reads the stored row back so Completed carries what was persisted. If the read
            // returns null, a copy is built from the local values instead.
            val savedMessage = chatService.messageRepository.getMessage(assistantMessage.id)
                ?: assistantMessage.copy(
                    content = content.toString(),
                    reasoningContent = reasoning.toString().takeIf { it.isNotEmpty() },
                    toolCallsJson = toolCallsJson,
                    tokensIn = inputTokens,
                    tokensOut = outputTokens,
                    tokensCache = streamResult.usage.totalTokens
                )
            // Emitted before title generation, so consumers receive the finished reply even when
            // the title step is slow or fails.
            collector.emit(
                Completed(
                    savedMessage,
                    streamResult.toolCalls,
                    TokenUsage(inputTokens, outputTokens, streamResult.usage.totalTokens),
                    streamResult.finishReason
                )
            )
            // A failed title generation does not fail the reply
            val title = try {
                chatService.generateTitleIfNeeded(sessionId)
            } catch (e: CancellationException) {
                // Rethrown so that cancellation during title generation reaches the outer cancel
                // handler instead of being swallowed as a null title.
                throw e
            } catch (e: Throwable) {
                null
            }
            // A null title, whether not generated or failed, ends the turn without a TitleUpdated
            // event.
            if (title == null) return
            collector.emit(AgentEvent.TitleUpdated(title))
        } catch (e: CancellationException) {
            // CancellationException is a Throwable, so this clause must stay ahead of the general
            // one, or a cancelled job would be stored and reported as FAILED.
            val messageId = assistantMessageId
            if (messageId != null) {
                // Keep what was streamed so far even though the job is cancelled
                withContext(NonCancellable) {
                    // The estimate passes an empty tool-call list because no StreamResult is
                    // assumed to have arrived.
                    chatService.messageRepository.updateProgress(
                        messageId,
                        content.toString(),
                        reasoning.toString().takeIf { it.isNotEmpty() },
                        estimatedInputTokens.takeIf { it > 0L },
                        chatService.estimateOutputTokens(content, reasoning, emptyList()),
                        MessageStatus.CANCELLED
                    )
                }
            }
            // Rethrown so the coroutine cancellation propagates. No failure event is emitted on
            // this path.
            throw e
        } catch (e: Throwable) {
            val messageId = assistantMessageId
            // Null when no text was streamed, so emitFailure can tell an empty reply from a
            // partial one.
            val partialContent = content.toString().takeIf { it.isNotEmpty() }
            if (messageId != null) {
                // NonCancellable lets the FAILED status save finish even if the job is cancelled
                // while failing.
                withContext(NonCancellable) {
                    chatService.messageRepository.updateProgress(
                        messageId,
                        content.toString(),
                        reasoning.toString().takeIf { it.isNotEmpty() },
                        estimatedInputTokens.takeIf { it > 0L },
                        chatService.estimateOutputTokens(content, reasoning, emptyList()),
                        MessageStatus.FAILED
                    )
                }
            }
            val start = firstChunkNanos
            if (start != null) {
                // An exception thrown while emitting the timing is swallowed, so emitFailure below
                // still runs.
                runCatching {
                    collector.emit(AgentEvent.ResponseTime(((System.nanoTime() - start) / 1_000_000L).coerceAtLeast(0L)))
                }
            }
            // The message id is null when the failure happened before the row was inserted.
            chatService.emitFailure(collector, e, messageId, partialContent)
        }
    }
}
