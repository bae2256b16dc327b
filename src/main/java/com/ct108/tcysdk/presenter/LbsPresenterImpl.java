/*
 * Turns position data from LbsModelImpl into text for the view: the user's own building name, or
 * another user's place and distance. The other user's data comes back through getCompletely, since
 * this presenter passes itself to the model as the listener.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.model.LbsModel;
import com.ct108.tcysdk.model.LbsModelImpl;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.LbsView;
import com.uc108.mobile.lbs.PositionData;

/**
 * 管理LBS相关界面
 */
public class LbsPresenterImpl implements LbsPresenter, LbsModelImpl.getPositionDataByUserIDListener{
	private LbsView lbsView;
	private LbsModel lbsModel;
	
	public LbsPresenterImpl(LbsView view) {
		lbsView = view;
		lbsModel = new LbsModelImpl();
	}

	/**
	 * 拿到自己的地址
	 */
	@Override
	public void getMyPostionText() {
		// Shows nothing when no own position is cached or no view is set.
		PositionData myPositionData = lbsModel.loadMyPositionDataFromMemory();
		if (myPositionData != null && lbsView != null) {
			lbsView.showPositionText(myPositionData.getBuildingName());
		}
	}
	
	/**
	 *得到用户附近位置数据
	 */
	@Override
	public void getPositionTextByUserID(int userID) {
		lbsModel.getPositionDataByUserID(userID, this);
	}
	
	/**
	 *得到用户附近位置数据完成后回调
	 */
	@Override
	public void getCompletely(boolean result, PositionData ohterPositionData) {
		if (result) {
			if (ohterPositionData != null) {
				PositionData myPositionData = lbsModel.loadMyPositionDataFromMemory();
				// With no own position, no distance can be computed, so only the city name
				// followed by the district name is shown.
				if (myPositionData == null) {
					String OtherPositionText = ohterPositionData.CityName + ohterPositionData.DistrictName;
					if (lbsView != null) {
						lbsView.showPositionText(OtherPositionText);
					}
				}else{
					// The truncated distance is treated as meters. Under 1000 it shows meters with
					// the building name, under 10000 whole kilometers with the district, and
					// beyond that kilometers with the city. For example, 2500 gives "2千米" with the
					// district name, and 15300 gives "15千米" with the city name.
					long distance = (long) Tools.GetDistance(myPositionData.Latitude, myPositionData.Longitude,
							ohterPositionData.Latitude,ohterPositionData.Longitude);
					String OtherPositionText;
					String OtherDistanceText;
					if(distance < 1000) {
						OtherDistanceText = distance + "米";
						OtherPositionText = ohterPositionData.getBuildingName();
					}else if(distance < 10000){
						OtherDistanceText = distance / 1000 + "千米";
						OtherPositionText = ohterPositionData.getDistrictName();
					}else {
						OtherDistanceText = distance / 1000 + "千米";
						OtherPositionText = ohterPositionData.getCityName();
					}
					if (lbsView != null) {
						lbsView.showPositionTextAndDistanceText(OtherPositionText, OtherDistanceText);
					}
				}
			}
		}
	}
}
