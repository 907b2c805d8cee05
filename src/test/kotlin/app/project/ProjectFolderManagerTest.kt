/*
 * Runs ProjectFolderManager under Robolectric with a SettingsRepositoryImpl backed by a DataStore
 * file and a RootDetector that reads the same settings. resolveProjectFolder returns a workspace
 * whose store kind shows which backend it chose: STANDARD for a plain folder path and SAF for a
 * document-tree URI. Opening a project writes the metadata .gitignore only when none exists yet. A
 * root-enabled setup falls back to the plain backend when root is not really available, and an
 * unreadable path ends in a KamiError.
 */
package app.project

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.error.KamiError
import app.provider.PermissionState
import app.provider.Project
import app.root.RootDetector
import app.settings.SettingsRepositoryImpl
import checkpoint2.CheckpointKind
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ProjectFolderManagerTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Owns the DataStore's coroutines; cancelling it after each test stops the store from
     * outliving the test.
     */
    private val job = Job()

    /**
     * Kotlin runs init blocks and property initializers in the order they are written, so the
     * volume is registered before the manager below is built.
     */
    init {
        // The shared storage volume that Environment.isExternalStorageManager() looks at.
        ShadowEnvironment.addExternalDir("emulated")
    }
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val settings = SettingsRepositoryImpl(
        PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + job)) {
            File(context.filesDir, "datastore/demoapp_ai_settings.preferences_pb")
        },
    )

    /** Built as SingletonFactory builds it (index 29, its root manager index 1). */
    private val manager = ProjectFolderManager(context, RootDetector(settings, Dispatchers.IO), settings)

    @After
    fun closeStore() = job.cancel()

    /**
     * The project id, name and the trailing number stay fixed; only the folder path and the
     * optional tree URI change between tests.
     */
    private fun project(rootPath: String, safUri: String? = null) = Project("p1", "Demo", rootPath, safUri, 1L)

    @Test
    fun projectFolderOpensAsPlainWorkspaceWithItsGitignore() = runBlocking {
        val root = folder.newFolder("demo")
        File(root, "src").mkdirs()
        File(root, "src/App.kt").writeText("class App\n")

        val workspace = manager.resolveProjectFolder(project(root.path))

        assertEquals(CheckpointKind.STANDARD, workspace.store.kind)
        // The metadata .gitignore lists the checkpoints and tmp folders, so they stay out of the
        // project's own git history.
        assertEquals("checkpoints/\ntmp/\n", File(root, ".quadavia/.gitignore").readText())
        File(root, ".quadavia/.gitignore").writeText("kept")
        // Opening the project again leaves a .gitignore that already exists untouched.
        manager.resolveProjectFolder(project(root.path))
        assertEquals("kept", File(root, ".quadavia/.gitignore").readText())
        // Only src/App.kt is listed, although the metadata folder with its .gitignore now exists
        // in the project root.
        assertEquals(listOf("src/App.kt"), manager.listFiles(project(root.path)).map { it.ref.path })
        assertEquals("class App\n", String(manager.readFile(project(root.path), "src/App.kt", 100)))
    }

    @Test
    fun treeUriProjectOpensThroughTheDocumentTree() = runBlocking {
        val root = folder.newFolder("Project")
        // The tree URI is served by FileTreeProvider over the temporary folder, so SAF calls end
        // up in real files that the test can read back.
        val uri = FileTreeProvider.install(root)

        // The root path is empty, so only the URI can locate the project.
        val workspace = manager.resolveProjectFolder(project("", uri.toString()))

        assertEquals(CheckpointKind.SAF, workspace.store.kind)
        assertEquals("checkpoints/\ntmp/\n", File(root, ".quadavia/.gitignore").readText())
    }

    @Test
    fun rootProjectFallsBackWhenRootIsNotGranted() = runBlocking {
        settings.setRootEnabled(true)
        settings.setRootConsentGranted(true)
        // Cached from an earlier check; the root check before opening finds no root here.
        settings.setRootStatus(PermissionState.GRANTED)
        val root = folder.newFolder("rooted")
        assertEquals(CheckpointKind.STANDARD, manager.resolveProjectFolder(project(root.path)).store.kind)

        // The cached status is set to GRANTED again so the second call starts from the same state
        // as the first.
        settings.setRootStatus(PermissionState.GRANTED)
        val error = assertThrows(KamiError::class.java) {
            // The path is not readable from the test, so opening it fails rather than falling
            // back.
            runBlocking { manager.resolveProjectFolder(project("/data/adb/modules/demo")) }
        }
        assertEquals("The project folder is not accessible. Select an accessible folder or grant storage access.", error.message)
    }
}
