/*
 * Resumption frame for RootAuditRepository.recordAudit that saves a RootAuditEntity. Resuming
 * re-enters recordAudit with four nulls, 0L and itself.
 */
package app.repository;

import com.quadavia.agent.data.local.entity.RootAuditEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RootAuditContinuation extends ContinuationImpl {
    public RootAuditEntity entity;
    public Object result;
    public int labelBits;
    public final RootAuditRepository repository;

    public RootAuditContinuation(RootAuditRepository rootAuditRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = rootAuditRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // The 0L and nulls are fixed, so real inputs must come from elsewhere, such as the saved
        // entity.
        return this.repository.recordAudit(null, null, null, null, 0L, this);
    }
}
