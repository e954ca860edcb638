/*
 * Looks up the signed-in user in the local database, using the user id saved in PreferenceStore as
 * the key; UserPresenter writes that id after login or register. Both lookups swallow SQLException
 * and print its trace.
 */
package com.zenbero.ldd.kuosan.user.presenter;

import android.content.Context;

import com.quarevex.common.db.dao.UserDao;
import com.quarevex.common.db.dao.impl.UserDaoImpl;
import com.quarevex.common.model.User;
import com.quarevex.common.util.PreferenceStore;

import java.sql.SQLException;

/**
 * 本地用户存储
 */

public class LocalUserStore {

    private UserDao userDao;
    private PreferenceStore prefs;

    public LocalUserStore(Context context) {
        prefs = PreferenceStore.getInstance(context);
        userDao = new UserDaoImpl(context);
    }

    /**
     * Returns true only when a row exists for the stored id; a missing row and a SQLException both
     * give false.
     */
    public boolean hasLocalUser(){
        boolean localUser = false;
        try {
            long merchantId = prefs.getUserId();
            User user = userDao.findById(merchantId);
            if (user != null){
                localUser = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return localUser;
    }

    public User getLocalUser(){
        User user = null;
        try {
            long merchantId = prefs.getUserId();
            user = userDao.findById(merchantId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }
}
