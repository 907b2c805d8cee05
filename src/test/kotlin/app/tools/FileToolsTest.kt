/*
 * Runs the file tools against a temporary project directory and an in-memory Room database holding
 * one provider and one session. prepare() builds an AgentToolContext for a step and passes the
 * parsed JSON arguments to a tool's execute. That yields either Ready, which carries a deferred
 * renderer plus a remember key and diff, or Rejected with a message. run() invokes the renderer,
 * and rejection() reads the message. Write and edit go through CheckpointService, whose per-file,
 * per-step rows and backups let autoRevert undo whole steps later.
 */
package app.tools

import agent.AgentToolContext
import agent.AgentToolResult
import agent.Ready
import agent.Rejected
import agent.Tool
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.project.ProjectFileSystem
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.repository.SessionService
import checkpoint.CheckpointService
import checkpoint2.Workspace
import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.data.local.entity.ProviderEntity
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import llm.ToolCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class FileToolsTest {
    /**
     * allowMainThreadQueries because the DAO calls run inside runBlocking on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), QuadaViaDatabase::class.java).allowMainThreadQueries().build()
    /**
     * A new directory per test instance; the workspace's ProjectFileSystem is rooted here and
     * close() deletes it.
     */
    private val root: File = Files.createTempDirectory("project").toFile()
    private val workspace = Workspace("p1", "demo", root.path, ProjectFileSystem(root.path))

    // Built as SingletonFactory builds them (indices 14 and 31; WriteTool/EditTool factories).
    private val repository = app.repository.CheckpointService(db.checkpointDao(), db.sessionDao())
    private val checkpoints = CheckpointService(repository, Dispatchers.IO)
    private val write = WriteFileTool(checkpoints)
    private val edit = EditTool(checkpoints)
    private lateinit var sessionId: String

    /**
     * The session references provider p1, so the provider row is inserted first; the session id
     * then feeds every tool context.
     */
    private fun setUp() = runBlocking {
        db.providerDao().insert(ProviderEntity("p1", "Local", "http://127.0.0.1/v1", null, ProviderKind.OPENAI, null, null, true, null, 1, 1))
        sessionId = SessionService(db.sessionDao(), db.projectDao()).createSession(null, "Agent", "p1", "gpt", ReasoningLevel.DEFAULT).id
    }

    /**
     * Runs during construction after the fields above it, so db, tools and sessionId are ready
     * before any test body.
     */
    init { setUp() }

    @After
    fun close() {
        db.close()
        root.deleteRecursively()
    }

    /**
     * The call id is derived from the step, and the arguments go in twice: as raw text in the
     * ToolCall and as the parsed object.
     */
    private fun prepare(tool: Tool, args: String, step: Int = 1) = runBlocking {
        tool.execute(AgentToolContext(sessionId, step, workspace, ToolCall("call_$step", tool.descriptor.name, args)), Json.parseToJsonElement(args).jsonObject)
    }

    /**
     * The cast to Ready makes a rejected call fail the test with ClassCastException instead of
     * returning a result.
     */
    private fun run(tool: Tool, args: String, step: Int = 1): AgentToolResult = runBlocking { (prepare(tool, args, step) as Ready).tool.renderer() }

    private fun rejection(tool: Tool, args: String) = (prepare(tool, args) as Rejected).message

    /**
     * Parent directories are created first so nested paths such as src/a.txt can be written.
     */
    private fun file(path: String, text: String) = File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    @Test
    fun readReturnsNumberedLinesOfTheRange() {
        file("src/a.txt", "one\ntwo\nthree\nfour")
        val result = run(ReadTool(), """{"path":"src/a.txt","start_line":2,"end_line":3}""")
        assertTrue(result.success)
        assertTrue(result.content, result.content.endsWith("lines: 2-3 of 4\n--- content ---\n     2| two\n     3| three\n"))
    }

    /**
     * Preparing the write already gives a remember key and a diff of old against new; the renderer
     * applies it. Both step-1 writes get checkpoint rows: the created file's backupPath is a fixed
     * marker, and the existing file's backup is a copy under the project root holding "old".
     */
    @Test
    fun writeCheckpointsFirstAndMarksNewFiles() = runBlocking {
        file("a.txt", "old")
        val ready = prepare(write, """{"path":"a.txt","content":"new"}""") as Ready
        assertEquals("write:a.txt", ready.tool.rememberKey)
        assertTrue(ready.tool.diff!!.contains("-old\n+new"))
        assertTrue(ready.tool.renderer().success)
        assertTrue(run(write, """{"path":"b/c.txt","content":"made"}""").success)
        assertEquals("new", File(root, "a.txt").readText())
        val rows = repository.filesForStep(sessionId, 1).associate { it.filePath to it.backupPath }
        assertEquals("__QUADAVIA_NEW_FILE__", rows["b/c.txt"])
        assertEquals("old", File(root, rows["a.txt"]!!).readText())
    }

    /**
     * The first edit matches exactly. The second old_string differs only in spacing and
     * indentation, so it matches by whitespace-insensitive comparison, reports mode: whitespace
     * and replaces the original span. The third text occurs twice and is rejected with the count,
     * leaving both copies unedited.
     */
    @Test
    fun editMatchesExactlyThenByWhitespaceAndRefusesAmbiguity() {
        file("k.kt", "fun a() {\n    val x = 1\n}\nval y = 2\nval y = 2\n")
        assertTrue(run(edit, """{"path":"k.kt","old_string":"val x = 1","new_string":"val x = 3"}""").success)
        val normalized = run(edit, """{"path":"k.kt","old_string":"fun a()   {\n val x = 3","new_string":"fun b() {\n    val x = 4"}""")
        assertTrue(normalized.content, normalized.content.contains("mode: whitespace"))
        assertEquals("fun b() {\n    val x = 4\n}\nval y = 2\nval y = 2\n", File(root, "k.kt").readText())
        assertEquals("old_string occurs 2 times. Add more context or set replace_all=true.", rejection(edit, """{"path":"k.kt","old_string":"val y = 2","new_string":"val y = 5"}"""))
    }

    @Test
    fun lsGrepAndGlobWalkTheProject() {
        file("src/Main.kt", "package demo\n\nfun main() {\n    println(\"TODO\")\n}\n")
        file("build/Gen.kt", "// TODO generated\n")
        file("notes.md", "TODO later\n")
        file(".gitignore", "build/\n")
        val ls = run(ListTool(), """{}""").content
        assertTrue(ls, ls.contains("d          0  src") || ls.contains("  src\n"))
        assertTrue(ls, ls.contains("notes.md"))
        val grep = run(SearchTool(), """{"pattern":"todo","include":"**/*.kt"}""").content
        assertTrue(grep, grep.endsWith("matches: 1\n--- results ---\nsrc/Main.kt-2- \nsrc/Main.kt-3- fun main() {\nsrc/Main.kt:4:     println(\"TODO\")\nsrc/Main.kt-5- }\nsrc/Main.kt-6- \n"))
        assertFalse(grep.contains("build/Gen.kt") || grep.contains("notes.md"))
        val glob = run(FindFilesTool(), """{"pattern":"**/*.kt"}""").content
        assertTrue(glob, glob.endsWith("--- matches ---\nbuild/Gen.kt\nsrc/Main.kt\n"))
        file("src/main/deep/Deep.kt", "")
        val deep = run(FindFilesTool(), """{"pattern":"**/Deep.kt"}""").content
        assertTrue(deep, deep.endsWith("--- matches ---\nsrc/main/deep/Deep.kt\n"))
    }

    /**
     * Each message comes from the tool's own validation: a missing path, a NUL character, a path
     * escaping the root, the reserved checkpoint state directory, and a regex that doesn't
     * compile.
     */
    @Test
    fun badArgumentsGiveTheToolsOwnRejection() {
        assertEquals("Missing required argument: path.", rejection(ReadTool(), """{}"""))
        assertEquals("Path contains an invalid character.", rejection(ReadTool(), """{"path":"a\u0000b"}"""))
        assertEquals("Path traversal outside the project root is blocked.", rejection(write, """{"path":"../outside.txt","content":"x"}"""))
        assertEquals("The .quadavia state directory is reserved for checkpoints.", rejection(write, """{"path":".quadavia/x","content":"x"}"""))
        assertTrue(rejection(SearchTool(), """{"pattern":"(unclosed"}""").startsWith("Invalid regular expression: "))
    }

    /**
     * Each of two steps overwrites a.txt and creates a file. Reverting to step 1 rolls back both
     * steps, so a.txt returns to its pre-step-1 text, both created files are deleted, the
     * session's backup directory is left empty and no checkpoint rows remain.
     */
    @Test
    fun revertToStepOneRestoresBytesAndDropsCreatedFilesBackupsAndRows() = runBlocking {
        file("a.txt", "original")
        assertTrue(run(write, """{"path":"a.txt","content":"step one"}""", step = 1).success)
        assertTrue(run(write, """{"path":"new1.txt","content":"created"}""", step = 1).success)
        assertTrue(run(write, """{"path":"a.txt","content":"step two"}""", step = 2).success)
        assertTrue(run(write, """{"path":"new2.txt","content":"created"}""", step = 2).success)
        val result = checkpoints.autoRevert(sessionId, 1, workspace)
        assertEquals(2, result.stepsRolledBack)
        assertEquals("original", File(root, "a.txt").readText())
        assertFalse(File(root, "new1.txt").exists() || File(root, "new2.txt").exists())
        assertFalse(File(root, ".quadavia/checkpoints/$sessionId").listFiles()?.isNotEmpty() == true)
        assertTrue(repository.filesForStep(sessionId, 1).isEmpty() && repository.filesForStep(sessionId, 2).isEmpty())
    }
}
