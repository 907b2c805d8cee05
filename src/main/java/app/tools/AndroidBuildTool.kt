package app.tools

import android.content.Context
import agent.AgentToolContext
import app.agent.AgentToolPreparation
import agent.PermissionDecision
import app.agent.PermissionRequest
import app.agent.PermissionType
import agent.Tool
import app.process.TermuxCommandRunner
import app.safety.ShellQuote
import checkpoint2.CheckpointKind
import app.workspace.resolve
import kotlinx.serialization.json.JsonObject

class AndroidBuildTool(
    private val appContext: Context,
    private val termux: TermuxCommandRunner,
) : Tool {
    override val descriptor = BuiltInTools.buildAndroidTool

    override suspend fun prepare(
        toolContext: AgentToolContext,
        arguments: JsonObject,
    ): AgentToolPreparation {
        // SAF workspaces are rejected up front because the build runs on a filesystem path passed
        // to the script as its first argument.
        if (toolContext.workspace.descriptor.kind == CheckpointKind.SAF) return AgentToolPreparation.Rejected("Android builds need a project with a filesystem path. Reopen it using shared storage.")
        val task = arguments.string("task") ?: "assembleDebug"
        // Only one token is allowed: letters, digits, underscore, colon and hyphen, with an
        // optional leading colon. Spaces are excluded, so no second task or extra flags can slip
        // in.
        if (!task.matches(Regex("""^:?[A-Za-z0-9_:-]+$"""))) {
            return AgentToolPreparation.Rejected("Use one Gradle task, e.g. assembleDebug or :app:assembleRelease.")
        }
        // Zero means the argument was omitted and is still passed through. Any other value must
        // fall in 26..99.
        val compileSdk = arguments.int("compile_sdk") ?: 0
        if (compileSdk != 0 && compileSdk !in 26..99) {
            return AgentToolPreparation.Rejected("compile_sdk must be 26-99.")
        }
        val timeout = arguments.int("timeout_seconds") ?: 1800
        // Clamped, not rejected: 30 becomes 60 and 7200 becomes 3600. The default is 1800.
        val timeoutSeconds = timeout.coerceIn(60, 3600)
        val path = arguments.string("path") ?: "."
        val ref = toolContext.workspace.resolve(path)
        val acceptSdkLicenses = arguments.booleanArg("accept_sdk_licenses", false)
        val script = appContext.assets.open("agent/android-build.sh").bufferedReader().use { it.readText() }
        // The bundled script is fed to bash through a quoted heredoc; its arguments are shell-quoted.
        val command = "bash -s -- ${listOf(ref.target, task, compileSdk.toString(), acceptSdkLicenses.toString()).joinToString(" ") { ShellQuote.quote(it) }} <<'QUADAVIA_ANDROID_BUILD'\n$script\nQUADAVIA_ANDROID_BUILD"

        // The rule pattern includes the target, the task and the license flag. An approval given
        // for one combination therefore never matches another.
        return AgentToolPreparation.Ready(PermissionRequest(
            call = toolContext.call,
            toolName = descriptor.name,
            title = "Build Android app: $task",
            description = "Install missing Termux build tools, prepare Android SDK, run Gradle $task from executable storage and copy APK/AAB outputs to quadavia-build/. SDK license acceptance: $acceptSdkLicenses.",
            risk = PermissionType.EXECUTION,
            decision = PermissionDecision.COMMAND_EXECUTION,
            workspaceIds = listOf(ref.workspaceId),
            inputJson = "build_android $task",
            rulePattern = "android-build:${ref.target}:$task:$acceptSdkLicenses",
            execute = { termux.runCommand(command, ref, timeoutSeconds) },
        ))
    }
}
