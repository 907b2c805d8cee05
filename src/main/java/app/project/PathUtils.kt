package app.project

/**
 * Pure-string path arithmetic for paths inside a project root.
 */
object PathUtils {

    val SLASHES = Regex("/+")

    /** Normalizes a relative path to forward slashes with empty/`.` segments collapsed. */
    fun normalize(relativePath: String): String {
        // A NUL character cannot be passed to native file APIs, so it is refused up front.
        if (relativePath.indexOf(0.toChar()) >= 0) {
            throw IllegalArgumentException("Path contains an invalid character.")
        }
        // Backslashes become separators, so "a\..\b" is caught by the ".." check.
        val slashed = relativePath.replace('\\', '/').trim()
        if (slashed.isEmpty() || slashed == ".") return "."
        val parts = mutableListOf<String>()
        for (segment in slashed.split('/')) {
            // Empty and "." segments drop out: "a//./b/" becomes "a/b".
            if (segment.isEmpty() || segment == ".") continue
            // Any ".." segment is refused, even one that would stay inside the root, such as
            // "a/../b".
            if (segment == "..") {
                throw SecurityException("Path traversal outside the project root is blocked.")
            }
            parts.add(segment)
        }
        val result = parts.joinToString("/")
        return if (result.isEmpty()) "." else result
    }

    /** Converts an absolute path under [root] to a normalized relative path. */
    fun relativize(root: String, absolutePath: String): String {
        val normalizedRoot = root.trimEnd('/')
        if (absolutePath == normalizedRoot || absolutePath.trimEnd('/') == normalizedRoot) {
            return "."
        }
        val prefix = "$normalizedRoot/"
        // For example, "/p/app/src/Main.kt" under root "/p/app" yields "src/Main.kt".
        if (!absolutePath.startsWith(prefix)) {
            throw SecurityException("Path is outside the project root.")
        }
        val rel = absolutePath.removePrefix(prefix)
        return (if (rel.isEmpty()) "." else rel).replace('\\', '/')
    }

    /** `true` when [candidate] is the root or a descendant, after slash normalization. */
    fun isWithin(root: String, candidate: String): Boolean {
        // Trimming a bare "/" leaves "", and ifEmpty restores it. With root "/", every absolute
        // path counts as within.
        val cleanRoot = root.trimEnd('/').ifEmpty { "/" }
        val cleanCandidate = candidate.trimEnd('/').ifEmpty { "/" }
        return if (cleanRoot == "/") {
            cleanCandidate.startsWith("/")
        } else {
            cleanCandidate == cleanRoot || cleanCandidate.startsWith("$cleanRoot/")
        }
    }

    /** Maps an empty relative path to `"."`. */
    fun orDot(relative: String): String = if (relative.isEmpty()) "." else relative

    /** Joins path segments under `.quadavia` with slashes, skipping empties. */
    fun joinPaths(vararg segments: String): String {
        val parts = mutableListOf<String>()
        // Every result starts with ".quadavia": joinPaths("a", "", "b") gives ".quadavia/a/b".
        parts.add(".quadavia")
        for (segment in segments) {
            if (segment.isNotEmpty()) parts.add(segment)
        }
        return parts.joinToString("/")
    }
}
