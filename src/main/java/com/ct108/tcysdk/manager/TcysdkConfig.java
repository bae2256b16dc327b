/*
 * Mutable holder for two SDK settings, defaulting overtime to 5 and loadMessagesCount to 20; the
 * setters store any int without checks.
 */
package com.ct108.tcysdk.manager;

public class TcysdkConfig {

    private int overtime = 5;

    private int loadMessagesCount = 20;

    public int getLoadMessagesCount() {
        return loadMessagesCount;
    }

    public void setLoadMessagesCount(int loadMessagesCount) {
        this.loadMessagesCount = loadMessagesCount;
    }

    public int getOvertime() {
        return overtime;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }
}
