/*
 * Resumption frame for SessionService.updateModel that saves an owner, a session id, a model id
 * and a provider id between suspensions.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateModelContinuation extends ContinuationImpl {
    public SessionService owner;
    public String sessionId;
    public String modelId;
    public String providerId;
    public Object result;
    public int labelBits;
    public final SessionService service;

    public UpdateModelContinuation(SessionService sessionService, ContinuationImpl continuation) {
        super(continuation);
        this.service = sessionService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // Three null arguments go in, so any real inputs must come from elsewhere, such as this
        // frame's fields.
        return this.service.updateModel(null, null, null, this);
    }
}
