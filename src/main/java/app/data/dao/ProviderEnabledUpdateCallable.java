/*
 * Runs one parameterized UPDATE on a prepared statement borrowed from a DAO, inside a transaction,
 * and returns Unit. The statement receives an enabled flag, an updated-at timestamp and a provider
 * id. The variant field picks which DAO's statement is used. Both paths bind the same three
 * arguments in the same positions and hand the statement back to its owner even when the update
 * fails.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ProviderEnabledUpdateCallable implements Callable {
  public final boolean enabled;

  public final String providerId;

  public final long updatedAt;

  // 0 runs against ProviderDao_Impl, any other value against SessionDaoImpl.
  public final int variant;

  /**
   * Typed as Object and cast in call() according to variant, so a DAO of the wrong type only
   * fails, with ClassCastException, when call() runs.
   */
  public final Object dao;

  public ProviderEnabledUpdateCallable(final Object dao, final boolean enabled,
      final long updatedAt, final String providerId, final int variant) {
    this.variant = variant;
    this.dao = dao;
    this.enabled = enabled;
    this.updatedAt = updatedAt;
    this.providerId = providerId;
  }

  @Override
  public final Object call() {
    switch (this.variant) {
      case 0: {
          final ProviderDao_Impl dao = (ProviderDao_Impl) ProviderEnabledUpdateCallable.this.dao;
          final SupportSQLiteStatement _stmt = dao.__preparedStmtOfUpdateEnabled.acquire();
          final int _argIndex = 1;
          // SQLite has no boolean type, so the flag is bound as 1 or 0; placeholder indexes are
          // 1-based, giving flag, timestamp, id at positions 1, 2, 3.
          _stmt.bindLong(_argIndex, enabled ? 1L : 0L);
          final int _argIndex_1 = 2;
          _stmt.bindLong(_argIndex_1, updatedAt);
          final int _argIndex_2 = 3;
          _stmt.bindString(_argIndex_2, providerId);
          // The outer finally returns the statement to its pool even if beginTransaction or the
          // update throws; endTransaction commits only when setTransactionSuccessful was reached.
          try {
            dao.database.beginTransaction();
            try {
              _stmt.executeUpdateDelete();
              dao.database.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              dao.database.endTransaction();
            }
          } finally {
            dao.__preparedStmtOfUpdateEnabled.release(_stmt);
          }
      }
      default: {
          final SessionDaoImpl dao = (SessionDaoImpl) ProviderEnabledUpdateCallable.this.dao;
          // Same binding order as case 0, here on the statement held in SessionDaoImpl's
          // renameStatement field.
          final SupportSQLiteStatement _stmt = dao.renameStatement.acquire();
          final int _argIndex = 1;
          _stmt.bindLong(_argIndex, enabled ? 1L : 0L);
          final int _argIndex_1 = 2;
          _stmt.bindLong(_argIndex_1, updatedAt);
          final int _argIndex_2 = 3;
          _stmt.bindString(_argIndex_2, providerId);
          try {
            dao.database.beginTransaction();
            try {
              _stmt.executeUpdateDelete();
              dao.database.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              dao.database.endTransaction();
            }
          } finally {
            dao.renameStatement.release(_stmt);
          }
      }
    }
  }
}
