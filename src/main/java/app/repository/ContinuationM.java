package app.repository;

/**
 * Suspension frame for ProviderListMapper.a, built from a T2.d_2 continuation.
 */
public final class ContinuationM extends V2.c_2 {
    public Object result;
    public int labelBits;
    public final ProviderListMapper mapper;

    public ContinuationM(ProviderListMapper providerListMapper, T2.d_2 continuation) {
        super(continuation);
        this.mapper = providerListMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set before mapper.a resumes.
        this.labelBits |= Integer.MIN_VALUE;
        return this.mapper.a(null, this);
    }
}
