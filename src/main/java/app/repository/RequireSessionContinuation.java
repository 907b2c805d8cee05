package app.repository;

/**
 * Suspension frame for SessionService.requireSession with no saved fields.
 */
public final class RequireSessionContinuation extends V2.c_2 {
    public Object result;
    public int labelBits;
    public final SessionService service;

    public RequireSessionContinuation(SessionService sessionService, V2.c_2 continuation) {
        super(continuation);
        this.service = sessionService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set before re-entering requireSession.
        this.labelBits |= Integer.MIN_VALUE;
        return this.service.requireSession(null, this);
    }
}
