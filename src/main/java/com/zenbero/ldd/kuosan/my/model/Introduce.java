/*
 * A Serializable holder for a contact string, a heading string and an icon resource id, exposed
 * through plain getters and setters with no checks.
 */
package com.zenbero.ldd.kuosan.my.model;

import java.io.Serializable;

public class Introduce implements Serializable {

    private String Contact;
    private String Head;

    private int iconRes;

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
