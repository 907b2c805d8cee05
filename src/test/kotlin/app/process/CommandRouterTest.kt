/*
 * Tests CommandRouter end to end with its standard, root and TermuxCommandRunner paths, an
 * in-memory audit database and DataStore-backed settings. Standard runs check the working folder,
 * PATH, separate stdout and stderr, exit codes, timeouts, cancellation, background children,
 * output caps and a folder that cannot be entered. The TermuxCommandRunner tests grant the package
 * and permission, catch the started service intent and answer through its PendingIntent. The root
 * tests set the enabled and consent flags first, then check refusal, fallback to the standard
 * engine and the notifier event.
 */
package app.process

import agent.CommandChunk
import agent.CommandRequest
import agent.StreamKind
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.provider.ExecEngineType
import app.repository.RootAuditRepository
import app.root.RootDetector
import app.root.RootFallbackNotifierImpl
import app.settings.SettingsRepositoryImpl
import checkpoint2.FileRef
import com.quadavia.agent.data.local.QuadaViaDatabase
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class CommandRouterTest {
    @get:Rule val tmp = TemporaryFolder()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * allowMainThreadQueries lets audit reads run on whatever thread the test uses.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, QuadaViaDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Owns the DataStore and the command launched in the cancellation test, and is cancelled after
     * each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val settings =
        SettingsRepositoryImpl(PreferenceDataStoreFactory.create(scope = scope) { File(app.filesDir, "exec.preferences_pb") })
    private val audit = RootAuditRepository(db.rootAuditDao())
    private val notifier = RootFallbackNotifierImpl()
    /**
     * One RootDetector is shared by RootExecEngine and the router, so both read the same root
     * settings.
     */
    private val rootManager = RootDetector(settings, Dispatchers.IO)

    // Built as SingletonFactory builds it (indices 32-35, 1, 36, 37).
    private val router = CommandRouter(
        StandardExecEngine(app, Dispatchers.IO),
        RootExecEngine(rootManager, Dispatchers.IO),
        TermuxCommandRunner(app),
        rootManager,
        settings,
        audit,
        notifier,
    )

    @After
    fun close() {
        db.close()
        scope.cancel()
    }

    /**
     * Runs in the temporary folder with a 30-second default timeout and no root.
     */
    private fun request(command: String, timeout: Int = 30, useRoot: Boolean = false) =
        CommandRequest(command, FileRef(".", tmp.root.absolutePath, "project"), timeout, useRoot)

    @Test
    fun standardShellRunsInTheFolderWithTheAppPath() = runBlocking {
        // The chunk callback may run off the test thread, so the list is synchronized.
        val chunks = Collections.synchronizedList(mutableListOf<CommandChunk>())
        val result = router.execute(request("pwd -P; echo \"\$PATH\"; echo oops >&2; exit 3")) { chunks += it }

        assertEquals(ExecEngineType.STANDARD, result.engine)
        assertEquals(3, result.exitCode)
        // pwd -P resolves symlinks, hence the canonical path. PATH puts the app's bin folder ahead
        // of /system/bin and /system/xbin.
        assertEquals("${tmp.root.canonicalPath}\n${app.filesDir.absolutePath}/bin:/system/bin:/system/xbin\n", result.stdout)
        assertEquals("oops\n", result.stderr)
        assertFalse(result.timedOut)
        // Joining the STDOUT chunks rebuilds the whole stdout, so streaming covers all of the
        // output.
        assertEquals(result.stdout, chunks.filter { it.stream == StreamKind.STDOUT }.joinToString("") { it.text })
    }

    // Only sh and timeout are linked into /system/bin here, so the commands use shell builtins.
    @Test
    fun commandPastItsTimeoutIsStoppedAndReportedAsTimedOut() = runBlocking {
        // With a one-second limit the busy loop is stopped. 124 is the exit status timeout
        // reports, and the 10-second bound shows the call did not wait on the loop.
        val result = router.execute(request("while :; do :; done", timeout = 1)) {}

        assertEquals(124, result.exitCode)
        assertTrue(result.timedOut)
        assertTrue(result.durationMs < 10_000)
    }

    @Test
    fun cancellingTheCallerStopsARunningCommand() = runBlocking {
        // The first chunk is the shell's own pid, printed by echo $$.
        val pid = CompletableDeferred<String>()
        val run = scope.launch { router.execute(request("echo \$\$; while :; do :; done")) { pid.complete(it.text.trim()) } }
        // The stat file's state field follows the closing parenthesis of the command name.
        val stat = File("/proc/${withTimeout(10_000) { pid.await() }}/stat")
        // Cancelling the launched job must finish within 10 seconds.
        withTimeout(10_000) { run.cancelAndJoin() }
        // The shell's process is gone, or left as a zombie that nothing here reaps.
        assertFalse(stat.exists() && !stat.readText().substringAfterLast(')').startsWith(" Z"))
    }

    @Test
    fun aBackgroundChildHoldingTheOutputDoesNotKeepTheCallWaiting() = runBlocking {
        val started = System.currentTimeMillis()
        // The background sleep inherits the output, but the call returns after the one-second
        // foreground sleep. $! prints its pid so the test can destroy it afterwards.
        val result = router.execute(request("/bin/sleep 30 & echo \$!; /bin/sleep 1")) {}
        ProcessHandle.of(result.stdout.trim().toLong()).ifPresent { it.destroy() }

        assertEquals(0, result.exitCode)
        assertTrue(System.currentTimeMillis() - started < 10_000)
    }

    @Test
    fun eachStreamKeepsAtMostOneHundredThousandChars() = runBlocking {
        // 1,500 writes of 100 zeros make 150,000 characters, which are cut to 100,000 with
        // truncated set, while the short stderr is kept whole.
        val result = router.execute(request("i=0; while [ \$i -lt 1500 ]; do printf '%0100d' 0; i=\$((i+1)); done; echo short >&2")) {}

        assertEquals(0, result.exitCode)
        assertEquals(100_000, result.stdout.length)
        assertEquals("short\n", result.stderr)
        assertTrue(result.truncated)
    }

    @Test
    fun folderThatCannotBeEnteredExits126WithoutRunningTheCommand() = runBlocking {
        // The folder does not exist, so the cd fails and gives 126, and echo produces no stdout.
        val missing = CommandRequest("echo ran", FileRef("gone", File(tmp.root, "gone").absolutePath, "gone"), 30, false)

        val result = router.execute(missing) {}

        assertEquals(126, result.exitCode)
        assertEquals("", result.stdout)
    }

    /**
     * Installing the package and granting its permission makes the router take the
     * TermuxCommandRunner path in the tests below.
     */
    private fun grantTermux() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.termux" })
        shadowOf(app).grantPermissions("com.termux.permission.RUN_COMMAND")
    }

    /** Plays Termux: takes the RUN_COMMAND intent and sends [result] back through its PendingIntent. */
    private fun answerTermux(result: Bundle?): Intent {
        // Polls every 20 ms for up to 10 seconds because the command starts on another thread.
        val deadline = System.currentTimeMillis() + 10_000
        var intent: Intent? = null
        while (intent == null && System.currentTimeMillis() < deadline) {
            intent = shadowOf(app).nextStartedService ?: run { Thread.sleep(20); null }
        }
        intent!!
        @Suppress("DEPRECATION")
        val reply = intent.getParcelableExtra<PendingIntent>("com.termux.RUN_COMMAND_PENDING_INTENT")!!
        // A null result leaves the reply intent without its result extra, and idling the main
        // looper delivers the reply.
        reply.send(app, 0, Intent().apply { if (result != null) putExtra("result", result) })
        shadowOf(Looper.getMainLooper()).idle()
        return intent
    }

    @Test
    fun withTermuxTheCommandCompletesWhenTheResultComesBack() = runBlocking {
        grantTermux()
        // Runs on IO so that this coroutine stays free to answer through answerTermux.
        val running = async(Dispatchers.IO) { router.execute(request("echo hi")) {} }

        val intent = answerTermux(Bundle().apply {
            putString("stdout", "hi\n")
            putString("stderr", "")
            putInt("exitCode", 0)
        })
        val result = withTimeout(10_000) { running.await() }

        assertEquals("com.termux.app.RunCommandService", intent.component!!.className)
        val script = intent.getStringArrayExtra("com.termux.RUN_COMMAND_ARGUMENTS")!![1]
        // The command runs under timeout -k 5 30 bash -c with the 30-second limit. Each
        // close-quote, double-quoted single quote, reopen-quote sequence puts single quotes around
        // the folder path inside the outer single-quoted script, and a failed cd exits 126.
        assertTrue(script, script.contains("timeout -k 5 30 bash -c 'cd '\"'\"'${tmp.root.absolutePath}'\"'\"' || exit 126\necho hi'"))
        assertEquals(ExecEngineType.TERMUX, result.engine)
        assertEquals(0, result.exitCode)
        assertEquals("hi\n", result.stdout)
        assertFalse(result.timedOut)
        // pendingResults is empty once the reply has been consumed.
        assertTrue(TermuxResultCache.pendingResults.isEmpty())
    }

    @Test
    fun termuxReplyWithoutResultBundleFailsWithTheReceiversError() = runBlocking {
        grantTermux()
        // runCatching keeps the failure as a value for the assertion.
        val running = async(Dispatchers.IO) { runCatching { router.execute(request("echo hi")) {} } }

        answerTermux(null)
        val failure = withTimeout(10_000) { running.await() }.exceptionOrNull()

        assertTrue(failure is IllegalStateException)
        assertEquals("Termux returned no result bundle.", failure!!.message)
    }

    @Test
    fun rootRequestWithoutRootEnabledAndConsentedIsRefused() = runBlocking {
        settings.setRootEnabled(true) // consent not given

        // A root request needs both the enabled flag and consent, so with consent missing it is
        // refused with SecurityException.
        val failure = runCatching { router.execute(request("id", useRoot = true)) {} }.exceptionOrNull()

        assertTrue(failure is SecurityException)
    }

    @Test
    fun rootEnabledButNotGrantedFallsBackAndTellsTheNotifier() = runBlocking {
        settings.setRootEnabled(true)
        settings.setRootConsentGranted(true)
        // UNDISPATCHED starts collecting before execute runs, so the notifier's event cannot be
        // emitted unobserved.
        val fallback = async(start = CoroutineStart.UNDISPATCHED) { notifier.events.first() }

        val result = router.execute(request("echo ok")) {}

        assertEquals(ExecEngineType.STANDARD, result.engine)
        assertEquals("ok\n", result.stdout)
        withTimeout(1_000) { fallback.await() }
        // No root command ran, so the audit log stays empty.
        assertTrue(audit.observeRecent(10).first().isEmpty())
    }

    @Test
    fun rootRequestWhenRootIsNotGrantedIsRefusedAfterTellingTheNotifier() = runBlocking {
        settings.setRootEnabled(true)
        settings.setRootConsentGranted(true)
        val fallback = async(start = CoroutineStart.UNDISPATCHED) { notifier.events.first() }

        // The notifier still gets its event, but the explicit root request fails with
        // SecurityException instead of falling back.
        val failure = runCatching { router.execute(request("id", useRoot = true)) {} }.exceptionOrNull()

        assertTrue(failure is SecurityException)
        withTimeout(1_000) { fallback.await() }
    }
}
