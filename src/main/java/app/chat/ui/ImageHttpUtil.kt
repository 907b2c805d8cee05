/*
 * Provides a shared OkHttp client with bounded connect, read and whole-call timeouts, plus a
 * reader that buffers a stream into memory in 16 KB chunks and refuses to go past 25 MB.
 */
package app.chat.ui

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object ImageHttpUtil {

    val httpClient: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(25, TimeUnit.SECONDS)
            .callTimeout(40, TimeUnit.SECONDS)
            .build()

    fun readAllBytesLimited(stream: InputStream): ByteArray {
        val bufferStream = ByteArrayOutputStream()
        val chunk = 16 * 1024
        val chunkBuffer = ByteArray(chunk)
        while (true) {
            val bytesRead = stream.read(chunkBuffer)
            if (bytesRead < 0) break
            // The check runs before each write, so exactly 26,214,400 bytes are accepted and one
            // byte more throws; the stream is never closed here.
            if (bufferStream.size() + bytesRead > 25 * 1024 * 1024) {
                throw IllegalStateException("Image exceeds 25 MB")
            }
            bufferStream.write(chunkBuffer, 0, bytesRead)
        }
        return bufferStream.toByteArray()
    }
}
