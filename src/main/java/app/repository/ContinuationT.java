package app.repository;

import app.chat.ui.MappingCollector;

/**
 * Suspension frame for MappingCollector.a, built from a T2.d_2 continuation.
 */
public final class ContinuationT extends V2.c_2 {
    public Object result;
    public int labelBits;
    public final MappingCollector collector;

    public ContinuationT(MappingCollector mappingCollector, T2.d_2 continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set before collector.a is re-entered.
        this.labelBits |= Integer.MIN_VALUE;
        return this.collector.a(null, this);
    }
}
