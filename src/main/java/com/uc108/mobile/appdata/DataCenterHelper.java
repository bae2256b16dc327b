/*
 * Holds one process-wide Location, reached through a lazily created singleton; setLocation simply
 * replaces the stored value.
 */
package com.uc108.mobile.appdata;

import com.uc108.mobile.appdata.bean.Location;

/**
 * 保存游戏内不经常改变的初始数据（如location信息）的单例帮助类。
 */

public class DataCenterHelper {
    /** 单例 **/
    private static volatile DataCenterHelper mInstance = null ;
    /** 单例 **/
    public static DataCenterHelper getInstance(){
        // Double-checked locking: the volatile field makes the unlocked check see a fully built
        // instance, and the locked recheck stops two threads both creating one.
        if(mInstance==null){
            synchronized (DataCenterHelper.class) {
                if (mInstance==null) {
                    mInstance = new DataCenterHelper();
                }
            }
        }
        return mInstance ;
    }
    
    /** 地理位置信息 **/
    private Location mLocation ;

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location mLocation) {
        this.mLocation = mLocation;
    }
    
    
}
