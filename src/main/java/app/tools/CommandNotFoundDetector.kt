/*
 * Recognises when a shell command failed because its program is not installed, and returns that
 * program's name. commandPackages maps each recognised program to the package that provides it,
 * and several programs can share one package, as gcc and g++ both map to clang.
 */
package app.tools

import java.util.regex.Pattern

internal object CommandNotFoundDetector {
    val commandPackages = mapOf(
        "jq" to "jq",
        "curl" to "curl",
        "wget" to "wget",
        "git" to "git",
        "python" to "python",
        "python3" to "python",
        "node" to "nodejs-lts",
        "npm" to "nodejs-lts",
        "java" to "openjdk-17",
        "javac" to "openjdk-17",
        "openjdk-17" to "openjdk-17",
        "openjdk-21" to "openjdk-21",
        "bash" to "bash",
        "unzip" to "unzip",
        "zip" to "zip",
        "tar" to "tar",
        "rsync" to "rsync",
        "make" to "make",
        "cmake" to "cmake",
        "ninja" to "ninja",
        "clang" to "clang",
        "gcc" to "clang",
        "g++" to "clang",
        "aapt2" to "aapt2",
        "apksigner" to "apksigner",
        "gradle" to "gradle",
        "rg" to "ripgrep",
        "ripgrep" to "ripgrep",
        "file" to "file",
        "find" to "findutils",
        "sed" to "sed",
        "awk" to "gawk",
        "gawk" to "gawk",
        "grep" to "grep",
        "rust" to "rust",
        "cargo" to "rust",
        "rustc" to "rust",
        "golang" to "golang",
        "go" to "golang",
    )

    fun findMissingCommand(command: String, exitCode: Int?, output: String): String? {
        // Only exit code 127, which shells use for a command they cannot find, is considered.
        if (exitCode != 127) return null
        // Pipes, separators, redirections and substitutions are rejected, because with them the
        // failing program need not be the first word.
        if (command.any { it in "\n;&|`<>" } || command.contains("$(")) return null
        val executable = Regex("^\\s*([a-zA-Z0-9_+.-]+)(?:\\s|$)").find(command)
            ?.groupValues?.get(1) ?: return null
        if (executable !in commandPackages) return null
        val escaped = Pattern.quote(executable)
        val pattern = Pattern.compile(
            "(?m)^(?:[^\\n:]+: )?(?:line \\d+: )?$escaped: (?:command )?not found\\s*$"
        )
        return if (pattern.matcher(output).find()) executable else null
    }
}
