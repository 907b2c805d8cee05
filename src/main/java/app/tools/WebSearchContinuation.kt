/*
 * Runs a web search through WebFetcher.searchBing and formats the hits as a numbered plain-text
 * list inside a success tool result, while any exception becomes an error result. searchAction
 * wraps the same call in a suspend lambda so the search runs only when the lambda is invoked.
 */
package app.tools

import agent.AgentToolResult

internal suspend fun searchWeb(
    query: String,
    maxResults: Int,
    request: WebSearchTool,
): AgentToolResult {
    val toolName = request.definition.name
    return try {
        val results = WebFetcher.searchBing(maxResults, query)

        val body = buildString {
            append("query: ").append(query).append('\n')
            // An empty result list produces a hint instead of a list, yet still counts as success
            // with "Found 0 web result(s)".
            if (results.isEmpty()) {
                append("No results returned. Try a shorter or different query.")
            } else {
                // Numbering starts at 1, so the third hit is "3.", and a blank line separates
                // entries.
                results.forEachIndexed { index, result ->
                    append(index + 1).append(". ").append(result.title).append('\n')
                    append("   url: ").append(result.url).append('\n')
                    if (result.snippet.isNotBlank()) append("   snippet: ").append(result.snippet).append('\n')
                    append('\n')
                }
            }
        }

        ToolResults.successResult(
            toolName,
            "Found ${results.size} web result(s)",
            body,
            truncated = false,
        )
    } catch (e: Exception) {
        // The generic message is used when the exception carries no message.
        ToolResults.errorResult(toolName, e.message ?: "Web search failed.")
    }
}

/** The web_search renderer for the Java tool class. */
internal fun searchAction(query: String, maxResults: Int, request: WebSearchTool): suspend () -> AgentToolResult = { searchWeb(query, maxResults, request) }
