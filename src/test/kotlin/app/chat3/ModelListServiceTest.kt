/*
 * Tests ModelListService over an in-memory Room database, the provider and model repositories, and
 * a ModelsClient pointed at a MockWebServer. Each test first stores a provider whose base URL is
 * the server's /v1 and then queues replies. Fetching filters the catalogue to chat models and
 * writes them to the model repository, and a failed fetch falls back to what was stored. Probing
 * and connection tests turn the server's reply into a model count or a typed error.
 */
package app.chat3

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.catalog.CatalogSource
import app.catalog.ModelCatalogService
import app.provider.NewProvider
import app.provider.ProviderKind
import app.repository.ModelRepository
import app.repository.ProviderRepository
import app.security.KeyStoreApiKeyCipher
import app.security.TestAndroidKeyStore
import app.validation.ConfigValidator
import com.quadavia.agent.data.local.QuadaViaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import network.RequestHeaderInterceptor
import network.ResponseLogInterceptor
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** ModelListService with its repositories and ModelsClient as SingletonFactory builds them (indices 41, 42, 9). */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ModelListServiceTest {
    /**
     * Started at construction, so the URL built in provider() points at a listening server.
     */
    private val server = MockWebServer().apply { start() }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, QuadaViaDatabase::class.java).build()
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false; encodeDefaults = true; coerceInputValues = true }
    /**
     * Building the cipher also installs the test key store, before the repositories that take the
     * cipher are built.
     */
    private val cipher = KeyStoreApiKeyCipher().also { TestAndroidKeyStore.install() }
    private val providers = ProviderRepository(db.providerDao(), cipher, ConfigValidator(Json), Dispatchers.IO)
    private val models = ModelRepository(db, db.modelDao(), db.providerDao(), cipher, Dispatchers.IO)
    private val http = OkHttpClient.Builder().addInterceptor(RequestHeaderInterceptor()).addInterceptor(ResponseLogInterceptor()).build()
    private val service: ModelCatalogService = ModelListService(providers, models, ModelsClient(http, ProviderRequestFactory(json, OpenAiRequestBuilder(json)), json, Dispatchers.IO))

    @After
    fun close() {
        db.close()
        server.shutdown()
    }

    /**
     * The key given here is the one later expected as the bearer token in the Authorization
     * header.
     */
    private fun provider() = runBlocking {
        providers.createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, "sk-1234567890", null, null, true))
    }

    /**
     * Replies are queued in order, and each service call consumes the next one.
     */
    private fun reply(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Three entries: a chat model with a display name, an embedding model, and a model whose
     * output_capabilities report reasoning without tools.
     */
    private val catalogue = """{"data":[{"id":"gpt-4o","name":"GPT-4o"},{"id":"text-embedding-3-small"},
        {"id":"o3-mini","output_capabilities":{"reasoning":true,"tools":false}}]}"""

    @Test
    fun fetchingStoresTheProvidersChatModelsInTheModelRepository() = runBlocking<Unit> {
        val id = provider().id
        reply(catalogue)

        val result = service.fetchModels(id, forceRefresh = true)

        val sent = server.takeRequest()
        assertEquals("/v1/models", sent.path)
        assertEquals("Bearer sk-1234567890", sent.getHeader("Authorization"))
        assertFalse(result.fromCache)
        assertNull(result.failure)
        val stored = models.listByProvider(id).associateBy { it.modelId }
        assertEquals(setOf("gpt-4o", "o3-mini"), stored.keys)
        assertEquals(result.models.toSet(), stored.values.toSet())
        assertEquals("GPT-4o", stored.getValue("gpt-4o").displayName)
        assertTrue(stored.getValue("gpt-4o").supportsVision)
        assertTrue(stored.getValue("o3-mini").supportsReasoning)
        assertFalse(stored.getValue("o3-mini").supportsTools)
    }

    @Test
    fun failedFetchFallsBackToTheStoredList() = runBlocking<Unit> {
        val id = provider().id
        reply(catalogue)
        service.fetchModels(id, forceRefresh = true)
        reply("""{"error":{"message":"down"}}""", 503)

        val result = service.fetchModels(id, forceRefresh = true)

        assertEquals(CatalogSource.CACHE_FALLBACK, result.failure)
        assertEquals(2, result.models.size)
    }

    @Test
    fun probingLatencyReportsTheModelCountAndTestingReportsTheProvidersError() = runBlocking<Unit> {
        val provider = provider()
        reply(catalogue)

        val probe = service.probeLatency(provider.id)

        assertEquals(2, probe.modelCount)
        assertTrue(probe.latencyMs >= 0)
        reply("""{"error":{"message":"Model listing is disabled for this key"}}""", 500)
        // assertThrows takes a plain lambda, hence the nested runBlocking.
        val error = assertThrows(HttpProviderException::class.java) { runBlocking { service.testConnection(provider) } }
        assertEquals("Model listing is disabled for this key", error.message)
        reply("""{"error":{"message":"invalid key"}}""", 401)
        assertThrows(InvalidKeyException::class.java) { runBlocking { service.testConnection(provider) } }
    }
}
