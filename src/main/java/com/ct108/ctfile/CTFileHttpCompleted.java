package com.ct108.ctfile;

/**
 * 一次HTTP请求的结果
 */
public interface CTFileHttpCompleted {
	void onSuccessed(String result);

	void onFailed(String errorMessage);
}
