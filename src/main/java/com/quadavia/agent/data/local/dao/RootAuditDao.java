package com.quadavia.agent.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Entries are ordered by ts, so rows with equal ts have no fixed order between them.
 */
@Dao
public interface RootAuditDao {
  /**
   * A duplicate primary key throws a constraint exception and the entry is not replaced.
   */
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  @Nullable()
  public abstract Object insert(@NotNull()
  com.quadavia.agent.data.local.entity.RootAuditEntity entry, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Newest entries first, at most limit rows. In SQLite a limit of 0 returns nothing and a
   * negative limit removes the cap.
   */
  @Query(value = "SELECT * FROM root_audit ORDER BY ts DESC LIMIT :limit")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.RootAuditEntity>> observeRecent(int limit);

  /**
   * One-shot form of observeRecent with the same order and limit rules.
   */
  @Query(value = "SELECT * FROM root_audit ORDER BY ts DESC LIMIT :limit")
  @Nullable()
  public abstract Object recent(int limit, @NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<com.quadavia.agent.data.local.entity.RootAuditEntity>> continuation);

  /**
   * Deletes every audit entry with no condition.
   */
  @Query(value = "DELETE FROM root_audit")
  @Nullable()
  public abstract Object clear(@NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
