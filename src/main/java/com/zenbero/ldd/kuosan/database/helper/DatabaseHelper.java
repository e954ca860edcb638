/*
 * ORMLite SQLite helper for the app database file at version 1, holding the LddConfig table.
 */
package com.zenbero.ldd.kuosan.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zenbero.ldd.kuosan.user.model.LddConfig;
import com.quarevex.common.util.LogUtils;

import java.sql.SQLException;

/**
 * 应用数据库
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "ldd_app.db";

    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists lets onUpgrade call this method on an existing database without failing
            // on a table that is already there.
            TableUtils.createTableIfNotExists(connectionSource, LddConfig.class);
        } catch (SQLException e) {
            LogUtils.error("创建数据表失败", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An upgrade only creates missing tables; existing tables and their columns are left
        // unchanged.
        onCreate(database, connectionSource);
    }
}
