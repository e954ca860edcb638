/*
 * Reads and writes LddConfig rows through the ORMLite DAO of the shared DatabaseHelper. Errors are
 * logged and not rethrown, so a failed read returns null and a failed save returns normally, and
 * callers cannot tell that it failed.
 */
package com.zenbero.ldd.kuosan.config.store;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.zenbero.ldd.kuosan.database.helper.DatabaseHelper;
import com.zenbero.ldd.kuosan.database.helper.dao.ConfigDao;
import com.zenbero.ldd.kuosan.user.model.LddConfig;
import com.quarevex.common.util.LogUtils;

import java.sql.SQLException;

/**
 * 系统配置存储（表ldd_config）
 */
public class ConfigDaoImpl implements ConfigDao {

    private DatabaseHelper helper;

    public ConfigDaoImpl(Context context) {
        // Uses the application context so that the helper shared through OpenHelperManager does
        // not hold on to an activity.
        helper = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class);
    }

    @Override
    public LddConfig getConfig(int id) {
        try {
            Dao<LddConfig, Integer> dao = helper.getDao(LddConfig.class);
            return dao.queryForId(id);
        } catch (SQLException e) {
            LogUtils.error("读取配置失败", e);
            return null;
        }
    }

    @Override
    public void saveConfig(LddConfig config) {
        try {
            Dao<LddConfig, Integer> dao = helper.getDao(LddConfig.class);
            // createOrUpdate inserts when no row has the config's id, and updates that row
            // otherwise.
            dao.createOrUpdate(config);
        } catch (SQLException e) {
            LogUtils.error("保存配置失败", e);
        }
    }
}
