/*
 * Static entry point for location. It checks whether system location is on and permission is held,
 * and opens LocationActivity when either is missing. It also routes listener calls to one helper,
 * chosen from the app's ct.tcy.location.way manifest metadata. On the first listener registration,
 * that value is mapped to a helper class name, loaded by reflection and cached in clazz. Later
 * registrations reuse the class and call its static getInstance again. The resulting helper is
 * kept in tcyLocationHelperInstance, so removal and last-location queries only act once a listener
 * has been added.
 */
package ct.tcy.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import ct.tcy.location.base.TcyLocationHelper;
import ct.tcy.location.ui.LocationActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 描述：LBSmanager，用于获取最新定位信息的管理类
 */
public class TcyLocationManager {
    private static Class<?> clazz = null;// 百度或者高德的LBSmanager的Class
    private static TcyLocationHelper tcyLocationHelperInstance = null;// Helper对象
    private static Context _context = null;// 上下文

    /**
     * Keys are the trimmed, lower-cased metadata values accepted by getCurrentLocationWay; any
     * other value maps to null.
     */
    private static HashMap<String, TcyLocationWays> map = new HashMap<>();

    static {
        map.put("native", TcyLocationWays.Native);
        map.put("amap", TcyLocationWays.Amap);
        map.put("baidu", TcyLocationWays.Baidu);
    }

    /**
     * 判断是否开启定位服务
     *
     * @param context
     * @return
     */
    public final static boolean isSystemLocationServiceOpen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // True when either provider is enabled; for example, GPS off but network on still counts
        // as open.
        return gps || network;
    }

    /**
     * 拥有定位权限
     *
     * @param context
     * @return
     */
    public final static boolean isLocationPermissionGranted(Context context) {
        boolean granted = true;
        // Before Android 6.0 (API 23) permissions are granted at install, so the check is skipped
        // and true is returned. Only fine location is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionGranted = PermissionChecker.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            Log.d("4gg", "permissionGranted = " + permissionGranted);
            granted = permissionGranted == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /**
     * 打开定位服务
     * startFlag:0均通过，1定位服务未打开，2定位权限不允许
     *
     * @param context
     * @param reason  描述信息
     */
    public final static boolean openLocationService(Context context, String reason) {
        int startFlag = 0;
        // Service state is checked before permission, so with services off and permission denied
        // the flag is 1, not 2.
        if (!isSystemLocationServiceOpen(context)) {
            startFlag = 1;
        } else if (!isLocationPermissionGranted(context)) {
            startFlag = 2;
        }

        // Both checks passed, so no activity is started; false tells the caller that location was
        // already usable.
        if (startFlag == 0) {
            return false;
        }
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("startFlag", startFlag);
        intent.putExtra("comment", reason);
        context.startActivity(intent);
        return true;
    }

    /**
     * 获取定位方式
     */
    public static TcyLocationWays getCurrentLocationWay() throws Exception {
        String waystr;
        try {
            // Any failure while reading, such as missing metadata or a missing key, is reported as
            // the same configuration exception.
            ApplicationInfo appInfo = _context.getPackageManager().getApplicationInfo(
                    _context.getPackageName(), PackageManager.GET_META_DATA);
            // For example, " AMap " becomes "amap" and selects TcyLocationWays.Amap.
            waystr = appInfo.metaData.getString("ct.tcy.location.way").trim().toLowerCase();
        } catch (Exception e) {
            throw new Exception("找不到ct.tcy.location.way配置信息");
        }
        return map.get(waystr);
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private TcyLocationManager(Context context) {
    }

    /**
     * 通过java的反射机制实例化定位方式
     *
     * @param context 上下文
     * @throws Exception
     */
    private static void getInstance(Context context) throws Exception {
        // The class is resolved only once. _context is captured only on this first call, and later
        // calls skip the metadata lookup even when given a different context.
        if (clazz == null) {
            _context = context;
            switch (getCurrentLocationWay()) {
                case Native:
                    clazz = Class.forName("ct.tcy.location.andr.NativeLocationHelper");
                    break;
                case Amap:
                    clazz = Class.forName("ct.tcy.location.amap.AmapLocationHelper");
                    break;
                case Baidu:
                    clazz = Class.forName("ct.tcy.location.baidu.BaiduLocationHelper");
                    break;
                default:
                    throw new Exception("There is no such location");
            }
        }
        // 反射
        Method method = clazz.getMethod("getInstance", Context.class);
        tcyLocationHelperInstance = (TcyLocationHelper) method.invoke(tcyLocationHelperInstance, context);
    }

    /**
     * 添加监听的接口
     *
     * @param context
     * @param listener
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static void addTcyLocationListener(Context context, TcyLocationListener listener) throws NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        try {
            // Resolution errors are only printed; the call then continues with whatever helper is
            // currently held.
            getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false registers an ordinary listener, not a high-priority one.
        tcyLocationHelperInstance.addTcyLocationListener(listener, false);
    }

    /**
     * 添加监听的接口
     *
     * @param context
     * @param listener
     * @param isIgnoreLimit 是否高优先实时监听，如果不是则停止监听时，该监听也会停止监听
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static void addTcyLocationListener(Context context, TcyLocationListener listener, boolean isIgnoreLimit) throws NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        try {
            // Same flow as the two-argument form, except that isIgnoreLimit is passed through as
            // the helper's high-priority flag.
            getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tcyLocationHelperInstance.addTcyLocationListener(listener, isIgnoreLimit);
    }

    /**
     * 移除 监听
     *
     * @param listener
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static void removeTcyLocationListener(TcyLocationListener listener) throws NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // Removal never creates a helper; before any listener has been added it only logs.
        if (tcyLocationHelperInstance == null) {
            Log.d("ctlbs", "实例未创建，无法移除监听");
        } else {
            tcyLocationHelperInstance.removeTcyLocationListener(listener);
        }
    }

    /**
     * 获取上次定位的数据
     */
    public static TcyLocation getLastTcyLocation() {
        TcyLocation lbsData = null;
        // Returns null until a helper exists. After that it returns the shared TcyLocationData
        // value, which may still be the initial empty object if no fix has arrived.
        if (tcyLocationHelperInstance == null) {
            Log.d("ctlbs", "实例未创建，无法获取上一次定位");
        } else {
            lbsData = TcyLocationData.getTcyLocation();
        }
        return lbsData;
    }
}
