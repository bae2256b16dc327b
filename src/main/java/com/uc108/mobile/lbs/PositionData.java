/*
 * Holds a user's position and address fields. The name getters pick the most specific non-empty
 * field and return the default "中国" when none of the fields they check has a value.
 */
package com.uc108.mobile.lbs;

public  class PositionData {
	/**
	 * 经度
	 */
	public double Longitude;
	/**
	 * 纬度
	 */
	public double Latitude;
	/**
	 * 用户ID
	 */
	public int UserID;
	/**
	 * 用户昵称
	 */
	public String UserName;
	/**
	 * 性别
	 */
	public int Sex;
	/**
	 * 用户头像
	 */
	public String PortraitUrl;
	/**
	 * 距离请求者的直线距离
	 */
	public int Distance;
	/**
	 * 省份编号
	 */
	public String ProvinceCode;
	/**
	 * 省份名称
	 */
	public String ProvinceName;
	/**
	 * 城市编号
	 */
	public String CityCode;
	/**
	 * 城市名称
	 */
	public String CityName;
	/**
	 * 地区编号
	 */
	public String DistrictCode;
	/**
	 * 地区名称
	 */
	public String DistrictName;
	/**
	 * 乡镇名称
	 */
	public String Township;
	/**
	 * 街道名称
	 */
	public String Street;
	/**
	 * 建筑名称
	 */
	public String Building;
	/**
	 * 最后一次定位及更新时间
	 */
	public long UpdateTimestamp;

	/**
	 * 获取更准确的地区名称，按照地址从小到大的顺序判断，如果不为空就直接使用
	 */
	public String getBuildingName(){
		// The order is Building, Street, Township, DistrictName, CityName, ProvinceName. Example:
		// Building "null", Street "" and Township "X" return "X".
		String ret = "中国";
		if(!isStringEmpty(Building)){
			ret = Building;
		}else if(!isStringEmpty(Street)){
			ret = Street;
		}else if(!isStringEmpty(Township)){
			ret = Township;
		}else if(!isStringEmpty(DistrictName)){
			ret = DistrictName;
		}else if(!isStringEmpty(CityName)){
			ret = CityName;
		}else if(!isStringEmpty(ProvinceName)){
			ret = ProvinceName;
		}
		return ret;
	}
	public String getDistrictName(){
		String ret = "中国";
		if(!isStringEmpty(DistrictName)){
			ret = DistrictName;
		}else if(!isStringEmpty(CityName)){
			ret = CityName;
		}else if(!isStringEmpty(ProvinceName)){
			ret = ProvinceName;
		}
		return ret;
	}
	/**
	 * Falls back from city to province only.
	 */
	public String getCityName(){
		String ret = "中国";
		if(!isStringEmpty(CityName)){
			ret = CityName;
		}else if(!isStringEmpty(ProvinceName)){
			ret = ProvinceName;
		}
		return ret;
	}
	/**
	 * Treats null, the empty string and the literal text "null" as empty, so the getters skip a
	 * field holding the word null. Whitespace-only text counts as non-empty.
	 */
	public boolean isStringEmpty(String s){
		boolean ret = false;
		if(s==null){
			ret = true;
		}else if(s.equals("")){
			ret = true;
		}else if(s.equals("null")){
			ret = true;
		}
		return ret;
	}
}
