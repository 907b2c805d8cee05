package app.repository;

/**
 * Flow that wraps each downstream collector in a ProviderListMapper bound to the repository.
 */
public final class MappedFlowCollector implements q3.h_2 {
    public final int kind;
    public final q3.h_2 upstream;
    public final ProviderRepository repository;

    public MappedFlowCollector(q3.h_2 flow, ProviderRepository providerRepository, int i5) {
        this.kind = i5;
        this.upstream = flow;
        this.repository = providerRepository;
    }

    @Override
    public final Object e(q3.i_2 collector, T2.d_2 continuation) {
        // Kind 0 selects mapper mode 0; any other kind selects mode 1.
        switch (this.kind) {
            case 0:
                ProviderListMapper mappingCollector = new ProviderListMapper(collector, this.repository, 0);
                Object outcome = this.upstream.e(mappingCollector, continuation);
                // The suspension marker passes through unchanged; any other outcome becomes
                // P2.G_2.a.
                return outcome == U2.a_2.COROUTINE_SUSPENDED ? outcome : P2.G_2.a;
            default:
                ProviderListMapper mappingCollector2 = new ProviderListMapper(collector, this.repository, 1);
                Object outcome2 = this.upstream.e(mappingCollector2, continuation);
                return outcome2 == U2.a_2.COROUTINE_SUSPENDED ? outcome2 : P2.G_2.a;
        }
    }
}
