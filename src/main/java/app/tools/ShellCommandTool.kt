/*
 * Checks a shell command request from tool input and turns it into a permission-gated action whose
 * execution is deferred to a renderer lambda. execute checks the command length, the workspace
 * kind, the timeout and the working directory. It then classifies the trimmed command against
 * blocked and elevated pattern lists, which picks the permission type, the risk level and whether
 * approval can be remembered. When the renderer runs, the command goes through the injected
 * runner; if the output reveals a known missing command, the matching package is installed through
 * Termux and the command is rerun once. Output, exit status and any installation evidence are
 * packed into one tool result.
 */
package app.tools

import app.process.TermuxCommandRunner
import app.safety.SafetyAssessment
import app.safety.SafetyLevel
import app.safety.blockedPatterns
import app.safety.elevatedPatterns
import agent.Ready
import agent.AgentToolContext
import agent.CommandRequest
import agent.CommandRunner
import agent.ExecutionOptions
import agent.Rejected
import agent.PermissionType
import agent.Tool
import agent.ToolDescriptor
import agent.RiskLevel
import agent.ToolPreparation
import checkpoint2.CheckpointKind
import kotlinx.serialization.json.JsonObject
import java.security.MessageDigest
import java.util.concurrent.CancellationException

/**
 * commandRunner executes the user's command and its rerun, while termux is only used to probe
 * availability and to install missing packages.
 */
