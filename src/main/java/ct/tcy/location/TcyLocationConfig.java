/*
 * Holds fixed location settings read by the helpers: address lookup off by default, and 30,000 ms
 * (30 s) between fixes.
 */
package ct.tcy.location;

/**
 * 定位配置信息
 */
public class TcyLocationConfig {
    private static boolean needAddress = false;// 是否需要地址
    private static long interval = 30 * 1000l;// 定位间隔

    public static long getInterval() {
        return interval;
    }

    public static boolean isNeedAddress() {
        return needAddress;
    }
}
