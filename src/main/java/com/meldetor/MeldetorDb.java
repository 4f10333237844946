/*
 * Keeps a single lazily built database instance and registers a migration that empties table_a
 * when moving from version 1 to 2. A subclass supplies the DAO getter.
 */
package com.meldetor;

import android.content.Context;
import android.text.TextUtils;

import b.b0.a.f.f_2;
import b.z.g_2;

import data.dao.TableADao;

public abstract class MeldetorDb extends g_2 {

    public static volatile MeldetorDb instance;

    public abstract TableADao getDao();

    // 从版本1升级到版本2时清空 table_a
    public static final b.z.n.a_2 MIGRATION_1_2 = new b.z.n.a_2(1, 2) {
        @Override
        public void a(b.b0.a.b_2 database) {
            b.b0.a.f.a_2 frameworkDatabase = (b.b0.a.f.a_2) database;
            // TextUtils.isEmpty(null) is always true, so no WHERE clause is appended and the
            // statement deletes every row of table_a.
            f_2 statement = frameworkDatabase.e(new StringBuilder().append("DELETE FROM ").append("table_a")
                    .append(TextUtils.isEmpty(null) ? "" : " WHERE null").toString());
            b.b0.a.a_2.a(statement, null);
            statement.e();
        }
    };

    /**
     * 获取数据库实例
     *
     * @param context 上下文
     * @return 数据库实例
     */
    public static synchronized MeldetorDb getInstance(Context context) {
        // The method is synchronized, so concurrent first calls build only one instance, named
        // my_app_bz and carrying MIGRATION_1_2.
        if (null == instance) {
            g_2.a_2 builder = b.p.a_2.g(context, MeldetorDb.class, "my_app_bz");
            builder.a(MIGRATION_1_2);
            builder.h = true;
            instance = (MeldetorDb) builder.b();
        }
        return instance;
    }


}
