package app.tools

import agent.AgentToolContext
import agent.Ready
import agent.Rejected
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.process.CommandRouter
import app.process.RootExecEngine
import app.process.StandardExecEngine
import app.process.TermuxCommandRunner
import app.project.ProjectFileSystem
import app.repository.RootAuditRepository
import app.root.RootDetector
import app.root.RootFallbackNotifierImpl
import app.settings.SettingsRepositoryImpl
import checkpoint.CheckpointService
import app.repository.CheckpointService as CheckpointRepositoryImpl
import checkpoint2.Workspace
import com.quadavia.agent.data.local.QuadaViaDatabase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import llm.ToolCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolRegistryTest {
    @get:Rule val tmp = TemporaryFolder()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(app, QuadaViaDatabase::class.java).allowMainThreadQueries().build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val settings = SettingsRepositoryImpl(PreferenceDataStoreFactory.create(scope = scope) { File(app.filesDir, "tools.preferences_pb") })
    private val rootManager = RootDetector(settings, Dispatchers.IO)
    private val termux = TermuxCommandRunner(app)
    private val router = CommandRouter(StandardExecEngine(app, Dispatchers.IO), RootExecEngine(rootManager, Dispatchers.IO), termux, rootManager, settings, RootAuditRepository(db.rootAuditDao()), RootFallbackNotifierImpl())
    private val checkpoints = CheckpointService(CheckpointRepositoryImpl(db.checkpointDao(), db.sessionDao()), Dispatchers.IO)

    // Built as SingletonFactory index 30 builds it.
    private val registry = ToolRegistry(ReadTool(), WriteFileTool(checkpoints), EditTool(checkpoints), ListTool(), SearchTool(), FindFilesTool(), ShellCommandTool(router, termux), WebSearchTool(), WebFetchTool(), InstallTool(termux), AndroidBuildTool(app, termux))

    @After
    fun close() {
        db.close()
        scope.cancel()
    }

    private fun prepare(name: String, args: String) = runBlocking {
        val call = ToolCall("call_1", name, args)
        registry.executeTool(AgentToolContext("s1", 1, Workspace("p1", "demo", tmp.root.path, ProjectFileSystem(tmp.root.path)), call), call)
    }

    @Test
    fun definitionsNameTheElevenToolsWithTheirSchemas() {
        assertEquals(listOf("read", "write", "edit", "ls", "grep", "glob", "exec", "web_search", "web_fetch", "install_tools", "build_android"), registry.toolDefinitions.map { it.name })
        assertEquals(
            """{"type":"object","properties":{"path":{"type":"string","description":"Project-relative file path."},"start_line":{"type":"integer","description":"First line to return, 1-based.","minimum":1},"end_line":{"type":"integer","description":"Last line to return, inclusive.","minimum":1}},"additionalProperties":false,"required":["path"]}""",
            registry.toolDefinitions[0].parameters.toString(),
        )
        assertEquals("Unknown tool: rm", (prepare("rm", "{}") as Rejected).message)
        assertTrue((prepare("read", "[1]") as Rejected).message.startsWith("Invalid JSON arguments for read: "))
    }

    @Test
    fun execRunsTheCommandInTheProjectThroughTheRouter() = runBlocking {
        File(tmp.root, "sub").mkdir()
        val ready = prepare("exec", """{"command":"pwd; echo made > f.txt","cwd":"sub"}""") as Ready
        assertTrue(ready.tool.rememberKey!!.startsWith("exec:") && ready.tool.rememberKey!!.endsWith(":sub"))
        val result = ready.tool.renderer()
        assertTrue(result.content, result.success)
        assertTrue(result.content, result.content.contains("engine: standard\nexit_code: 0\n") && result.content.contains("--- stdout ---\n${File(tmp.root, "sub").canonicalPath}\n"))
        assertEquals("made\n", File(tmp.root, "sub/f.txt").readText())
        assertEquals("Working directory does not exist: missing", (prepare("exec", """{"command":"ls","cwd":"missing"}""") as Rejected).message)
    }

    @Test
    fun installToolsSendsPkgInstallToTermux() = runBlocking {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.termux" })
        shadowOf(app).grantPermissions("com.termux.permission.RUN_COMMAND")
        val ready = prepare("install_tools", """{"tools":["jq","python3","python"]}""") as Ready
        assertEquals("install:jq,python", ready.tool.rememberKey)
        val running = async(Dispatchers.IO) { ready.tool.renderer() }
        // Plays Termux: answers the RUN_COMMAND intent through its PendingIntent.
        val deadline = System.currentTimeMillis() + 10_000
        var intent: Intent? = null
        while (intent == null && System.currentTimeMillis() < deadline) intent = shadowOf(app).nextStartedService ?: run { Thread.sleep(20); null }
        intent!!
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<PendingIntent>("com.termux.RUN_COMMAND_PENDING_INTENT")!!
            .send(app, 0, Intent().putExtra("result", Bundle().apply { putString("stdout", "done\n"); putString("stderr", ""); putInt("exitCode", 0) }))
        shadowOf(Looper.getMainLooper()).idle()
        val result = withTimeout(10_000) { running.await() }
        assertTrue(intent.getStringArrayExtra("com.termux.RUN_COMMAND_ARGUMENTS")!![1].contains("pkg install -y 'jq' 'python'".replace("'", "'\"'\"'")))
        assertTrue(result.content, result.success && result.content.contains("engine: termux\nexit_code: 0\ndone\n"))
    }
}
