/*
 * Resumption frame for SessionService.setReasoningLevel that saves an owner, a session id and a
 * ReasoningLevel across suspensions.
 */
package app.repository;

import app.provider.ReasoningLevel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetReasoningLevelContinuation extends ContinuationImpl {
    public SessionService owner;
    public String sessionId;
    public ReasoningLevel level;
    public Object result;
    public int labelBits;
    public final SessionService service;

    public SetReasoningLevelContinuation(SessionService sessionService, ContinuationImpl continuation) {
        super(continuation);
        this.service = sessionService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // Both arguments are null, so the saved session id and level are not forwarded here; only
        // this frame carries them.
        return this.service.setReasoningLevel(null, null, this);
    }
}
