package app.chat2

import com.quadavia.agent.domain.chat.TokenUsage

/**
 * Final event, carrying the whole concatenated summary and the token usage.
 */
data class DoneDelta(val summary: String, val usage: TokenUsage) : StreamEvent {
    override fun toString(): String = "Done(summary=$summary, usage=$usage)"
}
