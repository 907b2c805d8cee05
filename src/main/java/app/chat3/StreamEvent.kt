package app.chat3

/** What [OpenAiStreamDecoder.feed] yields: a [StreamChunk] per event, or [StreamDone] at `[DONE]`. */
internal sealed interface StreamEvent

internal data object StreamDone : StreamEvent
