/*
 * Resumption frame for ProviderRepository.updateProvider that saves an owner and a first value.
 * Resuming calls updateProvider again with two nulls and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateProviderContinuation extends ContinuationImpl {
    public ProviderRepository owner;
    public Object first;
    public Object result;
    public int labelBits;
    public final ProviderRepository repository;

    public UpdateProviderContinuation(ProviderRepository providerRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = providerRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 2 becomes 0x80000002; only bit 31 changes.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.updateProvider(null, null, this);
    }
}
