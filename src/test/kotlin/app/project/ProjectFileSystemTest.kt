/*
 * Exercises ProjectFileSystem on a real temporary folder: project() builds a fixed tree and hands
 * back the store typed only as a CheckpointStore. Each test turns text paths into refs with
 * resolve and passes those refs to list, readBytes, writeBytes, stat, walk and delete. The results
 * are then checked against java.io.File and java.nio on disk. The three tests cover the normal
 * file operations, how symbolic links are treated, and which paths resolve refuses.
 */
package app.project

import checkpoint2.CheckpointStore
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ProjectFileSystemTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Besides ordinary sources, the tree holds the hidden entries .git, .env and a metadata folder
     * with a checkpoints subfolder, so tests can see where hidden entries show up and where they
     * are skipped.
     */
    private fun project(): Pair<File, CheckpointStore> {
        val root = folder.newFolder("app")
        File(root, "src/main").mkdirs()
        File(root, "src/main/Main.kt").writeText("fun main() {}\n")
        File(root, "b.txt").writeText("bee")
        File(root, "A.md").writeText("readme")
        File(root, ".env").writeText("SECRET=1")
        File(root, ".git/objects").mkdirs()
        File(root, ".git/HEAD").writeText("ref")
        File(root, ".quadavia/checkpoints").mkdirs()
        return root to ProjectFileSystem(root.path)
    }

    @Test
    fun projectFolderIsListedReadWrittenWalkedAndDeleted() = runBlocking {
        val (root, fs) = project()

        // Directories first, then names without regard to case.
        val listing = fs.list(fs.resolve(".", false)).map { it.ref.path }
        // Unlike the walk further down, a plain listing of the root includes the hidden entries.
        assertEquals(listOf(".git", ".quadavia", "src", ".env", "A.md", "b.txt"), listing)

        assertArrayEquals("bee".toByteArray(), fs.readBytes(fs.resolve("b.txt", false), 3))
        // The second argument is a byte limit: 3 reads the 3-byte file, and 2 is one byte short,
        // so the read fails with an IOException instead of returning a truncated result.
        val tooLarge = assertThrows(IOException::class.java) { runBlocking { fs.readBytes(fs.resolve("b.txt", false), 2) } }
        assertTrue(tooLarge.message!!.startsWith("File is too large to read"))

        // The flag true is what these tests pass for paths that need not exist yet; stat gives
        // null for such a path, and writeBytes creates the missing src/new folder.
        val created = fs.resolve("src/new/Note.kt", true)
        assertNull(fs.stat(created))
        fs.writeBytes(created, "one".toByteArray())
        // The second write replaces the content rather than appending to it, so the file holds
        // "two", not "onetwo".
        fs.writeBytes(created, "two".toByteArray())
        assertEquals("two", File(root, "src/new/Note.kt").readText())
        // The temporary file of the atomic write is gone.
        assertEquals(listOf("Note.kt"), File(root, "src/new").list()!!.toList())
        assertEquals(3L, fs.stat(created)!!.size)

        // The walk skips .git, .env and the metadata folder, and yields each folder before its
        // children, finishing the whole src subtree before the root's files.
        val walked = fs.walk(fs.resolve(".", false), 32).toList().map { it.ref.path }
        assertEquals(listOf("src", "src/main", "src/main/Main.kt", "src/new", "src/new/Note.kt", "A.md", "b.txt"), walked)

        // A non-recursive delete of a folder that still holds Note.kt fails; the recursive delete
        // then removes all of src.
        assertThrows(IOException::class.java) { runBlocking { fs.delete(fs.resolve("src/new", false), false) } }
        fs.delete(fs.resolve("src", false), true)
        assertFalse(fs.exists(fs.resolve("src", true)))
    }

    @Test
    fun aListedLinkIsStatedAndDeletedAsTheLinkItself() = runBlocking {
        val (root, fs) = project()
        // The link points at src, a folder, so following it would reach Main.kt.
        Files.createSymbolicLink(File(root, "link").toPath(), File(root, "src").toPath())
        val link = fs.list(fs.resolve(".", false)).single { it.ref.path == "link" }.ref
        assertTrue(fs.stat(link)!!.isSymlink)
        // A recursive delete of the link removes only the link entry; the next assertion shows the
        // file under the target survived.
        fs.delete(link, true)
        assertFalse(Files.exists(File(root, "link").toPath(), LinkOption.NOFOLLOW_LINKS))
        assertTrue(File(root, "src/main/Main.kt").exists())
    }

    @Test
    fun pathsLeavingTheRootAreRefused() {
        val (root, fs) = project()
        // The ".." segment is refused even though the path would land back inside the root.
        assertThrows(SecurityException::class.java) { fs.resolve("src/../b.txt", true) }
        // A NUL character is rejected as a bad argument, not as a security breach.
        assertThrows(IllegalArgumentException::class.java) { fs.resolve("a\u0000b", true) }
        assertThrows(SecurityException::class.java) { fs.resolve(folder.root.path + "/other", true) }
        Files.createSymbolicLink(File(root, "out").toPath(), folder.newFolder("outside").toPath())
        // The link leads outside the root, so even a child that does not exist yet behind it is
        // refused.
        assertThrows(SecurityException::class.java) { fs.resolve("out/x.txt", true) }
        // An absolute path inside the root is accepted, and the result is made relative, with the
        // double slash and the "." segment dropped.
        assertEquals("src/main/Main.kt", fs.resolve(root.path + "/src//main/./Main.kt", false).path)
    }
}
