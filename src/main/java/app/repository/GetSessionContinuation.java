/*
 * Carries only the resumed value and the label; resuming re-enters SessionService.getSession with
 * null and this frame.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSessionContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final SessionService service;

    public GetSessionContinuation(SessionService sessionService, ContinuationImpl continuation) {
        super(continuation);
        this.service = sessionService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The low label bits survive, so label 2 becomes 0x80000002.
        this.labelBits |= Integer.MIN_VALUE;
        return this.service.getSession(null, this);
    }
}
