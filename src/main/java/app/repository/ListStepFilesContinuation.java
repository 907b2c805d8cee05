/*
 * Carries only the resumed value and the label; resuming calls CheckpointService.listFilesForStep
 * again with null, 0 and this frame.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListStepFilesContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final CheckpointService service;

    public ListStepFilesContinuation(CheckpointService checkpointService, ContinuationImpl continuation) {
        super(continuation);
        this.service = checkpointService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 becomes 0x80000001; only bit 31 is added.
        this.labelBits |= Integer.MIN_VALUE;
        return this.service.listFilesForStep(null, 0, this);
    }
}
