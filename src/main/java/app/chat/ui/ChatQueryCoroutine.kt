/*
 * Small lookup and filter helpers over in-memory lists of sessions, permission requests, projects
 * and models, each called as a suspend function that never actually suspends.
 */
package app.chat.ui

import agent.AgentPermissionRequest
import app.provider.AppSettings
import app.provider.ModelWithProvider
import app.provider.Project
import app.provider.Session

class ChatQueryCoroutine {
    suspend operator fun invoke(sessions: List<Session>, id: String): Session? = sessions.firstOrNull { it.id == id }
}

class ChatQueryCoroutine2 {
    suspend operator fun invoke(sessions: List<Session>, query: String): List<Session> {
        val trimmed = query.trim()
        // A blank query returns the whole list; otherwise "  chat " is trimmed to "chat" and
        // matches any title containing it in any case.
        return if (trimmed.isNotEmpty()) sessions.filter { it.title.contains(trimmed, ignoreCase = true) } else sessions
    }
}

class ChatQueryCoroutine3 {
    /**
     * Only the first request for the session is returned; later ones for it are ignored.
     */
    suspend operator fun invoke(requests: List<AgentPermissionRequest>, id: String): AgentPermissionRequest? =
        requests.firstOrNull { it.sessionId == id }
}

class ChatQueryCoroutine4 {
    suspend operator fun invoke(projects: List<Project>, value: String): Project? = projects.firstOrNull { it.id == value }
}

class ChatQueryCoroutine5 {
    // Resolves the configured auto-model chain against the available models, skipping entries that are not found.
    suspend operator fun invoke(models: List<ModelWithProvider>, settings: AppSettings): List<ModelWithProvider> {
        // The result follows the chain's order, not the models list; if a pair matches several
        // models, find keeps the first.
        return settings.autoModelChain.mapNotNull { pair ->
            models.find { m ->
                m.provider.id == pair.first && m.model.modelId == pair.second
            }
        }
    }
}
