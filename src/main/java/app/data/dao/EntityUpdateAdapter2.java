/*
 * Builds and fills the UPDATE statement Room runs when one of four entity types is saved over an
 * existing row, with the table picked by the kind number fixed at construction. createQuery
 * returns the SQL for that kind. bind then fills each placeholder from the entity in column order
 * and ends with the entity id for the WHERE clause. The owning DAO is kept as a plain Object and
 * cast back to its concrete class inside bind, only to reach the converter that turns enum-like
 * fields into stored strings, so the kind, the owner and the entity passed in must all match.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.provider.MessageStatus;
import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.entity.MessageEntity;
import com.quadavia.agent.data.local.entity.ModelEntity;
import com.quadavia.agent.data.local.entity.ProviderEntity;
import com.quadavia.agent.data.local.entity.SessionEntity;
import db.schema.Converters;

/**
 * One class serves four tables, and each DAO holds an instance with its own kind. The Room base
 * class can cache the statement compiled from createQuery and reuse it across updates, so the SQL
 * an instance returns must never change over its life.
 */
public final class EntityUpdateAdapter2 extends EntityDeletionOrUpdateAdapter {
    // 0 = messages, 1 = models, 2 = providers, otherwise sessions
    public final int adapterKind;
    /**
     * Read only in bind, where it is cast to MessageDaoImpl, ModelDaoImpl, ProviderDao_Impl or
     * SessionDaoImpl by kind; a mismatched owner throws ClassCastException at the first update,
     * not here.
     */
    public final Object dao;

