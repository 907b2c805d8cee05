/*
 * Builds the text results tools hand back: a header of tool, status and summary, then the body,
 * capped at MAX_OUTPUT_CHARS. It also offers a NUL-byte binary check. As an okhttp Dns, it
 * resolves hostnames and refuses any that map to local or private addresses.
 */
package app.tools

import agent.AgentToolResult
import java.io.IOException
import java.net.InetAddress
import okhttp3.Dns

internal object ToolResults : Dns {
    const val MAX_OUTPUT_CHARS = 24000
    const val MAX_READ_BYTES = 2_000_000

    fun toolResult(
        tool: String,
        success: Boolean,
        summary: String,
        body: String,
        diff: String? = null,
        checkpointFiles: List<String> = emptyList(),
        truncated: Boolean = false,
    ): AgentToolResult {
        val content = buildString {
            appendLine("tool: $tool")
            appendLine("status: ${if (success) "success" else "error"}")
            appendLine("summary: $summary")
            // Checkpointed files appear only when present; a blank line separates the header from
            // the body.
            if (checkpointFiles.isNotEmpty()) appendLine("checkpointed: ${checkpointFiles.joinToString(", ")}")
            appendLine()
            append(body)
        }
        // A caller's truncated=true is kept even when the content fits under the cap.
        return AgentToolResult(success, summary, content, diff, checkpointFiles, truncated).truncateResult()
    }

    fun successResult(
        tool: String,
        summary: String,
        body: String,
        diff: String? = null,
        checkpointFiles: List<String> = emptyList(),
        truncated: Boolean = false,
    ): AgentToolResult = toolResult(tool, true, summary, body, diff, checkpointFiles, truncated)

    fun errorResult(tool: String, message: String): AgentToolResult {
        return AgentToolResult(
            success = false,
            summary = "Tool failed",
            content = "tool: $tool\nstatus: error\nerror: $message",
        ).truncateResult()
    }

    fun AgentToolResult.truncateResult(): AgentToolResult {
        // Longer content is cut to 24000 characters plus a marker, so the result can exceed the
        // cap by the marker's length.
        if (content.length <= MAX_OUTPUT_CHARS) return this
        return copy(
            content = content.take(MAX_OUTPUT_CHARS) + "\n[output truncated]",
            truncated = true,
        )
    }

    fun isBinary(bytes: ByteArray): Boolean {
        // Only the first 8192 bytes are checked; any zero byte there counts as binary.
        return bytes.asSequence().take(8192).any { it.toInt() == 0 }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        val addresses = Dns.SYSTEM.lookup(hostname)
        // One blocked address rejects the whole hostname; 16-byte addresses whose first byte is
        // 0xFC or 0xFD are blocked as well.
        if (addresses.any {
                it.isAnyLocalAddress || it.isLoopbackAddress || it.isLinkLocalAddress || it.isSiteLocalAddress ||
                    it.isMulticastAddress || (it.address.size == 16 && (it.address[0].toInt() and 0xFE) == 0xFC)
            }
        ) throw IOException("Private or local URLs are blocked.")
        return addresses
    }
}
