/*
 * Serializable reply bean with a single field, named User like its type, that holds the user
 * returned by login.
 */
package com.zenbero.ldd.kuosan.user.rpc.response;

import com.quarevex.common.model.User;

import java.io.Serializable;

/**
 * Login reply wrapping the logged-in user.
 */
public class LoginResponse implements Serializable {

    private User User;

    public User getUser() {
        return User;
    }

    public void setUser(User user) {
        User = user;
    }
}
