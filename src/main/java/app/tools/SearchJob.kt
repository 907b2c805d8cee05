package app.tools

import agent.AgentToolContext
import agent.AgentToolResult
import checkpoint2.FileRef

/**
 * Runs a project search for [file]. A [ToolFailureException] yields the result it carries; any
 * other exception becomes an error result for the tool.
 */
class SearchJob(
    private val searcher: SearchTool,
    private val request: AgentToolContext,
    private val file: FileRef,
    private val includeFilter: Regex,
    private val excludeFilter: Regex?,
) : suspend () -> AgentToolResult {

    override suspend fun invoke(): AgentToolResult {
        return try {
            SearchTool.searchWithTimeout(searcher, request, file, includeFilter, excludeFilter)
        } catch (e: ToolFailureException) {
            e.failure
        } catch (e: Exception) {
            ToolResults.errorResult(searcher.descriptor.name, e.message ?: "Unable to search the project.")
        }
    }
}
