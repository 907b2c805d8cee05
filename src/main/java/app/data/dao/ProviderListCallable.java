/*
 * Runs a Room query and turns its cursor into ProviderEntity objects, a single entity or null, or
 * an integer. The variant chosen at construction picks the result shape. Variants 0, 1 and 4 build
 * a list of every row, and variants 2 and 3 map only the first row or return null. Any other value
 * returns the first column of the first row as an Integer, or 0 when there is no row. Every path
 * closes its cursor in a finally block. Variants 3 and up release the RoomSQLiteQuery at the end
 * of call(), while variants 0 to 2 release it only from finalize().
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.provider.ProviderKind;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.entity.ProviderEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ProviderListCallable implements Callable {
  /**
   * The bound SQL and its arguments, built by the caller. Every column name looked up below must
   * appear in its result, or getColumnIndexOrThrow fails before any row is read.
   */
  public final RoomSQLiteQuery query;

  // Selects which provider query this callable runs.
  public final int variant;

  /**
   * Supplies both the database the query runs on and the converter that turns the stored kind text
   * into a ProviderKind.
   */
  public final ProviderDao_Impl dao;

  public ProviderListCallable(final ProviderDao_Impl dao, final RoomSQLiteQuery query,
      final int variant) {
    this.variant = variant;
    this.dao = dao;
    this.query = query;
  }

  @Override
  public void finalize() throws Throwable {
    switch (this.variant) {
      case 0: {
        this.query.release();
          break;
      }
      case 1: {
        this.query.release();
          break;
      }
      case 2: {
        this.query.release();
          break;
      }
      default: {
        super.finalize();
      }
    }
  }

  @Override
  public final Object call() {
    switch (this.variant) {
      case 0: {
          final ProviderDao_Impl dao = ProviderListCallable.this.dao;
          // Each branch opens its own cursor from the DAO's database with no cancellation signal;
          // nothing below rewinds it, so one call reads the result once.
          final Cursor cursor = DBUtil.query(dao.database, query, false, null);
          ArrayList arrayList;
          try {
            // Indexes are resolved by name once, before the loop, so the row reads use fixed
            // positions and do not depend on the SELECT's column order.
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int baseUrl = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
            final int apiKeyEncrypted = CursorUtil.getColumnIndexOrThrow(cursor, "apiKeyEncrypted");
            final int kind = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
            final int customHeadersJson = CursorUtil.getColumnIndexOrThrow(cursor, "customHeadersJson");
            final int reasoningConfigJson = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningConfigJson");
            final int enabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
            final int modelsFetchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "modelsFetchedAt");
            final int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int updatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            // getCount sizes the list to the row count up front. An empty result gives an empty
            // list, never null.
            arrayList = new ArrayList<ProviderEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              final String _tmpId = cursor.getString(id);
              final String _tmpName = cursor.getString(name);
              final String _tmpBaseUrl = cursor.getString(baseUrl);
              final String _tmpApiKeyEncrypted;
              // apiKeyEncrypted, customHeadersJson, reasoningConfigJson and modelsFetchedAt are
              // read behind isNull checks and may come out null. The other columns are read
              // directly.
              if (cursor.isNull(apiKeyEncrypted)) {
                _tmpApiKeyEncrypted = null;
              } else {
                _tmpApiKeyEncrypted = cursor.getString(apiKeyEncrypted);
              }
              final String _tmp = cursor.getString(kind);
              // The enum comes from the DAO's converter. How an unknown or null kind string is
              // handled depends on that converter, and an exception from it ends the whole call
              // after the cursor is closed.
              final ProviderKind _tmpKind = dao.__providerKindConverter.stringToProviderKind(_tmp);
              final String _tmpCustomHeadersJson;
              if (cursor.isNull(customHeadersJson)) {
                _tmpCustomHeadersJson = null;
              } else {
                _tmpCustomHeadersJson = cursor.getString(customHeadersJson);
              }
              final String _tmpReasoningConfigJson;
              if (cursor.isNull(reasoningConfigJson)) {
                _tmpReasoningConfigJson = null;
              } else {
                _tmpReasoningConfigJson = cursor.getString(reasoningConfigJson);
              }
              final boolean _tmpEnabled;
              final int _tmp_1 = cursor.getInt(enabled);
              // Any nonzero integer counts as enabled: 1 gives true, 0 gives false, and a stored 2
              // would also give true.
              _tmpEnabled = _tmp_1 != 0;
              final Long _tmpModelsFetchedAt;
              if (cursor.isNull(modelsFetchedAt)) {
                _tmpModelsFetchedAt = null;
              } else {
                // Kept as a boxed Long so that a never-fetched provider stays null instead of
                // reading as 0.
                _tmpModelsFetchedAt = cursor.getLong(modelsFetchedAt);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(createdAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = cursor.getLong(updatedAt);
              // Arguments follow the column order read above. Several neighbours are Strings, so
              // swapping two of them would still compile but put values in the wrong fields.
              arrayList.add(new ProviderEntity(_tmpId, _tmpName, _tmpBaseUrl, _tmpApiKeyEncrypted, _tmpKind, _tmpCustomHeadersJson, _tmpReasoningConfigJson, _tmpEnabled, _tmpModelsFetchedAt, _tmpCreatedAt, _tmpUpdatedAt));
            }
          } finally {
            // Closing in finally frees the cursor even when a column lookup or the converter
            // throws. This variant does not release the query here; that waits for finalize().
            cursor.close();
          }
          return arrayList;
      }
      // Same row mapping and list result as case 0. The two differ only in the query the caller
      // passes in, and both leave the query release to finalize().
      case 1: {
          final ProviderDao_Impl dao = ProviderListCallable.this.dao;
          final Cursor cursor = DBUtil.query(dao.database, query, false, null);
          ArrayList arrayList;
          try {
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int baseUrl = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
            final int apiKeyEncrypted = CursorUtil.getColumnIndexOrThrow(cursor, "apiKeyEncrypted");
            final int kind = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
            final int customHeadersJson = CursorUtil.getColumnIndexOrThrow(cursor, "customHeadersJson");
            final int reasoningConfigJson = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningConfigJson");
            final int enabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
            final int modelsFetchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "modelsFetchedAt");
            final int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int updatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            // Capacity again comes from getCount; with no rows the loop body never runs and an
            // empty list is returned.
            arrayList = new ArrayList<ProviderEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              final String _tmpId = cursor.getString(id);
              final String _tmpName = cursor.getString(name);
              final String _tmpBaseUrl = cursor.getString(baseUrl);
              final String _tmpApiKeyEncrypted;
              if (cursor.isNull(apiKeyEncrypted)) {
                _tmpApiKeyEncrypted = null;
              } else {
                _tmpApiKeyEncrypted = cursor.getString(apiKeyEncrypted);
              }
              final String _tmp = cursor.getString(kind);
              final ProviderKind _tmpKind = dao.__providerKindConverter.stringToProviderKind(_tmp);
              final String _tmpCustomHeadersJson;
              if (cursor.isNull(customHeadersJson)) {
                _tmpCustomHeadersJson = null;
              } else {
                _tmpCustomHeadersJson = cursor.getString(customHeadersJson);
              }
              final String _tmpReasoningConfigJson;
              if (cursor.isNull(reasoningConfigJson)) {
                _tmpReasoningConfigJson = null;
              } else {
                _tmpReasoningConfigJson = cursor.getString(reasoningConfigJson);
              }
              final boolean _tmpEnabled;
              final int _tmp_1 = cursor.getInt(enabled);
              _tmpEnabled = _tmp_1 != 0;
              final Long _tmpModelsFetchedAt;
              if (cursor.isNull(modelsFetchedAt)) {
                _tmpModelsFetchedAt = null;
              } else {
                _tmpModelsFetchedAt = cursor.getLong(modelsFetchedAt);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(createdAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = cursor.getLong(updatedAt);
              arrayList.add(new ProviderEntity(_tmpId, _tmpName, _tmpBaseUrl, _tmpApiKeyEncrypted, _tmpKind, _tmpCustomHeadersJson, _tmpReasoningConfigJson, _tmpEnabled, _tmpModelsFetchedAt, _tmpCreatedAt, _tmpUpdatedAt));
            }
          } finally {
            cursor.close();
          }
          return arrayList;
      }
      // Single-row lookup. Only the row reached by moveToFirst is mapped, any further rows are
      // ignored, and an empty result returns null rather than throwing.
      case 2: {
          final ProviderDao_Impl dao = ProviderListCallable.this.dao;
          final Cursor cursor = DBUtil.query(dao.database, query, false, null);
          try {
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int baseUrl = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
            final int apiKeyEncrypted = CursorUtil.getColumnIndexOrThrow(cursor, "apiKeyEncrypted");
            final int kind = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
            final int customHeadersJson = CursorUtil.getColumnIndexOrThrow(cursor, "customHeadersJson");
            final int reasoningConfigJson = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningConfigJson");
            final int enabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
            final int modelsFetchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "modelsFetchedAt");
            final int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int updatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            final ProviderEntity _result;
            // moveToFirst returns false on an empty cursor, which selects the null branch below.
            if (cursor.moveToFirst()) {
              final String _tmpId;
              _tmpId = cursor.getString(id);
              final String _tmpName;
              _tmpName = cursor.getString(name);
              final String _tmpBaseUrl;
              _tmpBaseUrl = cursor.getString(baseUrl);
              final String _tmpApiKeyEncrypted;
              if (cursor.isNull(apiKeyEncrypted)) {
                _tmpApiKeyEncrypted = null;
              } else {
                _tmpApiKeyEncrypted = cursor.getString(apiKeyEncrypted);
              }
              final String _tmp;
              _tmp = cursor.getString(kind);
              final ProviderKind _tmpKind;
              // Uses the same converter as the list variants, so a kind string maps to the same
              // enum here as in the lists.
              _tmpKind = dao.__providerKindConverter.stringToProviderKind(_tmp);
              final String _tmpCustomHeadersJson;
              if (cursor.isNull(customHeadersJson)) {
                _tmpCustomHeadersJson = null;
              } else {
                _tmpCustomHeadersJson = cursor.getString(customHeadersJson);
              }
              final String _tmpReasoningConfigJson;
              if (cursor.isNull(reasoningConfigJson)) {
                _tmpReasoningConfigJson = null;
              } else {
                _tmpReasoningConfigJson = cursor.getString(reasoningConfigJson);
              }
              final boolean _tmpEnabled;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(enabled);
              _tmpEnabled = _tmp_1 != 0;
              final Long _tmpModelsFetchedAt;
              if (cursor.isNull(modelsFetchedAt)) {
                _tmpModelsFetchedAt = null;
              } else {
                _tmpModelsFetchedAt = cursor.getLong(modelsFetchedAt);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(createdAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = cursor.getLong(updatedAt);
              // Same constructor argument order as the list variants; a change to ProviderEntity's
              // fields must be mirrored in every branch of this switch.
              _result = new ProviderEntity(_tmpId,_tmpName,_tmpBaseUrl,_tmpApiKeyEncrypted,_tmpKind,_tmpCustomHeadersJson,_tmpReasoningConfigJson,_tmpEnabled,_tmpModelsFetchedAt,_tmpCreatedAt,_tmpUpdatedAt);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            // Only the cursor is closed here; as with cases 0 and 1, this variant's query is
            // released by finalize().
            cursor.close();
          }
      }
      // Maps exactly like case 2 (first row or null) but also releases the query once the cursor
      // is closed.
      case 3: {
          final ProviderDao_Impl dao = ProviderListCallable.this.dao;
          final Cursor cursor = DBUtil.query(dao.database, query, false, null);
          try {
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int baseUrl = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
            final int apiKeyEncrypted = CursorUtil.getColumnIndexOrThrow(cursor, "apiKeyEncrypted");
            final int kind = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
            final int customHeadersJson = CursorUtil.getColumnIndexOrThrow(cursor, "customHeadersJson");
            final int reasoningConfigJson = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningConfigJson");
            final int enabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
            final int modelsFetchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "modelsFetchedAt");
            final int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int updatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            final ProviderEntity _result;
            // With several matching rows, the first one in the query's result order wins and the
            // rest are skipped.
            if (cursor.moveToFirst()) {
              final String _tmpId;
              _tmpId = cursor.getString(id);
              final String _tmpName;
              _tmpName = cursor.getString(name);
              final String _tmpBaseUrl;
              _tmpBaseUrl = cursor.getString(baseUrl);
              final String _tmpApiKeyEncrypted;
              if (cursor.isNull(apiKeyEncrypted)) {
                _tmpApiKeyEncrypted = null;
              } else {
                _tmpApiKeyEncrypted = cursor.getString(apiKeyEncrypted);
              }
              final String _tmp;
              _tmp = cursor.getString(kind);
              final ProviderKind _tmpKind;
              _tmpKind = dao.__providerKindConverter.stringToProviderKind(_tmp);
              final String _tmpCustomHeadersJson;
              if (cursor.isNull(customHeadersJson)) {
                _tmpCustomHeadersJson = null;
              } else {
                _tmpCustomHeadersJson = cursor.getString(customHeadersJson);
              }
              final String _tmpReasoningConfigJson;
              if (cursor.isNull(reasoningConfigJson)) {
                _tmpReasoningConfigJson = null;
              } else {
                _tmpReasoningConfigJson = cursor.getString(reasoningConfigJson);
              }
              final boolean _tmpEnabled;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(enabled);
              _tmpEnabled = _tmp_1 != 0;
              final Long _tmpModelsFetchedAt;
              if (cursor.isNull(modelsFetchedAt)) {
                _tmpModelsFetchedAt = null;
              } else {
                _tmpModelsFetchedAt = cursor.getLong(modelsFetchedAt);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(createdAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = cursor.getLong(updatedAt);
              _result = new ProviderEntity(_tmpId,_tmpName,_tmpBaseUrl,_tmpApiKeyEncrypted,_tmpKind,_tmpCustomHeadersJson,_tmpReasoningConfigJson,_tmpEnabled,_tmpModelsFetchedAt,_tmpCreatedAt,_tmpUpdatedAt);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            cursor.close();
            // release() returns the RoomSQLiteQuery to Room's shared pool after the cursor is
            // closed. A second call() on this object would run a query object that Room may
            // already have handed to another caller, so this variant is meant for a single call.
            this.query.release();
          }
      }
      // List result like case 0, with the query released at the end of call() instead of in
      // finalize().
      case 4: {
          final ProviderDao_Impl dao = ProviderListCallable.this.dao;
          final Cursor cursor = DBUtil.query(dao.database, query, false, null);
          ArrayList arrayList;
          try {
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int baseUrl = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
            final int apiKeyEncrypted = CursorUtil.getColumnIndexOrThrow(cursor, "apiKeyEncrypted");
            final int kind = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
            final int customHeadersJson = CursorUtil.getColumnIndexOrThrow(cursor, "customHeadersJson");
            final int reasoningConfigJson = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningConfigJson");
            final int enabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
            final int modelsFetchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "modelsFetchedAt");
            final int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int updatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            // An empty result still returns an empty list, after both the cursor close and the
            // query release have run.
            arrayList = new ArrayList<ProviderEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              final String _tmpId;
              _tmpId = cursor.getString(id);
              final String _tmpName;
              _tmpName = cursor.getString(name);
              final String _tmpBaseUrl;
              _tmpBaseUrl = cursor.getString(baseUrl);
              final String _tmpApiKeyEncrypted;
              if (cursor.isNull(apiKeyEncrypted)) {
                _tmpApiKeyEncrypted = null;
              } else {
                _tmpApiKeyEncrypted = cursor.getString(apiKeyEncrypted);
              }
              final String _tmp;
              _tmp = cursor.getString(kind);
              final ProviderKind _tmpKind;
              _tmpKind = dao.__providerKindConverter.stringToProviderKind(_tmp);
              final String _tmpCustomHeadersJson;
              if (cursor.isNull(customHeadersJson)) {
                _tmpCustomHeadersJson = null;
              } else {
                _tmpCustomHeadersJson = cursor.getString(customHeadersJson);
              }
              final String _tmpReasoningConfigJson;
              if (cursor.isNull(reasoningConfigJson)) {
                _tmpReasoningConfigJson = null;
              } else {
                _tmpReasoningConfigJson = cursor.getString(reasoningConfigJson);
              }
              final boolean _tmpEnabled;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(enabled);
              _tmpEnabled = _tmp_1 != 0;
              final Long _tmpModelsFetchedAt;
              if (cursor.isNull(modelsFetchedAt)) {
                _tmpModelsFetchedAt = null;
              } else {
                _tmpModelsFetchedAt = cursor.getLong(modelsFetchedAt);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(createdAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = cursor.getLong(updatedAt);
              arrayList.add(new ProviderEntity(_tmpId, _tmpName, _tmpBaseUrl, _tmpApiKeyEncrypted, _tmpKind, _tmpCustomHeadersJson, _tmpReasoningConfigJson, _tmpEnabled, _tmpModelsFetchedAt, _tmpCreatedAt, _tmpUpdatedAt));
            }
          } finally {
            cursor.close();
            // Released in the same finally as the cursor, so the query goes back to the pool even
            // if mapping a row throws partway through the list.
            this.query.release();
          }
          // Returned after the finally block has run, so the caller receives the list only after
          // the cursor is closed and the query is released.
          return arrayList;
      }
      // Count-style branch for any variant above 4. It reads column 0 by position with no name
      // lookup, so the query must put the number in its first column.
      default: {
          final ProviderDao_Impl dao = ProviderListCallable.this.dao;
          final Cursor cursor = DBUtil.query(dao.database, query, false, null);
          try {
            final Integer _result;
            if (cursor.moveToFirst()) {
              final int _tmp;
              // For example, a first row whose first column holds 5 returns the Integer 5. Extra
              // columns or rows are never read.
              _tmp = cursor.getInt(0);
              _result = _tmp;
            } else {
              // With no row at all the result is 0, not null, so callers of this variant always
              // receive a number.
              _result = 0;
            }
            return _result;
          } finally {
            cursor.close();
            // Releases the query as in cases 3 and 4; finalize() does nothing more for this
            // variant.
            this.query.release();
          }
      }
    }
  }
}
