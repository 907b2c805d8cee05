/*
 * Resumption frame for ProviderRepository.getProvider with one saved owner field. On resume it
 * stores the value and calls getProvider again with null and this frame.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetProviderContinuation extends ContinuationImpl {
    public ProviderRepository owner;
    public Object result;
    public int labelBits;
    public final ProviderRepository repository;

    public GetProviderContinuation(ProviderRepository providerRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = providerRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, so label 1 becomes 0x80000001.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.getProvider(null, this);
    }
}
