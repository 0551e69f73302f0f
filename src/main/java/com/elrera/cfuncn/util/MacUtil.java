/*
 * Offers separate readers for the Wi-Fi MAC address and leaves the choice of which to call to the
 * caller. Each returns an empty string instead of failing, and the interface-based readers share
 * format().
 */
package com.elrera.cfuncn.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备 MAC 地址，按系统版本用不同方式读取
 */
public class MacUtil {

    /**
     * 6.0 以下：从 WifiInfo 读取
     */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        // Asked through the application context; a missing WifiManager or connection info gives an
        // empty string.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * 6.0：读取 wlan0 的地址文件
     */
    public static String getMacAddress(Context context) {
        // The context is not used; the trimmed first line of the file is the result, and any read
        // failure gives an empty string.
        try (BufferedReader reader = new BufferedReader(new java.io.FileReader("/sys/class/net/wlan0/address"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 7.0 以上：wlan0 网卡的硬件地址
     */
    public static String getMacAddress() {
        try {
            // The first interface named wlan0, in any letter case, decides the result even when it
            // has no hardware address.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    return format(nif.getHardwareAddress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 任一带硬件地址的网卡
     */
    public static String getMachineHardwareAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Takes the first interface in enumeration order with a non-empty address, which
                // need not be wlan0.
                String mac = format(nif.getHardwareAddress());
                if (!mac.isEmpty()) {
                    return mac;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 通过 busybox ifconfig 读取
     */
    public static String getLocalMacAddressFromBusybox() {
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"busybox", "ifconfig"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int i = line.indexOf("HWaddr");
                    if (i >= 0) {
                        // Skips the 6 letters of HWaddr and returns the rest of the first matching
                        // line, trimmed.
                        return line.substring(i + 6).trim();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String format(byte[] addr) {
        if (addr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : addr) {
            // The colon goes only between bytes; masking makes each byte 0–255, printed as two
            // lowercase digits, so bytes 0x0A and 0xFF give 0a:ff.
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
