package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ProviderListMapper.emit, built from a Continuation.
 */
public final class ContinuationM extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final ProviderListMapper mapper;

    public ContinuationM(ProviderListMapper providerListMapper, Continuation continuation) {
        super(continuation);
        this.mapper = providerListMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set before mapper.emit resumes.
        this.labelBits |= Integer.MIN_VALUE;
        return this.mapper.emit(null, this);
    }
}
