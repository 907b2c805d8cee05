/*
 * Holds no saved state beyond the resumed value and the label; resuming calls
 * ProjectRepository.findById again with null and this frame.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FindProjectContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final ProjectRepository repository;

    public FindProjectContinuation(ProjectRepository projectRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Bit 31 is set, so label 1 becomes 0x80000001.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.findById(null, this);
    }
}
