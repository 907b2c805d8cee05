package app.tools

internal suspend fun searchWeb(
    query: String,
    maxResults: Int,
    request: SearchRequest,
): ToolResult {
    val toolCall = request.toolCall
    return try {
        val results = WebFetcher.searchBing(maxResults, query)

        val body = buildString {
            append("query: ").append(query).append('\n')
            if (results.isEmpty()) {
                // An empty result list is still a success, with a hint in place of entries.
                append("No results returned. Try a shorter or different query.")
            } else {
                results.forEachIndexed { index, result ->
                    append(index + 1).append(". ").append(result.title).append('\n')
                    append("   url: ").append(result.url).append('\n')
                    // Blank snippets are left out.
                    if (result.snippet.isNotBlank()) append("   snippet: ").append(result.snippet).append('\n')
                    append('\n')
                }
            }
        }

        successResult(
            toolCall.callId,
            "Found ${results.size} web result(s)",
            body,
            isOutputTruncated = false,
        )
    } catch (e: Exception) {
        errorResult(toolCall.callId, e.message ?: "Web search failed.")
    }
}
