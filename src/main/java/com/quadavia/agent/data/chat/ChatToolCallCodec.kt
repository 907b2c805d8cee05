/*
 * Maps ToolCall lists to and from a stored JSON array in which each entry nests name and arguments
 * under a function object next to a type field; both directions share one Json setup.
 */
package com.quadavia.agent.data.chat

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import llm.ToolCall

/** Encodes and decodes lists of tool calls as JSON. */
internal object ChatToolCallCodec {

    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    fun parseToolCalls(raw: String?): List<ToolCall> {
        val text = raw?.trim().orEmpty()
        if (text.isEmpty()) return emptyList()
        // Malformed text, or entries lacking id, name or arguments, yield an empty list instead of
        // throwing; the stored type is read but dropped.
        return runCatching {
            json.decodeFromString(ListSerializer(StoredToolCall.serializer()), text)
                .map { ToolCall(id = it.id, name = it.function.name, arguments = it.function.arguments) }
        }.getOrElse { emptyList() }
    }

    fun encodeToolCalls(calls: List<ToolCall>): String? {
        // Storing null rather than "[]" still round-trips, since parseToolCalls(null) gives an
        // empty list.
        if (calls.isEmpty()) return null
        return json.encodeToString(
            ListSerializer(StoredToolCall.serializer()),
            calls.map {
                StoredToolCall(
                    id = it.id,
                    function = StoredFunction(name = it.name, arguments = it.arguments),
                )
            },
        )
    }

    @Serializable private data class StoredToolCall(
        val id: String,
        val type: String = "function",
        val function: StoredFunction,
    )

    @Serializable private data class StoredFunction(val name: String, val arguments: String)
}
