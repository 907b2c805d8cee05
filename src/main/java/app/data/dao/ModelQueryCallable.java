/*
 * Turns the rows of one prepared Room query into Java objects, and the integer kind chosen at
 * construction picks which read call() performs. Kinds 0, 4 and 6 build a ModelEntity list from
 * every row, and kinds 2 and 3 build at most one entity. Kind 5 returns the first column as
 * strings, and kind 1 pairs each model with its provider inside a transaction. Each entity mapping
 * looks up its column indexes by name once, then reads each row through the same conversions:
 * integer flags become booleans, nullable numbers stay null, and the source text goes through the
 * DAO's converter. Kinds 2 to 6 release the query in their own finally blocks, while kinds 0, 1
 * and 7 leave that to finalize().
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.provider.ModelSource;
import com.quadavia.agent.data.local.entity.ModelWithProvider;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ModelQueryCallable implements Callable {
    /**
     * Chooses both the read in call() and whether finalize() releases the query; 7 and any value
     * outside 0 to 6 fall through to the kind 0 read.
     */
    public final int kind;
    /**
     * Supplies the database handle, the ModelSource converter and the provider relation loader
     * that the reads use.
     */
    public final ModelDaoImpl dao;
    /**
     * The reads never bind arguments to it; they only run it, and kinds 2 to 6 also release it
     * when done.
     */
    public final RoomSQLiteQuery query;

    public ModelQueryCallable(final ModelDaoImpl dao,
                              final RoomSQLiteQuery query, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Branches share no work, and each opens and closes its own cursor; only kinds 0, 1 and 7
     * leave the query unreleased after a call, so only they can run the same query again.
     */
    @Override
    public Object call() {
        switch (kind) {
            case 0:
                return cursor0();
            case 1:
                return cursor1();
            case 2:
                return entity2();
            case 3:
                return entity3();
            case 4:
                return list4();
            case 5:
                return list5();
            case 6:
                return list6();
            default:
                // Same read as kind 0; the query is released in finalize().
                return cursor0();
        }
    }

    /**
     * Reads every row into a ModelEntity list without releasing the query; the cursor is closed in
     * finally whether mapping succeeds or throws.
     */
    private Object cursor0() {
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // Indexes are looked up by name once per call, and getColumnIndexOrThrow fails at once
            // if any of the ten columns is missing, so a query selecting fewer columns cannot use
            // this read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(cursor, "providerId");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
            final int _cursorIndexOfSupportsTools = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTools");
            final int _cursorIndexOfSupportsReasoning = CursorUtil.getColumnIndexOrThrow(cursor, "supportsReasoning");
            final int _cursorIndexOfSupportsVision = CursorUtil.getColumnIndexOrThrow(cursor, "supportsVision");
            final int _cursorIndexOfContextWindow = CursorUtil.getColumnIndexOrThrow(cursor, "contextWindow");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int _cursorIndexOfLastFetchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastFetchedAt");
            // Presized to the row count so the list never grows while filling; an empty result
            // gives an empty list, never null.
            final List<com.quadavia.agent.data.local.entity.ModelEntity> _result = new ArrayList<com.quadavia.agent.data.local.entity.ModelEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                final String _tmpProviderId;
                _tmpProviderId = cursor.getString(_cursorIndexOfProviderId);
                final String _tmpModelId;
                _tmpModelId = cursor.getString(_cursorIndexOfModelId);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                final boolean _tmpSupportsTools;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfSupportsTools);
                // SQLite has no boolean type, so the flag is stored as an integer: 1 gives true, 0
                // gives false, and any other nonzero value such as 2 also gives true.
                _tmpSupportsTools = _tmp != 0;
                final boolean _tmpSupportsReasoning;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfSupportsReasoning);
                _tmpSupportsReasoning = _tmp_1 != 0;
                final boolean _tmpSupportsVision;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfSupportsVision);
                _tmpSupportsVision = _tmp_2 != 0;
                final Integer _tmpContextWindow;
                // Checked first because reading a NULL cell with getInt could yield 0, which would
                // look the same as a real context window of 0.
                if (cursor.isNull(_cursorIndexOfContextWindow)) {
                    _tmpContextWindow = null;
                } else {
                    _tmpContextWindow = cursor.getInt(_cursorIndexOfContextWindow);
                }
                final ModelSource _tmpSource;
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfSource);
                // The DAO's converter maps the stored text to a ModelSource; what null or unknown
                // text becomes depends on that converter.
                _tmpSource = dao.__providerKindConverter.stringToModelSource(_tmp_3);
                final Long _tmpLastFetchedAt;
                // Same null guard for the timestamp: a NULL lastFetchedAt stays null instead of
                // becoming 0L.
                if (cursor.isNull(_cursorIndexOfLastFetchedAt)) {
                    _tmpLastFetchedAt = null;
                } else {
                    _tmpLastFetchedAt = cursor.getLong(_cursorIndexOfLastFetchedAt);
                }
                // Arguments must follow the entity's parameter order; the three flags are adjacent
                // booleans, so swapping two of them would still compile but mislabel the model's
                // capabilities.
                _result.add(new com.quadavia.agent.data.local.entity.ModelEntity(_tmpId,_tmpProviderId,_tmpModelId,_tmpDisplayName,_tmpSupportsTools,_tmpSupportsReasoning,_tmpSupportsVision,_tmpContextWindow,_tmpSource,_tmpLastFetchedAt));
            }
            return _result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds ModelWithProvider pairs in two passes over one cursor inside a transaction: the first
     * pass gathers provider keys, the relation loader fills them, and the second pass maps each
     * row and attaches its provider. The query is not released here; finalize() does that for kind
     * 1.
     */
    private Object cursor1() {
        // Opened before the cursor so that both passes and the separate provider read all run
        // inside the same transaction.
        dao.__db.beginTransaction();
        try {
            Object _result = null;
            // The copy flag is true here, unlike every other read in this class; this is the only
            // cursor that is walked twice.
            Cursor _cursor = DBUtil.query(dao.__db, query, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
                final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
                final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                final int _cursorIndexOfSupportsTools = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsTools");
                final int _cursorIndexOfSupportsReasoning = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsReasoning");
                final int _cursorIndexOfSupportsVision = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVision");
                final int _cursorIndexOfContextWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "contextWindow");
                final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                final int _cursorIndexOfLastFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchedAt");
                // Collect the provider keys first, then load the related providers in one go.
                final ArrayMap<String, com.quadavia.agent.data.local.entity.ProviderEntity> _collectionProvider = new ArrayMap<>(0);
                while (_cursor.moveToNext()) {
                    final String _tmpKey;
                    _tmpKey = _cursor.getString(_cursorIndexOfProviderId);
                    // Keys go in with null values, so duplicates collapse: rows with provider ids
                    // a, a, b leave two entries, and each provider is asked for only once.
                    _collectionProvider.put(_tmpKey, null);
                }
                // Rewinds to before the first row; without it the second loop's first moveToNext
                // would fail and the method would return an empty list.
                _cursor.moveToPosition(-1);
                // Fills the values of the same map whose keys were gathered above; it must run
                // after the first pass and before the second, which reads those values.
                dao.__fetchRelationshipproviderAscomQuadaviaAgentDataLocalEntityProviderEntity(_collectionProvider);
                final List<ModelWithProvider> _result_1 = new ArrayList<ModelWithProvider>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ModelWithProvider _item;
                    final com.quadavia.agent.data.local.entity.ModelEntity _tmpModel;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpProviderId;
                    _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
                    final String _tmpModelId;
                    _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                    final String _tmpDisplayName;
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                    final boolean _tmpSupportsTools;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfSupportsTools);
                    _tmpSupportsTools = _tmp != 0;
                    final boolean _tmpSupportsReasoning;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsReasoning);
                    _tmpSupportsReasoning = _tmp_1 != 0;
                    final boolean _tmpSupportsVision;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfSupportsVision);
                    _tmpSupportsVision = _tmp_2 != 0;
                    final Integer _tmpContextWindow;
                    if (_cursor.isNull(_cursorIndexOfContextWindow)) {
                        _tmpContextWindow = null;
                    } else {
                        _tmpContextWindow = _cursor.getInt(_cursorIndexOfContextWindow);
                    }
                    final ModelSource _tmpSource;
                    final String _tmp_3;
                    _tmp_3 = _cursor.getString(_cursorIndexOfSource);
                    _tmpSource = dao.__providerKindConverter.stringToModelSource(_tmp_3);
                    final Long _tmpLastFetchedAt;
                    if (_cursor.isNull(_cursorIndexOfLastFetchedAt)) {
                        _tmpLastFetchedAt = null;
                    } else {
                        _tmpLastFetchedAt = _cursor.getLong(_cursorIndexOfLastFetchedAt);
                    }
                    _tmpModel = new com.quadavia.agent.data.local.entity.ModelEntity(_tmpId,_tmpProviderId,_tmpModelId,_tmpDisplayName,_tmpSupportsTools,_tmpSupportsReasoning,_tmpSupportsVision,_tmpContextWindow,_tmpSource,_tmpLastFetchedAt);
                    final com.quadavia.agent.data.local.entity.ProviderEntity _tmpProviderRelation;
                    final String _tmpKey_1;
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfProviderId);
                    // Looks up the provider loaded for this row's key; if the loader left that
                    // key's value null, the pair is built with a null provider instead of failing.
                    _tmpProviderRelation = (com.quadavia.agent.data.local.entity.ProviderEntity) _collectionProvider.get(_tmpKey_1);
                    _item = new ModelWithProvider(_tmpModel,_tmpProviderRelation);
                    _result_1.add(_item);
                }
                // Marked successful only after every row has been mapped; if any step throws,
                // endTransaction runs without this mark and the transaction is rolled back.
                dao.__db.setTransactionSuccessful();
                _result = _result_1;
                return _result;
            } finally {
                // The cursor closes before the transaction ends, because this finally is nested
                // inside the one that calls endTransaction.
                _cursor.close();
            }
        } finally {
            dao.__db.endTransaction();
        }
    }

    /**
     * Maps only the first row to a ModelEntity and returns null when there are no rows. The query
     * is released after the cursor closes, on success or on failure.
     */
    private Object entity2() {
        Object _result = null;
        Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfSupportsTools = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsTools");
            final int _cursorIndexOfSupportsReasoning = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsReasoning");
            final int _cursorIndexOfSupportsVision = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVision");
            final int _cursorIndexOfContextWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "contextWindow");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfLastFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchedAt");
            // moveToFirst returns false on an empty result, so _result stays null and that null is
            // what the caller receives.
            if (_cursor.moveToFirst()) {
                final com.quadavia.agent.data.local.entity.ModelEntity _tmpEntity;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpProviderId;
                _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
                final String _tmpModelId;
                _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final boolean _tmpSupportsTools;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSupportsTools);
                _tmpSupportsTools = _tmp != 0;
                final boolean _tmpSupportsReasoning;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsReasoning);
                _tmpSupportsReasoning = _tmp_1 != 0;
                final boolean _tmpSupportsVision;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSupportsVision);
                _tmpSupportsVision = _tmp_2 != 0;
                final Integer _tmpContextWindow;
                if (_cursor.isNull(_cursorIndexOfContextWindow)) {
                    _tmpContextWindow = null;
                } else {
                    _tmpContextWindow = _cursor.getInt(_cursorIndexOfContextWindow);
                }
                final ModelSource _tmpSource;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfSource);
                _tmpSource = dao.__providerKindConverter.stringToModelSource(_tmp_3);
                final Long _tmpLastFetchedAt;
                if (_cursor.isNull(_cursorIndexOfLastFetchedAt)) {
                    _tmpLastFetchedAt = null;
                } else {
                    _tmpLastFetchedAt = _cursor.getLong(_cursorIndexOfLastFetchedAt);
                }
                _tmpEntity = new com.quadavia.agent.data.local.entity.ModelEntity(_tmpId,_tmpProviderId,_tmpModelId,_tmpDisplayName,_tmpSupportsTools,_tmpSupportsReasoning,_tmpSupportsVision,_tmpContextWindow,_tmpSource,_tmpLastFetchedAt);
                _result = _tmpEntity;
            }
            return _result;
        } finally {
            // Cursor first, then query; because the query is released here even if mapping throws,
            // finalize() leaves kind 2 alone.
            _cursor.close();
            query.release();
        }
    }

    /**
     * Same first-row mapping and release as kind 2, reached through its own kind value.
     */
    private Object entity3() {
        Object _result = null;
        Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfSupportsTools = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsTools");
            final int _cursorIndexOfSupportsReasoning = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsReasoning");
            final int _cursorIndexOfSupportsVision = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVision");
            final int _cursorIndexOfContextWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "contextWindow");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfLastFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchedAt");
            // Rows after the first are never visited, so a query that matches several models still
            // returns just one: whichever row SQLite yields first.
            if (_cursor.moveToFirst()) {
                final com.quadavia.agent.data.local.entity.ModelEntity _tmpEntity;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpProviderId;
                _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
                final String _tmpModelId;
                _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final boolean _tmpSupportsTools;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSupportsTools);
                _tmpSupportsTools = _tmp != 0;
                final boolean _tmpSupportsReasoning;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsReasoning);
                _tmpSupportsReasoning = _tmp_1 != 0;
                final boolean _tmpSupportsVision;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSupportsVision);
                _tmpSupportsVision = _tmp_2 != 0;
                final Integer _tmpContextWindow;
                if (_cursor.isNull(_cursorIndexOfContextWindow)) {
                    _tmpContextWindow = null;
                } else {
                    _tmpContextWindow = _cursor.getInt(_cursorIndexOfContextWindow);
                }
                final ModelSource _tmpSource;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfSource);
                _tmpSource = dao.__providerKindConverter.stringToModelSource(_tmp_3);
                final Long _tmpLastFetchedAt;
                if (_cursor.isNull(_cursorIndexOfLastFetchedAt)) {
                    _tmpLastFetchedAt = null;
                } else {
                    _tmpLastFetchedAt = _cursor.getLong(_cursorIndexOfLastFetchedAt);
                }
                _tmpEntity = new com.quadavia.agent.data.local.entity.ModelEntity(_tmpId,_tmpProviderId,_tmpModelId,_tmpDisplayName,_tmpSupportsTools,_tmpSupportsReasoning,_tmpSupportsVision,_tmpContextWindow,_tmpSource,_tmpLastFetchedAt);
                _result = _tmpEntity;
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Same row-by-row ModelEntity mapping as kind 0, except that it releases the query in finally;
     * this makes it one-shot, and finalize() skips it.
     */
    private Object list4() {
        Object _result = null;
        Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfSupportsTools = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsTools");
            final int _cursorIndexOfSupportsReasoning = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsReasoning");
            final int _cursorIndexOfSupportsVision = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVision");
            final int _cursorIndexOfContextWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "contextWindow");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfLastFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchedAt");
            // A result of 3 rows presizes the list to 3 and adds exactly 3 entities, in cursor
            // order.
            final List<com.quadavia.agent.data.local.entity.ModelEntity> _result_1 = new ArrayList<com.quadavia.agent.data.local.entity.ModelEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final com.quadavia.agent.data.local.entity.ModelEntity _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpProviderId;
                _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
                final String _tmpModelId;
                _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final boolean _tmpSupportsTools;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSupportsTools);
                _tmpSupportsTools = _tmp != 0;
                final boolean _tmpSupportsReasoning;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsReasoning);
                _tmpSupportsReasoning = _tmp_1 != 0;
                final boolean _tmpSupportsVision;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSupportsVision);
                _tmpSupportsVision = _tmp_2 != 0;
                final Integer _tmpContextWindow;
                if (_cursor.isNull(_cursorIndexOfContextWindow)) {
                    _tmpContextWindow = null;
                } else {
                    _tmpContextWindow = _cursor.getInt(_cursorIndexOfContextWindow);
                }
                final ModelSource _tmpSource;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfSource);
                _tmpSource = dao.__providerKindConverter.stringToModelSource(_tmp_3);
                final Long _tmpLastFetchedAt;
                if (_cursor.isNull(_cursorIndexOfLastFetchedAt)) {
                    _tmpLastFetchedAt = null;
                } else {
                    _tmpLastFetchedAt = _cursor.getLong(_cursorIndexOfLastFetchedAt);
                }
                _item = new com.quadavia.agent.data.local.entity.ModelEntity(_tmpId,_tmpProviderId,_tmpModelId,_tmpDisplayName,_tmpSupportsTools,_tmpSupportsReasoning,_tmpSupportsVision,_tmpContextWindow,_tmpSource,_tmpLastFetchedAt);
                _result_1.add(_item);
            }
            _result = _result_1;
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Returns the first column of every row as strings without any lookup by name, so the value
     * wanted must be the query's first selected column, whatever its name.
     */
    private Object list5() {
        Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // An empty result yields an empty list rather than null.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Same mapping and release as kind 4, selected by its own kind value; an empty result gives an
     * empty list.
     */
    private Object list6() {
        Object _result = null;
        Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfSupportsTools = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsTools");
            final int _cursorIndexOfSupportsReasoning = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsReasoning");
            final int _cursorIndexOfSupportsVision = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVision");
            final int _cursorIndexOfContextWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "contextWindow");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfLastFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchedAt");
            final List<com.quadavia.agent.data.local.entity.ModelEntity> _result_1 = new ArrayList<com.quadavia.agent.data.local.entity.ModelEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final com.quadavia.agent.data.local.entity.ModelEntity _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpProviderId;
                _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
                final String _tmpModelId;
                _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final boolean _tmpSupportsTools;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSupportsTools);
                _tmpSupportsTools = _tmp != 0;
                final boolean _tmpSupportsReasoning;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsReasoning);
                _tmpSupportsReasoning = _tmp_1 != 0;
                final boolean _tmpSupportsVision;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSupportsVision);
                _tmpSupportsVision = _tmp_2 != 0;
                final Integer _tmpContextWindow;
                if (_cursor.isNull(_cursorIndexOfContextWindow)) {
                    _tmpContextWindow = null;
                } else {
                    _tmpContextWindow = _cursor.getInt(_cursorIndexOfContextWindow);
                }
                final ModelSource _tmpSource;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfSource);
                _tmpSource = dao.__providerKindConverter.stringToModelSource(_tmp_3);
                final Long _tmpLastFetchedAt;
                if (_cursor.isNull(_cursorIndexOfLastFetchedAt)) {
                    _tmpLastFetchedAt = null;
                } else {
                    _tmpLastFetchedAt = _cursor.getLong(_cursorIndexOfLastFetchedAt);
                }
                // Each row yields a new entity, so two identical rows produce two equal but
                // separate objects in the list.
                _item = new com.quadavia.agent.data.local.entity.ModelEntity(_tmpId,_tmpProviderId,_tmpModelId,_tmpDisplayName,_tmpSupportsTools,_tmpSupportsReasoning,_tmpSupportsVision,_tmpContextWindow,_tmpSource,_tmpLastFetchedAt);
                _result_1.add(_item);
            }
            _result = _result_1;
            return _result;
        } finally {
            // The query is released here rather than in finalize(), where kind 6 only reaches
            // super.finalize(), so the query is released once.
            _cursor.close();
            query.release();
        }
    }

    // Kinds whose call() keeps the query alive (re-run reads) release it here.
    @Override
    public void finalize() throws Throwable {
        // Runs only when the garbage collector reclaims the callable, so for kinds 0, 1 and 7 the
        // query stays held until then; kinds 2 to 6 already released it in call().
        switch (kind) {
            case 0:
            case 1:
            case 7:
                query.release();
                break;
            default:
                super.finalize();
        }
    }
}
