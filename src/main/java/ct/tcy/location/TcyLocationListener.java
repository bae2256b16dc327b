package ct.tcy.location;

/**
 * 描述：定位监听，每次定位结果（成功或失败）都会回调
 */
public interface TcyLocationListener {
    void onLocationChanged(TcyLocation tcyLocation);
}
