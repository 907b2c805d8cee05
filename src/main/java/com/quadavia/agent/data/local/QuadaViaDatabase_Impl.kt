/*
 * Subclasses QuadaViaDatabase to open the SQLite file through a RoomOpenHelper built around
 * QuadaViaSchemaDelegate, watch seven tables for changes and hand out seven DAO implementations.
 * Each DAO accessor returns a lazily built instance that holds this database. clearAllTables
 * empties every table in one transaction, then compacts the file. The schema delegate must call
 * attachOpenedDatabase on open before the tracker observes anything.
 */
package com.quadavia.agent.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.quadavia.agent.data.local.dao.CheckpointDao
import com.quadavia.agent.data.local.dao.MessageDao
import com.quadavia.agent.data.local.dao.ModelDao
import com.quadavia.agent.data.local.dao.ProjectDao
import com.quadavia.agent.data.local.dao.ProviderDao
import com.quadavia.agent.data.local.dao.RootAuditDao
import com.quadavia.agent.data.local.dao.SessionDao

import app.data.dao.CheckpointDaoImpl
import app.data.dao.MessageDaoImpl
import app.data.dao.ModelDaoImpl
import app.data.dao.ProjectDaoImpl
import app.data.dao.ProviderDao_Impl
import app.data.dao.RootAuditDao_Impl
import app.data.dao.SessionDaoImpl

import db.schema.QuadaViaSchemaDelegate

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class QuadaViaDatabase_Impl : QuadaViaDatabase() {
  /**
   * Each DAO is built on the first call to its accessor and reused after that. Kotlin's default
   * lazy is synchronized, so concurrent first calls still get one shared instance.
   */
  private val _providerDao: Lazy<ProviderDao> = lazy {
    ProviderDao_Impl(this)
  }

  private val _modelDao: Lazy<ModelDao> = lazy {
    ModelDaoImpl(this)
  }

  private val _projectDao: Lazy<ProjectDao> = lazy {
    ProjectDaoImpl(this)
  }

  private val _sessionDao: Lazy<SessionDao> = lazy {
    SessionDaoImpl(this)
  }

  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDaoImpl(this)
  }

  private val _checkpointDao: Lazy<CheckpointDao> = lazy {
    CheckpointDaoImpl(this)
  }

  private val _rootAuditDao: Lazy<RootAuditDao> = lazy {
    RootAuditDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate supplies the schema callbacks. The helper is wrapped in a configuration
    // carrying the app context and file name, and the factory configured on the builder creates
    // the real open helper.
    val _delegate: RoomOpenHelper = RoomOpenHelper(config, QuadaViaSchemaDelegate(this),
        "b394a390ebe2ac12dae36e2af1efdb94", "8ec36739b72b4d0587091e4c2f86a91a")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration(config.context, config.name, _delegate)
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty, meaning there are no shadow tables and no views. Only the seven table
    // names passed below are observed.
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = HashMap<String, Set<String>>()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "providers", "models",
        "projects", "sessions", "messages", "checkpoints", "root_audit")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // Foreign-key checks wait until commit, so tables can be emptied in this fixed order,
      // parents included, without a violation partway through.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      _db.execSQL("DELETE FROM `providers`")
      _db.execSQL("DELETE FROM `models`")
      _db.execSQL("DELETE FROM `projects`")
      _db.execSQL("DELETE FROM `sessions`")
      _db.execSQL("DELETE FROM `messages`")
      _db.execSQL("DELETE FROM `checkpoints`")
      _db.execSQL("DELETE FROM `root_audit`")
      super.setTransactionSuccessful()
    } finally {
      // If a DELETE threw, setTransactionSuccessful was never reached, and ending the transaction
      // rolls every table back.
      super.endTransaction()
      // The checkpoint and VACUUM run after the transaction ends so the file shrinks. VACUUM is
      // skipped while an outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Every DAO maps to an empty list, so no type converters have to be registered.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(ProviderDao::class.java, listOf())
    _typeConvertersMap.put(ModelDao::class.java, listOf())
    _typeConvertersMap.put(ProjectDao::class.java, listOf())
    _typeConvertersMap.put(SessionDao::class.java, listOf())
    _typeConvertersMap.put(MessageDao::class.java, listOf())
    _typeConvertersMap.put(CheckpointDao::class.java, listOf())
    _typeConvertersMap.put(RootAuditDao::class.java, listOf())
    return _typeConvertersMap
  }

  /**
   * An empty set means no auto-migration spec needs to be supplied.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations, so Room adds none automatically.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The schema delegate's onOpen hands the opened database over here: both members are protected
   * in RoomDatabase, and close() only closes the file once mDatabase is set.
   */
  internal fun attachOpenedDatabase(db: SupportSQLiteDatabase) {
    mDatabase = db
    internalInitInvalidationTracker(db)
  }

  public override fun providerDao(): ProviderDao = _providerDao.value

  public override fun modelDao(): ModelDao = _modelDao.value

  public override fun projectDao(): ProjectDao = _projectDao.value

  public override fun sessionDao(): SessionDao = _sessionDao.value

  public override fun messageDao(): MessageDao = _messageDao.value

  public override fun checkpointDao(): CheckpointDao = _checkpointDao.value

  public override fun rootAuditDao(): RootAuditDao = _rootAuditDao.value
}
