package app.settings

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import app.provider.AppSettings
import app.provider.CompressOutput
import app.provider.LanguageSetting
import app.provider.ModeOption
import app.provider.PermissionMode
import app.provider.PermissionState
import app.provider.ReasoningLevel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsRepositoryImplTest {
    private var job = Job()

    // The store as SingletonFactory index 3 builds it: filesDir/datastore/demoapp_ai_settings.
    private fun open(): SettingsRepositoryImpl {
        job = Job()
        return SettingsRepositoryImpl(
            PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + job)) {
                File(RuntimeEnvironment.getApplication().filesDir, "datastore/demoapp_ai_settings.preferences_pb")
            },
        )
    }

    private suspend fun reopen(): SettingsRepositoryImpl {
        job.cancelAndJoin()
        return open()
    }

    @After
    fun close() = runBlocking { job.cancelAndJoin() }

    @Test
    fun everySetterPersistsAcrossReopen() = runBlocking {
        val repo = open()
        assertEquals(AppSettings(), repo.settings.first())
        repo.setTheme(ModeOption.DARK)
        repo.setLanguage(LanguageSetting.CHINESE)
        repo.setDefaultReasoning(ReasoningLevel.HIGH)
        repo.setPermissionMode(PermissionMode.FULL_ACCESS)
        repo.setMaxSteps(30)
        repo.setStreamEnabled(false)
        repo.setRootEnabled(true)
        repo.setRootConsentGranted(true)
        repo.setRootStatus(PermissionState.GRANTED)
        repo.setTokenSaverEnabled(false)
        repo.setCompactToolOutput(false)
        repo.setCompressOutput(CompressOutput.MAX)
        repo.setAutoCompactEnabled(false)
        repo.setCompactContextTokens(64000)
        repo.setCompactThresholdPercent(70)
        repo.setActiveProjectId("proj")
        repo.setDefaultProviderId("p0")
        repo.setDefaultModel("p1", "m1")
        repo.setAutoModelChain(listOf("p1" to "m1"))
        repo.setAutoMode(true, listOf("p1" to "m1", "p2" to "m2"))
        repo.updateSettings { copy(defaultModelId = "m9") }

        val expected = AppSettings(
            theme = ModeOption.DARK,
            locale = LanguageSetting.CHINESE,
            defaultReasoning = ReasoningLevel.HIGH,
            permissionMode = PermissionMode.FULL_ACCESS,
            maxAgentSteps = 30,
            streamEnabled = false,
            rootEnabled = true,
            rootConsentGranted = true,
            rootStateCache = PermissionState.GRANTED,
            tokenSaverEnabled = false,
            compactToolOutput = false,
            compressOutput = CompressOutput.MAX,
            autoCompactEnabled = false,
            compactContextTokens = 64000,
            compactThresholdPercent = 70,
            activeProjectId = "proj",
            defaultProviderId = "p1",
            defaultModelId = "m9",
            autoModelEnabled = true,
            autoModelChain = listOf("p1" to "m1", "p2" to "m2"),
        )
        assertEquals(expected, reopen().settingsFlow.first())

        val reopened = reopen()
        reopened.setActiveProjectId(null)
        assertEquals(null, reopen().settings.first().activeProjectId)
    }

    @Test
    fun numbersAreClampedOnRead() = runBlocking {
        val repo = open()
        repo.setMaxSteps(-3)
        repo.setCompactContextTokens(-5)
        repo.setCompactThresholdPercent(40)
        var s = repo.settings.first()
        assertEquals(1, s.maxAgentSteps)
        assertEquals(0, s.compactContextTokens)
        assertEquals(50, s.compactThresholdPercent)
        repo.setCompactThresholdPercent(99)
        s = repo.settings.first()
        assertEquals(95, s.compactThresholdPercent)
    }

    @Test
    fun unknownNamesAndMalformedChainLinesFallBack() = runBlocking {
        val repo = open()
        repo.dataStore.edit {
            it[Keys.theme] = "PURPLE"
            it[Keys.cli] = "GONE"
            it[Keys.sec] = "MAYBE"
            it[Keys.myProp] = "p1\u0001m1\nnoseparator\n \u0001m2\np3\u0001m3\u0001x\np4\u0001m4"
        }
        val s = repo.settings.first()
        assertEquals(ModeOption.SYSTEM, s.theme)
        assertEquals(CompressOutput.LITE, s.compressOutput)
        assertEquals(PermissionState.UNSUPPORTED, s.rootStateCache)
        assertEquals(listOf("p1" to "m1", "p4" to "m4"), s.autoModelChain)
    }

    @Test
    fun clearAgentStateForgetsOnlyStoredIdsAndResetForgetsAll() = runBlocking {
        val repo = open()
        repo.setTheme(ModeOption.LIGHT)
        repo.setActiveProjectId("proj")
        repo.setDefaultModel("p1", "m1")
        repo.setAutoMode(true, listOf("p1" to "m1"))
        repo.clearAgentState()
        assertEquals(AppSettings(theme = ModeOption.LIGHT, autoModelEnabled = true), repo.settings.first())
        repo.reset()
        assertEquals(AppSettings(), repo.settings.first())
    }
}
