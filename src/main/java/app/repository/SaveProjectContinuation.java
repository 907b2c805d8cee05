/*
 * Resumption frame for ProjectRepository.create that saves a ProjectEntity across suspensions.
 * Resuming records the value and calls create again with three nulls and this frame.
 */
package app.repository;

import com.quadavia.agent.data.local.entity.ProjectEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveProjectContinuation extends ContinuationImpl {
    public ProjectEntity project;
    public Object result;
    public int labelBits;
    public final ProjectRepository repository;

    public SaveProjectContinuation(ProjectRepository projectRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is added and the label is kept, so 1 becomes 0x80000001.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.create(null, null, null, this);
    }
}
