/*
 * Validates a request to replace or create a text file and builds an approval descriptor with a
 * preview diff. execute rejects early on a bad path, missing content, NUL characters, oversize
 * content, a blocked safety assessment or a directory target. It then reads the current file, when
 * feasible, to diff against the new content. The risk level, permission type and whether approval
 * can be remembered all come from the same safety assessment. The actual write is deferred to
 * fileWriteStep, which receives the pre-write stat and patch.
 */
package app.tools

import agent.Ready
import agent.AgentToolContext
import agent.Rejected
import agent.PermissionType
import agent.RiskLevel
import agent.Tool
import agent.ToolDescriptor
import app.safety.SafetyLevel
import app.safety.SafetyPolicy
import app.text.TextDiff
import checkpoint2.CheckpointService
import kotlinx.serialization.json.JsonObject

class WriteFileTool(internal val checkpointService: CheckpointService) : Tool {
  override val descriptor: Responder = BuiltInTools.writeTool
  internal val meta get() = descriptor

  override suspend fun execute(context: AgentToolContext, input: JsonObject) =
    run {
      val workspace = context.workspace
      val target =
        try {
          val relativePath = input.requiredString("path")
          workspace.store.resolve(relativePath, allowMissing = true)
        } catch (e: Exception) {
          return@run Rejected(e.message ?: "Invalid path.")
        }
      val content =
        try {
          // Blank content is allowed, so an empty file can be written.
          input.requiredString("content", allowBlank = true)
        } catch (e: Exception) {
          return@run Rejected(e.message ?: "Missing content.")
        }
      // A NUL character is treated as a sign of binary data, which this tool refuses.
      if (content.contains('\u0000')) return@run Rejected("Binary content cannot be written as text.")
      // The limit counts UTF-16 chars, not encoded bytes.
      if (content.length > MAX_WRITE_CHARS) {
        return@run Rejected("Content is too large (limit $MAX_WRITE_CHARS characters).")
      }
      val assessment = SafetyPolicy.assess(target)
      if (assessment.level == SafetyLevel.BLOCKED) {
        return@run Rejected(assessment.reason ?: "This path is protected.")
      }
      // A null stat means the file does not exist yet, so the call is a create rather than a
      // replace.
      val before = workspace.store.stat(target)
      if (before?.isDirectory == true) {
        return@run Rejected("The target is a directory.")
      }
      // Only existing text files within the limit are read back for the preview diff.
      val oldText =
        before
          ?.takeIf { it.size <= MAX_WRITE_CHARS && !it.isDirectory }
          ?.let {
            // A failed or binary read only drops the preview; it does not reject the write.
            runCatching {
              val bytes = workspace.store.readBytes(target, MAX_WRITE_CHARS.toLong())
              if (ToolResults.isBinary(bytes)) null else String(bytes, Charsets.UTF_8)
            }.getOrNull()
          }
      // A new file diffs against "", so every line shows as added; an existing file that could not
      // be read as text gets no diff.
      val patch =
        when {
          before == null -> TextDiff.build(target.name, "", content)
          oldText != null -> TextDiff.build(target.name, oldText, content)
          else -> null
        }
      // ELEVATED paths need SYSTEM_MODIFY permission and cannot be remembered; other paths
      // remember approval under a key such as "write:" plus the path.
      Ready(
        ToolDescriptor(
          call = context.call,
          toolName = meta.name,
          summary = if (before == null) "Create ${target.name}" else "Write ${target.name}",
          detail =
            buildString {
              append(if (before == null) "Create " else "Replace ")
              append(target.name)
              // Reports the content's UTF-8 byte length, which can exceed its char count.
              append(" with ${content.toByteArray().size} bytes.")
              assessment.reason?.let { append(" $it") }
            },
          kind =
            if (assessment.level == SafetyLevel.ELEVATED) RiskLevel.ELEVATED else RiskLevel.MUTATING,
          permissionType =
            if (assessment.level == SafetyLevel.ELEVATED)
              PermissionType.SYSTEM_MODIFY
            else PermissionType.FILE_WRITE,
          paths = listOf(target.name),
          diff = patch,
          rememberKey =
            if (assessment.level == SafetyLevel.ELEVATED) null else "write:${target.path}",
          rememberable = assessment.level != SafetyLevel.ELEVATED,
          renderer = { fileWriteStep(this, context, target, content, before, patch) },
        )
      )
    }

  private companion object {
    /**
     * Applies to both the incoming content and the existing file read for the preview.
     */
    const val MAX_WRITE_CHARS = 2_000_000
  }
}
