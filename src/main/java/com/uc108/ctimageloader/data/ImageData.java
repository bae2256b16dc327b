/*
 * Plain holder for one cached image record: owner id, source URL, local file path and a
 * "width-height" size string.
 */
package com.uc108.ctimageloader.data;

public class ImageData {
	
	public String userid;		// userid
	public String url;			// 原始网络路径
	public String path;			// 本地sdcard路径
	public String size;			// 尺寸大小
	
	public ImageData(String _userid, String _url, String _path, String _size) {
		userid = _userid;
		url = _url;
		path = _path;
		size = _size;
	}

}
