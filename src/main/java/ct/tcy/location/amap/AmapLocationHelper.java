/*
 * Amap-backed location helper kept as one lazily created instance. Construction reads the
 * forbid_number metadata and starts a continuous AMapLocationClient, which calls onLocationChanged
 * with each fix. Every callback builds a fresh TcyLocation, tracks consecutive failures, stores
 * the result in TcyLocationData and hands it to each listener on its own new thread. All listeners
 * are in listenerList, and high-priority ones are also in listenerHighLevelList. Positioning keeps
 * running only while a high-priority listener exists; otherwise it stops after each result until a
 * high-priority registration restarts it.
 */
package ct.tcy.location.amap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationConfig;
import ct.tcy.location.TcyLocationData;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.base.TcyLocationHelper;

import java.util.ArrayList;

/**
 * 描述：定位单例
 */
public class AmapLocationHelper
        extends TcyLocationHelper
        implements AMapLocationListener {

    static AmapLocationHelper _instance = null;

    private AMapLocationClient locationClient = null;//定位客户端
    private TcyLocation tcyLocation = null;//定位数据对象
    /**
     * Counts consecutive failed fixes and is reset to 0 on any success.
     */
    private int isForbidTime = 0;// 禁止次数
    private int forbidMaxNumber;// 最大禁止次数
    private Context context;

    private ArrayList<TcyLocationListener> listenerList = new ArrayList<>();// 监听列表
    private ArrayList<TcyLocationListener> listenerHighLevelList = new ArrayList<>();// 高优先级监听列表
    private AmapLocationHelper() {
    }

    private AmapLocationHelper(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt yields 0 when the key is absent, and if the metadata can't be read the
            // field keeps its default of 0. With 0, the very first failed fix stops positioning.
            forbidMaxNumber = appInfo.metaData.getInt("forbid_number");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Positioning starts at construction, so the client runs as soon as the singleton exists.
        onStart(context);
    }

    /**
     * 获取单例
     *
     * @param context 上下文
     * @return
     */
    public synchronized static AmapLocationHelper getInstance(Context context) {
        // The method is synchronized on the class, so concurrent first calls create only one
        // instance and one client.
        if (_instance == null) {
            _instance = new AmapLocationHelper(context);
        }
        return _instance;
    }

    /**
     * 添加监听
     *
     * @param tcyLocationListener
     */
    @Override
    public void addTcyLocationListener(TcyLocationListener tcyLocationListener, boolean isHighLevel) {
        // Only a high-priority registration restarts a client that an earlier callback stopped.
        if (isHighLevel) {
            locationClient.startLocation();
        }
        // A listener already in listenerList is not added again. So re-registering it as
        // high-priority does not put it into the high-priority list.
        if (listenerList != null && !listenerList.contains(tcyLocationListener)) {
            addListener(tcyLocationListener, isHighLevel);
            Log.e("LBS_SDK", "addTcyLocationListener success");
        }
        // The last result, if any, is delivered synchronously on the caller's thread, even for a
        // listener that was already registered.
        if (tcyLocation != null) {
            tcyLocationListener.onLocationChanged(tcyLocation);
        }

    }

    /**
     * 移除监听
     *
     * @param tcyLocationListener
     */
    @Override
    public void removeTcyLocationListener(TcyLocationListener tcyLocationListener) {
        // Checks both lists, so a high-priority listener leaves both at once.
        if (listenerList != null && listenerList.contains(tcyLocationListener)) {
            listenerList.remove(tcyLocationListener);
            Log.e("LBS_SDK", "removeTcyLocationListener success");
        }
        if (listenerHighLevelList != null && listenerHighLevelList.contains(tcyLocationListener)) {
            listenerHighLevelList.remove(tcyLocationListener);
            Log.e("LBS_SDK", "removeHighLevelTcyLocationListener success");
        }
    }

    /**
     * 停止定位
     */
    private void onStop() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void onDestroy() {
        onStop();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // Clearing _instance lets the next getInstance build a new helper with a new client.
        locationClient = null;
        _instance = null;
        Log.e("LBS_SDK", "locationClient has destory");
    }

    /**
     * 开始定位
     *
     * @param context
     */
    private void onStart(Context context) {
        this.context = context;
        Log.e("LBS_SDK", "location changed");
        // The client is built and started only once; later calls only replace the stored context.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            locationOption.setNeedAddress(true);//是否需要地址
            locationOption.setOnceLocation(false);//是否只定位一次
            locationOption.setWifiActiveScan(true);//是否wifi主动扫描
            locationOption.setMockEnable(false);// 是否允许模拟位置
            // The 30,000 ms interval from TcyLocationConfig applies because the option is
            // continuous rather than one-shot.
            locationOption.setInterval(TcyLocationConfig.getInterval());// 设置定位间隔
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * 添加监听
     *
     * @param tcyLocationListener
     */
    private void addListener(TcyLocationListener tcyLocationListener, boolean isHighLevel) {
        // High-priority listeners go into both lists, so they also receive every callback through
        // listenerList.
        listenerList.add(tcyLocationListener);
        if (isHighLevel) {
            listenerHighLevelList.add(tcyLocationListener);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.e("LBS_SDK", "location changed");
        // Each callback fills a new object instead of editing the previous one.
        tcyLocation = new TcyLocation();
        // 经纬度均为0视为定位失败
        boolean isSucceed = aMapLocation != null
                && !(aMapLocation.getLatitude() == 0.0 && aMapLocation.getLongitude() == 0.0);
        // 根据定位结果赋值给数据实体类
        if (aMapLocation != null && isSucceed) {

            Log.e("LBS_SDK", "lbs succeed");
            // Any success ends the failure streak, so only consecutive failures count toward
            // forbidMaxNumber.
            isForbidTime = 0;
            tcyLocation.setLatitude(aMapLocation.getLatitude());
            tcyLocation.setLongitude(aMapLocation.getLongitude());
            tcyLocation.setError(false);
            tcyLocation.setErrorInfo("");
            tcyLocation.setAddress(aMapLocation.getAddress());
            tcyLocation.setCity(aMapLocation.getCity());
            tcyLocation.setCountry(aMapLocation.getCountry());
            tcyLocation.setDistrict(aMapLocation.getDistrict());
            tcyLocation.setProvince(aMapLocation.getProvince());
            tcyLocation.setStreet(aMapLocation.getStreet());
            tcyLocation.setErrorCode(aMapLocation.getErrorCode());
        } else {
            Log.e("LBS_SDK", "lbs failed");
            isForbidTime++;
            // Example with forbidMaxNumber 3: the first two failures in a row keep the client
            // running, and the third stops it.
            if (isForbidTime >= forbidMaxNumber) {
                onStop();
            }
            tcyLocation.setLatitude(0.0);
            tcyLocation.setLongitude(0.0);
            tcyLocation.setError(true);
            tcyLocation.setAddress("");
            tcyLocation.setCity("");
            tcyLocation.setCountry("");
            tcyLocation.setDistrict("");
            tcyLocation.setProvince("");
            tcyLocation.setStreet("");
            // A null callback gets code -1. Otherwise the SDK code is kept, with the SDK's text
            // only when the code is positive and a generic message for 0 or below.
            if (aMapLocation == null) {
                tcyLocation.setErrorCode(-1);
                tcyLocation.setErrorInfo("location = null");
            } else {
                tcyLocation.setErrorCode(aMapLocation.getErrorCode());
                if (aMapLocation.getErrorCode() > 0) {
                    tcyLocation.setErrorInfo(aMapLocation.getErrorInfo());
                } else {
                    tcyLocation.setErrorInfo("定位信息获取不成功");
                }
            }
        }
        // 判断是否停止定位
        if (listenerHighLevelList.isEmpty()) {
            // Without a high-priority listener, positioning stops after every result, success or
            // failure, so ordinary listeners get one fix per start.
            onStop();
        }
        // Published before notifying, so TcyLocationManager.getLastTcyLocation returns this result
        // from here on.
        TcyLocationData.setTcyLocation(tcyLocation);
        if (!listenerList.isEmpty()) {
            for (int i = 0; i < listenerList.size(); i++) {
                final TcyLocationListener tcyLocationListener = listenerList.get(i);
                if (tcyLocationListener != null) {
                    // Each listener runs on a separate new thread, so delivery order is not fixed,
                    // and an exception in one listener is printed without affecting the others.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("LBS_SDK", "tcyLocationListener changed");
                                tcyLocationListener.onLocationChanged(tcyLocation);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }
}
