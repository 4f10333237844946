/*
 * Builds the SQLite side of the Room database declared by RoomDb, covering the `apps` and `global`
 * tables plus Room's bookkeeping table that stores the schema identity hash. Room calls
 * createOpenHelper once when the database is built, and the anonymous delegate's callbacks then
 * run as the file is created, migrated, validated and opened. onOpen stores the handle and starts
 * the invalidation tracker before user callbacks run. The tracker watches the same two tables that
 * clearAllTables empties, and each DAO getter lazily creates one shared instance. Table names,
 * column lists and the identity hash must stay in step across createAllTables, onValidateSchema
 * and createInvalidationTracker.
 */
package com.galberia.applock.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections
import app.lock.settings.AppDao
import app.lock.settings.AppDaoImpl
import app.lock.settings.GlobalSettingsDaoImpl
import app.lock.settings.SettingsStore

class RoomDb_Impl : RoomDb() {
  /**
   * Volatile so a DAO built under the lock in getAppDao is seen by other threads on the unlocked
   * fast path.
   */
  @Volatile
  private var appSettingsDao: AppDaoImpl? = null

  /**
   * Volatile for the same double-checked pattern in getGlobalDao.
   */
  @Volatile
  private var globalSettingsDao: GlobalSettingsDaoImpl? = null

