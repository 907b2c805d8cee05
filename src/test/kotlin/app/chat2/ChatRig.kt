package app.chat2

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import app.chat3.ChatCompletionClient
import app.chat3.JsonHolder
import app.chat3.OpenAiRequestBuilder
import app.chat3.ProviderRequestFactory
import app.domain.MessageRepository
import app.provider.Message
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.NewProvider
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.repository.ModelRepository
import app.repository.ProjectRepository
import app.repository.ProviderRepository
import app.repository.ReversingCipher
import app.repository.SessionService
import app.settings.SettingsRepositoryImpl
import app.tools.WebToolSet
import app.validation.ConfigValidator
import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.domain.chat.ChatAttachment
import com.quadavia.agent.license.DeviceIdentity
import com.quadavia.agent.license.LicenseApi
import com.quadavia.agent.license.LicenseManager
import com.quadavia.agent.license.LicenseStore
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

/**
 * Messages in memory: the Room message repository waits for a hidden column (repos helper), so the
 * chat tests keep rows here, with the interface's own defaults for the other forms.
 */
class MemoryMessages : MessageRepository {
    val rows = MutableStateFlow<List<Message>>(emptyList())
    val hidden = mutableSetOf<String>()

    override fun observeMessages(sessionId: String): Flow<List<Message>> = rows.map { all -> all.filter { it.sessionId == sessionId } }
    override suspend fun getMessage(messageId: String) = rows.value.firstOrNull { it.id == messageId }
    override suspend fun getSessionMessages(sessionId: String) = rows.value.filter { it.sessionId == sessionId }
    override suspend fun addMessage(
        sessionId: String, role: MessageRole, content: String, reasoningContent: String?, toolCallsJson: String?,
        toolCallId: String?, tokensIn: Long?, tokensOut: Long?, tokensCache: Long?, status: MessageStatus, pinned: Boolean,
        attachments: List<ChatAttachment>,
    ): Message = Message(
        UUID.randomUUID().toString(), sessionId, role, content, reasoningContent, toolCallsJson, toolCallId, tokensIn, tokensOut,
        tokensCache, status, pinned, rows.value.size.toLong(), attachments, false,
    ).also { rows.value = rows.value + it }
    override suspend fun updateMessage(message: Message) = edit(message.id) { message }
    override suspend fun updateStreamingMessage(
        messageId: String, content: String, reasoningContent: String?, toolCallsJson: String?, tokensIn: Long?,
        tokensOut: Long?, tokensCache: Long?, status: MessageStatus,
    ) = edit(messageId) {
        it.copy(content = content, reasoningContent = reasoningContent, toolCallsJson = toolCallsJson, tokensIn = tokensIn,
            tokensOut = tokensOut, tokensCache = tokensCache, status = status)
    }
    override suspend fun markMessagesCompacted(messageIds: List<String>) = rows.value.filter { it.id in messageIds }.forEach { m -> edit(m.id) { it.copy(compacted = true) } }
    override suspend fun markStreamingCancelled(sessionId: String?) =
        rows.value.filter { it.status == MessageStatus.STREAMING }.forEach { m -> edit(m.id) { it.copy(status = MessageStatus.CANCELLED) } }
    override suspend fun setMessagePinned(messageId: String, pinned: Boolean) = edit(messageId) { it.copy(pinned = pinned) }
    override suspend fun setMessageHidden(sessionId: String, messageId: String, isHidden: Boolean) {
        if (isHidden) hidden += messageId else hidden -= messageId
    }
    override suspend fun truncateAfter(sessionId: String, messageId: String, inclusive: Boolean) = Unit
    override suspend fun deleteMessage(messageId: String) { rows.value = rows.value.filter { it.id != messageId } }
    override suspend fun clearSession(sessionId: String) { rows.value = rows.value.filter { it.sessionId != sessionId } }

    private fun edit(id: String, change: (Message) -> Message) {
        rows.value = rows.value.map { if (it.id == id) change(it) else it }
    }
}

/** The chat engine as SingletonFactory index 15 builds it, on an in-memory database and MockWebServer. */
class ChatRig {
    val context: Application = ApplicationProvider.getApplicationContext()
    val db = Room.inMemoryDatabaseBuilder(context, QuadaViaDatabase::class.java).allowMainThreadQueries().build()
    val server = MockWebServer().apply { start() }
    private val job = Job()
    val settings = SettingsRepositoryImpl(
        PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + job)) {
            File(context.filesDir, "datastore/chat-${UUID.randomUUID()}.preferences_pb")
        },
    )
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false; encodeDefaults = true; coerceInputValues = true }
    val client: llm.ChatClient = ChatCompletionClient(OkHttpClient(), ProviderRequestFactory(json, OpenAiRequestBuilder(json)), JsonHolder(json), json, Dispatchers.IO)
    val providers = ProviderRepository(db.providerDao(), ReversingCipher(), ConfigValidator(Json), Dispatchers.IO)
    val models = ModelRepository(db, db.modelDao(), db.providerDao(), ReversingCipher(), Dispatchers.IO)
    val projects = ProjectRepository(db.projectDao(), settings)
    val sessions = SessionService(db.sessionDao(), db.projectDao())
    val messages = MemoryMessages()

    /** No licence is stored, so the check refuses; tests of the turn start after it. */
    val licence = LicenseStore(context).let { store -> LicenseManager(store, DeviceIdentity(store), LicenseApi(), SignatureVerifier(context)) }

    val service = ChatService(client, providers, models, projects, sessions, messages, settings, ContextBuilder(), licence, WebToolSet(), Dispatchers.IO)

    suspend fun session(title: String = ""): String {
        val provider = providers.createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, "sk-test-key-123456", null, null, true))
        return sessions.createSession(null, title, provider.id, "gpt-test", ReasoningLevel.DEFAULT).id
    }

    fun sse(vararg events: String): MockResponse = MockResponse().setHeader("Content-Type", "text/event-stream")
        .setBody(events.joinToString("") { "data: $it\n\n" } + "data: [DONE]\n\n")

    fun close() {
        server.shutdown()
        db.close()
        job.cancel()
    }
}
