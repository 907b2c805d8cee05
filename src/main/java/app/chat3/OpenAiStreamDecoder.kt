/*
 * Decodes a server-sent-events stream that arrives in pieces. feed buffers incoming text, splits
 * off complete lines and passes each to processLine, which collects data fields until a blank line
 * triggers flushEvent. flushEvent joins the collected data and turns the [DONE] marker into
 * StreamDone. It turns a JSON object into a StreamChunk carrying the first choice's content,
 * reasoning, tool-call fragments and finish reason, plus usage. buffer, dataLines and done persist
 * across calls, so one instance serves one stream, fed in order.
 */
package app.chat3

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Incremental SSE decoder for OpenAI-style chat completion streams. */
internal class OpenAiStreamDecoder(private val json: Json) {
    /**
     * Holds the text after the last complete line, carried over to the next feed.
     */
    internal val buffer = StringBuilder()
    /**
     * Data field values of the event being built; they are cleared on each flush.
     */
    internal val dataLines = mutableListOf<String>()
    internal var done = false

    /** Feed a decoded chunk; returns the complete events parsed so far. Returns nothing once [StreamDone] was seen. */
    fun feed(text: String): List<StreamEvent> {
        if (done || text.isEmpty()) return emptyList()
        buffer.append(text)
        val events = mutableListOf<StreamEvent>()
        // '\n', '\r' and '\r\n' each end a line. If a '\r' is the last buffered char we can't tell
        // yet whether a '\n' follows, so we stop and wait for more input rather than mis-split a \r\n.
        var start = 0
        var i = 0
        while (i < buffer.length && !done) {
            val ch = buffer[i]
            if (ch == '\n' || ch == '\r') {
                if (ch == '\r' && i + 1 >= buffer.length) break // can't yet tell \r vs \r\n
                val line = buffer.substring(start, i)
                events += processLine(line)
                // This skips the '\n' of a \r\n pair. Without the skip, that '\n' would end an
                // extra empty line, and an empty line dispatches the event.
                if (ch == '\r' && i + 1 < buffer.length && buffer[i + 1] == '\n') i += 1
                start = i + 1
            }
            i += 1
        }
        // Only consumed lines are removed, so a partial line stays at the start of the buffer.
        if (start > 0) buffer.delete(0, start)
        return events
    }

    internal fun processLine(rawLine: String): List<StreamEvent> {
        val line = rawLine.removePrefix("\uFEFF") // BOM tolerance
        return when {
            // A blank line ends the event. A blank line with no collected data yields nothing.
            line.isEmpty() -> if (dataLines.isEmpty()) emptyList() else listOfNotNull(flushEvent())
            // Lines starting with ':' are comments and are ignored.
            line.startsWith(":") -> emptyList()
            else -> {
                val colon = line.indexOf(':')
                val field = if (colon < 0) line else line.substring(0, colon)
                var value = if (colon < 0) "" else line.substring(colon + 1)
                // Example: "data: {\"x\":1}" gives field "data" and value {"x":1}, with only one
                // leading space removed. A bare "data" with no colon adds an empty value. Other
                // fields, such as id, are dropped.
                if (value.startsWith(" ")) value = value.substring(1)
                if (field == "data") dataLines += value
                emptyList()
            }
        }
    }

    internal fun flushEvent(): StreamEvent? {
        // Several data lines are joined with newlines. For example, "{\"a\":" and "1}" become
        // "{\"a\":\n1}", which still parses.
        val data = dataLines.joinToString("\n").trim()
        dataLines.clear()
        if (data.isEmpty()) return null
        if (data == "[DONE]") {
            done = true
            return StreamDone
        }
        // Parse failures and non-object JSON both surface as ProviderStreamException. The rethrow
        // keeps the non-object case from being wrapped a second time.
        val obj = try {
            json.parseToJsonElement(data) as? JsonObject
                ?: throw ProviderStreamException("The provider returned an invalid stream event.")
        } catch (e: ProviderStreamException) {
            throw e
        } catch (e: Exception) {
            throw ProviderStreamException("The provider returned an invalid stream event.", e)
        }
        // An error object stops decoding by throwing, with a message that extractErrorMessage
        // builds from the raw data.
        obj.getObject("error")?.let {
            throw ProviderStreamException("Provider stream error: ${extractErrorMessage(json, data)}")
        }
        // Only the first choice is read. When choices are missing, the fields are null and the
        // tool list is empty.
        val choice = obj.getArray("choices")?.firstOrNull() as? JsonObject
        val delta = choice?.getObject("delta")
        val content = delta?.get("content").contentOrNull()
        // reasoning_content takes precedence over reasoning.
        val reasoning = delta?.get("reasoning_content").contentOrNull()
            ?: delta?.get("reasoning").contentOrNull()
        // Entries without a function object are skipped. A missing index falls back to the entry's
        // array position, counting skipped entries too: items at positions 0 and 2 keep 0 and 2.
        val toolParts = delta?.getArray("tool_calls")?.mapIndexedNotNull { idx, el ->
            val tool = el as? JsonObject ?: return@mapIndexedNotNull null
            val function = tool.getObject("function") ?: return@mapIndexedNotNull null
            OpenAiToolFragment(
                index = tool.getLong("index")?.toInt() ?: idx,
                id = tool.getString("id"),
                name = function.getString("name"),
                argumentsFragment = function.get("arguments").partialArgumentsOrNull(),
            )
        } ?: emptyList()
        val usage = obj.getUsage()
        return StreamChunk(
            OpenAiStreamPayload(
                content = content,
                reasoning = reasoning,
                toolCalls = toolParts,
                finishReason = choice?.getString("finish_reason"),
                usage = usage,
            ),
        )
    }

    /**
     * Null or JSON null gives "", and a string primitive gives its raw content. Any other
     * primitive gives its JSON text, so 5 becomes "5".
     */
    private fun JsonElement?.partialArgumentsOrNull(): String = when {
        this == null || this == JsonNull -> ""
        this is JsonPrimitive -> if (isString) content else toString()
        // Non-primitive arguments are re-encoded as JSON text.
        else -> json.encodeToString(JsonElement.serializer(), this)
    }
}
