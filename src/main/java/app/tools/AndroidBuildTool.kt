/*
 * Prepares an Android build request that runs a bundled bash script through Termux. `execute`
 * rejects unusable input first: SAF-backed workspaces, malformed Gradle task names and
 * out-of-range compile SDKs. It then clamps the timeout, resolves the project path and reads the
 * script from assets. Finally it wraps everything in a `Ready` descriptor. No build happens in
 * `execute`; the build starts only when the descriptor's `renderer` runs an
 * `AndroidBuildCoroutine` with the prepared command, path reference and timeout.
 */
package app.tools

import android.content.Context
import agent.AgentToolContext
import agent.PermissionType
import agent.Ready
import agent.Rejected
import agent.RiskLevel
import agent.ToolDescriptor
import agent.ToolPreparation
import agent.Tool
import app.process.TermuxCommandRunner
import app.safety.ShellQuote
import checkpoint2.CheckpointKind
import kotlinx.serialization.json.JsonObject

class AndroidBuildTool(
    private val appContext: Context,
    internal val termux: TermuxCommandRunner,
) : Tool {
    override val descriptor = BuiltInTools.buildAndroidTool

    override suspend fun execute(
        toolContext: AgentToolContext,
        arguments: JsonObject,
    ): ToolPreparation {
        // This check comes before any argument parsing, so a SAF workspace is rejected whatever
        // arguments are given.
        if (toolContext.workspace.store.kind == CheckpointKind.SAF) return Rejected("Android builds need a project with a filesystem path. Reopen it using shared storage.")
        val task = arguments.optionalString("task") ?: "assembleDebug"
        // Only an optional leading colon followed by letters, digits, `_`, `:` or `-` is allowed,
        // so `:app:assembleRelease` passes and `clean build` fails on the space.
        if (!task.matches(Regex("""^:?[A-Za-z0-9_:-]+$"""))) {
            return Rejected("Use one Gradle task, e.g. assembleDebug or :app:assembleRelease.")
        }
        val compileSdk = arguments.optionalInt("compile_sdk") ?: 0
        // Zero means unset and passes through to the script as "0"; any other value outside
        // 26..99, such as 25 or 100, is rejected.
        if (compileSdk != 0 && compileSdk !in 26..99) {
            return Rejected("compile_sdk must be 26-99.")
        }
        val timeout = arguments.optionalInt("timeout_seconds") ?: 1800
        // For example, 30 becomes 60, 7200 becomes 3600 and the default 1800 is unchanged.
        val timeoutSeconds = timeout.coerceIn(60, 3600)
        val path = arguments.optionalString("path") ?: "."
        val ref = toolContext.workspace.resolve(path)
        val acceptSdkLicenses = arguments.booleanArg("accept_sdk_licenses", false)
        // The asset is read in full on every call, and `use` closes the reader.
        val script = appContext.assets.open("agent/android-build.sh").bufferedReader().use { it.readText() }
        // The bundled script is fed to bash through a quoted heredoc; its arguments are shell-quoted.
        val command = "bash -s -- ${listOf(ref.absolutePath, task, compileSdk.toString(), acceptSdkLicenses.toString()).joinToString(" ") { ShellQuote.quote(it) }} <<'QUADAVIA_ANDROID_BUILD'\n$script\nQUADAVIA_ANDROID_BUILD"

        return Ready(ToolDescriptor(
            call = toolContext.call,
            toolName = descriptor.name,
            summary = "Build Android app: $task",
            detail = "Install missing Termux build tools, prepare Android SDK, run Gradle $task from executable storage and copy APK/AAB outputs to quadavia-build/. SDK license acceptance: $acceptSdkLicenses.",
            kind = RiskLevel.EXECUTION,
            permissionType = PermissionType.COMMAND_EXECUTION,
            paths = listOf(ref.path),
            command = "build_android $task",
            rememberKey = "android-build:${ref.absolutePath}:$task:$acceptSdkLicenses",
            renderer = { AndroidBuildCoroutine(this@AndroidBuildTool, command, ref, timeoutSeconds).execute() },
        ))
    }
}
