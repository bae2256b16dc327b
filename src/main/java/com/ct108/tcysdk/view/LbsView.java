package com.ct108.tcysdk.view;

/**
 * 显示位置信息和距离
 *
 */
public interface LbsView {

    void showPositionText(String positionText);

    void showPositionTextAndDistanceText(String positionText, String distanceText);
}
