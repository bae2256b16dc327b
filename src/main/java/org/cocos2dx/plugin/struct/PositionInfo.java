package org.cocos2dx.plugin.struct;

/**
 * 位置信息，交给游戏
 */
public class PositionInfo {
    public double latitude;
    public double longitude;
    public String provinceName;
    public String cityName;
    public String townShip;
    public String districtName;
    public String streetName;
    public String buidingName;
}
