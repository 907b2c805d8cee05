package app.chat2

import engine.AgentEvent

/** What [Summarizer.summarize] emits: [TextDelta] chunks, then one [DoneDelta]. */
interface StreamEvent : AgentEvent
