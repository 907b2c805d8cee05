/*
 * Continuation that re-enters MappingCollector.emit after a suspended call resumes, keeping the
 * resumed value and a step counter for that call.
 */
package app.chat.ui;

public final class SuspendingCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public final MappingCollector owner;

    public SuspendingCallContinuation(MappingCollector owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit of label and keeps its lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
