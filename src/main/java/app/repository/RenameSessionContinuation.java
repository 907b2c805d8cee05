/*
 * Resumption frame for SessionService.renameSession that saves an owner, a session id and a title.
 * Resuming re-enters renameSession with two nulls and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RenameSessionContinuation extends ContinuationImpl {
    public SessionService owner;
    public String sessionId;
    public String title;
    public Object result;
    public int labelBits;
    public final SessionService service;

    public RenameSessionContinuation(SessionService sessionService, ContinuationImpl continuation) {
        super(continuation);
        this.service = sessionService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 becomes 0x80000001; the low bits remain.
        this.labelBits |= Integer.MIN_VALUE;
        return this.service.renameSession(null, null, this);
    }
}
