/*
 * One streamed piece of a tool call, keyed by index, carrying an argument text fragment.
 */
package app.chat3

internal data class OpenAiToolFragment(
    val index: Int,
    val id: String?,
    val name: String?,
    val argumentsFragment: String,
)
