package com.quarevex.common.db.dao;

import com.quarevex.common.model.User;

import java.sql.SQLException;

/**
 * 本地用户信息存取
 */
public interface UserDao {

    /**
     * 按商家id（MerchantId）查找用户，没有时返回null
     */
    User findById(long merchantId) throws SQLException;

    /**
     * 保存用户：同一MerchantId已有记录时更新，否则新增
     */
    void save(User user) throws SQLException;
}
