/*
 * Describes one image by three strings (inline data, its file extension and a URL) plus a native
 * flag. The class does not link the flag to which strings are filled, so callers decide which form
 * to read.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

public class Pic implements Serializable {
    private boolean isNative;
    private String PicData;
    private String PicExtension;
    private String PicUrl;

    public String getPicData() {
        return PicData;
    }

    public void setPicData(String picData) {
        PicData = picData;
    }

    public String getPicExtension() {
        return PicExtension;
    }

    public void setPicExtension(String picExtension) {
        PicExtension = picExtension;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setIsNative(boolean isNative) {
        this.isNative = isNative;
    }
}
