/*
 * Tests the provider repository with an in-memory Room database, the keystore-backed cipher and a
 * JSON config validator. Creating a provider trims its fields, validates the custom headers and
 * reasoning config, and stores the API key only in encrypted form; reads either decrypt the key or
 * show it masked. Updates carry an ApiKeyUpdate that keeps, replaces or clears the key, and the
 * tests read the raw row through the DAO to see what was actually stored.
 */
package app.repository

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.provider.ApiKeyUpdate
import app.provider.NewProvider
import app.provider.ProviderKind
import app.provider.ProviderUpdate
import app.security.KeyStoreApiKeyCipher
import app.security.TestAndroidKeyStore
import app.validation.ConfigValidator
import com.quadavia.agent.data.local.QuadaViaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ProviderRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, QuadaViaDatabase::class.java).build()

    // SingletonFactory index 9 (cipher index 10, validator index 11); the keystore is the test one.
    private val cipher = KeyStoreApiKeyCipher().also { TestAndroidKeyStore.install() }
    private val providers = ProviderRepository(db.providerDao(), cipher, ConfigValidator(Json), Dispatchers.IO)

    @After
    fun close() = db.close()

    /**
     * Every field except the key update is fixed, so each update call below changes only the key.
     */
    private fun update(key: ApiKeyUpdate) = ProviderUpdate("Local", "http://127.0.0.1/v1", ProviderKind.OPENAI, null, null, true, key)

    @Test
    fun apiKeyIsStoredEncryptedReadDecryptedAndKeptReplacedOrCleared() = runBlocking<Unit> {
        val created = providers.createProvider(
            NewProvider(" Local ", "http://127.0.0.1/v1/", ProviderKind.OPENAI, " sk-1234567890abcdef ", "{\"X-A\":\"1\"}", null, true),
        )
        val stored = db.providerDao().getById(created.id)!!

        // The key is stored as v1: followed by ciphertext that holds no trace of the plain key,
        // yet the cipher decrypts it back exactly.
        assertTrue(stored.apiKeyEncrypted!!.startsWith("v1:"))
        assertFalse(stored.apiKeyEncrypted!!.contains("1234567890"))
        assertEquals("sk-1234567890abcdef", cipher.decrypt(stored.apiKeyEncrypted!!))
        assertEquals("sk-1234567890abcdef", providers.getApiKey(created.id))
        // The 19-character key shows its first three and last four characters around an ellipsis.
        assertEquals("sk-\u2026cdef", providers.providersFlow.first().single().maskedApiKey)
        // The trailing slash of the base URL is dropped.
        assertEquals("http://127.0.0.1/v1", created.baseUrl)
        assertEquals("Local", created.name)

        providers.updateProvider(created.id, update(ApiKeyUpdate.Keep))
        // Keep leaves the stored ciphertext exactly as it was, so the key is not re-encrypted.
        assertEquals(stored.apiKeyEncrypted, db.providerDao().getById(created.id)!!.apiKeyEncrypted)

        providers.updateProvider(created.id, update(ApiKeyUpdate.Replace("short-key")))
        assertEquals("short-key", providers.getApiKey(created.id))
        // The nine-character short-key is masked as four bullets and shows none of its characters.
        assertEquals("\u2022\u2022\u2022\u2022", providers.getProvider(created.id)!!.maskedApiKey)

        // Clear makes the provider report no key and sets the encrypted column to null.
        val cleared = providers.updateProvider(created.id, update(ApiKeyUpdate.Clear))
        assertFalse(cleared.hasApiKey)
        assertNull(providers.getApiKey(created.id))
        assertNull(db.providerDao().getById(created.id)!!.apiKeyEncrypted)
    }

    @Test
    fun invalidConfigIsRefusedWithTheValidatorsMessage() = runBlocking<Unit> {
        val headers = assertThrows(IllegalArgumentException::class.java) {
            // [1] is valid JSON but it is an array, so it fails the object check.
            runBlocking { providers.createProvider(NewProvider("Local", "http://h/v1", ProviderKind.OPENAI, null, "[1]", null, true)) }
        }
        val reasoning = assertThrows(IllegalArgumentException::class.java) {
            // effort is not a JSON object either, and both failures carry the validator's message.
            runBlocking { providers.createProvider(NewProvider("Local", "http://h/v1", ProviderKind.OPENAI, null, null, "effort", true)) }
        }

        assertEquals("Custom headers must be a JSON object", headers.message)
        assertEquals("Reasoning config must be a JSON object", reasoning.message)
        // Neither refused provider reached the table.
        assertTrue(db.providerDao().getAll().isEmpty())
    }

    @Test
    fun disablingHidesTheProviderFromTheEnabledListAndDeletingRemovesIt() = runBlocking<Unit> {
        val created = providers.createProvider(NewProvider("Local", "http://h/v1", ProviderKind.OPENAI, null, null, null, true))

        // setEnabled takes the provider model, while setProviderEnabled takes an id.
        providers.setEnabled(created, false)
        assertTrue(providers.enabledProvidersFlow.first().isEmpty())

        providers.delete(created)
        assertNull(providers.getProvider(created.id))
        // Once the provider is deleted, changing it by id fails with NoSuchElementException.
        assertThrows(NoSuchElementException::class.java) { runBlocking { providers.setProviderEnabled(created.id, true) } }
    }
}
