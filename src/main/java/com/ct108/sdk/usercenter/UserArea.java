/*
 * Holds a user's area as province, city and district code strings with target lengths 2, 4 and 6.
 * Each setter prepends one "0" when its input is shorter than the target. setUserArea takes a
 * six-character district and cuts the city and province from its start.
 */
package com.ct108.sdk.usercenter;

public class UserArea {

	private String province; // 省份以2个字符来表示
	private String city; // 城市以4个字符来表示
	private String district; // 具体区域以6个字符来表示

	private final static int PROVINCE_LENGTH = 2;
	private final static int CITY_LENGTH = 4;
	private final static int DISTRICT_LENGTH = 6;
	private final static String ADD_AREA_STRING = "0";
	private final static int AREA_LENGTH = 6;

	public UserArea() {

	}

	public void setProvince(String province) {
		// Only one "0" is added: "5" becomes "05", and a city "12" becomes "012", still short of
		// four.
		if (province.length() < PROVINCE_LENGTH) {
			this.province = ADD_AREA_STRING + province;
		} else {
			this.province = province;
		}
	}

	public String getProvince() {
		return this.province;
	}

	public void setCity(String city) {
		if (city.length() < CITY_LENGTH) {
			this.city = ADD_AREA_STRING + city;
		} else {
			this.city = city;
		}
	}

	public String getCity() {
		return this.city;
	}

	public void setDistrict(String district) {
		if (district.length() < DISTRICT_LENGTH) {
			this.district = ADD_AREA_STRING + district;
		} else {
			this.district = district;
		}
	}

	public String getDistrict() {
		return this.district;
	}

	public void setUserArea(String district) {
		// Example: "123456" sets district "123456", city "1234" and province "12"; input of any
		// other length changes none of the three fields.
		if (district.length() == AREA_LENGTH) {
			this.district = district;
			this.city = district.substring(0, CITY_LENGTH);
			this.province = district.substring(0, PROVINCE_LENGTH);
		}
	}
}
