package com.tencent.ysdk.framework.hotfix.impl;

/**
 * Stand-in for Tencent YSDK's hot-fix marker class, which u_2 only names (Fix.class).
 */
public class Fix {
}
