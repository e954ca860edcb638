/*
 * Serializable bean pairing display text with a link URL; both fields are plain strings that start
 * null and change only through the setters.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

public class AdConfig implements Serializable {

    private String DisplayWords;
    private String LinkUrl;


    public String getDisplayWords() {
        return DisplayWords;
    }

    public void setDisplayWords(String displayWords) {
        DisplayWords = displayWords;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }
}
