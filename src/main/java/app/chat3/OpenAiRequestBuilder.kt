/*
 * Holds a Json instance and, in its companion, two fixed read-only sets of request field names.
 * One set lists the standard Chat Completions fields and the other lists reasoning-related fields.
 */
package app.chat3

import kotlinx.serialization.json.Json

class OpenAiRequestBuilder(internal val json: Json) {
    internal companion object {
        /** Standard Chat Completions request fields. */
        val requestFields = setOf(
            "model",
            "messages",
            "stream",
            "tools",
            "tool_choice",
            "functions",
            "function_call",
            "input",
            "n",
            "stop",
            "max_tokens",
            "max_completion_tokens",
        )

        /** Reasoning-related request fields. */
        val reasoningFields = setOf("reasoning", "reasoning_effort", "thinking", "include_reasoning")
    }
}
