/*
 * Tests the model repository against an in-memory Room database, using a provider row whose API
 * key is encrypted by the keystore-backed cipher so that masked keys can be checked. Fetched lists
 * go in through replaceModels with a timestamp, and manual models through addManualModel and
 * editManualModel. The tests check how the two sources meet: a refetch replaces fetched rows but
 * leaves manual ones, saving a fetched model turns it manual, and model ids stay unique per
 * provider, with an edited id freeing the old one.
 */
package app.repository

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.provider.ModelDraft
import app.provider.ModelSource
import app.provider.ProviderKind
import app.security.KeyStoreApiKeyCipher
import app.security.TestAndroidKeyStore
import app.settings.SettingsRepositoryImpl
import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.data.local.entity.ProviderEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ModelRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, QuadaViaDatabase::class.java).build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // SingletonFactory index 13; the keystore is the test one.
    private val cipher = KeyStoreApiKeyCipher().also { TestAndroidKeyStore.install() }
    /**
     * The cipher lets the repository show each model's provider with a masked key, which the
     * models flow check relies on.
     */
    private val models = ModelRepository(db, db.modelDao(), db.providerDao(), cipher, Dispatchers.IO)

    @After
    fun close() {
        db.close()
        scope.cancel()
    }

    /**
     * Builds a draft with an empty display name and an 8192 context window unless other values are
     * given; the three flags stay fixed.
     */
    private fun draft(id: String, name: String = "", context: Int? = 8192) = ModelDraft(id, name, true, false, false, context)

    private suspend fun provider() =
        db.providerDao().insert(ProviderEntity("p1", "Local", "http://h/v1", cipher.encrypt("sk-1234567890abcdef"), ProviderKind.OPENAI, null, null, true, null, 1, 1))

    @Test
    fun listedModelsAreReplacedManualOnesAddedEditedDeletedAndOnePickedAsDefault() = runBlocking<Unit> {
        provider()
        // The padded id is trimmed, so it later reads back as gpt-b.
        models.replaceModels("p1", listOf(draft("gpt-a"), draft(" gpt-b ", "B")), 1_000)
        val manual = models.addManualModel("p1", draft("local-1", "Local one"))
        models.editManualModel(manual.id, draft("local-1", "Local renamed", 4096))

        // In the second fetch, at time 2000, gpt-a is missing from the list, so it is removed.
        // gpt-b takes the new name B2. local-1 stays the manual model with its edited name and
        // 4096 window, rather than becoming the fetched copy.
        models.replaceModels("p1", listOf(draft("gpt-b", "B2"), draft("local-1", "Fetched copy")), 2_000)

        val listed = models.listByProvider("p1").sortedBy { it.modelId }
        assertEquals(listOf("gpt-b", "local-1"), listed.map { it.modelId })
        assertEquals(listOf(ModelSource.FETCHED, ModelSource.MANUAL), listed.map { it.source })
        assertEquals(listOf("B2", "Local renamed"), listed.map { it.displayName })
        assertEquals(4096, listed[1].contextWindow)
        assertEquals(2_000L, db.providerDao().getById("p1")!!.modelsFetchedAt)
        val shown = models.models.first().first { it.model.modelId == "gpt-b" }
        // The masked key keeps the first three and the last four characters of
        // sk-1234567890abcdef, with an ellipsis between them.
        assertEquals("sk-\u2026cdef", shown.provider.maskedApiKey)

        models.deleteModel(manual.id)
        assertNull(models.getModel("p1", "local-1"))

        val settings = SettingsRepositoryImpl(PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "models.preferences_pb") })
        // After local-1 is deleted only gpt-b is left, so it becomes the default and resolves to
        // B2.
        val default = models.listByProvider("p1").first()
        settings.setDefaultModel("p1", default.modelId)
        assertEquals("B2", models.getModel("p1", settings.settings.first().defaultModelId!!)!!.displayName)
    }

    @Test
    fun savingAFetchedModelTakesItOverAsManualAndDuplicatesAreRefused() = runBlocking<Unit> {
        provider()
        models.replaceModels("p1", listOf(draft("gpt-a")), 1_000)
        val fetched = models.getModel("p1", "gpt-a")!!

        // Saving by the fetched row's id keeps that id but changes the source to MANUAL, even
        // though FETCHED is passed.
        val saved = models.saveModel(fetched.id, "p1", "gpt-a", "Mine", true, true, false, null, ModelSource.FETCHED)

        assertEquals(fetched.id, saved.id)
        assertEquals(ModelSource.MANUAL, saved.source)
        // A manual gpt-a now exists, so adding another model with the same id is refused.
        val duplicate = assertThrows(IllegalArgumentException::class.java) { runBlocking { models.addManualModel("p1", draft("gpt-a")) } }
        assertEquals("Model already exists", duplicate.message)

        models.editManualModel(saved.id, draft("mine-2"))
        // Once the saved model is renamed to mine-2, a fetch of gpt-a adds that model back beside
        // it instead of clashing.
        models.replaceModels("p1", listOf(draft("gpt-a")), 2_000)
        assertEquals(listOf("gpt-a", "mine-2"), models.listByProvider("p1").map { it.modelId }.sorted())
    }

    @Test
    fun aManualModelEditedToAnotherIdLeavesItsOldIdFreeForANewOne() = runBlocking<Unit> {
        provider()
        val first = models.addManualModel("p1", draft("local-1"))
        models.editManualModel(first.id, draft("local-2"))
        // This succeeds because the edit freed the id local-1.
        models.addManualModel("p1", draft("local-1"))

        assertEquals(listOf("local-1", "local-2"), models.listByProvider("p1").map { it.modelId }.sorted())
    }

    @Test
    fun fetchedModelsCantBeEditedAndAZeroContextWindowIsRefused() = runBlocking<Unit> {
        provider()
        models.replaceModels("p1", listOf(draft("gpt-a")), 1_000)

        val edit = assertThrows(IllegalArgumentException::class.java) {
            // gpt-a came from replaceModels, so editing it is refused.
            runBlocking { models.editManualModel(models.getModel("p1", "gpt-a")!!.id, draft("gpt-a")) }
        }
        // A context window of 0 is refused, while the draft default of 8192 passes.
        val context = assertThrows(IllegalArgumentException::class.java) { runBlocking { models.addManualModel("p1", draft("x", context = 0)) } }

        assertEquals("Only manual models can be edited", edit.message)
        assertEquals("Context window must be positive", context.message)
    }
}
