/*
 * Runs one research tool call and always returns an `AgentToolResult` unless the coroutine is
 * cancelled. The call's JSON arguments are parsed, and the tool name selects either a web search
 * or a page fetch through `WebFetcher`. Any other name produces an error result. Ordinary
 * exceptions, including argument and parse failures, become error results carrying their message.
 */
package app.tools

import agent.AgentToolResult
import llm.ToolCall
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/** Runs the web_search and web_fetch research tools for one tool call. */
class ResearchToolRunner(
    private val call: ToolCall,
) : suspend (CoroutineScope) -> AgentToolResult {
    override suspend fun invoke(scope: CoroutineScope): AgentToolResult = try {
        val args = Json.Default.parseToJsonElement(call.arguments).jsonObject
        when (call.name) {
            "web_search" -> {
                val query = args.requiredString("query", false).trim()
                // This throws `IllegalArgumentException`, which the catch below turns into an
                // error result.
                require(query.length <= 500) { "Search query exceeds 500 characters." }
                // For example, 0 becomes 1, 25 becomes 10 and a missing value becomes 6.
                val maximum = args.optionalInt("max_results")?.coerceIn(1, 10) ?: 6
                val values = WebFetcher.searchBing(maximum, query)
                ToolResults.successResult(call.name, "Found ${values.size} web result(s)", buildString {
                    appendLine("query: $query")
                    if(values.isEmpty())append("No results. Try a different query or fetch a known URL.")
                    // Results are numbered from 1, and each is followed by a blank line.
                    values.forEachIndexed{i,r->append("${i+1}. ${r.title}\nURL: ${r.url}\n${r.snippet}\n\n")}
                })
            }
            "web_fetch" -> {
                val url = args.requiredString("url", false)
                // `max_chars` is clamped to 1,000..24,000 with a default of 12,000, so 500 becomes
                // 1,000.
                ToolResults.successResult(call.name, "Read $url", WebFetcher.fetchPageText(args.optionalInt("max_chars")?.coerceIn(1_000, 24_000) ?: 12_000, url))
            }
            else -> ToolResults.errorResult(call.name, "Unknown research tool.")
        }
    } catch(cause: CancellationException)  {
        // Cancellation is rethrown rather than reported, so coroutine cancellation still
        // propagates.
        throw cause
    }catch (throwable: Exception) {
        // This fallback is used when the exception carries no message.
        ToolResults.errorResult(call.name, throwable.message ?: "Online research failed.")
    }
}
