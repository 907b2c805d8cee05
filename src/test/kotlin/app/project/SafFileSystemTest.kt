/*
 * Runs SafFileSystem over a document tree that FileTreeProvider serves from a temporary folder,
 * using the same relative-path operations as the plain file system. It writes, reads, walks and
 * deletes through SAF, then checks each result on the real files behind the tree.
 */
package app.project

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import checkpoint2.CheckpointKind
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class SafFileSystemTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun documentTreeIsWrittenReadWalkedAndDeletedByRelativePath() = runBlocking {
        val root = folder.newFolder("Project")
        File(root, "src/main").mkdirs()
        File(root, "src/main/Main.kt").writeText("fun main() {}\n")
        File(root, ".git").mkdirs()
        File(root, ".git/HEAD").writeText("ref")
        val uri = FileTreeProvider.install(root)
        // The last argument matches the tree folder's name.
        val fs = SafFileSystem(ApplicationProvider.getApplicationContext(), uri.toString(), "Project")
        assertEquals(CheckpointKind.SAF, fs.kind)

        assertArrayEquals("fun main() {}\n".toByteArray(), fs.readBytes(fs.resolve("src/main/Main.kt", false), 100))

        // Neither docs nor docs/notes exists yet; the write creates both folders along the way.
        val note = fs.resolve("docs/notes/todo.txt", true)
        assertNull(fs.stat(note))
        fs.writeBytes(note, "first".toByteArray())
        // As with the plain file system, the second write replaces the content instead of
        // appending to it.
        fs.writeBytes(note, "2nd".toByteArray())
        assertEquals("2nd", File(root, "docs/notes/todo.txt").readText())

        val walked = fs.walk(fs.resolve(".", false), 32).toList().map { it.ref.path }
        // The hidden .git folder is left out, and docs comes before src, each folder followed by
        // its whole subtree.
        assertEquals(listOf("docs", "docs/notes", "docs/notes/todo.txt", "src", "src/main", "src/main/Main.kt"), walked)

        assertThrows(IOException::class.java) { runBlocking { fs.delete(fs.resolve("docs", false), false) } }
        // The failed non-recursive delete removed nothing inside the folder.
        assertEquals("2nd", File(root, "docs/notes/todo.txt").readText())
        fs.delete(fs.resolve("docs", false), true)
        assertFalse(File(root, "docs").exists())
    }
}
