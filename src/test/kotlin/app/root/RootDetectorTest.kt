/*
 * Checks that a root check on a host with no su binary reports UNSUPPORTED, overwrites a cached
 * GRANTED status in settings and publishes the result on the manager's status state.
 */
package app.root

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.provider.PermissionState
import app.settings.SettingsRepositoryImpl
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RootDetectorTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun checkReportsNotGrantedAndStoresTheStatus() = runBlocking {
        // The DataStore file lives in this test's temporary folder, so each run starts from empty
        // settings.
        val store = PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
            File(tmp.root, "settings.preferences_pb")
        }
        val settings = SettingsRepositoryImpl(store)
        // Root enabled, consent given and a stale GRANTED cache are all set up, and the check must
        // report UNSUPPORTED despite all three.
        settings.setRootEnabled(true)
        settings.setRootConsentGranted(true)
        settings.setRootStatus(PermissionState.GRANTED) // left from an earlier check
        val manager: RootManager = RootDetector(settings, Dispatchers.IO)

        val result = manager.check()

        // No su binary here: nothing to ask for root.
        assertEquals(PermissionState.UNSUPPORTED, result.status)
        assertEquals(null, result.suPath)
        // check() also sets rootStatus to the same result it returns.
        assertEquals(result, manager.rootStatus.value)
        assertEquals(PermissionState.UNSUPPORTED, settings.settings.first().rootStateCache)
        // checkRootGranted agrees and returns false.
        assertFalse(manager.checkRootGranted())
    }
}
