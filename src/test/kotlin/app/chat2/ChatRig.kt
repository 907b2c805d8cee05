/*
 * Builds the chat engine's dependency graph by hand: an in-memory Room database, a DataStore file
 * of its own, and a MockWebServer standing in for the provider, with repositories joined into one
 * ChatService. Tests create a session with session, which registers a provider pointed at the
 * server, and enqueue replies built with sse. They must call close afterwards to stop the server,
 * close the database and end the DataStore scope.
 */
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
import app.provider.NewProvider
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.repository.MessageRepository
import app.repository.ModelRepository
import app.repository.ProjectRepository
import app.repository.ProviderRepository
import app.security.KeyStoreApiKeyCipher
import app.security.TestAndroidKeyStore
import app.repository.SessionService
import app.settings.SettingsRepositoryImpl
import app.tools.WebToolSet
import app.validation.ConfigValidator
import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.license.DeviceIdentity
import com.quadavia.agent.license.LicenseApi
import com.quadavia.agent.license.LicenseManager
import com.quadavia.agent.license.LicenseStore
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

/** The chat engine as SingletonFactory index 15 builds it, on an in-memory database and MockWebServer. */
class ChatRig {
    val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Main-thread queries are allowed so tests can read DAOs and repositories from the test
     * thread.
     */
    val db = Room.inMemoryDatabaseBuilder(context, QuadaViaDatabase::class.java).allowMainThreadQueries().build()
    val server = MockWebServer().apply { start() }
    /**
     * Parent of the DataStore scope; close cancels it.
     */
    private val job = Job()
    val settings = SettingsRepositoryImpl(
        PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + job)) {
            // A random file per rig keeps preferences from carrying over between tests, and
            // DataStore permits only one active instance per file in a process.
            File(context.filesDir, "datastore/chat-${UUID.randomUUID()}.preferences_pb")
        },
    )
    /**
     * One lenient configuration shared by the request builder, the response holder and the client.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false; encodeDefaults = true; coerceInputValues = true }
    val client: llm.ChatClient = ChatCompletionClient(OkHttpClient(), ProviderRequestFactory(json, OpenAiRequestBuilder(json)), JsonHolder(json), json, Dispatchers.IO)
    /**
     * The test keystore is installed right after the cipher is built and before any repository can
     * encrypt a key.
     */
    private val cipher = KeyStoreApiKeyCipher().also { TestAndroidKeyStore.install() }
    val providers = ProviderRepository(db.providerDao(), cipher, ConfigValidator(Json), Dispatchers.IO)
    val models = ModelRepository(db, db.modelDao(), db.providerDao(), cipher, Dispatchers.IO)
    val projects = ProjectRepository(db.projectDao(), settings)
    val sessions = SessionService(db.sessionDao(), db.projectDao())
    val messages = MessageRepository(db, db.messageDao(), db.sessionDao())

    /** No licence is stored, so the check refuses; tests of the turn start after it. */
    val licence = LicenseStore(context).let { store -> LicenseManager(store, DeviceIdentity(store), LicenseApi(), SignatureVerifier(context)) }

    val service = ChatService(client, providers, models, projects, sessions, messages, settings, ContextBuilder(), licence, WebToolSet(), Dispatchers.IO)

    suspend fun session(title: String = ""): String {
        // Each call registers a new OPENAI-kind provider at the server's /v1 URL, with the key
        // encrypted through the cipher, and returns the id of a new session on model gpt-test.
        val provider = providers.createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, "sk-test-key-123456", null, null, true))
        return sessions.createSession(null, title, provider.id, "gpt-test", ReasoningLevel.DEFAULT).id
    }

    /**
     * Frames each event as a data line followed by a blank line and ends with data: [DONE]. For
     * example, sse("{}") gives data: {} then a blank line, then data: [DONE] and a blank line.
     */
    fun sse(vararg events: String): MockResponse = MockResponse().setHeader("Content-Type", "text/event-stream")
        .setBody(events.joinToString("") { "data: $it\n\n" } + "data: [DONE]\n\n")

    fun close() {
        server.shutdown()
        db.close()
        job.cancel()
    }
}
