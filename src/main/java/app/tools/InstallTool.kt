/*
 * Turns a list of command names into a single `pkg install -y` command and runs it only when the
 * returned action is invoked. execute validates the array, looks each name up in
 * CommandNotFoundDetector.commandPackages, drops duplicate packages and shell-quotes each one. The
 * returned ToolDescriptor carries the command text and an action that runs it through
 * TermuxCommandRunner from the workspace root, which is resolved during preparation.
 */
package app.tools

import agent.Ready
import agent.AgentToolContext
import agent.CommandRequest
import agent.ToolPreparation
import agent.Rejected
import agent.RiskLevel
import agent.Tool
import agent.PermissionType
import agent.ToolDescriptor
import app.process.TermuxCommandRunner
import app.safety.ShellQuote
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Requests package installation for one or more missing command tools
 * via `pkg install`.
 *
 * Each tool name is mapped through [CommandNotFoundDetector.commandPackages]
 * to its Termux package name. The execution defers until approval and runs
 * in the Termux environment.
 */
class InstallTool(
    private val termux: TermuxCommandRunner,
) : Tool {
    override val descriptor = BuiltInTools.installToolsTool

    /** Prepares the install request after mapping tool names to packages. */
    override suspend fun execute(
        ctx: AgentToolContext,
        args: JsonObject,
    ): ToolPreparation {
        val tools =
            (args["tools"] as? JsonArray)
                ?: return Rejected("tools must be an array of command names.")
        // Elements that are not JSON primitives, such as nested objects or arrays, are dropped
        // silently, so the 1-20 limit below counts only the names that remain.
        val names =
            tools
                .mapNotNull {
                    (it as? JsonPrimitive)?.content
                }
        if (names.isEmpty() || names.size > 20) return Rejected("Request 1-20 tools.")
        val packages =
            names
                .map {
                    // The first unmapped name throws out of execute instead of returning Rejected,
                    // which stops the whole request; distinct then merges names that share a
                    // package, so two such names produce one install argument.
                    CommandNotFoundDetector.commandPackages[it]
                        ?: throw IllegalArgumentException("No package mapping for $it. Use pkg search through exec first.")
                }.distinct()
        val root = ctx.workspace.store.resolve(".", false)
        val command = "pkg install -y " + packages.joinToString(" ", transform = ShellQuote::quote)
        return Ready(
            ToolDescriptor(
                ctx.call,
                descriptor.name,
                "Install tools: ${names.joinToString()}",
                "Install Termux packages: ${packages.joinToString()}. Requires Termux command access.",
                RiskLevel.EXECUTION,
                PermissionType.COMMAND_EXECUTION,
                command = command,
                rememberKey = "install:${packages.sorted().joinToString(",")}",
            ) {
                // Success needs both exit code 0 and no timeout, so a run that timed out counts as
                // failed whatever its exit code.
                val result = termux.runCommand(CommandRequest(command, root, 1_800, false))
                ToolResults.toolResult(
                    descriptor.name,
                    result.exitCode == 0 && !result.timedOut,
                    "Package installation exited ${result.exitCode}",
                    "engine: termux\nexit_code: ${result.exitCode}\n${result.stdout}\n${result.stderr}",
                    truncated = false,
                )
            },
        )
    }
}
