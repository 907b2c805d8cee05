package app.repository;

/**
 * Suspension frame for ProjectRepository.update; previous, projectId, name and path persist
 * between resumptions.
 */
public final class UpdateProjectContinuation extends V2.c_2 {
    public Object previous;
    public String projectId;
    public String name;
    public String path;
    public Object result;
    public int labelBits;
    public final ProjectRepository repository;

    public UpdateProjectContinuation(ProjectRepository projectRepository, V2.c_2 continuation) {
        super(continuation);
        this.repository = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set before re-entering update.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.update(null, null, null, null, this);
    }
}
