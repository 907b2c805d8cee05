/*
 * Checks AttachmentStore on Robolectric's content resolver and the rig's chat engine. The first
 * test imports an image and a file from content Uris, stores a user message with both and streams
 * one reply. It then reads the request the mock server received, so the copies are seen as the
 * provider sees them, and deletes both. The other tests check the size limit on import and that
 * delete touches only files inside the attachment folder.
 */
package app.chat2

import android.net.Uri
import app.provider.MessageRole
import com.quadavia.agent.domain.chat.AttachmentKind
import engine.ChatRequest
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AttachmentStoreTest {
    private val rig = ChatRig()
    private val store = AttachmentStore(rig.context, Dispatchers.IO)
    private val folder = File(rig.context.filesDir, "chat_attachments")

    @After fun close() = rig.close()

    /**
     * Registers stream under a content Uri whose last segment is name; the mime types asserted
     * below match each name's extension.
     */
    private fun serve(name: String, stream: InputStream): Uri =
        Uri.parse("content://picker/docs/$name").also { shadowOf(rig.context.contentResolver).registerInputStream(it, stream) }

    @Test
    fun anImageAndAFileAreCopiedInSentWithTheMessageAndDeletedAgain() = runBlocking<Unit> {
        val image = store.import(serve("photo.png", ByteArrayInputStream(byteArrayOf(1, 2, 3))), true)
        val file = store.import(serve("notes.md", ByteArrayInputStream("# Notes".toByteArray())), false)

        assertEquals(AttachmentKind.IMAGE to "image/png", image.kind to image.mimeType)
        assertEquals(AttachmentKind.FILE to "text/markdown", file.kind to file.mimeType)
        assertEquals(3L, image.size)
        // Canonical paths are compared, so the copy must sit directly in the attachment folder.
        assertEquals(folder.canonicalPath, File(image.localPath).parentFile!!.canonicalPath)

        val sessionId = rig.session()
        rig.messages.addMessage(sessionId, MessageRole.USER, "Look", attachments = listOf(image, file))
        rig.server.enqueue(rig.sse("""{"choices":[{"delta":{"content":"A square."},"finish_reason":"stop"}]}"""))
        // Starts the turn past the licence check. The collector drops every event, since only the
        // sent request is inspected.
        SendMessageContinuation(rig.service, sessionId, ChatRequest(systemPrompt = "")).stream(FlowCollector { })
        val parts = Json.parseToJsonElement(rig.server.takeRequest().body.readUtf8()).jsonObject["messages"]!!.jsonArray
            .last().jsonObject["content"]!!.jsonArray
        // Part 1 is the image as a data URL: the bytes 1, 2, 3 encode to AQID in base64.
        assertEquals("data:image/png;base64,AQID", parts[1].jsonObject["image_url"]!!.jsonObject["url"]!!.jsonPrimitive.content)
        // Part 2 carries the file's name, a colon, a newline and its text.
        assertEquals("notes.md:\n# Notes", parts[2].jsonObject["text"]!!.jsonPrimitive.content)

        store.delete(image)
        store.delete(file)
        assertFalse(File(image.localPath).exists() || File(file.localPath).exists())
    }

    @Test
    fun anImageOverTenMegabytesIsRefusedAndLeavesNoFile() = runBlocking<Unit> {
        val big = object : InputStream() {
            // One byte over 10 × 1024 × 1024 = 10,485,760. read returns 0 until the count runs
            // out, then -1.
            var left = 10_485_761
            override fun read(): Int = if (left-- > 0) 0 else -1
        }
        // assertThrows takes a plain lambda, so the suspending import gets its own runBlocking.
        val error = assertThrows(IllegalArgumentException::class.java) { runBlocking { store.import(serve("huge.jpg", big), true) } }

        assertEquals("Attachment is too large (limit 10 MB).", error.message)
        assertTrue(folder.listFiles().orEmpty().isEmpty())
    }

    @Test
    fun deleteLeavesFilesOutsideTheAttachmentFolder() {
        // Its path starts with the attachment folder's path as a string, so only a check by
        // containing folder leaves it alone.
        val outside = File(rig.context.filesDir, "chat_attachments2/keep.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        store.delete(com.quadavia.agent.domain.chat.ChatAttachment("a", "keep.txt", "text/plain", 1, outside.path, AttachmentKind.FILE))

        assertTrue(outside.exists())
    }
}
