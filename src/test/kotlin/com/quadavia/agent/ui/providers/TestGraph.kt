package com.quadavia.agent.ui.providers

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import app.chat3.ModelListService
import app.chat3.ModelsClient
import app.chat3.OpenAiRequestBuilder
import app.chat3.ProviderRequestFactory
import app.repository.ModelRepository
import app.repository.ProviderRepository
import app.security.KeyStoreApiKeyCipher
import app.security.TestAndroidKeyStore
import app.settings.SettingsRepositoryImpl
import app.validation.ConfigValidator
import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.ui.models.ModelsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The singletons the two view models take, built as SingletonFactory kind 0 builds them (indices 3, 6, 9-13, 23-24, 41-42). */
class TestGraph {
    private val context = RuntimeEnvironment.getApplication()
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false; encodeDefaults = true; coerceInputValues = true }
    private val storeJob = Job()

    init {
        TestAndroidKeyStore.install()
    }

    val db: QuadaViaDatabase = Room.inMemoryDatabaseBuilder(context, QuadaViaDatabase::class.java).build()
    val cipher = KeyStoreApiKeyCipher()
    val providers = ProviderRepository(db.providerDao(), cipher, ConfigValidator(json), Dispatchers.IO)
    val models = ModelRepository(db, db.modelDao(), db.providerDao(), cipher, Dispatchers.IO)
    val settings = SettingsRepositoryImpl(
        PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + storeJob)) {
            File(context.filesDir, "datastore/demoapp_ai_settings.preferences_pb")
        },
    )
    val catalog = ModelListService(
        providers, models, ModelsClient(OkHttpClient(), ProviderRequestFactory(json, OpenAiRequestBuilder(json)), json, Dispatchers.IO),
    )

    /** SingletonFactory kind 1 index 3. */
    fun providersViewModel() = ProvidersViewModel(providers, models, settings, catalog)

    /** SingletonFactory kind 1 index 2. */
    fun modelsViewModel() = ModelsViewModel(providers, models, settings, catalog)

    fun close() = runBlocking {
        db.close()
        storeJob.cancelAndJoin()
    }
}

/**
 * Runs the main looper (viewModelScope) until [done] holds; repository work runs on Dispatchers.IO. State written
 * outside a composition is announced to it here too, on this thread. A check that throws counts as not yet: a settings
 * read that meets the store's write in flight was seen to find no file on CI's file system.
 */
fun awaitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Snapshot.sendApplyNotifications()
        if (runCatching(done).getOrDefault(false)) return
        Thread.sleep(10)
    }
    assertTrue("condition not reached in 15 s", done())
}
