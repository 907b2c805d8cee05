package app.chat3;

import app.pipeline.StreamCollector;

/**
 * Suspension frame for StreamCollector.emit, built from a Continuation.
 */
public final class DelayContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelBits;
    public final StreamCollector collector;

    public DelayContinuation(StreamCollector streamCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = streamCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set, then collector.emit is re-entered with this frame.
        this.labelBits |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
