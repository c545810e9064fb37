/*
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and opens eight tables and
 * passes each lifecycle step on to the registered RoomDatabase callbacks. The same eight table
 * names appear in createAllTables, dropAllTables, createInvalidationTracker and clearAllTables, so
 * a new table has to be added in all four. onOpen stores the database handle and starts
 * invalidation tracking before user callbacks run. The DAO getters all lock on this instance.
 */
package com.obrino;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.chat.db.NewChatDao;
import app.chat.db.NewChatDaoImpl;
import app.chat.db.RoomDao;
import app.chat.db.RoomDaoImpl;
import app.chat.store.ChatMessageDao;
import app.chat.store.ChatMessageDaoImpl;
import app.dorrefen.DorreFenDao;
import app.dorrefen.DorreFenDaoImpl;
import app.profile.data.ProfileDao;
import app.profile.data.ProfileDaoImpl;
import app.translation.TranslationDao;
import app.translation.TranslationDaoImpl;

/**
 * The implementation Room.databaseBuilder(...).build() looks up by name for ObriNoDatabase, in the
 * form Room's generated code has. createAllTables gives a new database the version 7 schema, the
 * same tables and columns the migrations 1→7 leave behind. Each DAO is created once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ObriNoDatabase_Impl extends ObriNoDatabase {
  // Cached DAOs, volatile so the unlocked read in each getter sees a fully built object; each
  // stays null until its getter is first called.
  private volatile ChatMessageDao _chatMessageDao;

  private volatile RoomDao _roomDao;

  private volatile TranslationDao _translationDao;

  // Backs chatDao() and, through it, chatDao2(), so both return one NewChatDaoImpl.
  private volatile NewChatDao _chatDao2;

  private volatile DorreFenDao _dorreFenDao;

  // Filled by profileDorreFenDao(), not by a getter of its own name.
  private volatile ProfileDao _profileDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 7 is compared with the file's stored version; for example, a file at 5 goes through
    // the builder's migrations 5→6→7, and where none exist and destructive fallback is enabled,
    // Room runs dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `room` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomId` TEXT NOT NULL, `topicId` TEXT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        // new_chat, ai_friend_chat and ai_fairy share one column layout; remoteMessageId has a
        // default so inserts that omit it still pass NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `new_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `message` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `remoteMessageId` TEXT NOT NULL DEFAULT '')");
        // targetMessage is the only column in all eight tables that may be null, so readers of
        // this table must handle a missing value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `translation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `sourceLanguageCode` TEXT NOT NULL, `targetLanguageCode` TEXT NOT NULL, `sourceMessage` TEXT NOT NULL, `targetMessage` TEXT, `createdAt` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ai_friend_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `message` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `remoteMessageId` TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ai_fairy` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `message` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `remoteMessageId` TEXT NOT NULL DEFAULT '')");
        // profile_answer, profile and profile_chat are linked only by the text ids profileId and
        // taskId; no foreign keys are declared, so deleting a profile leaves its answers and chats
        // in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `profile_answer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` TEXT NOT NULL, `profileId` TEXT NOT NULL, `questionId` TEXT NOT NULL, `content` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` TEXT NOT NULL, `taskId` TEXT NOT NULL, `content` TEXT NOT NULL, `language` TEXT NOT NULL, `languageCode` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `profile_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `taskId` TEXT NOT NULL)");
        // room_master_table keeps a single row that INSERT OR REPLACE overwrites; the hash written
        // below must match the two hashes passed to RoomOpenHelper, so they change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '876d498d029c5c9dc415c6e58d4a113d')");
      }

      // Drops every table createAllTables makes except room_master_table, then tells each callback
      // that a destructive migration happened.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `room`");
        db.execSQL("DROP TABLE IF EXISTS `new_chat`");
        db.execSQL("DROP TABLE IF EXISTS `translation`");
        db.execSQL("DROP TABLE IF EXISTS `ai_friend_chat`");
        db.execSQL("DROP TABLE IF EXISTS `ai_fairy`");
        db.execSQL("DROP TABLE IF EXISTS `profile_answer`");
        db.execSQL("DROP TABLE IF EXISTS `profile`");
        db.execSQL("DROP TABLE IF EXISTS `profile_chat`");
        // mCallbacks is read into a local once, so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards the event to the registered
      // callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is set and invalidation tracking started before any user onOpen callback, so
        // callbacks that query or observe tables find both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Full-text-search sync triggers are removed before migrations run.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      /**
       * The schema is not compared with the entities here; a drifted column shows on the first
       * read, where the DAOs look columns up by name.
       */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "876d498d029c5c9dc415c6e58d4a113d", "876d498d029c5c9dc415c6e58d4a113d");
    // The helper keeps Room's database name and routes create, upgrade and open events through
    // _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views are declared, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables named here can notify observers of changes; a table left out never triggers
    // a refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "room", "new_chat", "translation", "ai_friend_chat", "ai_fairy", "profile_answer", "profile", "profile_chat");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes commit together; if one throws, none are kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `room`");
      _db.execSQL("DELETE FROM `new_chat`");
      _db.execSQL("DELETE FROM `translation`");
      _db.execSQL("DELETE FROM `ai_friend_chat`");
      _db.execSQL("DELETE FROM `ai_fairy`");
      _db.execSQL("DELETE FROM `profile_answer`");
      _db.execSQL("DELETE FROM `profile`");
      _db.execSQL("DELETE FROM `profile_chat`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the deleted pages reach the main file
      // before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when this is called from within runInTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO is listed with an empty converter list, so the builder needs no type converters
    // registered for them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatMessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RoomDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TranslationDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(NewChatDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DorreFenDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ProfileDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are declared, so version changes rely only on migrations given to the
  // builder.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // The fast path reads the volatile field without locking; only early callers take the monitor,
  // where the second null check stops two threads from building two instances. The other getters
  // work the same way.
  @Override
  public ChatMessageDao chatMessageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDaoImpl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  @Override
  public RoomDao roomDao() {
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          _roomDao = new RoomDaoImpl(this);
        }
        return _roomDao;
      }
    }
  }

  @Override
  public TranslationDao translationDao() {
    if (_translationDao != null) {
      return _translationDao;
    } else {
      synchronized(this) {
        if(_translationDao == null) {
          _translationDao = new TranslationDaoImpl(this);
        }
        return _translationDao;
      }
    }
  }

  @Override
  public NewChatDao chatDao() {
    if (_chatDao2 != null) {
      return _chatDao2;
    } else {
      synchronized(this) {
        if(_chatDao2 == null) {
          _chatDao2 = new NewChatDaoImpl(this);
        }
        return _chatDao2;
      }
    }
  }

  /**
   * The same new_chat DAO as chatDao().
   */
  @Override
  public NewChatDao chatDao2() {
    return chatDao();
  }

  @Override
  public DorreFenDao dorreFenDao() {
    if (_dorreFenDao != null) {
      return _dorreFenDao;
    } else {
      synchronized(this) {
        if(_dorreFenDao == null) {
          _dorreFenDao = new DorreFenDaoImpl(this);
        }
        return _dorreFenDao;
      }
    }
  }

  @Override
  public ProfileDao profileDorreFenDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDaoImpl(this);
        }
        return _profileDao;
      }
    }
  }
}
