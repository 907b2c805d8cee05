/*
 * Backs the chat screen: it turns repository and settings flows into StateFlows for sessions,
 * messages, checkpoints, models and UI feedback, and turns user actions into repository writes or
 * generation jobs. Sending, editing and regenerating all go through startJob, which cancels the
 * earlier job, bumps generationSeq and starts GenerationService, then runs runWithFallback.
 * runWithFallback walks a chain of models and feeds each AgentEvent into handleEvent, which
 * updates the shared _streaming state. A session with a projectId runs in agent mode through
 * agentEngine and the permission broker; other sessions use chatEngine. After a turn,
 * maybeAutoCompact may fold older messages into a summary through compactSession, and many actions
 * do nothing while _streaming.value.active is true.
 */
package com.quadavia.agent.ui.chat

import agent.AgentEngine
import agent.PermissionBroker
import agent.PermissionDecision
import agent.AgentPermissionRequest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import permission.AgentPermissionBrokerImpl
import com.quadavia.agent.core.background.GenerationService
import com.quadavia.agent.domain.chat.ChatAttachment
import com.quadavia.agent.license.LicenseApi
import com.quadavia.agent.license.LicenseManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.provider.AppSettings
import app.provider.Message as ChatMessage
import app.provider.Session as ChatSession
import app.provider.Checkpoint
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.ModelWithProvider
import app.provider.Project
import app.provider.ReasoningLevel
import engine.AgentEvent
import engine.Cancelled
import chat.ChatEngine
import engine.CheckpointSaved
import engine.CheckpointStarted
import engine.Completed
import engine.Failed
import engine.PermissionRequested
import engine.PermissionResolved
import engine.RequestStarted
import engine.SlashCommand
import engine.StatusChanged
import engine.StepFinished
import engine.StepStarted
import app.chat2.TextDelta
import engine.TokenUsage
import engine.ToolFinished
import engine.ToolStarted
import app.chat2.DoneDelta
import engine.WorkspaceUpdated
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.domain.CheckpointRepository
import app.domain.MessageRepository
import app.domain.ModelRepository
import app.domain.ProjectRepository
import app.domain.ProviderRepository
import app.domain.SessionRepository
import app.domain.SettingsRepository
import app.root.RootFallbackNotifier
import screen.ExportFormat
import screen.FilePreview
import app.chat.ui.ChatPhase
import app.chat.ui.checkpointWorkspace
import app.chat.ui.entryLookupSuspend
import app.chat.ui.ChatStreamState
import service.ExportService
import app.catalog.ModelCatalogService
import app.chat2.AttachmentStore
import app.chat2.Summarizer
import app.ui.models.PlainText
import app.ui.models.ResourceText
import app.ui.models.UiText
import checkpoint2.CheckpointService
import checkpoint2.FileInfo
import checkpoint2.WorkspaceProvider