  /**
   * Wraps the schema delegate in a RoomOpenHelper and hands it, as the SQLite callback, to the
   * factory taken from the builder configuration.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 11 is the schema version that RoomOpenHelper compares with the version stored in the
    // file to choose between creating, migrating or destructively rebuilding. The first trailing
    // string must equal the hash written by createAllTables, or Room refuses to open the file.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(11) {
      // Runs on a destructive migration. It drops both entity tables but not room_master_table,
      // whose row createAllTables later overwrites, and then notifies each registered callback.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `apps`")
	db.execSQL("DROP TABLE IF EXISTS `global`")
        // mCallbacks is null when the builder registered no callbacks, so each loop is guarded and
        // reads a local copy.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(db)
          }
        }
      }

      // `apps` is keyed by a non-null package string, and `global` by a nullable INTEGER `_id`.
      override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`_package` TEXT NOT NULL, `_pin` TEXT, `_pattern` TEXT, `_unlocked_at` INTEGER, `_timeout` INTEGER, `_primary` INTEGER, `_secondary` INTEGER, `_crash` INTEGER, `_custom` INTEGER, `_use_fingerprint` INTEGER, `_only_fingerprint` INTEGER, `_lock_notifications` INTEGER, PRIMARY KEY(`_package`))")
		db.execSQL("CREATE TABLE IF NOT EXISTS `global` (`_id` INTEGER, `_pin` TEXT, `_pattern` TEXT, `_timeout` INTEGER, `_primary` INTEGER, `_secondary` INTEGER, `_id_isOn` INTEGER, `_use_fingerprint` INTEGER, `_should_use_fingerprint_activity` INTEGER, `_only_fingerprint` INTEGER, `_hide_pattern` INTEGER, `_shuffle_pin_pad` INTEGER, `_capture_intruder` INTEGER, `_wrong_tries` INTEGER, `_lock_notifications` INTEGER, `_auto_lock_new_apps` INTEGER, `_is_pro` INTEGER, `_is_app_running_first_time` INTEGER, `_user_email` TEXT, `_email_time` INTEGER, `_temp_password` TEXT, `_lock_screen_background_image_color` INTEGER, `_lock_screen_pin_pattern_color` INTEGER, `_is_lock_screen_background_image_removed` INTEGER, PRIMARY KEY(`_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps one row at the fixed id, so a rerun after dropAllTables
        // overwrites the hash instead of failing on the key.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '817f334a0b2e70ad3def4f3c3d37e14e')")
      }

      // Called only for a newly created file, after createAllTables, and forwards the event to
      // each callback.
      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onCreate(db)
          }
        }
      }

      // mDatabase is set before internalInitInvalidationTracker and the user callbacks so both see an initialised
      // database.
      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onOpen(db)
          }
        }
      }

      // Runs before migrations and removes any full-text sync triggers from the file so migration
      // steps operate on plain tables.
      override fun onPreMigrate(db: SupportSQLiteDatabase) {
	  dropFtsSyncTriggers(db)
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file, returning on the first mismatch with both descriptions so Room can
      // report the difference. Column arguments are name, type, notNull, primary-key position,
      // default and origin. A column added to createAllTables but not here, or the reverse, fails
      // validation on every open.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Capacity 12 matches the twelve columns that createAllTables declares for `apps`.
        val _columnsApps: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        // `_package` is the only column with notNull true and primary-key position 1, matching
        // TEXT NOT NULL PRIMARY KEY.
        _columnsApps.put("_package", TableInfo.Column("_package", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_pin", TableInfo.Column("_pin", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_pattern", TableInfo.Column("_pattern", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_unlocked_at", TableInfo.Column("_unlocked_at", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_timeout", TableInfo.Column("_timeout", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_primary", TableInfo.Column("_primary", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_secondary", TableInfo.Column("_secondary", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_crash", TableInfo.Column("_crash", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_custom", TableInfo.Column("_custom", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_use_fingerprint", TableInfo.Column("_use_fingerprint", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_only_fingerprint", TableInfo.Column("_only_fingerprint", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApps.put("_lock_notifications", TableInfo.Column("_lock_notifications", "INTEGER", false, 0,
                null, TableInfo.CREATED_FROM_ENTITY))

        // No foreign keys or indices are expected, so a file whose table has an index also fails
        // the comparison.
        val _foreignKeysApps: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesApps: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoApps: TableInfo = TableInfo("apps", _columnsApps, _foreignKeysApps, _indicesApps)
        val _existingApps: TableInfo =
            TableInfo.read(db, "apps")
        // Equality covers column names, types, nullability and key positions, so a changed type or
        // constraint on any one column is enough to fail.
        if (!_infoApps.equals(_existingApps)) {
          return RoomOpenHelper.ValidationResult(false,
              "apps(com.galberia.applock.room.AppSettings).\n Expected:\n" + _infoApps + "\n Found:\n" + _existingApps)
        }

        // Capacity 24 matches the twenty-four columns declared for `global`.
        val _columnsGlobal: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(24)
		// Primary-key position 1 with notNull false mirrors the nullable INTEGER `_id` key in
		// createAllTables.
		_columnsGlobal.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null,
			TableInfo.CREATED_FROM_ENTITY))
		_columnsGlobal.put("_pin", TableInfo.Column("_pin", "TEXT", false, 0, null,
			TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_pattern", TableInfo.Column("_pattern", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_timeout", TableInfo.Column("_timeout", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_primary", TableInfo.Column("_primary", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_secondary", TableInfo.Column("_secondary", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_id_isOn", TableInfo.Column("_id_isOn", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_use_fingerprint", TableInfo.Column("_use_fingerprint", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_should_use_fingerprint_activity", TableInfo.Column("_should_use_fingerprint_activity", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_only_fingerprint", TableInfo.Column("_only_fingerprint", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_hide_pattern", TableInfo.Column("_hide_pattern", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_shuffle_pin_pad", TableInfo.Column("_shuffle_pin_pad", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_capture_intruder", TableInfo.Column("_capture_intruder", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_wrong_tries", TableInfo.Column("_wrong_tries", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_lock_notifications", TableInfo.Column("_lock_notifications", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_auto_lock_new_apps", TableInfo.Column("_auto_lock_new_apps", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_is_pro", TableInfo.Column("_is_pro", "INTEGER", false, 0, null,
			TableInfo.CREATED_FROM_ENTITY))
		_columnsGlobal.put("_is_app_running_first_time", TableInfo.Column("_is_app_running_first_time", "INTEGER", false, 0, null,
			TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_user_email", TableInfo.Column("_user_email", "TEXT", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_email_time", TableInfo.Column("_email_time", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_temp_password", TableInfo.Column("_temp_password", "TEXT", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_lock_screen_background_image_color", TableInfo.Column("_lock_screen_background_image_color", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_lock_screen_pin_pattern_color", TableInfo.Column("_lock_screen_pin_pattern_color", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsGlobal.put("_is_lock_screen_background_image_removed", TableInfo.Column("_is_lock_screen_background_image_removed", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))

        // As for `apps`, the expected table has no foreign keys and no indices.
        val _foreignKeysGlobal: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesGlobal: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoGlobal: TableInfo = TableInfo("global", _columnsGlobal, _foreignKeysGlobal, _indicesGlobal)
        val _existingGlobal: TableInfo =
            TableInfo.read(db, "global")
        if (!_infoGlobal.equals(_existingGlobal)) {
          return RoomOpenHelper.ValidationResult(false,
              "global(com.galberia.applock.room.GlobalSettings).\n Expected:\n" + _infoGlobal + "\n Found:\n" + _existingGlobal)
        }
        // Reached only when both tables matched.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "817f334a0b2e70ad3def4f3c3d37e14e", "f4fe2ca11254caaee1a074580062dcb0")
    // The file name comes from the builder configuration, and a null name gives an in-memory
    // database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Empties both tables and then compacts the file. assertNotMainThread throws when called on the
   * main thread.
   */
  override fun clearAllTables() {
    assertNotMainThread()
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      // Both DELETEs share one transaction, so if either throws, neither takes effect.
      beginTransaction()
      _db.execSQL("DELETE FROM `apps`")
      _db.execSQL("DELETE FROM `global`")
      setTransactionSuccessful()
    } finally {
      // The finally block runs even after a failed delete. It checkpoints the WAL and runs VACUUM
      // only when no outer transaction is still open, since VACUUM cannot run inside one.
      endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Both maps are empty because neither table has full-text shadow tables or views over it.
   * Observers are tracked only for `apps` and `global`.
   */
  override protected fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "apps", "global")
  }

  /**
   * No auto migrations are declared, so this returns an empty list whatever specs are passed.
   */
  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    var _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Registers both DAO interfaces with no required type converters.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(AppDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SettingsStore::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Double-checked locking: the volatile read skips the lock once the DAO exists. Otherwise the
   * lock on this database plus the second null check ensure that concurrent first callers all
   * receive the same AppDaoImpl.
   */
  override fun getAppDao(): AppDao {
    if (appSettingsDao != null) {
      return appSettingsDao!!
    } else {
      synchronized(this) {
        if (appSettingsDao == null) {
          appSettingsDao = AppDaoImpl(this)
        }
        return appSettingsDao!!
      }
    }
  }

  /**
   * Same pattern as getAppDao, returning the single GlobalSettingsDaoImpl typed as SettingsStore.
   */
  override fun getGlobalDao(): SettingsStore {
    if (globalSettingsDao != null) {
      return globalSettingsDao!!
    } else {
      synchronized(this) {
        if (globalSettingsDao == null) {
          globalSettingsDao = GlobalSettingsDaoImpl(this)
        }
        return globalSettingsDao!!
      }
    }
  }

}
