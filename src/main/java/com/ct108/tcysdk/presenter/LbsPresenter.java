package com.ct108.tcysdk.presenter;

/**
 *LBS功能
 */
public interface LbsPresenter {
	/**
	 * 拿到自己的地址
	 */
	public void getMyPostionText();
	
    /**
     *得到用户附近位置数据
     */
    public void getPositionTextByUserID(int userID);
}
