package app.repository;

/**
 * Suspension frame for ProviderRepository.setProviderEnabled; owner, id and enabled persist
 * between resumptions.
 */
public final class SetProviderEnabledContinuation extends V2.c_2 {
    public ProviderRepository owner;
    public String id;
    public boolean enabled;
    public Object result;
    public int labelBits;
    public final ProviderRepository repository;

    public SetProviderEnabledContinuation(ProviderRepository providerRepository, V2.c_2 continuation) {
        super(continuation);
        this.repository = providerRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set before re-entering setProviderEnabled.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.setProviderEnabled(null, false, this);
    }
}
