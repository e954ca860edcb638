package com.zenbero.ldd.kuosan.database.helper.dao;

import com.zenbero.ldd.kuosan.user.model.LddConfig;

/**
 * 系统配置存储
 */
public interface ConfigDao {

    /**
     * 读取配置，不存在或读取失败时返回null
     */
    LddConfig getConfig(int id);

    /**
     * 保存配置，已存在同id的记录时更新
     */
    void saveConfig(LddConfig config);
}
