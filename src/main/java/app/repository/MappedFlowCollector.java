/*
 * Flow wrapper that, on every collect call, routes upstream values through a new
 * ProviderListMapper built from the downstream collector and the stored repository.
 */
package app.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlowCollector implements Flow {
    public final int kind;
    public final Flow upstream;
    /**
     * Handed to every mapper, so all collections of this flow share one repository.
     */
    public final ProviderRepository repository;

    public MappedFlowCollector(Flow flow, ProviderRepository providerRepository, int i5) {
        this.kind = i5;
        this.upstream = flow;
        this.repository = providerRepository;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Both kinds map the list the same way (providers and enabled providers).
        switch (this.kind) {
            case 0:
                // A new mapper for each collect, so repeated or concurrent collections do not
                // share mapper state.
                ProviderListMapper mappingCollector = new ProviderListMapper(collector, this.repository);
                Object outcome = this.upstream.collect(mappingCollector, continuation);
                // The suspension marker passes through unchanged; any other outcome becomes
                // Unit.
                return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : Unit.INSTANCE;
            // Any kind other than 0, negative values included, lands here.
            default:
                ProviderListMapper mappingCollector2 = new ProviderListMapper(collector, this.repository);
                Object outcome2 = this.upstream.collect(mappingCollector2, continuation);
                return outcome2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome2 : Unit.INSTANCE;
        }
    }
}
