package ct.tcy.location.base;

import ct.tcy.location.TcyLocationListener;

/**
 * 描述：定位方式的基类，子类提供 public static getInstance(Context) 供TcyLocationManager反射获取
 */
public abstract class TcyLocationHelper {

    public abstract void addTcyLocationListener(TcyLocationListener tcyLocationListener, boolean isHighLevel);

    public abstract void removeTcyLocationListener(TcyLocationListener tcyLocationListener);
}
