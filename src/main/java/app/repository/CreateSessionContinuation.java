/*
 * Resumption frame for SessionService.createSession. Its fields save the project id, title, model,
 * system prompt and reasoning level across suspensions.
 */
package app.repository;

import app.provider.ReasoningLevel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateSessionContinuation extends ContinuationImpl {
    public Object previous;
    public String projectId;
    public String title;
    public String model;
    public String systemPrompt;
    public ReasoningLevel reasoningLevel;
    public Object result;
    public int labelBits;
    public final SessionService service;

    public CreateSessionContinuation(SessionService sessionService, ContinuationImpl continuation) {
        super(continuation);
        this.service = sessionService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // All five arguments are null, so any real inputs can only come from elsewhere, such as
        // this frame's fields.
        return this.service.createSession(null, null, null, null, null, this);
    }
}
