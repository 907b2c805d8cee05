/*
 * Validates a regex search request and builds an action that scans files under a workspace root
 * line by line. execute rejects a missing pattern, a bad regex, an unresolvable path or an invalid
 * include glob before any file is read, and the action hands the checked inputs to SearchJob. The
 * private searchWithTimeout walks at most 20 000 entries, skips ignored and non-included paths,
 * and builds its result through searchResult. The companion variant keeps its counters in Ref
 * holders and reports through formatResult.
 */
package app.tools

import agent.Ready
import agent.AgentToolContext
import agent.AgentToolResult
import agent.ToolPreparation
import agent.Rejected
import agent.RiskLevel
import agent.Tool
import agent.ToolDescriptor
import checkpoint2.FileRef
import checkpoint2.Workspace
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.take
import kotlinx.serialization.json.JsonObject

/**
 * Scans workspace files line-by-line for a regex pattern.
 *
 * Respects `.gitignore` rules and supports an optional `include` glob filter.
 */
class SearchTool : Tool {
    override val descriptor = BuiltInTools.grepTool

    /** Prepares the search request after validating pattern, root, and include glob. */
    override suspend fun execute(
        ctx: AgentToolContext,
        args: JsonObject,
    ): ToolPreparation {
        val pattern =
            try {
                args.requiredString("pattern", false)
            } catch (e: Exception) {
                return Rejected(e.message ?: "Invalid pattern.")
            }
        // Matching is case-insensitive unless case_sensitive is set.
        val caseSensitive = args.booleanArg("case_sensitive", false)
        val regex =
            try {
                Regex(pattern, if (caseSensitive) emptySet() else setOf(RegexOption.IGNORE_CASE))
            } catch (e: Exception) {
                return Rejected("Invalid regular expression: ${e.message}")
            }
        val root =
            try {
                ctx.workspace.store.resolve(args.optionalString("path") ?: ".", false)
            } catch (e: Exception) {
                return Rejected(e.message ?: "Invalid search root.")
            }
        val include =
            args.optionalString("include")?.let {
                try {
                    it.toGlobRegex()
                } catch (e: Exception) {
                    return Rejected(e.message ?: "Invalid include glob.")
                }
            }
        return Ready(
            ToolDescriptor(
                ctx.call,
                descriptor.name,
                "Search for $pattern",
                "Search ${root.path} with ${if (caseSensitive) "case-sensitive" else "case-insensitive"} matching.",
                RiskLevel.SAFE,
                null,
                listOf(root.path),
            ) {
                // SearchJob receives this tool instance together with the validated inputs and is
                // invoked directly, so no searching happens until the action runs.
                SearchJob(this@SearchTool, ctx, root, regex, include)()
            },
        )
    }

    private suspend fun searchWithTimeout(
        ctx: AgentToolContext,
        root: FileRef,
        regex: Regex,
        include: Regex?,
    ): AgentToolResult {
        val workspace = ctx.workspace
        val ignore = loadIgnoreRules(workspace)
        val output = StringBuilder()
        var count = 0
        var scanned = 0
        var matched = false
        try {
            // At most 20 000 walked entries; reaching that cap marks the result truncated.
            workspace.store.walk(root, 32).take(20_000).collect { entry ->
                scanned++
                if (entry.isDirectory) return@collect
                val path = entry.ref.path
                // Ignore patterns and the include glob are tested against the whole ref path, not
                // only the file name.
                if (ignore.items.any { it.pattern.matches(path) }) return@collect
                if (include != null && !include.matches(path)) return@collect
                // Each file is read through readBytes with a 512 000 limit and decoded as UTF-8.
                val text = String(workspace.store.readBytes(entry.ref, 512_000L), Charsets.UTF_8)
                text.lineSequence().forEachIndexed { index, line ->
                    if (regex.containsMatchIn(line)) {
                        matched = true
                        // Each output line is path:line:text with a 1-based line number; for
                        // example, a hit on the third line of src/a.kt gives src/a.kt:3: followed
                        // by the line.
                        output.append("$path:${index + 1}:$line\n")
                        count++
                        if (count >= 200 || output.length >= 20_000) {
                            // Throwing is how the search leaves collect once it reaches 200
                            // matches or 20 000 output characters; the exception carries a
                            // finished, truncated result that the catch below returns.
                            throw ToolFailureException(searchResult(output, count, true, true))
                        }
                    }
                }
            }
        } catch (e: ToolFailureException) {
            return e.failure
        }
        // Here truncated only means the walk limit was reached; scanned also counts directories,
        // so 20 000 directories with no files still report truncation.
        return searchResult(output, count, scanned >= 20_000, matched)
    }

    /** Formats the collected matches into the tool result. */
    internal fun formatResult(output: StringBuilder, count: Int, truncated: Boolean, paginationHint: Boolean) =
        searchResult(output, count, truncated, paginationHint)

    /**
     * The summary says "No matches found" only when matched is false and count is zero or less;
     * otherwise it reports count.
     */
    private fun searchResult(
        output: StringBuilder,
        count: Int,
        truncated: Boolean,
        matched: Boolean,
    ): AgentToolResult =
        ToolResults.successResult(
            descriptor.name,
            if (!matched && count <= 0) "No matches found" else "Found $count matching line(s)",
            "matches: $count\n--- results ---\n$output",
            truncated = truncated,
        )

    /** Reads the workspace `.gitignore`; a missing or unreadable file yields empty rules. */
    internal suspend fun loadIgnoreRules(workspace: Workspace): ToolBatch =
        try {
            val ref = workspace.store.resolve(".gitignore", true)
            // A missing file is detected by a null stat rather than by an exception.
            if (workspace.store.stat(ref) == null) {
                IgnoreFileParser.parseRules("")
            } else {
                val bytes = workspace.store.readBytes(ref, 512_000L)
                IgnoreFileParser.parseRules(String(bytes, Charsets.UTF_8))
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the fallback below,
            // which treats any other failure like a missing file.
            throw e
        } catch (e: Exception) {
            IgnoreFileParser.parseRules("")
        }

    companion object {
        /** Walks [file] with [MatchPrinter]: .gitignore, the include filter and two lines of context. */
        suspend fun searchWithTimeout(searcher: SearchTool, request: AgentToolContext, file: FileRef, pattern: Regex, filter: Regex?): AgentToolResult {
            val workspace = request.workspace
            val output = StringBuilder()
            // The counters are Ref holders because they are handed to MatchPrinter and read back
            // after collect returns.
            val scanned = Ref.IntRef()
            val matched = Ref.BooleanRef()
            val count = Ref.IntRef()
            workspace.store.walk(file, 32).take(20_000)
                .collect(MatchPrinter(scanned, searcher.loadIgnoreRules(workspace), filter, workspace, matched, count, searcher, output, pattern))
            // Truncation again depends only on reaching 20 000 walked entries, and the matched
            // flag is passed as the fourth formatResult argument.
            return searcher.formatResult(output, count.element, scanned.element >= 20_000, matched.element)
        }
    }
}
