package com.uc108.mobile.ctstatistics.tools;

/**
 * 统计模块的日志输出
 */
public interface LogListener {
    void onEvent(String log);
}
