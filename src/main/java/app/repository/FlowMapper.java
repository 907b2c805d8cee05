package app.repository;

import app.chat.ui.MappingCollector;

/**
 * Flow that wraps each downstream collector in a MappingCollector whose mode depends on kind.
 */
public final class FlowMapper implements kotlinx.coroutines.flow.Flow {
    public final int kind;
    public final kotlinx.coroutines.flow.Flow upstream;

    public FlowMapper(kotlinx.coroutines.flow.Flow flow, int i5) {
        this.kind = i5;
        this.upstream = flow;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        // Kinds 0 to 4 map to modes 4, 5, 6, 8 and 9; any other kind, including negatives, maps to
        // mode 10.
        switch (this.kind) {
            case 0:
                MappingCollector mappingCollector = new MappingCollector(collector, 4);
                Object outcome = this.upstream.collect(mappingCollector, continuation);
                // Each branch returns the suspension marker unchanged so the caller suspends; any
                // other outcome becomes P2.G_2.a.
                return outcome == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : kotlin.Unit.INSTANCE;
            case 1:
                MappingCollector mappingCollector2 = new MappingCollector(collector, 5);
                Object outcome2 = this.upstream.collect(mappingCollector2, continuation);
                return outcome2 == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome2 : kotlin.Unit.INSTANCE;
            case 2:
                MappingCollector mappingCollector3 = new MappingCollector(collector, 6);
                Object outcome3 = this.upstream.collect(mappingCollector3, continuation);
                return outcome3 == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome3 : kotlin.Unit.INSTANCE;
            case 3:
                MappingCollector mappingCollector4 = new MappingCollector(collector, 8);
                Object outcome4 = this.upstream.collect(mappingCollector4, continuation);
                return outcome4 == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome4 : kotlin.Unit.INSTANCE;
            case 4:
                MappingCollector mappingCollector5 = new MappingCollector(collector, 9);
                Object outcome5 = this.upstream.collect(mappingCollector5, continuation);
                return outcome5 == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome5 : kotlin.Unit.INSTANCE;
            default:
                MappingCollector mappingCollector6 = new MappingCollector(collector, 10);
                Object outcome6 = this.upstream.collect(mappingCollector6, continuation);
                return outcome6 == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome6 : kotlin.Unit.INSTANCE;
        }
    }
}
