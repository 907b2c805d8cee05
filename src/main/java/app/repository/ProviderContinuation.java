/*
 * Resumption frame for ProviderRepository.createProvider that saves an owner and a ProviderEntity
 * across suspensions. Resuming stores the value and calls createProvider again with null and
 * itself.
 */
package app.repository;

import com.quadavia.agent.data.local.entity.ProviderEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProviderContinuation extends ContinuationImpl {
    public ProviderRepository owner;
    public ProviderEntity provider;
    public Object result;
    public int labelBits;
    public final ProviderRepository repository;

    public ProviderContinuation(ProviderRepository providerRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = providerRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Bit 31 is added without changing the label, so 2 becomes 0x80000002.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.createProvider(null, this);
    }
}