/**
 * Every coroutine here runs in viewModelScope, so all of it is cancelled when the view model is
 * cleared; the opt-in covers the flatMapLatest calls below.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ChatViewModel @Inject constructor(
    val projectRepository: ProjectRepository,
    val sessionRepository: SessionRepository,
    val messageRepository: MessageRepository,
    val providerRepository: ProviderRepository,
    private val modelRepository: ModelRepository,
    val checkpointRepository: CheckpointRepository,
    val settingsRepository: SettingsRepository,
    val chatEngine: ChatEngine,
    val agentEngine: AgentEngine,
    val permissionBroker: PermissionBroker,
    val workspaceProvider: WorkspaceProvider,
    val checkpointService: CheckpointService,
    private val exportService: ExportService,
    val modelCatalogService: ModelCatalogService,
    val rootFallbackNotifier: RootFallbackNotifier,
    val attachmentStore: AttachmentStore,
    val licenseManager: LicenseManager,
    val licenseApi: LicenseApi,
    private val compactionService: Summarizer,
    @ApplicationContext val appContext: Context,
) : ViewModel() {

    /**
     * Raised by startJob and stop. A job's finally block resets shared state only while this still
     * equals the value it captured, so a job that was cancelled and superseded cannot reset state
     * that belongs to a newer job.
     */
    var generationSeq: Long = 0L
    /**
     * Holds the one running generation. startJob and stop cancel it before anything else happens.
     */
    private var streamingJob: Job? = null

    /**
     * Null means no chat is open. The messages and checkpoints flows switch their source each time
     * this value changes.
     */
    val _currentSessionId = MutableStateFlow<String?>(null)
    val currentSessionId: StateFlow<String?> = _currentSessionId.asStateFlow()

    /**
     * WhileSubscribed(5000) keeps the upstream collection alive for five seconds after the last
     * collector leaves. A read of .value while nothing collects returns the initial or last seen
     * value.
     */
    val sessions: StateFlow<List<ChatSession>> = sessionRepository.sessions
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())
    val projects: StateFlow<List<Project>> = projectRepository.projects
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())
    /**
     * This is null when activeProjectId matches no listed project. distinctUntilChanged keeps
     * unrelated settings changes from re-running the lookup.
     */
    val activeProject: StateFlow<Project?> = combine(
        projectRepository.projects,
        settingsRepository.settings.map { it.activeProjectId }.distinctUntilChanged(),
    ) { projects, activeId -> projects.firstOrNull { it.id == activeId } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)
    val settings: StateFlow<AppSettings> = settingsRepository.settings
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), AppSettings())

    val licenseActive = licenseManager.active
    val licenseBlocked = licenseManager.blocked

    /**
     * Holds "unknown" until refreshServerRole succeeds, and falls back to it whenever that call
     * fails or returns null.
     */
    val _serverRole = MutableStateFlow("unknown")
    val serverRole: StateFlow<String> = _serverRole.asStateFlow()

    val models: StateFlow<List<ModelWithProvider>> = modelRepository.models
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    // Selected (providerId, modelId) pair.
    val _selectedKey = MutableStateFlow<Pair<String, String>?>(null)
    /**
     * Falls back to the default model from settings when nothing is selected or the selection is no
     * longer listed, then to the first enabled provider's model.
     */
    val selectedModel: StateFlow<ModelWithProvider?> = combine(models, _selectedKey, settings) { models, key, settings ->
        entryLookupSuspend(models, key, settings)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)
    // null = follow the default from settings.
    private val _reasoningLevel = MutableStateFlow<ReasoningLevel?>(null)
    val reasoningLevel: StateFlow<ReasoningLevel?> = _reasoningLevel.asStateFlow()
    // Model that is currently answering (transient, not the user's selection).
    private val _answeringModel = MutableStateFlow<ModelWithProvider?>(null)
    val answeringModel: StateFlow<ModelWithProvider?> = _answeringModel.asStateFlow()
    // Models of the auto chain; an empty chain uses all models.
    val autoChainModels: StateFlow<List<ModelWithProvider>> = combine(models, settings) { models, settings ->
        if (settings.autoModelChain.isEmpty()) {
            models
        } else {
            // Entries of the saved chain with no matching listed model are dropped, and the saved
            // order is kept. For example, a chain of (a,x),(b,y) where only b/y is listed yields
            // just [b/y]. If no entry matches, the result is empty rather than falling back to all
            // models.
            settings.autoModelChain.mapNotNull { (providerId, modelId) ->
                models.firstOrNull { it.provider.id == providerId && it.model.modelId == modelId }
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())
    /**
     * This is null when no session is open or the open id is not in the current sessions list.
     */
    val currentSession: StateFlow<ChatSession?> = combine(sessions, _currentSessionId) { sessions, sessionId ->
        sessions.firstOrNull { it.id == sessionId }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)
    /**
     * flatMapLatest cancels the previous session's observation when the id changes, so messages
     * from the old session stop arriving.
     */
    val messages: StateFlow<List<ChatMessage>> = _currentSessionId
        .flatMapLatest { sid -> if (sid == null) flowOf(emptyList()) else messageRepository.observeMessages(sid) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())
    val checkpoints: StateFlow<List<Checkpoint>> = _currentSessionId
        .flatMapLatest { sid -> if (sid == null) flowOf(emptyList()) else checkpointRepository.observeCheckpoints(sid) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * The query is trimmed and matched case-insensitively against titles. A blank query returns
     * every session unchanged.
     */
    val filteredSessions: StateFlow<List<ChatSession>> = combine(sessions, _searchQuery) { sessions, query ->
        if (query.isBlank()) sessions else sessions.filter { it.title.contains(query.trim(), ignoreCase = true) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    /**
     * Shared progress state. startJob, handleEvent, stop, newChat, openSession and compactSession
     * all write it, and its active flag is the guard most actions check before they start.
     */
    val _streaming = MutableStateFlow(ChatStreamState())
    val streaming: StateFlow<ChatStreamState> = _streaming.asStateFlow()
    /**
     * Only the first pending request of the open session is exposed. Requests belonging to other
     * sessions stay queued in the broker and are not shown.
     */
    val pendingPermission: StateFlow<AgentPermissionRequest?> = combine(permissionBroker.pending, _currentSessionId) { pending, sessionId ->
        pending.firstOrNull { it.sessionId == sessionId }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)
    val _error = MutableStateFlow<UiText?>(null)
    val error: StateFlow<UiText?> = _error.asStateFlow()

    // Transient feedback that is not an error.
    val _actionMessage = MutableStateFlow<UiText?>(null)
    val actionMessage: StateFlow<UiText?> = _actionMessage.asStateFlow()

    // Project side-panel file tree (loaded from the active project's folder).
    val _projectFiles = MutableStateFlow<List<FileInfo>>(emptyList())
    val projectFiles: StateFlow<List<FileInfo>> = _projectFiles.asStateFlow()
    /**
     * True while loadProjectFiles runs; it is cleared in a finally block, so it also returns to
     * false on failure or cancellation.
     */
    val _projectFilesLoading = MutableStateFlow(false)
    val projectFilesLoading: StateFlow<Boolean> = _projectFilesLoading.asStateFlow()
    val _projectFilesError = MutableStateFlow<UiText?>(null)
    val projectFilesError: StateFlow<UiText?> = _projectFilesError.asStateFlow()
    // Currently previewed file (null = panel closed).
    val _filePreview = MutableStateFlow<FilePreview?>(null)
    val filePreview: StateFlow<FilePreview?> = _filePreview.asStateFlow()

    /**
     * Guards refreshModels, so a second tap while a refresh runs is ignored.
     */
    val _modelsRefreshing = MutableStateFlow(false)
    val modelsRefreshing: StateFlow<Boolean> = _modelsRefreshing.asStateFlow()

    // Attachments chosen for the next send.
    val _pendingAttachments = MutableStateFlow<List<ChatAttachment>>(emptyList())
    val pendingAttachments: StateFlow<List<ChatAttachment>> = _pendingAttachments.asStateFlow()
    /**
     * Allows one attachment import at a time. send also refuses to start while this is true.
     */
    val _attachmentsBusy = MutableStateFlow(false)
    val attachmentsBusy: StateFlow<Boolean> = _attachmentsBusy.asStateFlow()

    val _rootFallbackVisible = MutableStateFlow(false)
    val rootFallbackVisible: StateFlow<Boolean> = _rootFallbackVisible.asStateFlow()

    /**
     * Each checkpointed file path appears once, even when it was checkpointed at several steps.
     */
    val changedPaths: StateFlow<Set<String>> = checkpoints
        .map { checkpoints -> checkpoints.map { it.filePath }.toSet() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptySet())

    /**
     * Starts three long-lived collectors and one role fetch. All of them end only when
     * viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch {
            // Each event sets the flag again, and only dismissRootFallback clears it.
            rootFallbackNotifier.events.collect { _rootFallbackVisible.value = true }
        }
        viewModelScope.launch {
            // Polls the license every LICENSE_CHECK_INTERVAL_MS. runCatching keeps a failing
            // refresh from ending the loop.
            while (isActive) {
                runCatching { licenseManager.refresh() }
                delay(LICENSE_CHECK_INTERVAL_MS)
            }
        }
        viewModelScope.launch {
            // A running generation is stopped as soon as the license reports inactive. An idle
            // screen is left as it is.
            licenseActive.collect { active -> if (!active && _streaming.value.active) stop() }
        }
        refreshServerRole()
    }

    // Slash picker driven by the composer text.
    private val _draftInput = MutableStateFlow("")
    /**
     * For example, "/co" gives the prefix "co" and lists every command whose name starts with it,
     * while "/compact now" (which contains a space) or text without a leading slash gives an empty
     * list. Only command names are matched here, not aliases.
     */
    val slashSuggestions: StateFlow<List<SlashCommand>> = _draftInput
        .map { text ->
            if (!text.startsWith("/") || text.contains(' ')) {
                emptyList()
            } else {
                val prefix = text.removePrefix("/").lowercase(Locale.ROOT)
                SlashCommand.entries.filter { it.command.startsWith(prefix) }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    // Feedback that is not an error.
    val _notice = MutableStateFlow<UiText?>(null)
    val notice: StateFlow<UiText?> = _notice.asStateFlow()

    // Set by /export: the screen asks for a file and writes the open chat to it, as the menu's Export does.
    val _exportRequested = MutableStateFlow(false)
    val exportRequested: StateFlow<Boolean> = _exportRequested.asStateFlow()

    /**
     * Refuses while a generation is active and posts a notice instead. Otherwise the open
     * session's messages are cleared asynchronously.
     */
    private fun clearCurrentSession() {
        val sessionId = _currentSessionId.value ?: return
        if (_streaming.value.active) {
            _notice.value = ResourceText(2131558893)
            return
        }
        viewModelScope.launch { messageRepository.clearSession(sessionId) }
    }

    /**
     * The finally block runs on completion, failure and cancellation, so an agent turn never
     * leaves permission requests pending for its session once it ends.
     */
    suspend fun collectTurn(sessionId: String, agentMode: Boolean, events: () -> Flow<AgentEvent>) {
        try {
            events().collect { handleEvent(it, agentMode) }
        } finally {
            if (agentMode) permissionBroker.cancelSession(sessionId)
        }
    }

    /**
     * Checks for an open session, an idle stream and a selected model, in that order, before
     * launching compactSession.
     */
    private fun compactCurrentSession() {
        val sessionId = _currentSessionId.value ?: return
        if (_streaming.value.active) {
            _notice.value = ResourceText(2131558893)
            return
        }
        if (selectedModel.value == null) {
            _error.value = ResourceText(2131558555)
            return
        }
        viewModelScope.launch { compactSession(sessionId) }
    }

    /**
     * Summarises older messages with the selected model into a streamed assistant message, marks
     * the originals compacted and adds a SYSTEM message that carries the summary. _streaming is
     * held active for the whole run.
     */
    suspend fun compactSession(sessionId: String) {
        val model = selectedModel.value ?: return
        val history = messageRepository.getMessages(sessionId)
        // Only finished, non-system, not-yet-compacted messages that carry text or tool calls
        // count toward compaction.
        val eligible = history.filter {
            it.role != MessageRole.SYSTEM && it.status == MessageStatus.COMPLETE && !it.compacted &&
                (!it.content.isBlank() || it.toolCallsJson != null)
        }
        // The most recent turns stay live; pinned messages are never folded into the summary.
        val toCompact = eligible.dropLast(min(4, eligible.size)).filter { !it.pinned }
        // For example, 10 eligible messages keep the last 4, which leaves 6 candidates before
        // pinned ones are removed. With 6 eligible, only 2 remain, so the method posts a notice
        // and returns without writing anything.
        if (toCompact.size < 3) {
            _notice.value = ResourceText(2131558900)
            return
        }
        // Marking the stream active makes the other actions' active guards refuse while the
        // summary runs. The finally block below resets it.
        _streaming.value = ChatStreamState(active = true, phase = ChatPhase.THINKING, maxSteps = 0)
        val summary = StringBuilder()
        var summaryMessageId: String? = null
        try {
            val apiKey = providerRepository.getApiKey(model.provider.id)
            var usage: TokenUsage? = null
            // An empty STREAMING placeholder is inserted first, so the summary shows up as it
            // arrives. Its id is kept so that the failure paths can mark it FAILED.
            val placeholder = messageRepository.insertMessage(
                sessionId,
                MessageRole.ASSISTANT,
                "",
                status = MessageStatus.STREAMING,
            )
            summaryMessageId = placeholder.id
            // Each TextDelta rewrites the placeholder with the whole accumulated text. DoneDelta
            // records prompt and completion counts, with no cached count.
            compactionService.summarize(model.provider, apiKey, model.model.modelId, toCompact, settings.value.streamEnabled)
                .collect { event ->
                    when (event) {
                        is TextDelta -> {
                            summary.append(event.text)
                            messageRepository.updateMessage(placeholder.id, summary.toString(), status = MessageStatus.STREAMING)
                        }
                        is DoneDelta -> usage = TokenUsage(event.usage.promptTokens, event.usage.completionTokens, null)
                        else -> Unit
                    }
                }
            // The placeholder becomes COMPLETE even when the summary is blank; in that case it
            // holds "(empty summary)". The blank check then returns before any message is marked
            // compacted.
            messageRepository.updateMessage(
                placeholder.id,
                "**Ringkasan compaction** \u2014 " + toCompact.size +
                    " pesan sebelumnya diringkas di sini. Pesan aslinya tetap tersimpan di atas.\n\n" +
                    finalSummaryText(summary),
                null,
                null,
                usage?.inputTokens,
                usage?.outputTokens,
                usage?.cachedTokens,
                MessageStatus.COMPLETE,
            )
            if (summary.toString().trim().isBlank()) {
                _notice.value = ResourceText(2131558895)
                return
            }
            // Once marked compacted, the originals drop out of later compaction candidates and out
            // of the maybeAutoCompact count. The summary then continues as a SYSTEM message.
            messageRepository.markCompacted(toCompact.map { it.id })
            messageRepository.insertMessage(
                sessionId,
                MessageRole.SYSTEM,
                "[Compacted conversation]\n" + finalSummaryText(summary),
                tokensIn = usage?.inputTokens,
                tokensOut = usage?.outputTokens,
                tokensCache = usage?.cachedTokens,
                status = MessageStatus.COMPLETE,
            )
            // The notice receives the number of messages that were folded into the summary.
            _notice.value = ResourceText(2131558896, listOf(toCompact.size))
        } catch (e: CancellationException) {
            val messageId = summaryMessageId
            if (messageId != null) {
                // NonCancellable lets the FAILED update still suspend inside an already cancelled
                // coroutine. The exception is then rethrown, so cancellation still propagates.
                withContext(NonCancellable) {
                    runCatching { messageRepository.updateMessage(messageId, summary.toString(), status = MessageStatus.FAILED) }
                }
            }
            throw e
        } catch (e: Throwable) {
            val messageId = summaryMessageId
            if (messageId != null) {
                // Any other failure marks the placeholder FAILED with the partial text and shows
                // the error, without rethrowing.
                runCatching { messageRepository.updateMessage(messageId, summary.toString(), status = MessageStatus.FAILED) }
            }
            _error.value = errorMessage(e)
        } finally {
            // The stream state is reset on every path, including the early return when the summary
            // is blank.
            _streaming.value = ChatStreamState()
        }
    }

    suspend fun createSession(
        projectId: String?,
        text: String,
        providerId: String,
        modelId: String,
        reasoning: ReasoningLevel,
    ): String {
        // The title is the first line of the text, cut to 80 characters; empty text gives an empty
        // title.
        val title = text.lineSequence().firstOrNull()?.take(80) ?: ""
        val session = sessionRepository.createSession(projectId, title, providerId, modelId, reasoning)
        // Setting the id here switches the messages and checkpoints flows to the new session
        // before the turn starts.
        _currentSessionId.value = session.id
        return session.id
    }

    private fun ensureLicensed(): Boolean {
        if (licenseManager.isActivated()) return true
        _error.value = ResourceText(2131558599)
        return false
    }

    fun errorMessage(e: Throwable): UiText {
        // A null or blank message falls back to a generic resource text.
        val message = e.message?.takeUnless { it.isBlank() }
        return if (message == null) ResourceText(2131558552) else PlainText(message)
    }

    private fun finalSummaryText(builder: StringBuilder): String {
        val text = builder.toString().trim()
        return if (text.isBlank()) "(empty summary)" else text
    }

    /**
     * Maps engine events to stream phases. For example, StepStarted(2, 10) sets THINKING with step
     * 2 of 10, RequestStarted stamps waitingSince with the current time, and ToolStarted clears
     * that stamp while recording the tool name.
     */
    fun handleEvent(event: AgentEvent, agentMode: Boolean) {
        when (event) {
            is StepStarted -> _streaming.update {
                it.copy(
                    active = true,
                    phase = ChatPhase.THINKING,
                    step = event.step,
                    maxSteps = event.maxSteps,
                    waitingSince = null,
                    detail = null,
                )
            }
            is StepFinished -> _streaming.update { it.copy(phase = ChatPhase.BETWEEN_STEPS, toolName = null) }
            RequestStarted -> _streaming.update {
                it.copy(phase = ChatPhase.THINKING, waitingSince = System.currentTimeMillis(), detail = null)
            }
            is StatusChanged -> _streaming.update { it.copy(phase = ChatPhase.STREAMING, detail = event.detail) }
            is TextDelta -> _streaming.update {
                // Text moves only THINKING or STARTING into STREAMING. A delta that arrives during
                // TOOL or PERMISSION leaves the phase unchanged.
                if (it.phase == ChatPhase.THINKING || it.phase == ChatPhase.STARTING) {
                    it.copy(phase = ChatPhase.STREAMING)
                } else {
                    it
                }
            }
            is ToolStarted -> _streaming.update {
                it.copy(phase = ChatPhase.TOOL, toolName = event.call.name, waitingSince = null)
            }
            is ToolFinished -> _streaming.update { it.copy(phase = ChatPhase.STREAMING, toolName = null) }
            is PermissionRequested -> _streaming.update { it.copy(phase = ChatPhase.PERMISSION) }
            is PermissionResolved -> _streaming.update { it.copy(phase = ChatPhase.TOOL) }
            is CheckpointStarted -> _streaming.update { it.copy(phase = ChatPhase.CHECKPOINT) }
            is CheckpointSaved -> _streaming.update { it.copy(phase = ChatPhase.STREAMING) }
            is Completed -> if (!agentMode) {
                // In chat mode, Completed ends the stream right here. In agent mode the stream
                // stays active until the job's finally block resets it.
                _streaming.update { it.copy(active = false, phase = ChatPhase.IDLE, toolName = null) }
            }
            is Cancelled -> _streaming.update { it.copy(active = false, phase = ChatPhase.IDLE, toolName = null) }
            is WorkspaceUpdated -> _actionMessage.value = ResourceText(2131558441)
            is Failed -> _error.value = PlainText(event.message)
            else -> Unit
        }
    }

    private fun importAttachment(uri: Uri, asImage: Boolean) {
        // Busy is set before the launch, so a second call that arrives before the import finishes
        // returns at once.
        if (_attachmentsBusy.value) return
        _attachmentsBusy.value = true
        viewModelScope.launch {
            try {
                val attachment = attachmentStore.import(uri, asImage)
                _pendingAttachments.update { it + attachment }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _error.value = errorMessage(e)
            } finally {
                _attachmentsBusy.value = false
            }
        }
    }

    /**
     * Only the first 8192 bytes are inspected, and an empty array counts as text. After the NUL
     * check, a decoded sample of 100 characters with 11 replacement characters is binary (11 >
     * 10), while one with 10 is not.
     */
    fun isBinary(bytes: ByteArray): Boolean {
        val sample = if (bytes.size > 8192) bytes.copyOf(8192) else bytes
        if (sample.isEmpty()) return false
        // Fast check: NUL byte.
        if (sample.any { it == 0.toByte() }) return true
        // Too many replacement characters (U+FFFD) indicates non-UTF-8 / binary.
        val asUtf8 = String(sample, Charsets.UTF_8)
        val rep = asUtf8.count { it == '\uFFFD' }
        return rep > asUtf8.length / 10
    }

    // Roughly four characters per token, as the context builder counts them.
    private fun estimateTokens(text: String): Int = (text.length + 3) / 4

    // Failures that another model would not fix do not trigger a fallback.
    private fun isModelFailure(failure: Failed): Boolean {
        // A case-insensitive match on any one of these four substrings counts as a failure that no
        // other model would fix, which ends the fallback chain.
        val message = failure.message
        return !message.contains("Lisensi", ignoreCase = true) &&
            !message.contains("cannot be empty", ignoreCase = true) &&
            !message.contains("no conversation to continue", ignoreCase = true) &&
            !message.contains("Select a project folder", ignoreCase = true)
    }

    /**
     * Compacts when the estimated tokens of uncompacted messages reach the threshold share of the
     * context size. For example, with no size setting, a model window of 128000 and a threshold of
     * 80, compaction starts at 102400 estimated tokens. Sessions with fewer than 8 uncompacted
     * messages are skipped.
     */
    suspend fun maybeAutoCompact(sessionId: String) {
        val current = settings.value
        if (!current.autoCompactEnabled) return
        val model = selectedModel.value ?: return
        val active = messageRepository.getMessages(sessionId).filter { !it.compacted }
        if (active.size < 8) return
        val estimatedTokens = active.sumOf {
            estimateTokens(it.content) + estimateTokens(it.toolCallsJson ?: "") + estimateTokens(it.reasoningContent ?: "")
        }
        // The context size is taken from the setting if it is positive, otherwise from the model's
        // window if it is positive, otherwise it is 128000.
        val contextTokens = current.compactContextTokens.takeIf { it > 0 }
            ?: model.model.contextWindow?.takeIf { it > 0 }
            ?: 128000
        if (estimatedTokens >= contextTokens * current.compactThresholdPercent / 100) {
            compactSession(sessionId)
        }
    }

    /**
     * Rejects a missing message, a message from another session or a non-user message. It then
     * rewrites the user message and clears the reasoning, tool calls and token fields that
     * belonged to the old answer before truncating after it.
     */
    suspend fun prepareAgentEdit(sessionId: String, messageId: String, newText: String) {
        val message = messageRepository.getMessage(messageId) ?: throw NoSuchElementException("Message not found")
        if (message.sessionId != sessionId) {
            throw IllegalArgumentException("Message does not belong to the session")
        }
        if (message.role != MessageRole.USER) {
            throw IllegalArgumentException("Only user messages can be edited.")
        }
        messageRepository.saveMessage(
            message.copy(
                content = newText,
                reasoningContent = null,
                toolCallsJson = null,
                tokensIn = null,
                tokensOut = null,
                tokensCache = null,
                status = MessageStatus.COMPLETE,
            ),
        )
        // The flag passed here is false. prepareAgentRevert passes true only for assistant
        // messages.
        messageRepository.truncateAfter(sessionId, message.id, false)
    }

    suspend fun prepareAgentRevert(sessionId: String, messageId: String) {
        val message = messageRepository.getMessage(messageId) ?: throw NoSuchElementException("Message not found")
        if (message.sessionId != sessionId) {
            throw IllegalArgumentException("Message does not belong to the session")
        }
        // User messages and assistant messages are truncated with different flags; any other role
        // throws.
        when (message.role) {
            MessageRole.USER -> messageRepository.truncateAfter(sessionId, message.id, false)
            MessageRole.ASSISTANT -> messageRepository.truncateAfter(sessionId, message.id, true)
            else -> throw IllegalArgumentException("Only user or assistant messages can be regenerated.")
        }
    }

    /**
     * Sums the token columns over the whole session, counting null as 0. String.format uses the
     * default locale's grouping, so 12345 prints as "12,345" in an English locale. The cached part
     * appears only when it is above zero.
     */
    suspend fun reportUsage() {
        val sessionId = _currentSessionId.value ?: return
        val history = messageRepository.getMessages(sessionId)
        val input = history.sumOf { it.tokensIn ?: 0L }
        val output = history.sumOf { it.tokensOut ?: 0L }
        val cached = history.sumOf { it.tokensCache ?: 0L }
        _notice.value = PlainText(
            "Session usage: " + String.format("%,d", input) + " in / " + String.format("%,d", output) + " out" +
                if (cached > 0L) " / " + String.format("%,d", cached) + " cached tokens" else " tokens",
        )
    }

    /**
     * Unlike autoChainModels, an empty or fully unmatched chain falls back to the selected model
     * alone, not to every model. With auto mode off, the chain is always just the selected model.
     */
    private fun resolveChain(selected: ModelWithProvider): List<ModelWithProvider> {
        val current = settings.value
        if (!current.autoModelEnabled) return listOf(selected)
        val chain = ArrayList<ModelWithProvider>()
        for ((providerId, modelId) in current.autoModelChain) {
            val match = models.value.firstOrNull { it.provider.id == providerId && it.model.modelId == modelId }
            if (match != null) chain.add(match)
        }
        return if (chain.isEmpty()) listOf(selected) else chain
    }

    /**
     * Tries each model in order until one finishes without Failed. For example, with chain [A, B]
     * from send, if A fails before emitting RequestStarted, canFallBack stays false and A's
     * failure is reported. If A fails after RequestStarted with a model failure, A's failed
     * message is deleted, a switch marker is inserted, and B runs through fallbackAttempt.
     */
    suspend fun runWithFallback(
        sessionId: String,
        agentMode: Boolean,
        chain: List<ModelWithProvider>,
        continuing: Boolean = false,
        firstAttempt: (ModelWithProvider) -> Flow<AgentEvent>,
        fallbackAttempt: (ModelWithProvider) -> Flow<AgentEvent>,
    ) {
        var finalFailure: Failed? = null
        try {
            var attempt = 0
            val iterator = chain.iterator()
            while (iterator.hasNext()) {
                val index = attempt
                attempt = index + 1
                val model = iterator.next()
                // Every attempt moves both the answering model and the selection, so after a
                // fallback the selection stays on the model that ran last.
                _answeringModel.value = model
                _selectedKey.value = model.provider.id to model.model.modelId
                val events = if (index == 0) firstAttempt(model) else fallbackAttempt(model)
                // Continuing turns and later attempts may always fall back. A first send may fall
                // back only once RequestStarted has been seen.
                var canFallBack = continuing || index > 0
                var failure: Failed? = null
                try {
                    events.collect { event ->
                        if (event is Failed) {
                            failure = event
                        } else {
                            if (event is RequestStarted) canFallBack = true
                            handleEvent(event, agentMode)
                        }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    val message = e.message?.takeUnless { it.isBlank() } ?: "The request failed. Try again."
                    failure = Failed(message, false, null, null)
                }
                val failed = failure
                if (failed == null) {
                    finalFailure = null
                    break
                }
                finalFailure = failed
                // The loop stops at the last model, when fallback is not allowed, or when
                // isModelFailure rejects the failure.
                if (index == chain.lastIndex || !canFallBack || !isModelFailure(failed)) break
                val failedMessageId = failed.messageId
                if (failedMessageId != null) {
                    // Deletion and the marker insert are best effort: a failing write does not
                    // stop the switch to the next model.
                    runCatching { messageRepository.deleteMessage(failedMessageId) }
                }
                val next = chain[index + 1]
                runCatching {
                    messageRepository.insertMessage(
                        sessionId,
                        MessageRole.SYSTEM,
                        "[model-switch] Model " + model.model.displayName + " error, beralih ke " + next.model.displayName,
                        status = MessageStatus.COMPLETE,
                    )
                }
                _streaming.update { it.copy(active = true, phase = ChatPhase.STARTING, toolName = null) }
            }
        } finally {
            // In agent mode, pending permissions for the session are cancelled on every exit path,
            // including cancellation.
            if (agentMode) permissionBroker.cancelSession(sessionId)
        }
        // This runs only after a normal exit. On cancellation the exception skips it, so no error
        // is shown.
        finalFailure?.let { handleEvent(it, agentMode) }
    }

    /**
     * The order matters. The old job is cancelled first, then the sequence is bumped, the stream
     * is marked STARTING, and only then is the new job launched, which captures the new sequence.
     */
    private fun startJob(block: suspend () -> Unit) {
        streamingJob?.cancel()
        val seq = ++generationSeq
        // Active from the start, so a second tap before the first engine event starts no second job.
        _streaming.value = ChatStreamState(active = true, phase = ChatPhase.STARTING)
        // A failed foreground-service start is ignored, and generation still runs.
        runCatching {
            appContext.startForegroundService(Intent(appContext, GenerationService::class.java))
        }
        streamingJob = viewModelScope.launch {
            try {
                block()
            } finally {
                // A cancelled job's finally may run after a newer job has started. The sequence
                // check stops it from stopping the newer job's service, clearing its answering
                // model or ending its streaming state (an agent turn's Completed leaves it active).
                if (generationSeq == seq) {
                    runCatching { GenerationService.stop(appContext) }
                    _answeringModel.value = null
                    _streaming.update { it.copy(active = false, phase = ChatPhase.IDLE, toolName = null) }
                }
            }
        }
    }

    fun attachFile(uri: Uri) = importAttachment(uri, asImage = false)
    fun attachImage(uri: Uri) = importAttachment(uri, asImage = true)

    fun clearActionMessage() {
        _actionMessage.value = null
    }

    /**
     * Stored files are deleted before the list is emptied. send instead clears the list without
     * deleting, because it hands the attachments to the engine.
     */
    fun clearAttachments() {
        _pendingAttachments.value.forEach { attachmentStore.delete(it) }
        _pendingAttachments.value = emptyList()
    }

    fun clearError() {
        _error.value = null
    }

    fun clearNotice() {
        _notice.value = null
    }

    fun clearExportRequest() {
        _exportRequested.value = false
    }

    fun closePreview() {
        _filePreview.value = null
    }

    fun compactNow() = compactCurrentSession()

    /**
     * When the path is blank, the SAF uri is used as the root. A blank name is checked before a
     * missing root.
     */
    fun createProject(name: String, rootPath: String, safUri: String?) {
        val trimmedName = name.trim()
        var root = rootPath.trim()
        if (root.isEmpty()) root = safUri ?: ""
        if (trimmedName.isEmpty()) {
            _error.value = ResourceText(2131558751)
            return
        }
        if (root.isEmpty()) {
            _error.value = ResourceText(2131558757)
            return
        }
        viewModelScope.launch {
            try {
                projectRepository.createProject(trimmedName, root, safUri)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _error.value = errorMessage(e)
            }
        }
    }

    /**
     * Fire-and-forget writes like this one rely on the observed flows to refresh the screen.
     */
    fun deleteMessage(messageId: String) {
        viewModelScope.launch { messageRepository.deleteMessage(messageId) }
    }

    fun deleteProject(project: Project) {
        viewModelScope.launch { projectRepository.deleteProject(project.id) }
    }

    fun deleteSession(sessionId: String) {
        viewModelScope.launch { sessionRepository.deleteSession(sessionId) }
    }

    fun denyPermission() {
        resolvePermission(PermissionDecision.DENY)
    }

    fun dismissRootFallback() {
        _rootFallbackVisible.value = false
    }

    /**
     * Guards run in order: license, open session, non-empty text, idle stream, selected model.
     * agentMode follows whether the open session has a projectId.
     */
    fun editAndResend(messageId: String, newText: String) {
        if (!ensureLicensed()) return
        val sessionId = _currentSessionId.value ?: return
        val text = newText.trim()
        if (text.isEmpty()) return
        if (_streaming.value.active) return
        val model = selectedModel.value ?: return
        val agentMode = currentSession.value?.projectId != null
        val level = _reasoningLevel.value ?: settings.value.defaultReasoning
        val chain = resolveChain(model)
        startJob {
            try {
                // Preparation runs inside the job, so a lookup or ownership error ends up in
                // _error rather than escaping.
                prepareAgentEdit(sessionId, messageId, text)
                val turn: (ModelWithProvider) -> Flow<AgentEvent> = { option ->
                    if (agentMode) {
                        agentEngine.continueTurn(sessionId, option, level)
                    } else {
                        chatEngine.continueTurn(sessionId, option, level)
                    }
                }
                // Both the first attempt and fallbacks call continueTurn, because the edited
                // message already stands in the history.
                runWithFallback(sessionId, agentMode, chain, continuing = true, firstAttempt = turn, fallbackAttempt = turn)
                // This is reached only when runWithFallback returns normally. If it compacts,
                // compactSession resets _streaming before the job's own finally block runs.
                maybeAutoCompact(sessionId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _error.value = errorMessage(e)
            }
        }
    }

    /**
     * Throws IllegalStateException when no chat is open.
     */
    suspend fun exportCurrent(format: ExportFormat) =
        (_currentSessionId.value ?: throw IllegalStateException("No chat is open.")).let { sessionId ->
            when (format) {
                ExportFormat.MARKDOWN -> exportService.exportMarkdown(sessionId)
                ExportFormat.JSON -> exportService.exportJson(sessionId)
            }
        }

    /**
     * With no active project, the list is cleared and nothing is loaded. Errors go to
     * projectFilesError rather than _error.
     */
    fun loadProjectFiles() {
        val project = activeProject.value
        if (project == null) {
            _projectFiles.value = emptyList()
            return
        }
        viewModelScope.launch {
            _projectFilesLoading.value = true
            _projectFilesError.value = null
            try {
                _projectFiles.value = workspaceProvider.listFiles(project)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _projectFilesError.value = errorMessage(e)
            } finally {
                _projectFilesLoading.value = false
            }
        }
    }

    fun newChat() {
        // stop runs while the old id is still set, so it finishes streaming and cancels
        // permissions for that session before the id is cleared.
        if (_streaming.value.active) stop()
        clearAttachments()
        _currentSessionId.value?.let { permissionBroker.cancelSession(it) }
        _currentSessionId.value = null
        // A new chat starts from the default reasoning level rather than inheriting the last one
        // chosen.
        _reasoningLevel.value = settings.value.defaultReasoning
        _streaming.value = ChatStreamState()
        _error.value = null
        _filePreview.value = null
    }

    public override fun onCleared() {
        // viewModelScope itself is cancelled by the framework; the generation service is stopped
        // here separately.
        runCatching { GenerationService.stop(appContext) }
        super.onCleared()
    }

    fun onDraftChanged(value: String) {
        // Feeds slashSuggestions.
        _draftInput.value = value
    }

    /**
     * Stops any running generation for the old session first, then restores the chosen session's
     * model and reasoning level and selects its project asynchronously.
     */
    fun openSession(session: ChatSession) {
        if (_streaming.value.active) stop()
        clearAttachments()
        _currentSessionId.value = session.id
        _selectedKey.value = session.providerId to session.modelId
        _reasoningLevel.value = session.reasoningLevel
        _streaming.value = ChatStreamState()
        _error.value = null
        _filePreview.value = null
        viewModelScope.launch {
            session.projectId?.let { projectRepository.selectProject(it) }
        }
    }

    /**
     * A loading placeholder appears at once. The read is capped at MAX_PREVIEW_BYTES, and a read
     * that reaches the cap is flagged truncated, so a file of exactly 256000 bytes is flagged too.
     */
    fun previewFile(path: String) {
        val project = activeProject.value ?: return
        _filePreview.value = FilePreview(path = path, loading = true)
        viewModelScope.launch {
            _filePreview.value = try {
                val bytes = workspaceProvider.readFile(project, path, MAX_PREVIEW_BYTES)
                if (isBinary(bytes)) {
                    FilePreview(path = path, loading = false, binary = true)
                } else {
                    FilePreview(
                        path = path,
                        loading = false,
                        content = String(bytes, Charsets.UTF_8),
                        truncated = bytes.size.toLong() >= MAX_PREVIEW_BYTES,
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                FilePreview(path = path, loading = false, error = errorMessage(e))
            }
        }
    }

    fun refreshLicense() {
        viewModelScope.launch { runCatching { licenseManager.refresh() } }
    }

    /**
     * Providers are fetched one after another, and the first failure skips the rest and shows the
     * error.
     */
    fun refreshModels() {
        if (_modelsRefreshing.value) return
        viewModelScope.launch {
            _modelsRefreshing.value = true
            try {
                providerRepository.enabledProvidersFlow.first().forEach { modelCatalogService.fetchModels(it.id, true) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _error.value = errorMessage(e)
            } finally {
                _modelsRefreshing.value = false
            }
        }
    }

    fun refreshServerRole() {
        viewModelScope.launch {
            _serverRole.value = runCatching { licenseApi.serverRole() }.getOrNull() ?: "unknown"
        }
    }

    /**
     * Same flow as editAndResend, except prepareAgentRevert truncates the history without changing
     * any text.
     */
    fun regenerate(messageId: String) {
        if (!ensureLicensed()) return
        val sessionId = _currentSessionId.value ?: return
        if (_streaming.value.active) return
        val model = selectedModel.value ?: return
        val agentMode = currentSession.value?.projectId != null
        val level = _reasoningLevel.value ?: settings.value.defaultReasoning
        val chain = resolveChain(model)
        startJob {
            try {
                prepareAgentRevert(sessionId, messageId)
                val turn: (ModelWithProvider) -> Flow<AgentEvent> = { option ->
                    if (agentMode) {
                        agentEngine.continueTurn(sessionId, option, level)
                    } else {
                        chatEngine.continueTurn(sessionId, option, level)
                    }
                }
                runWithFallback(sessionId, agentMode, chain, continuing = true, firstAttempt = turn, fallbackAttempt = turn)
                maybeAutoCompact(sessionId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _error.value = errorMessage(e)
            }
        }
    }

    /**
     * An unknown id does nothing. The list is updated before the stored file is deleted.
     */
    fun removeAttachment(attachmentId: String) {
        val removed = _pendingAttachments.value.firstOrNull { it.id == attachmentId } ?: return
        _pendingAttachments.update { current -> current.filter { it.id != attachmentId } }
        attachmentStore.delete(removed)
    }

    fun renameSession(sessionId: String, title: String) {
        val trimmed = title.trim()
        if (trimmed.isEmpty()) return
        viewModelScope.launch { sessionRepository.renameSession(sessionId, trimmed) }
    }

    /**
     * Requires permissionBroker to be a AgentPermissionBrokerImpl, or the cast throws. Removing the
     * request and its waiter, recording a session grant, and publishing all happen under
     * broker.lock. A request whose entries are already gone shows a generic error instead.
     */
    fun resolvePermission(decision: PermissionDecision) {
        val request = pendingPermission.value ?: return
        val broker = permissionBroker as AgentPermissionBrokerImpl
        val requestId = request.id
        val waiter: CompletableDeferred<PermissionDecision>? = synchronized(broker.lock) {
            val pending = broker.requests.remove(requestId) ?: return@synchronized null
            val deferred = broker.waiters.remove(requestId) ?: return@synchronized null
            // A session grant is recorded only for ALLOW_SESSION on a rememberable request with a
            // scope key. Each session's set is created on first use.
            if (decision == PermissionDecision.ALLOW_SESSION) {
                val scopeKey = pending.scopeKey
                if (pending.rememberable && scopeKey != null) {
                    broker.sessionGrants.getOrPut(pending.sessionId) { ConcurrentHashMap.newKeySet() }.add(scopeKey)
                }
            }
            broker.publish()
            deferred
        }
        if (waiter == null) {
            _error.value = ResourceText(2131558552)
            return
        }
        // The waiter is completed after the lock is released, so the suspended caller resumes
        // without the lock held.
        waiter.complete(decision)
    }

    fun revertLatest() {
        // Reverts to the highest checkpoint step. With no checkpoints, nothing happens.
        val latest = checkpoints.value.maxOfOrNull { it.step } ?: return
        revertToStep(latest)
    }

    fun revertToStep(step: Int) {
        val sessionId = _currentSessionId.value ?: return
        viewModelScope.launch {
            try {
                checkpointWorkspace(this@ChatViewModel, sessionId, step)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _error.value = errorMessage(e)
            }
        }
    }

    fun revokedSubscriptionId(): String? = licenseManager.revokedSubscription()

    fun runSlashCommand(raw: String): Boolean {
        // For example, "  /Compact now" parses to "compact". The name is matched against each
        // command's name and aliases, and an empty name matches nothing.
        val name = raw.trim().removePrefix("/").substringBefore(' ').lowercase(Locale.ROOT)
        val command = if (name.isNotEmpty()) {
            SlashCommand.entries.firstOrNull { it.command == name || it.aliases.contains(name) }
        } else {
            null
        }
        // A false return tells send to treat the text as a message.
        if (command == null) return false
        when (command) {
            SlashCommand.COMPACT -> compactCurrentSession()
            SlashCommand.CLEAR -> clearCurrentSession()
            SlashCommand.NEW -> newChat()
            SlashCommand.TASK -> _notice.value = ResourceText(2131558899)
            SlashCommand.STATUS -> _notice.value = ResourceText(2131558901)
            // Usage totals need repository reads, so they are computed in a coroutine.
            SlashCommand.USAGE -> viewModelScope.launch { reportUsage() }
            SlashCommand.EXPORT -> if (_currentSessionId.value == null) {
                _error.value = PlainText("No chat is open.")
            } else {
                _exportRequested.value = true
            }
            SlashCommand.STOP -> stop()
            SlashCommand.HELP -> _notice.value = ResourceText(2131558898)
        }
        return true
    }

    fun selectModel(model: ModelWithProvider) {
        // Ignored while streaming. When a chat is open, the choice is also stored on the session.
        if (_streaming.value.active) return
        _selectedKey.value = model.provider.id to model.model.modelId
        if (settings.value.autoModelEnabled) {
            val chain = settings.value.autoModelChain
            viewModelScope.launch { settingsRepository.setAutoModelChain(chain) }
        }
        val sessionId = _currentSessionId.value
        if (sessionId != null) {
            viewModelScope.launch { sessionRepository.updateModel(sessionId, model.provider.id, model.model.modelId) }
        }
    }

    fun selectProject(project: Project) {
        viewModelScope.launch { projectRepository.selectProject(project.id) }
    }

    fun send(rawText: String) {
        // Slash commands are handled before the license check, so they work without an activated
        // license.
        if (runSlashCommand(rawText)) return
        if (!ensureLicensed()) return
        val text = rawText.trim()
        val attachments = _pendingAttachments.value
        if (text.isEmpty() && attachments.isEmpty()) {
            _error.value = ResourceText(2131558550)
            return
        }
        if (_attachmentsBusy.value) return
        if (_streaming.value.active) return
        // The selected model's chain is used when a model is selected; otherwise the auto chain,
        // which may be every listed model.
        val chain = selectedModel.value?.let { resolveChain(it) } ?: autoChainModels.value
        val primary = chain.firstOrNull()
        if (primary == null) {
            _error.value = ResourceText(2131558555)
            return
        }
        val currentId = _currentSessionId.value
        // An open chat keeps its own mode, while a new chat takes agent mode when a project is
        // active.
        val agentMode = if (currentId != null) {
            currentSession.value?.projectId != null
        } else {
            activeProject.value != null
        }
        // The send proceeds if any model in the chain has an API key; otherwise the key error
        // below is shown.
        if (chain.any { it.provider.hasApiKey }) {
            val level = _reasoningLevel.value ?: settings.value.defaultReasoning
            // With no text, the session title falls back to the first attachment's name, then to
            // "Attachment".
            val title = if (text.isBlank()) attachments.firstOrNull()?.name ?: "Attachment" else text
            val providerId = primary.provider.id
            val modelId = primary.model.modelId
            startJob {
                try {
                    val sessionId = currentId
                        ?: createSession(activeProject.value?.id, title, providerId, modelId, level)
                    // The list is cleared without deleting stored files, since the engine receives
                    // these attachments.
                    _pendingAttachments.value = emptyList()
                    // Only the first attempt passes the text and attachments. Fallbacks call
                    // continueTurn, so the user input is handed to an engine once.
                    runWithFallback(
                        sessionId,
                        agentMode,
                        chain,
                        firstAttempt = { option ->
                            if (agentMode) {
                                agentEngine.send(sessionId, option, text, attachments, level)
                            } else {
                                chatEngine.send(sessionId, option, text, attachments, level)
                            }
                        },
                        fallbackAttempt = { option ->
                            if (agentMode) {
                                agentEngine.continueTurn(sessionId, option, level)
                            } else {
                                chatEngine.continueTurn(sessionId, option, level)
                            }
                        },
                    )
                    maybeAutoCompact(sessionId)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    _error.value = errorMessage(e)
                }
            }
            return
        }
        _error.value = ResourceText(2131558556)
    }

    fun setAutoCompactEnabled(enabled: Boolean) {
        viewModelScope.launch { settingsRepository.setAutoCompactEnabled(enabled) }
    }

    fun setAutoMode(enabled: Boolean) {
        // Ignored while streaming; the current chain is saved along with the flag.
        if (_streaming.value.active) return
        val chain = settings.value.autoModelChain
        viewModelScope.launch { settingsRepository.setAutoMode(enabled, chain) }
    }

    fun setCompactContextTokens(tokens: Int) {
        viewModelScope.launch { settingsRepository.setCompactContextTokens(tokens) }
    }

    fun setCompactThresholdPercent(percent: Int) {
        viewModelScope.launch { settingsRepository.setCompactThresholdPercent(percent) }
    }

    fun setReasoning(level: ReasoningLevel) {
        _reasoningLevel.value = level
        val sessionId = _currentSessionId.value
        if (sessionId != null) {
            viewModelScope.launch { sessionRepository.updateReasoning(sessionId, level) }
        }
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun stop() {
        val sessionId = _currentSessionId.value
        // Bumping the sequence before cancelling makes the cancelled job's finally block skip its
        // reset, which stop performs itself below.
        generationSeq += 1L
        runCatching { GenerationService.stop(appContext) }
        streamingJob?.cancel()
        streamingJob = null
        if (sessionId != null) permissionBroker.cancelSession(sessionId)
        _answeringModel.value = null
        _streaming.update { it.copy(active = false, phase = ChatPhase.IDLE, toolName = null) }
        viewModelScope.launch {
            // Streaming messages of the session are finished asynchronously, after the state has
            // already gone idle.
            if (sessionId != null) messageRepository.finishStreaming(sessionId)
        }
    }

    fun toggleAutoChainModel(model: ModelWithProvider) {
        if (_streaming.value.active) return
        val key = model.provider.id to model.model.modelId
        val chain = settings.value.autoModelChain
        // Toggles membership. For example, with chain [(p,a)], toggling (p,b) appends it, and
        // toggling (p,a) removes it.
        val updated = if (chain.contains(key)) chain - key else chain + key
        viewModelScope.launch { settingsRepository.setAutoModelChain(updated) }
    }

    fun toggleMessagePin(message: ChatMessage) {
        // The new value is the inverse of the pinned flag on the object passed in, not a fresh
        // read from storage.
        viewModelScope.launch { messageRepository.setPinned(message.id, !message.pinned) }
    }

    fun togglePin(session: ChatSession) {
        viewModelScope.launch { sessionRepository.setPinned(session.id, !session.pinned) }
    }

    fun updateProjectFolder(safUri: String) {
        // With no active project, nothing happens; failures go to _error.
        val project = activeProject.value ?: return
        viewModelScope.launch {
            try {
                projectRepository.updateFolder(project.id, safUri)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _error.value = errorMessage(e)
            }
        }
    }

    companion object {
        /**
         * Interval of the license polling loop started in init: 30 seconds.
         */
        private const val LICENSE_CHECK_INTERVAL_MS = 30000L
        private const val MAX_ATTACHMENTS = 6
        /**
         * Upper bound on bytes read for a file preview; reaching it marks the preview truncated.
         */
        private const val MAX_PREVIEW_BYTES = 256000L
    }
}
