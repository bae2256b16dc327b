package com.uc108.mobile.library.mcagent.struct;

// the game reads these fields by name
public class GameWifiInfo {
    public int wifiState = 0;
    public int wifiLevel = 0;
}
