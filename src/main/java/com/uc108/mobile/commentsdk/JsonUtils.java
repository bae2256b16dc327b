/*
 * Declares an empty class with no members.
 */
package com.uc108.mobile.commentsdk;

public class JsonUtils {
}
