/*
 * Saves the value it is resumed with, then calls MappingCollector.emit again, passing a null item
 * and this frame.
 */
package app.repository;

import app.chat.ui.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Another suspension frame for MappingCollector.a, from a Continuation.
 */
public final class ContinuationC0 extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final MappingCollector collector;

    public ContinuationC0(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 is added: label 2 becomes 0x80000002 and the lower label bits stay intact.
        this.labelBits |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
