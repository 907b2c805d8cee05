/*
 * Holds only the resumed value and the label; resuming calls SessionService.requireSession again
 * with null and this frame.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequireSessionContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final SessionService service;

    public RequireSessionContinuation(SessionService sessionService, ContinuationImpl continuation) {
        super(continuation);
        this.service = sessionService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 changes, so label 2 becomes 0x80000002.
        this.labelBits |= Integer.MIN_VALUE;
        return this.service.requireSession(null, this);
    }
}
