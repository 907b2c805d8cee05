/*
 * Serves inserts for five tables from one Room insertion adapter, with entityType choosing both
 * the INSERT SQL in createQuery and the column binding in bind. Room builds the statement from
 * createQuery and then calls bind for each item, so the placeholder order in each SQL string must
 * match the 1-based indices that bind fills. The dao field supplies the type converter for each
 * table's enum-like column, so it must be the DAO class that matches entityType. Nullable columns
 * get an explicit NULL when the getter returns null, and booleans are stored as 1 or 0.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.entity.MessageEntity;
import com.quadavia.agent.data.local.entity.ModelEntity;
import com.quadavia.agent.data.local.entity.ProviderEntity;
import com.quadavia.agent.data.local.entity.RootAuditEntity;
import com.quadavia.agent.data.local.entity.SessionEntity;

public final class EntityInsertAdapter2 extends EntityInsertionAdapter {
    // 0: messages, 1: models, 2: providers, 3: root audit, otherwise sessions
    public final int entityType;
    /**
     * Cast in bind to MessageDaoImpl, ModelDaoImpl, ProviderDao_Impl, RootAuditDao_Impl or
     * SessionDaoImpl according to entityType; a wrong pairing fails only when bind reaches the
     * converter column, after earlier columns are already bound.
     */
    public final Object dao;

    /**
     * The database goes to the superclass, which compiles the statement against it; the
     * constructor does not check that entityType and dao agree.
     */
    public EntityInsertAdapter2(Object dao, QuadaViaDatabase_Impl quadaViaDatabase_Impl, int entityType) {
        super(quadaViaDatabase_Impl);
        this.entityType = entityType;
        this.dao = dao;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object item) {
        switch (this.entityType) {
            case 0:
                // The item must be a MessageEntity for this code; any other entity type throws
                // ClassCastException here.
                MessageEntity messageEntity = (MessageEntity) item;
                supportSQLiteStatement.bindString(1, messageEntity.getId());
                supportSQLiteStatement.bindString(2, messageEntity.getSessionId());
                // The role is stored as the text the DAO's converter returns, so changing that
                // converter changes what is written for existing role values.
                supportSQLiteStatement.bindString(3, ((MessageDaoImpl) this.dao).converters.messageRoleToString(messageEntity.getRole()));
                supportSQLiteStatement.bindString(4, messageEntity.getContent());
                // Columns 5, 6, 7 and 13 follow one pattern: a null getter result binds NULL, and
                // any other value binds as text.
                String reasoningContent = messageEntity.getReasoningContent();
                if (reasoningContent == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, reasoningContent);
                }
                String toolCallsJson = messageEntity.getToolCallsJson();
                if (toolCallsJson == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, toolCallsJson);
                }
                String toolCallId = messageEntity.getToolCallId();
                if (toolCallId == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, toolCallId);
                }
                // Token counts are boxed Longs, and they are unboxed only after the null check, so
                // a missing count is written as NULL and never throws a NullPointerException.
                Long tokensIn = messageEntity.getTokensIn();
                if (tokensIn == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, tokensIn.longValue());
                }
                Long tokensOut = messageEntity.getTokensOut();
                if (tokensOut == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, tokensOut.longValue());
                }
                supportSQLiteStatement.bindString(10, ((MessageDaoImpl) this.dao).converters.messageStatusToString(messageEntity.getStatus()));
                // The boolean becomes an integer column, so pinned true binds 1 and false binds 0.
                supportSQLiteStatement.bindLong(11, messageEntity.getPinned() ? 1L : 0L);
                supportSQLiteStatement.bindLong(12, messageEntity.getCreatedAt());
                String attachmentsJson = messageEntity.getAttachmentsJson();
                if (attachmentsJson == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, attachmentsJson);
                }
                Long tokensCache = messageEntity.getTokensCache();
                if (tokensCache == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindLong(14, tokensCache.longValue());
                }
                // isCompacted fills the fifteenth and last placeholder, matching the column order
                // in the messages INSERT.
                supportSQLiteStatement.bindLong(15, messageEntity.isCompacted() ? 1L : 0L);
                return;
            case 1:
                ModelEntity modelEntity = (ModelEntity) item;
                supportSQLiteStatement.bindString(1, modelEntity.getId());
                supportSQLiteStatement.bindString(2, modelEntity.getProviderId());
                supportSQLiteStatement.bindString(3, modelEntity.getModelId());
                supportSQLiteStatement.bindString(4, modelEntity.getDisplayName());
                supportSQLiteStatement.bindLong(5, modelEntity.getSupportsTools() ? 1L : 0L);
                supportSQLiteStatement.bindLong(6, modelEntity.getSupportsReasoning() ? 1L : 0L);
                supportSQLiteStatement.bindLong(7, modelEntity.getSupportsVision() ? 1L : 0L);
                // A null context window is stored as NULL, which stays distinct from a window of
                // 0.
                Integer contextWindow = modelEntity.getContextWindow();
                if (contextWindow == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    // The Integer is widened to long, so a window of 128000 binds as 128000L.
                    supportSQLiteStatement.bindLong(8, contextWindow.intValue());
                }
                // The model source is converted by the __providerKindConverter field of the
                // ModelDaoImpl.
                supportSQLiteStatement.bindString(9, ((ModelDaoImpl) this.dao).__providerKindConverter.modelSourceToString(modelEntity.getSource()));
                Long lastFetchedAt = modelEntity.getLastFetchedAt();
                if (lastFetchedAt == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, lastFetchedAt.longValue());
                }
                return;
            case 2:
                ProviderEntity providerEntity = (ProviderEntity) item;
                supportSQLiteStatement.bindString(1, providerEntity.getId());
                supportSQLiteStatement.bindString(2, providerEntity.getName());
                supportSQLiteStatement.bindString(3, providerEntity.getBaseUrl());
                // The key column is written exactly as the entity holds it; this adapter does no
                // encryption or decryption of its own.
                String apiKeyEncrypted = providerEntity.getApiKeyEncrypted();
                if (apiKeyEncrypted == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, apiKeyEncrypted);
                }
                // The provider kind is stored as converter text in column 5, between the key and
                // the header JSON.
                supportSQLiteStatement.bindString(5, ((ProviderDao_Impl) this.dao).__providerKindConverter.providerKindToString(providerEntity.getKind()));
                String customHeadersJson = providerEntity.getCustomHeadersJson();
                if (customHeadersJson == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, customHeadersJson);
                }
                String reasoningConfigJson = providerEntity.getReasoningConfigJson();
                if (reasoningConfigJson == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, reasoningConfigJson);
                }
                supportSQLiteStatement.bindLong(8, providerEntity.getEnabled() ? 1L : 0L);
                Long modelsFetchedAt = providerEntity.getModelsFetchedAt();
                if (modelsFetchedAt == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, modelsFetchedAt.longValue());
                }
                // Both timestamps are copied from the entity; this adapter never sets creation or
                // update times itself.
                supportSQLiteStatement.bindLong(10, providerEntity.getCreatedAt());
                supportSQLiteStatement.bindLong(11, providerEntity.getUpdatedAt());
                return;
            case 3:
                RootAuditEntity rootAuditEntity = (RootAuditEntity) item;
                supportSQLiteStatement.bindString(1, rootAuditEntity.getId());
                supportSQLiteStatement.bindLong(2, rootAuditEntity.getTs());
                // The command text is written as given; no redaction happens in this adapter.
                supportSQLiteStatement.bindString(3, rootAuditEntity.getCommandRedacted());
                supportSQLiteStatement.bindString(4, rootAuditEntity.getCwd());
                supportSQLiteStatement.bindString(5, ((RootAuditDao_Impl) this.dao).converter.execEngineTypeToString(rootAuditEntity.getEngine()));
                // A null exit code binds NULL, which stays distinct from exit code 0.
                Integer exitCode = rootAuditEntity.getExitCode();
                if (exitCode == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, exitCode.intValue());
                }
                supportSQLiteStatement.bindLong(7, rootAuditEntity.getDurationMs());
                return;
            default:
                // Any code other than 0 to 3, negatives included, binds a SessionEntity.
                SessionEntity sessionEntity = (SessionEntity) item;
                supportSQLiteStatement.bindString(1, sessionEntity.getId());
                String projectId = sessionEntity.getProjectId();
                if (projectId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, projectId);
                }
                supportSQLiteStatement.bindString(3, sessionEntity.getTitle());
                supportSQLiteStatement.bindString(4, sessionEntity.getProviderId());
                supportSQLiteStatement.bindString(5, sessionEntity.getModelId());
                // The reasoning level goes through the SessionDaoImpl's converters field, which
                // makes SessionDaoImpl the required dao type for this branch.
                supportSQLiteStatement.bindString(6, ((SessionDaoImpl) this.dao).converters.reasoningLevelToString(sessionEntity.getReasoningLevel()));
                supportSQLiteStatement.bindLong(7, sessionEntity.getPinned() ? 1L : 0L);
                supportSQLiteStatement.bindLong(8, sessionEntity.getCreatedAt());
                supportSQLiteStatement.bindLong(9, sessionEntity.getUpdatedAt());
                return;
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.entityType) {
            case 0:
                // With OR ABORT, a constraint conflict such as a duplicate id makes SQLite abort
                // the statement and report an error, so inserting an existing message throws.
                return "INSERT OR ABORT INTO `messages` (`id`,`sessionId`,`role`,`content`,`reasoningContent`,`toolCallsJson`,`toolCallId`,`tokensIn`,`tokensOut`,`status`,`pinned`,`createdAt`,`attachmentsJson`,`tokensCache`,`isCompacted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                // A plain INSERT uses SQLite's default ABORT conflict handling, so it acts like
                // the OR ABORT forms of the other tables.
                return "INSERT INTO `models` (`id`,`providerId`,`modelId`,`displayName`,`supportsTools`,`supportsReasoning`,`supportsVision`,`contextWindow`,`source`,`lastFetchedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR ABORT INTO `providers` (`id`,`name`,`baseUrl`,`apiKeyEncrypted`,`kind`,`customHeadersJson`,`reasoningConfigJson`,`enabled`,`modelsFetchedAt`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR ABORT INTO `root_audit` (`id`,`ts`,`commandRedacted`,`cwd`,`engine`,`exitCode`,`durationMs`) VALUES (?,?,?,?,?,?,?)";
            default:
                // Nine placeholders match the nine indices bound in the default branch of bind.
                return "INSERT OR ABORT INTO `sessions` (`id`,`projectId`,`title`,`providerId`,`modelId`,`reasoningLevel`,`pinned`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
        }
    }
}
