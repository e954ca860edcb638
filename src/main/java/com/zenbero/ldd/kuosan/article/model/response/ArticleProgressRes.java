/*
 * Holds a progress report for an article: two counters, a status id with its display name, and a
 * wait time kept as text.
 */
package com.zenbero.ldd.kuosan.article.model.response;

import java.io.Serializable;

public class ArticleProgressRes implements Serializable {
    /**
     * All and Current are unchecked ints that start at 0, and nothing here keeps Current within
     * All.
     */
    private int All;
    private int Current;
    private int StatusId;
    /**
     * WaitTime stays a String, so any parsing is up to the caller.
     */
    private String WaitTime;
    private String StatusName;

    public int getAll() {
        return All;
    }

    public void setAll(int all) {
        All = all;
    }

    public int getCurrent() {
        return Current;
    }

    public void setCurrent(int current) {
        Current = current;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public String getWaitTime() {
        return WaitTime;
    }

    public void setWaitTime(String waitTime) {
        WaitTime = waitTime;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }
}
