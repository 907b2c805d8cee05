package com.quadavia.agent.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import app.provider.MessageStatus
import com.quadavia.agent.data.local.entity.MessageEntity
import kotlinx.coroutines.flow.Flow

/**
 * Chronological order here is always createdAt ascending with id as the tie-break. deleteAfter,
 * deleteFromInclusive and getRecent compare on the same pair, so changing one order makes reading
 * and truncation disagree. Example: a(100,"m1"), b(100,"m2"), c(101,"m0"). deleteAfter on a
 * removes b and c, and deleteFromInclusive also removes a. Status is compared with the text values
 * 'STREAMING' and 'CANCELLED', and pinned and isCompacted are stored as 1/0.
 */
@Dao
interface MessageDao {
  /**
   * A duplicate primary key throws a constraint exception and the existing row is kept.
   */
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  suspend fun insert(message: MessageEntity)

  /**
   * Matches on the primary key and rewrites every column. An unknown id changes nothing and raises
   * no error.
   */
  @androidx.room.Update()
  suspend fun update(message: MessageEntity)

  /**
   * Writes every mutable field of a message in one statement instead of
   * updating the whole row. The id comes first, as MessageDaoImpl takes it.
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
  suspend fun updateStreaming(
      id: String,
      content: String,
      reasoningContent: String?,
      toolCallsJson: String?,
      tokensIn: Long?,
      tokensOut: Long?,
      tokensCache: Long?,
      status: MessageStatus,
  )

  /**
   * Re-emits the whole list whenever the messages table changes, in the same order as
   * getBySession.
   */
  @Query(value = "SELECT * FROM messages WHERE sessionId = :sessionId ORDER BY createdAt ASC, id ASC")
  fun observeBySession(sessionId: String): Flow<List<MessageEntity>>

  /**
   * One-shot read of the whole session, with no limit.
   */
  @Query(value = "SELECT * FROM messages WHERE sessionId = :sessionId ORDER BY createdAt ASC, id ASC")
  suspend fun getBySession(sessionId: String): List<MessageEntity>

  /**
   * Null when no message has this id.
   */
  @Query(value = "SELECT * FROM messages WHERE id = :id LIMIT 1")
  suspend fun getById(id: String): MessageEntity?

  /**
   * An unknown id deletes nothing and raises no error.
   */
  @Query(value = "DELETE FROM messages WHERE id = :id")
  suspend fun deleteById(id: String)

  /**
   * Clears only the messages table; checkpoints of the session go through
   * CheckpointDao.deleteBySession.
   */
  @Query(value = "DELETE FROM messages WHERE sessionId = :sessionId")
  suspend fun deleteBySession(sessionId: String)

  /**
   * Hard-delete every message in `sessionId` that comes AFTER the given message
   * in creation order.
   */
  @Query(value = "\n" +
          "        DELETE FROM messages\n" +
          "        WHERE sessionId = :sessionId\n" +
          "          AND (createdAt > :createdAt OR (createdAt = :createdAt AND id > :id))\n" +
          "        ")
  suspend fun deleteAfter(sessionId: String, createdAt: Long, id: String)

  /**
   * Hard-delete a message and everything that followed it in the session.
   */
  @Query(value = "\n" +
          "        DELETE FROM messages\n" +
          "        WHERE sessionId = :sessionId\n" +
          "          AND (createdAt > :createdAt OR (createdAt = :createdAt AND id >= :id))\n" +
          "        ")
  suspend fun deleteFromInclusive(sessionId: String, createdAt: Long, id: String)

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
  suspend fun getRecent(sessionId: String, limit: Int): List<MessageEntity>

  /**
   * 0 for a session with no messages or an unknown id.
   */
  @Query(value = "SELECT COUNT(*) FROM messages WHERE sessionId = :sessionId")
  suspend fun countBySession(sessionId: String): Int

  /**
   * Mark every message still flagged STREAMING as CANCELLED, in all sessions.
   */
  @Query(value = "UPDATE messages SET status = 'CANCELLED' WHERE status = 'STREAMING'")
  suspend fun markAllStreamingCancelled()

  /**
   * The same as markAllStreamingCancelled but limited to one session. Rows in any other status are
   * left unchanged.
   */
  @Query(value = "UPDATE messages SET status = 'CANCELLED' WHERE sessionId = :sessionId AND status = 'STREAMING'")
  suspend fun markStreamingCancelled(sessionId: String)

  /**
   * Flag a set of messages as "compacted" without deleting them.
   */
  @Query(value = "UPDATE messages SET isCompacted = 1 WHERE id IN (:ids)")
  suspend fun markCompacted(ids: List<String>)

  /**
   * Pin / unpin a message.
   */
  @Query(value = "UPDATE messages SET pinned = :pinned WHERE id = :id")
  suspend fun setPinned(id: String, pinned: Boolean)

  /**
   * Hide / show a message; hidden rows stay stored.
   */
  @Query(value = "UPDATE messages SET hidden = :hidden WHERE id = :id")
  suspend fun setHidden(id: String, hidden: Boolean)

  /**
   * Pinned messages in chronological order. isCompacted is not filtered, so compacted pinned
   * messages are included.
   */
  @Query(value = "SELECT * FROM messages WHERE sessionId = :sessionId AND pinned = 1 ORDER BY createdAt ASC, id ASC")
  suspend fun getPinned(sessionId: String): List<MessageEntity>
}