class ShellCommandTool(
    private val commandRunner: CommandRunner,
    private val termux: TermuxCommandRunner,
) : Tool {
    override val descriptor = BuiltInTools.execTool

    override suspend fun execute(context: AgentToolContext, input: JsonObject): ToolPreparation {
        // Any exception from requiredString becomes a Rejected result carrying its message.
        val command = try {
            input.requiredString("command")
        } catch (cause: Exception) {
            return Rejected(cause.message ?: "Missing command.")
        }
        // Commands longer than 8,000 characters are refused before any other check.
        if (command.length > 8_000) return Rejected("Command is too long.")
        // SAF-backed stores are refused, since the command needs a filesystem directory to run in.
        if (context.workspace.store.kind == CheckpointKind.SAF) {
            return Rejected(
                "Shell commands need a filesystem-backed project. Reopen this project with a shared storage folder.",
            )
        }

        // An absent timeout defaults to 60 seconds; explicit values outside 1..3600, including 0
        // or negatives, are rejected.
        val timeoutSeconds = input.optionalInt("timeout_seconds") ?: 60
        if (timeoutSeconds !in 1..3_600) {
            return Rejected("timeout_seconds must be between 1 and 3600.")
        }
        val directory = try {
            // cwd defaults to ".", the project root; resolution errors become rejections, and the
            // resolved directory must also exist according to stat.
            context.workspace.store.resolve(input.optionalString("cwd") ?: ".", true)
        } catch (cause: Exception) {
            return Rejected(cause.message ?: "Invalid working directory.")
        }
        if (context.workspace.store.stat(directory) == null) {
            return Rejected("Working directory does not exist: ${directory.path}")
        }

        // Destructive patterns are blocked outright; elevated patterns need a stronger permission.
        val normalized = command.trim()
        // Blocked patterns are checked before elevated ones, so a command matching both is
        // blocked. Patterns run on the trimmed text, while the untrimmed command is what gets
        // hashed and executed.
        val assessment = if (normalized.isEmpty()) {
            SafetyAssessment(SafetyLevel.BLOCKED, "The command is empty.")
        } else {
            val blockedMatch = blockedPatterns.firstOrNull { it.containsMatchIn(normalized) }
            if (blockedMatch != null) {
                SafetyAssessment(
                    SafetyLevel.BLOCKED,
                    "The command matches a destructive-operation guard (${blockedMatch.pattern}).",
                )
            } else if (elevatedPatterns.firstOrNull { it.containsMatchIn(normalized) } != null) {
                SafetyAssessment(SafetyLevel.ELEVATED, "The command can modify system state or protected partitions.")
            } else {
                SafetyAssessment(SafetyLevel.ALLOWED)
            }
        }
        if (assessment.level == SafetyLevel.BLOCKED) {
            return Rejected(assessment.reason ?: "Command blocked by safety policy.")
        }
        // ELEVATED maps to SYSTEM_MODIFY and ALLOWED to COMMAND_EXECUTION; this choice drives the
        // risk level, rememberability, root use and auto-install below.
        val permissionKind = if (assessment.level == SafetyLevel.ELEVATED) {
            PermissionType.SYSTEM_MODIFY
        } else {
            PermissionType.COMMAND_EXECUTION
        }
        // Only ordinary executions get a remember key: the first 24 hex characters of the SHA-256
        // of the exact command plus the resolved path, e.g. exec:<24 hex chars>:/project/app, so
        // approving one command in one directory does not cover another command or directory.
        val rememberKey = if (permissionKind == PermissionType.SYSTEM_MODIFY) {
            null
        } else {
            "exec:${
                MessageDigest.getInstance("SHA-256")
                    .digest(command.toByteArray(Charsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }
                    .take(24)
            }:${directory.path}"
        }
        // Nothing runs here; the command executes only when the renderer lambda is invoked.
        return Ready(ToolDescriptor(
            call = context.call,
            toolName = descriptor.name,
            summary = "Run command in ${directory.path}",
            detail = buildString {
                appendLine("cwd: ${directory.path}")
                appendLine("timeout: ${timeoutSeconds}s")
                appendLine("command:")
                appendLine(command)
                append("If a known simple command is missing, install its Termux package and retry once.")
                assessment.reason?.let {
                    append("\nwarning: $it")
                }
            },
            kind = if (permissionKind == PermissionType.SYSTEM_MODIFY) {
                RiskLevel.ELEVATED
            } else {
                RiskLevel.EXECUTION
            },
            permissionType = permissionKind,
            paths = listOf(directory.path),
            command = command,
            rememberKey = rememberKey,
            rememberable = permissionKind != PermissionType.SYSTEM_MODIFY,
            renderer = {
                try {
                    // Root is requested for ROOT-kind stores and for every elevated command.
                    val request = CommandRequest(
                        command = command,
                        cwd = directory,
                        timeoutSeconds = timeoutSeconds,
                        useRoot = context.workspace.store.kind == CheckpointKind.ROOT || permissionKind == PermissionType.SYSTEM_MODIFY,
                    )
                    // result is reassigned after a successful install, so the reported output is
                    // from the rerun.
                    var result = commandRunner.execute(request, ExecutionOptions(maxAttempts = 2))
                    var installationEvidence = ""
                    val missingCommand = CommandNotFoundDetector.findMissingCommand(
                        command = command,
                        exitCode = result.exitCode,
                        output = "${result.stdout}\n${result.stderr}",
                    )
                    // Automatic install happens only when a missing command was detected, Termux
                    // can run commands, and the run is neither on a root store nor elevated.
                    if (missingCommand != null && termux.canRunCommands() && context.workspace.store.kind != CheckpointKind.ROOT && permissionKind != PermissionType.SYSTEM_MODIFY) {
                        val packageName = CommandNotFoundDetector.commandPackages[missingCommand]!!
                        // The package name is single-quoted, with each embedded quote rewritten as
                        // '"'"' (close quote, literal quote, reopen) so the shell treats it as one
                        // word.
                        val installCommand = "pkg install -y '${packageName.replace("'", "'\"'\"'")}'"
                        // The install reuses the original request's cwd, timeout and root flag,
                        // changing only the command text.
                        val installation = termux.runCommand(request.copy(command = installCommand))
                        installationEvidence = buildString {
                            appendLine("dependency: $packageName")
                            appendLine("installation_exit_code: ${installation.exitCode}")
                            // Only the last 4,000 stdout and 2,000 stderr characters of the
                            // install are kept.
                            appendLine(installation.stdout.takeLast(4_000))
                            appendLine(installation.stderr.takeLast(2_000))
                        }
                        // A failed install leaves result as the first run, so its not-found output
                        // is reported next to the install evidence.
                        if (installation.exitCode == 0) {
                            result = commandRunner.execute(request, ExecutionOptions(maxAttempts = 2))
                        }
                    } else if (missingCommand != null && !termux.canRunCommands()) {
                        // Without Termux only a note naming the missing command is added; a
                        // missing command on a root store or elevated run adds nothing.
                        installationEvidence = buildString {
                            appendLine("dependency_missing: $missingCommand")
                            appendLine("Connect Termux in Settings > Build tools to install packages and build Android projects.")
                        }
                    }
                    val output = buildString {
                        append(installationEvidence)
                        appendLine("engine: ${result.engine.name.lowercase()}")
                        // A null exit code prints as unknown.
                        appendLine("exit_code: ${result.exitCode ?: "unknown"}")
                        appendLine("timed_out: ${result.timedOut}")
                        appendLine("duration_ms: ${result.durationMs}")
                        if (result.stdout.isNotEmpty()) {
                            append("--- stdout ---\n${result.stdout}")
                        }
                        if (result.stderr.isNotEmpty()) {
                            append("--- stderr ---\n${result.stderr}")
                        }
                    }
                    // A timeout takes precedence over exit status in the summary; a null exit code
                    // counts as a failure since it is not 0.
                    val status = when {
                        result.timedOut -> "Command timed out after ${timeoutSeconds}s"
                        result.exitCode != 0 -> "Command failed with exit ${result.exitCode ?: "unknown"}"
                        else -> "Command completed"
                    }
                    ToolResults.toolResult(
                        tool = descriptor.name,
                        success = !result.timedOut && result.exitCode == 0,
                        summary = status,
                        body = output,
                        truncated = result.truncated,
                    )
                } catch (cause: CancellationException) {
                    // Cancellation is rethrown so the calling coroutine stops instead of receiving
                    // an error result.
                    throw cause
                } catch (cause: Exception) {
                    // Any other exception, including one from the install step, becomes an error
                    // result with its message.
                    ToolResults.errorResult(descriptor.name, cause.message ?: "Unable to execute the command.")
                }
            },
        ))
    }
}
