/*
 * Stores users through ORMLite. Every instance shares one lazily created DbHelper, and save() does
 * an insert-or-update keyed on the MerchantId column.
 */
package com.quarevex.common.db.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quarevex.common.db.dao.UserDao;
import com.quarevex.common.model.User;
import com.quarevex.common.util.LogUtils;

import java.sql.SQLException;

/**
 * UserDao的ORMLite实现（表ldd_user）
 */
public class UserDaoImpl implements UserDao {

    /**
     * One helper for the whole process, created on first use under the class lock.
     */
    private static DbHelper helper;

    private final Dao<User, Long> dao;

    public UserDaoImpl(Context context) {
        try {
            dao = getHelper(context).getDao(User.class);
        } catch (SQLException e) {
            // The SQLException is wrapped, so constructing the DAO never throws a checked
            // exception.
            throw new RuntimeException(e);
        }
    }

    private static synchronized DbHelper getHelper(Context context) {
        if (helper == null) {
            // The application context keeps the long-lived helper from holding on to an Activity.
            helper = new DbHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public User findById(long merchantId) throws SQLException {
        // SelectArg binds the id as a query parameter; queryForFirst gives null when no row
        // matches.
        return dao.queryBuilder().where().eq("MerchantId", new SelectArg(merchantId)).queryForFirst();
    }

    @Override
    public void save(User user) throws SQLException {
        User old = findById(user.getMerchantId());
        if (old == null) {
            dao.create(user);
        } else {
            // Copying the stored row's id makes update() overwrite that row instead of going by
            // the id the caller set.
            user.setId(old.getId());
            dao.update(user);
        }
    }

    /**
     * 库的数据库
     */
    private static class DbHelper extends OrmLiteSqliteOpenHelper {

        private static final String DATABASE_NAME = "ldd_common.db";

        /**
         * Raising this number makes onUpgrade run on existing installs.
         */
        private static final int DATABASE_VERSION = 1;

        DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, User.class);
            } catch (SQLException e) {
                // The failure is only logged, so later queries can meet a missing table.
                LogUtils.error("创建数据表失败", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // An upgrade only creates the table if it is missing; an existing table keeps its
            // columns.
            onCreate(database, connectionSource);
        }
    }
}
