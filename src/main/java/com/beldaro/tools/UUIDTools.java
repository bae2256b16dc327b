/*
 * Returns a random version-4 UUID as its 36-character hyphenated string.
 */
package com.beldaro.tools;

import java.util.UUID;

/**
 * 生成唯一id的工具类
 */
public class UUIDTools {

    public static String createUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
