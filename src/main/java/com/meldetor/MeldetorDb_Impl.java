/*
 * Builds the version-2 schema callbacks and hands them to the factory held in the configuration.
 * Creation makes table_a, keyed on no and fn together, plus a master table that stores the
 * identity hash. Validation rebuilds the expected table description and compares it with the one
 * read from the open database. The DAO is created lazily, once per instance.
 */
package com.meldetor;

import android.content.Context;

import b.z.f_2;
import b.z.h_2;
import b.z.o.d_2;

import data.dao.TableADao;
import data.dao.TableADao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MeldetorDb_Impl extends MeldetorDb {
  // Volatile so that the double-checked lock in getDao publishes a fully built DAO to other
  // threads.
  public volatile TableADao _tableADao;

  @Override
  public b.b0.a.c_2 f(b.z.a_2 configuration) {
    // The 2 matches the target version of MIGRATION_1_2.
    final h_2 _openCallback = new h_2(configuration, new h_2.a_2(2) {
      @Override
      public void a(b.b0.a.b_2 _db) {
        ((b.b0.a.f.a_2) _db).c.execSQL("CREATE TABLE IF NOT EXISTS `table_a` (`no` TEXT NOT NULL, `fn` TEXT NOT NULL, PRIMARY KEY(`no`, `fn`))");
        ((b.b0.a.f.a_2) _db).c.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((b.b0.a.f.a_2) _db).c.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9044cbf02f5816536f0e844cb2fb9f36')");
      }

      @Override
      public void b(b.b0.a.b_2 _db) {
        ((b.b0.a.f.a_2) _db).c.execSQL("DROP TABLE IF EXISTS `table_a`");
        if (MeldetorDb_Impl.this.h != null) {
          for (int _i = 0, _size = MeldetorDb_Impl.this.h.size(); _i < _size; _i++) {
            MeldetorDb_Impl.this.h.get(_i).getClass();
          }
        }
      }

      @Override
      public void c(b.b0.a.b_2 _db) {
        if (MeldetorDb_Impl.this.h != null) {
          for (int _i = 0, _size = MeldetorDb_Impl.this.h.size(); _i < _size; _i++) {
            MeldetorDb_Impl.this.h.get(_i).getClass();
          }
        }
      }

      @Override
      public void d(b.b0.a.b_2 _db) {
        // The database is stored in a before i runs and before each entry of h receives it, so it
        // is already set during those calls.
        MeldetorDb_Impl.this.a = _db;
        MeldetorDb_Impl.this.i(_db);
        if (MeldetorDb_Impl.this.h != null) {
          for (int _i = 0, _size = MeldetorDb_Impl.this.h.size(); _i < _size; _i++) {
            MeldetorDb_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(b.b0.a.b_2 _db) {
      }

      @Override
      public void f(b.b0.a.b_2 _db) {
        b.z.o.b_2.a(_db);
      }

      @Override
      public h_2.b_2 g(b.b0.a.b_2 _db) {
        // These expected columns mirror the CREATE TABLE statement above, so a change to one must
        // be repeated in the other or validation fails.
        final HashMap<String, d_2.a_2> _columnsTableA = new HashMap<String, d_2.a_2>(2);
        _columnsTableA.put("no", new d_2.a_2("no", "TEXT", true, 1, null, 1));
        _columnsTableA.put("fn", new d_2.a_2("fn", "TEXT", true, 2, null, 1));
        final HashSet<d_2.b_2> _foreignKeysTableA = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesTableA = new HashSet<d_2.d_3>(0);
        final d_2 _infoTableA = new d_2("table_a", _columnsTableA, _foreignKeysTableA, _indicesTableA);
        final d_2 _existingTableA = d_2.a(_db, "table_a");
        if (! _infoTableA.equals(_existingTableA)) {
          // On a mismatch, the message holds both the expected and the found description so the
          // difference can be read off directly.
          return new h_2.b_2(false, "table_a(com.meldetor.TableA).\n"
                  + " Expected:\n" + _infoTableA + "\n"
                  + " Found:\n" + _existingTableA);
        }
        return new h_2.b_2(true, null);
      }
    }, "9044cbf02f5816536f0e844cb2fb9f36", "ca4cb07267637234dc9dda6c4abe5751");
    Context context = configuration.b;
    String name = configuration.c;
    // A missing context fails here, before any open helper configuration is built.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    b.b0.a.c_2.b_2 _sqliteConfig = new b.b0.a.c_2.b_2(context, name, _openCallback, false);
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public f_2 e() {
    // Only table_a is registered, with no shadow tables or views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "table_a");
  }

  @Override
  public TableADao getDao() {
    // This is the fast path without locking. The second null check inside the lock stops two
    // threads from each creating a DAO.
    if (_tableADao != null) {
      return _tableADao;
    } else {
      synchronized(this) {
        if(_tableADao == null) {
          _tableADao = new TableADao_Impl(this);
        }
        return _tableADao;
      }
    }
  }
}
