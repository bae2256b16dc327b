package com.uc108.mobile.library.mcagent.struct;

// the game reads these fields by name
public class GameBatteryInfo {
    public int batteryState = 0;
    public int batteryLevel = 0;
}
