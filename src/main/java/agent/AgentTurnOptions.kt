/*
 * Per-turn settings for provider, model, reasoning level, permission mode, step limit and
 * streaming, each nullable, with attachments defaulting to empty.
 */
package agent

import app.provider.PermissionMode
import app.provider.ReasoningLevel
import com.quadavia.agent.domain.chat.ChatAttachment

data class AgentTurnOptions(val providerId: String?, val modelId: String?, val reasoningLevel: ReasoningLevel?, val permissionMode: PermissionMode?, val maxSteps: Int?, val stream: Boolean?, val attachments: List<ChatAttachment> = emptyList())
