/*
 * Implements the platform plugin with empty configuration and debug hooks, fixed version strings,
 * and a location lookup through DataCenterHelper.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import com.uc108.mobile.appdata.DataCenterHelper;
import com.uc108.mobile.appdata.bean.Location;

import java.util.Hashtable;

public class TcyPlatformSDK implements InterfaceTcyPlatform {

  public TcyPlatformSDK(Context context) {
  }

  public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
  }

  public String getPluginVersion() {
    return "1.0.20171013.0";
  }

  public String getSDKVersion() {
    return "0.1.0";
  }

  public void setDebugMode(boolean debug) {
  }

  /**
   * Returns an anonymous object with province, district and city fields; when no location is
   * known, all three are empty strings instead of a null result.
   */
  @Override
  public Object getAppLocation() {
    Location location = DataCenterHelper.getInstance().getLocation();
    if (null == location) {
      return new Object() {
        String province = "";
        String district = "";
        String city = "";
      };
    }

    return new Object() {
      String province = location.getProvinceName();
      String district = location.getDistrictName();
      String city = location.getCityName();
    };
  }
}
