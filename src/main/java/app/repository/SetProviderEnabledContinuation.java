/*
 * Resumption frame for ProviderRepository.setProviderEnabled that saves an owner, an id and an
 * enabled flag between suspensions.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetProviderEnabledContinuation extends ContinuationImpl {
    public ProviderRepository owner;
    public String id;
    public boolean enabled;
    public Object result;
    public int labelBits;
    public final ProviderRepository repository;

    public SetProviderEnabledContinuation(ProviderRepository providerRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = providerRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // The null and false passed here are constants; the saved id and enabled fields are not
        // forwarded.
        return this.repository.setProviderEnabled(null, false, this);
    }
}
