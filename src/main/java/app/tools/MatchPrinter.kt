/*
 * Searches one workspace file per collected entry, in the style of grep with context. Each entry
 * passes through ignore rules, the optional path filter, a size cap and a binary check before its
 * lines are tested against the pattern. Matching lines and up to two lines on each side are
 * appended to the shared output. The file count, match flag and match count live in holders that
 * the caller reads afterwards. Reaching 200 matches, or output longer than 24,000 characters,
 * aborts collection with a truncated formatted result.
 */
package app.tools

import checkpoint2.FileInfo
import checkpoint2.Workspace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

/**
 * Collects workspace file entries, skips ignored, filtered-out, oversized and binary files, and
 * appends every line matching [pattern] with two lines of context to [output]. Throws
 * [ToolFailureException] once the match limit or the output size limit is reached.
 */
class MatchPrinter(
    private val filesScanned: Ref.IntRef,
    private val state: ToolBatch,
    private val filter: Regex?,
    private val lastMatch: Workspace,
    private val matched: Ref.BooleanRef,
    private val matchCount: Ref.IntRef,
    private val searcher: SearchTool,
    private val output: StringBuilder,
    private val pattern: Regex,
) : FlowCollector<FileInfo> {

    override suspend fun emit(value: FileInfo) {
        searchFile(value)
    }

    private suspend fun searchFile(file: FileInfo) {
        // Counted before any skip, so directories, hidden and ignored entries are included.
        filesScanned.element++
        if (file.isDirectory || file.isHidden) return
        val ref = file.ref
        val relativePath = ref.path
        // Ignore rules are tested against every directory prefix of the path; the last matching rule decides.
        var ignored = false
        if (state.items.isNotEmpty()) {
            // For example, "src\app\A.kt" becomes "src/app/A.kt", giving the prefixes "src",
            // "src/app" and "src/app/A.kt".
            val parts = relativePath.replace('\\', '/').trim('/')
            if (parts.isNotEmpty()) {
                val segments = parts.split('/')
                val prefixes = ArrayList<String>(segments.size)
                val prefix = StringBuilder()
                for (segment in segments) {
                    if (prefix.length > 0) prefix.append('/')
                    prefix.append(segment)
                    prefixes.add(prefix.toString())
                }
                for (rule in state.items) {
                    // A directory-only rule is never tested against the full path itself, only
                    // against its parent directories.
                    if (prefixes.any { !(rule.directoryOnly && it == parts) && rule.pattern.matches(it) }) {
                        // A negated rule that matches later clears an earlier ignore.
                        ignored = !rule.negated
                    }
                }
            }
        }
        if (ignored) return
        val normalizedPath = relativePath.replace('\\', '/')
        if (filter != null && !filter.matches(normalizedPath)) return
        // Skips by reported size; the read below is capped at the same limit.
        if (file.size > 1_000_000L) return
        val bytes = try {
            lastMatch.store.readBytes(ref, 1_000_000L)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed; any other read failure
            // skips the file.
            throw e
        } catch (e: Exception) {
            return
        }
        if (ToolResults.isBinary(bytes)) return
        val lines = String(bytes, Charsets.UTF_8).split('\n')
        val hits = lines.indices.filter { pattern.containsMatchIn(lines[it]) }
        if (hits.isEmpty()) return
        matched.element = true
        var printed = -1
        // The limit is checked before counting, so the 201st hit throws with 200 counted.
        hits.forEach { hit ->
            if (matchCount.element >= 200) throw ToolFailureException(searcher.formatResult(output, matchCount.element, truncated = true, paginationHint = true))
            matchCount.element++
            var start = hit - 2; if (start < 0) start = 0
            // Example: with hits on indices 3 and 5, the first window prints 1 to 5; the second
            // window is 3 to 7, but 3 to 5 are skipped, so only 6 and 7 are printed.
            var end = hit + 2; if (end > lines.size - 1) end = lines.size - 1
            for (line in start..end) {
                if (line <= printed) continue
                // Matching lines use ":" and context lines use "-", as in "path:4: text".
                val sep = if (line in hits) ":" else "-"
                // Removes the '\r' left by CRLF endings, since lines were split on '\n' alone.
                val lineText = lines[line].removeSuffix("\r")
                output.append(relativePath).append(sep).append(line + 1).append(sep).append(' ').append(lineText).append('\n')
                // Checked after appending, so the output can pass the limit by one line before the
                // throw.
                if (output.length > 24_000) throw ToolFailureException(searcher.formatResult(output, matchCount.element, truncated = true, paginationHint = true))
                printed = line
            }
        }
    }
}
