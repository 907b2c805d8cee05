/*
 * Resumption frame for ProviderRepository.getApiKey with one saved owner field. Resuming records
 * the value and re-enters getApiKey with null and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetApiKeyContinuation extends ContinuationImpl {
    public ProviderRepository owner;
    public Object result;
    public int labelBits;
    public final ProviderRepository repository;

    public GetApiKeyContinuation(ProviderRepository providerRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = providerRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 2 becomes 0x80000002, and the lower bits stay.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.getApiKey(null, this);
    }
}
