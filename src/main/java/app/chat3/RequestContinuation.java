/*
 * Resumption frame for ModelListService.probeLatency that saves an owner, a payload and a
 * timestamp. On resume it records the value and re-enters probeLatency with a null first argument.
 */
package app.chat3;

public final class RequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ModelListService owner;
    public Object payload;
    public long timestamp;
    public Object result;
    public int labelBits;
    public final ModelListService service;

    public RequestContinuation(ModelListService modelListService, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.service = modelListService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Bit 31 is set without touching the low bits, so label 2 becomes 0x80000002.
        this.labelBits |= Integer.MIN_VALUE;
        return this.service.probeLatency(null, this);
    }
}
