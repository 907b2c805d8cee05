/*
 * Writes one ProviderEntity through the DAO's insert or update adapter inside a transaction and
 * returns Unit. Variant 0 inserts it, and any other value updates it.
 */
package app.data.dao;

import com.quadavia.agent.data.local.entity.ProviderEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ProviderWriteCallable implements Callable {
  public final ProviderEntity entity;

  // 0 inserts the entity, any other value updates it.
  public final int variant;

  public final ProviderDao_Impl dao;

  public ProviderWriteCallable(final ProviderDao_Impl dao, final ProviderEntity entity,
      final int variant) {
    this.variant = variant;
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public final Object call() {
    switch (this.variant) {
      case 0: {
          final ProviderDao_Impl dao = ProviderWriteCallable.this.dao;
          dao.database.beginTransaction();
          try {
            dao.insertAdapter.insert(entity);
            // Reached only if the adapter did not throw. endTransaction in the finally then
            // commits; without this flag it rolls back the write.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            dao.database.endTransaction();
          }
      }
      default: {
          final ProviderDao_Impl dao = ProviderWriteCallable.this.dao;
          dao.database.beginTransaction();
          try {
            // Same transaction pattern as the insert branch, so a failed update leaves the table
            // unchanged and the exception reaches the caller.
            dao.updateAdapter.handle(entity);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            dao.database.endTransaction();
          }
      }
    }
  }
}