    public EntityUpdateAdapter2(Object obj, QuadaViaDatabase_Impl _database, int i) {
        super(_database);
        this.adapterKind = i;
        this.dao = obj;
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String createQuery() {
        // Each string has one placeholder per listed column plus a last one for WHERE id, and bind
        // must fill the same count in the same order: 16 for messages, 11 for models, 12 for
        // providers, 10 for sessions.
        switch (this.adapterKind) {
            case 0:
                return "UPDATE OR ABORT `messages` SET `id` = ?,`sessionId` = ?,`role` = ?,`content` = ?,`reasoningContent` = ?,`toolCallsJson` = ?,`toolCallId` = ?,`tokensIn` = ?,`tokensOut` = ?,`status` = ?,`pinned` = ?,`createdAt` = ?,`attachmentsJson` = ?,`tokensCache` = ?,`isCompacted` = ? WHERE `id` = ?";
            case 1:
                // A plain UPDATE takes SQLite's default conflict action, ABORT, so on a constraint
                // conflict this behaves like the OR ABORT forms: the statement's changes are
                // undone and an exception is thrown.
                return "UPDATE `models` SET `id` = ?,`providerId` = ?,`modelId` = ?,`displayName` = ?,`supportsTools` = ?,`supportsReasoning` = ?,`supportsVision` = ?,`contextWindow` = ?,`source` = ?,`lastFetchedAt` = ? WHERE `id` = ?";
            case 2:
                return "UPDATE OR ABORT `providers` SET `id` = ?,`name` = ?,`baseUrl` = ?,`apiKeyEncrypted` = ?,`kind` = ?,`customHeadersJson` = ?,`reasoningConfigJson` = ?,`enabled` = ?,`modelsFetchedAt` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `sessions` SET `id` = ?,`projectId` = ?,`title` = ?,`providerId` = ?,`modelId` = ?,`reasoningLevel` = ?,`pinned` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
        }
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.adapterKind) {
            case 0:
                // Booleans are stored as 1 or 0 and boxed numbers as longs; for example, a
                // tokensIn of null binds NULL at index 8, while 120 binds 120.
                MessageEntity entity = (MessageEntity) obj;
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getSessionId());
                // Role and status become strings through the Converters owned by the message DAO,
                // so the stored text depends on that shared instance.
                final MessageDaoImpl messageDaoImpl = (MessageDaoImpl) this.dao;
                statement.bindString(3, messageDaoImpl.converters.messageRoleToString(entity.getRole()));
                statement.bindString(4, entity.getContent());
                if (entity.getReasoningContent() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getReasoningContent());
                }
                if (entity.getToolCallsJson() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getToolCallsJson());
                }
                if (entity.getToolCallId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getToolCallId());
                }
                if (entity.getTokensIn() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getTokensIn().longValue());
                }
                if (entity.getTokensOut() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getTokensOut().longValue());
                }
                MessageStatus status = entity.getStatus();
                final Converters converters = messageDaoImpl.converters;
                statement.bindString(10, converters.messageStatusToString(status));
                statement.bindLong(11, entity.getPinned() ? 1L : 0L);
                statement.bindLong(12, entity.getCreatedAt());
                if (entity.getAttachmentsJson() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getAttachmentsJson());
                }
                if (entity.getTokensCache() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getTokensCache().longValue());
                }
                statement.bindLong(15, entity.isCompacted() ? 1L : 0L);
                // The id is bound a second time for WHERE id = ?. Because SET id receives the same
                // value, an update never changes a row's primary key, and an entity whose id
                // matches no row updates nothing and raises no error.
                statement.bindString(16, entity.getId());
                break;
            case 1:
                ModelEntity modelEntity = (ModelEntity) obj;
                statement.bindString(1, modelEntity.getId());
                statement.bindString(2, modelEntity.getProviderId());
                statement.bindString(3, modelEntity.getModelId());
                statement.bindString(4, modelEntity.getDisplayName());
                statement.bindLong(5, modelEntity.getSupportsTools() ? 1L : 0L);
                statement.bindLong(6, modelEntity.getSupportsReasoning() ? 1L : 0L);
                statement.bindLong(7, modelEntity.getSupportsVision() ? 1L : 0L);
                if (modelEntity.getContextWindow() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, modelEntity.getContextWindow().intValue());
                }
                // The model source is turned into a string through a converter field held by the
                // model DAO, not through the Converters used for messages and sessions.
                statement.bindString(9, ((ModelDaoImpl) this.dao).__providerKindConverter.modelSourceToString(modelEntity.getSource()));
                if (modelEntity.getLastFetchedAt() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, modelEntity.getLastFetchedAt().longValue());
                }
                statement.bindString(11, modelEntity.getId());
                break;
            case 2:
                ProviderEntity providerEntity = (ProviderEntity) obj;
                statement.bindString(1, providerEntity.getId());
                statement.bindString(2, providerEntity.getName());
                statement.bindString(3, providerEntity.getBaseUrl());
                if (providerEntity.getApiKeyEncrypted() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, providerEntity.getApiKeyEncrypted());
                }
                // The provider kind is turned into a string through the provider DAO's converter
                // field, so this adapter's owner must be that DAO.
                statement.bindString(5, ((ProviderDao_Impl) this.dao).__providerKindConverter.providerKindToString(providerEntity.getKind()));
                if (providerEntity.getCustomHeadersJson() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, providerEntity.getCustomHeadersJson());
                }
                if (providerEntity.getReasoningConfigJson() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, providerEntity.getReasoningConfigJson());
                }
                statement.bindLong(8, providerEntity.getEnabled() ? 1L : 0L);
                if (providerEntity.getModelsFetchedAt() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, providerEntity.getModelsFetchedAt().longValue());
                }
                statement.bindLong(10, providerEntity.getCreatedAt());
                // Both timestamps are written as the entity holds them; nothing here refreshes
                // updatedAt, so callers must set it before saving.
                statement.bindLong(11, providerEntity.getUpdatedAt());
                statement.bindString(12, providerEntity.getId());
                break;
            default:
                // Any kind other than 0 to 2 is treated as a session; projectId is the only column
                // in this branch bound as nullable.
                SessionEntity sessionEntity = (SessionEntity) obj;
                statement.bindString(1, sessionEntity.getId());
                if (sessionEntity.getProjectId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sessionEntity.getProjectId());
                }
                statement.bindString(3, sessionEntity.getTitle());
                statement.bindString(4, sessionEntity.getProviderId());
                statement.bindString(5, sessionEntity.getModelId());
                statement.bindString(6, ((SessionDaoImpl) this.dao).converters.reasoningLevelToString(sessionEntity.getReasoningLevel()));
                statement.bindLong(7, sessionEntity.getPinned() ? 1L : 0L);
                statement.bindLong(8, sessionEntity.getCreatedAt());
                statement.bindLong(9, sessionEntity.getUpdatedAt());
                statement.bindString(10, sessionEntity.getId());
                break;
        }
    }
}
