/*
 * Resumption frame for ModelListService.fetchModels. Its public fields carry saved state between
 * suspensions, and invokeSuspend records the resumed value before calling fetchModels again.
 */
package app.chat3;

import java.util.List;

public final class ClassifyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object firstResult;
    public String text;
    public Object request;
    public List chunks;
    public boolean done;
    public Object result;
    public int labelBits;
    public final ModelListService service;

    public ClassifyContinuation(ModelListService modelListService, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.service = modelListService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting bit 31 keeps the low bits, so label 1 becomes 0x80000001.
        this.labelBits |= Integer.MIN_VALUE;
        return this.service.fetchModels(null, false, this);
    }
}
