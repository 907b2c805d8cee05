/*
 * Reads a stream as UTF-8 in chunks of up to 8,192 characters. Each kept chunk is appended to a
 * shared builder under the mutex and then passed to the callback. Returns whether any text was
 * dropped by the 100,000-character cap.
 */
package app.process

import agent.CommandChunk
import agent.StreamKind
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun readStream(
    stream: InputStream,
    kind: StreamKind,
    accumulator: StringBuilder,
    lock: Mutex,
    callback: suspend (CommandChunk) -> Unit,
): Boolean {
    val reader = stream.reader(Charsets.UTF_8)
    val buffer = CharArray(8 * 1024)
    var truncated = false

    while (true) {
        val count = reader.read(buffer)
        if (count < 0) break
        if (count == 0) continue

        var text = String(buffer, 0, count)
        // At most 100,000 characters are kept; anything beyond only marks the output as truncated.
        val remaining = 100_000 - accumulator.length
        if (remaining <= 0) {
            truncated = true
            // Past the cap, reading still continues to the end of the stream, so the pipe keeps
            // draining.
            continue
        }
        // With 99,000 characters held and 8,192 read, remaining is 1,000, so only those are kept.
        if (text.length > remaining) {
            truncated = true
            text = text.take(remaining)
        }
        lock.withLock { accumulator.append(text) }
        callback(CommandChunk(kind, text))
    }

    reader.close()
    return truncated
}
