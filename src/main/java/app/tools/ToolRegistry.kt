/*
 * Dispatches a model tool call to one of eleven injected tools. It finds the tool by descriptor
 * name and parses the call's argument string into a JSON object. The tool then prepares the action
 * with a context carrying this call. Lookup, parse and preparation failures come back as Rejected
 * rather than being thrown; only cancellation escapes.
 */
package app.tools

import agent.AgentToolContext
import agent.Rejected
import agent.ToolPreparation
import agent.Tool
import agent.ToolRegistry as ToolExecutor
import llm.ToolCall
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/** Routes built-in tool calls by their exact tool names. */
class ToolRegistry(
    readTool: ReadTool,
    writeTool: WriteFileTool,
    editTool: EditTool,
    lsTool: ListTool,
    grepTool: SearchTool,
    globTool: FindFilesTool,
    execTool: ShellCommandTool,
    webSearchTool: WebSearchTool,
    webFetchTool: WebFetchTool,
    installToolsTool: InstallTool,
    buildAndroidTool: AndroidBuildTool,
) : ToolExecutor {
    /**
     * If two tools share a name, the later one replaces the earlier here, though both still appear
     * in toolDefinitions.
     */
    private val toolsByName = buildMap {
        listOf<Tool>(
            readTool,
            writeTool,
            editTool,
            lsTool,
            grepTool,
            globTool,
            execTool,
            webSearchTool,
            webFetchTool,
            installToolsTool,
            buildAndroidTool,
        ).forEach { put(it.descriptor.toolName, it) }
    }

    override val toolDefinitions: List<Responder> = listOf<Tool>(
        readTool,
        writeTool,
        editTool,
        lsTool,
        grepTool,
        globTool,
        execTool,
        webSearchTool,
        webFetchTool,
        installToolsTool,
        buildAndroidTool,
    ).map { it.descriptor }

    override suspend fun executeTool(context: AgentToolContext, call: ToolCall): ToolPreparation {
        val tool = toolsByName[call.name] ?: return Rejected("Unknown tool: ${call.name}")
        val arguments = try {
            // Blank arguments count as an empty object; valid JSON that is not an object, such as
            // an array, is rejected.
            if (call.arguments.isBlank()) JsonObject(emptyMap())
            else Json.parseToJsonElement(call.arguments) as? JsonObject
                ?: throw IllegalArgumentException("Tool arguments must be a JSON object.")
        } catch (e: Exception) {
            return Rejected("Invalid JSON arguments for ${call.name}: ${e.message}")
        }
        return try {
            tool.execute(context.copy(call = call), arguments)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Rejected(e.message ?: "Unable to prepare ${call.name}.")
        }
    }
}
