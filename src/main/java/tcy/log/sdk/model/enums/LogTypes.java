package tcy.log.sdk.model.enums;

/**
 * 日志级别
 */
public enum LogTypes {
}
