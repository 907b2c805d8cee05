/*
 * Resumption frame for ProjectRepository.delete that saves an owner, an id and a title. On resume
 * it stores the value and re-enters delete with a null first argument.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteProjectContinuation extends ContinuationImpl {
    public ProjectRepository owner;
    public String id;
    public String title;
    public Object result;
    public int labelBits;
    public final ProjectRepository repository;

    public DeleteProjectContinuation(ProjectRepository projectRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For example, label 2 turns into 0x80000002.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.delete(null, this);
    }
}
