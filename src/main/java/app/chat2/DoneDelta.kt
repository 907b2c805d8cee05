/*
 * Terminal stream event pairing the accumulated summary text with token usage.
 */
package app.chat2

import llm.TokenUsage

data class DoneDelta(val summary: String, val usage: TokenUsage) : StreamEvent {
    override fun toString(): String = "Done(summary=$summary, usage=$usage)"
}
