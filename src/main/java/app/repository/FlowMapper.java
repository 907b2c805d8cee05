package app.repository;

import app.chat.ui.MappingCollector;

/**
 * Flow that wraps each downstream collector in a MappingCollector whose mode depends on kind.
 */
public final class FlowMapper implements q3.h_2 {
    public final int kind;
    public final q3.h_2 upstream;

    public FlowMapper(q3.h_2 flow, int i5) {
        this.kind = i5;
        this.upstream = flow;
    }

    @Override
    public final Object e(q3.i_2 collector, T2.d_2 continuation) {
        // Kinds 0 to 4 map to modes 4, 5, 6, 8 and 9; any other kind, including negatives, maps to
        // mode 10.
        switch (this.kind) {
            case 0:
                MappingCollector mappingCollector = new MappingCollector(collector, 4);
                Object outcome = this.upstream.e(mappingCollector, continuation);
                // Each branch returns the suspension marker unchanged so the caller suspends; any
                // other outcome becomes P2.G_2.a.
                return outcome == U2.a_2.COROUTINE_SUSPENDED ? outcome : P2.G_2.a;
            case 1:
                MappingCollector mappingCollector2 = new MappingCollector(collector, 5);
                Object outcome2 = this.upstream.e(mappingCollector2, continuation);
                return outcome2 == U2.a_2.COROUTINE_SUSPENDED ? outcome2 : P2.G_2.a;
            case 2:
                MappingCollector mappingCollector3 = new MappingCollector(collector, 6);
                Object outcome3 = this.upstream.e(mappingCollector3, continuation);
                return outcome3 == U2.a_2.COROUTINE_SUSPENDED ? outcome3 : P2.G_2.a;
            case 3:
                MappingCollector mappingCollector4 = new MappingCollector(collector, 8);
                Object outcome4 = this.upstream.e(mappingCollector4, continuation);
                return outcome4 == U2.a_2.COROUTINE_SUSPENDED ? outcome4 : P2.G_2.a;
            case 4:
                MappingCollector mappingCollector5 = new MappingCollector(collector, 9);
                Object outcome5 = this.upstream.e(mappingCollector5, continuation);
                return outcome5 == U2.a_2.COROUTINE_SUSPENDED ? outcome5 : P2.G_2.a;
            default:
                MappingCollector mappingCollector6 = new MappingCollector(collector, 10);
                Object outcome6 = this.upstream.e(mappingCollector6, continuation);
                return outcome6 == U2.a_2.COROUTINE_SUSPENDED ? outcome6 : P2.G_2.a;
        }
    }
}
