/*
 * Resumption frame for SessionService.setPinned that saves an owner, a session id and a pinned
 * flag across suspensions.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetPinnedContinuation extends ContinuationImpl {
    public SessionService owner;
    public String sessionId;
    public boolean pinned;
    public Object result;
    public int labelBits;
    public final SessionService service;

    public SetPinnedContinuation(SessionService sessionService, ContinuationImpl continuation) {
        super(continuation);
        this.service = sessionService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // The literal false passed here does not come from the saved pinned field.
        return this.service.setPinned(null, false, this);
    }
}
