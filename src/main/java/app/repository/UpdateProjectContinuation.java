/*
 * Resumption frame for ProjectRepository.update that saves the previous value, a project id, a
 * name and a path across suspensions.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateProjectContinuation extends ContinuationImpl {
    public Object previous;
    public String projectId;
    public String name;
    public String path;
    public Object result;
    public int labelBits;
    public final ProjectRepository repository;

    public UpdateProjectContinuation(ProjectRepository projectRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // Four nulls and this frame are passed, so the saved fields are not forwarded as
        // arguments.
        return this.repository.update(null, null, null, null, this);
    }
}
