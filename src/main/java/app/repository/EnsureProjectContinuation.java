package app.repository;

/**
 * Suspension frame for ProjectRepository.ensureExists, keeping owner and id between resumptions.
 */
public final class EnsureProjectContinuation extends V2.c_2 {
    public ProjectRepository owner;
    public String id;
    public Object result;
    public int labelBits;
    public final ProjectRepository repository;

    public EnsureProjectContinuation(ProjectRepository projectRepository, V2.c_2 continuation) {
        super(continuation);
        this.repository = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set before re-entering ensureExists.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.ensureExists(null, this);
    }
}
