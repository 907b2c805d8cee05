package app.repository;

import app.chat.ui.MappingCollector;

/**
 * Another suspension frame for MappingCollector.a, from a T2.d_2 continuation.
 */
public final class ContinuationF extends V2.c_2 {
    public Object result;
    public int labelBits;
    public final MappingCollector collector;

    public ContinuationF(MappingCollector mappingCollector, T2.d_2 continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set, then collector.a resumes with this frame.
        this.labelBits |= Integer.MIN_VALUE;
        return this.collector.a(null, this);
    }
}
