package app.chat3;

import app.pipeline.StreamCollector;

/**
 * Suspension frame for StreamCollector.a, built from a T2.d_2 continuation.
 */
public final class DelayContinuation extends V2.c_2 {
    public Object result;
    public int labelBits;
    public final StreamCollector collector;

    public DelayContinuation(StreamCollector streamCollector, T2.d_2 continuation) {
        super(continuation);
        this.collector = streamCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set, then collector.a is re-entered with this frame.
        this.labelBits |= Integer.MIN_VALUE;
        return this.collector.a(null, this);
    }
}
