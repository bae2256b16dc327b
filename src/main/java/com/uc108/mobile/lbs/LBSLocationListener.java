/*
 * Turns the first usable location fix into one LBSListener result plus server updates. A fix that
 * has an address is reported at once from its own fields and then uploaded with that address. A
 * fix without an address sends only its coordinates and reports the PositionData the server
 * returns under UserPoiInfo. The listener removes itself on that first usable fix, so it handles a
 * single fix.
 */
package com.uc108.mobile.lbs;

import com.uc108.mobile.lbs.http.MCallBack;
import com.uc108.mobile.lbs.http.Requests;
import com.uc108.mobile.lbs.tools.LogLBS;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.TcyLocationManager;

import java.util.HashMap;
import java.util.Map;

public class LBSLocationListener implements TcyLocationListener {
	private HashMap<String, String> header=null;
	private LBSListener listener= null;
	public LBSLocationListener(HashMap<String, String> header,LBSListener listener) {
		this.header=header;
		this.listener =listener;
	}
	@Override
	public void onLocationChanged(TcyLocation location) {
		// A fix at exactly 0,0 is skipped, and the listener stays registered to wait for another
		// fix.
		if(location.getLatitude()==0&&location.getLongitude()==0){
			return;
		}
		LogLBS.LogD("onLocationChanged");
		try {
			// Removing the listener before reporting makes it one-shot. A failed removal is only
			// printed, and processing continues.
			TcyLocationManager.removeTcyLocationListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(isLocationContainsAddress(location)){
			PositionData pd = new PositionData();
			pd.Latitude = location.getLatitude();
			pd.Longitude = location.getLongitude();
			pd.ProvinceName = location.getProvince();
			pd.CityName = location.getCity();
			pd.DistrictName = location.getDistrict();
			pd.Street = location.getStreet();
			onActionSucceed(pd);
			// The upload runs after the success report and its result is only logged, so a failed
			// upload does not change what the listener was told.
			updataPositionInfo(location);
		}else{
			updatePosition(location.getLatitude(), location.getLongitude());
		}
	}//end onLocationChanged

	private void updatePosition(double latitude,double longitude) {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("Latitude", latitude);
		postData.put("Longitude", longitude);
		Requests.updatePosition(header, 
				postData, 
				new MCallBack() {
					@Override
					public void onCompleted(int result, String msg,
							HashMap<String, Object> data) {
						LogLBS.LogD("updatePosition result = "+result);
						if(result==0){
							// A success code without UserPoiInfo still counts as failure. The
							// stored value is cast to PositionData.
							if(!data.containsKey("UserPoiInfo")){
								onActionCompleted(false, msg, null);
							}else{
								onActionSucceed((PositionData) data.get("UserPoiInfo"));
							}
						}else{
							onActionCompleted(false, msg, null);
						}
					}
				}
		);
	}
	private void updataPositionInfo(TcyLocation location) {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("Latitude", location.getLatitude());
		postData.put("Longitude", location.getLongitude());
		postData.put("ProvinceName", location.getProvince());
		postData.put("CityName", location.getCity());
		postData.put("DistrictName", location.getDistrict());
		postData.put("Street", location.getStreet());
		Requests.updatePositionInfo(header, 
				postData, 
				new MCallBack() {
					@Override
					public void onCompleted(int result, String msg,
							HashMap<String, Object> data) {
						LogLBS.LogD("updataPositionInfo result = "+result);
					}
				}
		);
	}

	private void onActionSucceed(PositionData pd) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("UserPoiInfo", pd);
		onActionCompleted(true, null, data);
	}
	/**
	 * Tolerates a null listener and prints any exception the listener throws, so the caller is not
	 * interrupted.
	 */
	private void onActionCompleted(boolean issucceed,String msg,HashMap<String, Object> data){
		try {
			if(this.listener!=null){
				listener.onActionCompleted(issucceed, msg, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断Location里是否包含地址，只要包含任意一个（index）字段长度>1，就直接使用这个location
	 */
	private boolean isLocationContainsAddress(TcyLocation location){
		// Checks province, city, district and street in that order, and a field counts only if it
		// has more than one character. Example: province empty, city "A" and street "AB" give true
		// through street.
		boolean ret = false;
		if(location!=null){
			if(location.getProvince()!=null&&
					location.getProvince().length()>1){
				ret = true;
			}else if(location.getCity()!=null&&
					location.getCity().length()>1){
				ret = true;
			}else if(location.getDistrict()!=null&&
					location.getDistrict().length()>1){
				ret = true;
			}else if(location.getStreet()!=null&&
					location.getStreet().length()>1){
				ret = true;
			}
		}
		return ret;
	}
}
