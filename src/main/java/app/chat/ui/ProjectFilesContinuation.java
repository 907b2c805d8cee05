/*
 * Holds the resumption state of a suspended MappingCollector.emit call. On resume it stores the
 * result, sets the sign bit of the label and calls emit again with itself and a null value.
 */
package app.chat.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProjectFilesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MappingCollector owner;

    public ProjectFilesContinuation(MappingCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption.
        label |= 0x80000000;
        return owner.emit(null, this);
    }
}
