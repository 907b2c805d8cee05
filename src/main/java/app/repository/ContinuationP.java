package app.repository;

/**
 * Suspension frame for ProviderListMapper.a, from a T2.d_2 continuation.
 */
public final class ContinuationP extends V2.c_2 {
    public Object result;
    public int labelBits;
    public final ProviderListMapper mapper;

    public ContinuationP(ProviderListMapper providerListMapper, T2.d_2 continuation) {
        super(continuation);
        this.mapper = providerListMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set, then mapper.a resumes with this frame.
        this.labelBits |= Integer.MIN_VALUE;
        return this.mapper.a(null, this);
    }
}
