/*
 * Resumption frame for ProjectRepository.ensureExists that keeps an owner and an id. invokeSuspend
 * saves the incoming value and calls ensureExists again with null and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EnsureProjectContinuation extends ContinuationImpl {
    public ProjectRepository owner;
    public String id;
    public Object result;
    public int labelBits;
    public final ProjectRepository repository;

    public EnsureProjectContinuation(ProjectRepository projectRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 changes, so label 1 becomes 0x80000001.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.ensureExists(null, this);
    }
}
