package com.quadavia.agent.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.provider.MessageStatus;

/**
 * Chronological order here is always createdAt ascending with id as the tie-break. deleteAfter,
 * deleteFromInclusive and getRecent compare on the same pair, so changing one order makes reading
 * and truncation disagree. Example: a(100,"m1"), b(100,"m2"), c(101,"m0"). deleteAfter on a
 * removes b and c, and deleteFromInclusive also removes a. Status is compared with the text values
 * 'STREAMING' and 'CANCELLED', and pinned and isCompacted are stored as 1/0.
 */
@Dao
public interface MessageDao {
  /**
   * A duplicate primary key throws a constraint exception and the existing row is kept.
   */
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  @Nullable()
  public abstract Object insert(@NotNull()
  com.quadavia.agent.data.local.entity.MessageEntity message, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Matches on the primary key and rewrites every column. An unknown id changes nothing and raises
   * no error.
   */
  @androidx.room.Update()
  @Nullable()
  public abstract Object update(@NotNull()
  com.quadavia.agent.data.local.entity.MessageEntity message, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Writes every mutable field of a message in one statement instead of
   * updating the whole row.
   */
  @Query(value = "\n" +
          "        UPDATE messages SET\n" +
          "            content = :content,\n" +
          "            reasoningContent = :reasoningContent,\n" +
          "            toolCallsJson = :toolCallsJson,\n" +
          "            tokensIn = :tokensIn,\n" +
          "            tokensOut = :tokensOut,\n" +
          "            tokensCache = :tokensCache,\n" +
          "            status = :status\n" +
          "        WHERE id = :id\n" +
          "        ")
  @Nullable()
  public abstract Object updateStreaming(@NotNull()
  java.lang.String content, @NotNull()
  java.lang.String reasoningContent, @NotNull()
  java.lang.String toolCallsJson, @NotNull()
  java.lang.String id, @org.jetbrains.annotations.Nullable()
  java.lang.Long tokensIn, @org.jetbrains.annotations.Nullable()
  java.lang.Long tokensOut, @org.jetbrains.annotations.Nullable()
  java.lang.Long tokensCache, @NotNull()
  MessageStatus status, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Re-emits the whole list whenever the messages table changes, in the same order as
   * getBySession.
   */
  @Query(value = "SELECT * FROM messages WHERE sessionId = :sessionId ORDER BY createdAt ASC, id ASC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.MessageEntity>> observeBySession(@NotNull()
  java.lang.String sessionId);

  /**
   * One-shot read of the whole session, with no limit.
   */
  @Query(value = "SELECT * FROM messages WHERE sessionId = :sessionId ORDER BY createdAt ASC, id ASC")
  @Nullable()
  public abstract Object getBySession(@NotNull()
  java.lang.String sessionId, @NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<com.quadavia.agent.data.local.entity.MessageEntity>> continuation);

  /**
   * Null when no message has this id.
   */
  @Query(value = "SELECT * FROM messages WHERE id = :id LIMIT 1")
  @Nullable()
  public abstract Object getById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super com.quadavia.agent.data.local.entity.MessageEntity> continuation);

  /**
   * An unknown id deletes nothing and raises no error.
   */
  @Query(value = "DELETE FROM messages WHERE id = :id")
  @Nullable()
  public abstract Object deleteById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Clears only the messages table; checkpoints of the session go through
   * CheckpointDao.deleteBySession.
   */
  @Query(value = "DELETE FROM messages WHERE sessionId = :sessionId")
  @Nullable()
  public abstract Object deleteBySession(@NotNull()
  java.lang.String sessionId, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Hard-delete every message in `sessionId` that comes AFTER the given message
   * in creation order.
   */
  @Query(value = "\n" +
          "        DELETE FROM messages\n" +
          "        WHERE sessionId = :sessionId\n" +
          "          AND (createdAt > :createdAt OR (createdAt = :createdAt AND id > :id))\n" +
          "        ")
  @Nullable()
  public abstract Object deleteAfter(@NotNull()
  java.lang.String sessionId, long createdAt, @NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Hard-delete a message and everything that followed it in the session.
   */
  @Query(value = "\n" +
          "        DELETE FROM messages\n" +
          "        WHERE sessionId = :sessionId\n" +
          "          AND (createdAt > :createdAt OR (createdAt = :createdAt AND id >= :id))\n" +
          "        ")
  @Nullable()
  public abstract Object deleteFromInclusive(@NotNull()
  java.lang.String sessionId, long createdAt, @NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Fetch the last `limit` messages of a session, ordered chronologically.
   * The subquery picks the most recent N then the outer flips them back.
   */
  @Query(value = "\n" +
          "        SELECT * FROM (\n" +
          "            SELECT * FROM messages\n" +
          "            WHERE sessionId = :sessionId\n" +
          "            ORDER BY createdAt DESC, id DESC\n" +
          "            LIMIT :limit\n" +
          "        ) ORDER BY createdAt ASC, id ASC\n" +
          "        ")
  @Nullable()
  public abstract Object getRecent(@NotNull()
  java.lang.String sessionId, int limit, @NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<com.quadavia.agent.data.local.entity.MessageEntity>> continuation);

  /**
   * 0 for a session with no messages or an unknown id.
   */
  @Query(value = "SELECT COUNT(*) FROM messages WHERE sessionId = :sessionId")
  @Nullable()
  public abstract Object countBySession(@NotNull()
  java.lang.String sessionId, @NotNull()
  kotlin.coroutines.Continuation<? super java.lang.Integer> continuation);

  /**
   * Mark every message still flagged STREAMING as CANCELLED, in all sessions.
   */
  @Query(value = "UPDATE messages SET status = 'CANCELLED' WHERE status = 'STREAMING'")
  @Nullable()
  public abstract Object markAllStreamingCancelled(@NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * The same as markAllStreamingCancelled but limited to one session. Rows in any other status are
   * left unchanged.
   */
  @Query(value = "UPDATE messages SET status = 'CANCELLED' WHERE sessionId = :sessionId AND status = 'STREAMING'")
  @Nullable()
  public abstract Object markStreamingCancelled(@NotNull()
  java.lang.String sessionId, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Flag a set of messages as "compacted" without deleting them.
   */
  @Query(value = "UPDATE messages SET isCompacted = 1 WHERE id IN (:ids)")
  @Nullable()
  public abstract Object markCompacted(@NotNull()
  java.util.List<java.lang.String> ids, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Pin / unpin a message.
   */
  @Query(value = "UPDATE messages SET pinned = :pinned WHERE id = :id")
  @Nullable()
  public abstract Object setPinned(@NotNull()
  java.lang.String id, boolean pinned, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Pinned messages in chronological order. isCompacted is not filtered, so compacted pinned
   * messages are included.
   */
  @Query(value = "SELECT * FROM messages WHERE sessionId = :sessionId AND pinned = 1 ORDER BY createdAt ASC, id ASC")
  @Nullable()
  public abstract Object getPinned(@NotNull()
  java.lang.String sessionId, @NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<com.quadavia.agent.data.local.entity.MessageEntity>> continuation);
}
