/*
 * Exposes device identifiers and the device's IP address as strings. Most identifier getters
 * forward to UserUtils and turn a null into an empty string, while getHallUniqueID returns its
 * value unchanged. The IP lookup tries the Wi-Fi connection first, then walks the network
 * interfaces, and finally falls back to a fixed placeholder, so getIPAddress never returns null.
 */
package com.ct108.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class HardwareUtil {

    public static String getWifiId() {
        String wifiid = UserUtils.getWifi();
        if (wifiid != null) {
            // Removes every NUL character, wherever it occurs in the value, before returning it.
            wifiid = wifiid.replace("\0", "");
            return wifiid;
        } else
            return "";
    }

    public static String getSystemId() {
        if (UserUtils.getSystemId() == null)
            return "";
        else
            return UserUtils.getSystemId();
    }

    public static String getImei() {
        if (UserUtils.getImei() == null)
            return "";
        else
            return UserUtils.getImei();
    }

    public static String getImsi() {
        if (UserUtils.getImsi() == null)
            return "";
        else
            return UserUtils.getImsi();
    }

    public static String getHardID() {
        if (UserUtils.getHardID() == null)
            return "";
        else
            return UserUtils.getHardID();
    }

    public static String getSimSerialNumber() {
        if (UserUtils.getSimSerialNumber() == null)
            return "";
        else
            return UserUtils.getSimSerialNumber();
    }

    public static String getIPAddress(Context context) {
        String ip = getIPAddressByWifi(context);
        if (ip == null) {
            ip = getIpAddressByNetworkInterface(context);
        }
        if (ip == null) {
            ip = "0.0.0.0";
        }
        return ip;
    }

    public static String getHallUniqueID() {
        return UserUtils.getHallUniqueID();
    }

    protected static String getIPAddressByWifi(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ip = null;
        // Gives null when Wi-Fi is off or the connection reports address 0, which lets
        // getIPAddress move on to the interface scan.
        if (wifiMgr.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // The int holds the first octet in its lowest byte, so 0x0101A8C0 yields 192.168.1.1.
            // Masking after each shift keeps octets of 128 or more from showing as negative.
            if (ipAddress != 0) ip =
                    (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                            + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
        }
        return ip;
    }

    protected static String getIpAddressByNetworkInterface(Context context) {
        String ip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback address found, which may be IPv6 depending on
                    // interface order. A SocketException leaves the result null.
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress().toString();
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return ip;
    }

}
