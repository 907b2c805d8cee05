/*
 * Records the value it is resumed with, then calls MappingCollector.emit again with a null item
 * and itself as the continuation.
 */
package app.repository;

import app.chat.ui.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for MappingCollector.a, built from a Continuation.
 */
public final class ContinuationBB extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final MappingCollector collector;

    public ContinuationBB(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only bit 31, so label 1 becomes 0x80000001 and the bits
        // below it are kept.
        this.labelBits |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
