/*
 * Collects device, SIM and network identifiers from Build, system services and settings, and turns
 * values the platform withholds or lacks into empty strings. The telephony getters share
 * getTelephonyManager, which can refuse early when asked to check READ_PHONE_STATE, and nonNull,
 * which maps null results to "". getNetworkCarrier takes the output of getNetworkCode.
 */
package com.welbedex.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息。系统不给的值（无权限或被系统屏蔽）返回""
 */
public class PhoneUtil {

    /**
     * 系统在Android 6.0以后对应用隐藏真实MAC地址，返回的固定值
     */
    private static final String HIDDEN_MAC_ADDRESS = "02:00:00:00:00:00";

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 当前注册网络的MCC+MNC，如"46000"
     */
    public static String getNetworkCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        // Yields "" when the telephony service is missing or reports no operator.
        return nonNull(tm.getNetworkOperator());
    }

    /**
     * 由MCC+MNC得出运营商名称，其他的原样返回
     */
    public static String getNetworkCarrier(String networkCode) {
        if (networkCode == null) {
            return "";
        }
        // Only exact five-character codes match: "46001" maps to one of the three carrier names.
        // An unlisted code such as "310260", or an empty string, comes back unchanged.
        switch (networkCode) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return networkCode;
        }
    }

    /**
     * 屏幕分辨率，宽x高
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel sizes from the current display metrics, for example "1080x1920". Width and height
        // follow the current orientation.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 当前网络类型，如"WIFI"、"MOBILE"；无网络时返回""
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none and yields "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        return nonNull(info.getTypeName());
    }

    public static String getAndroidId(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * checkPermission为true时，先看READ_PHONE_STATE权限，没有则直接返回""
     */
    public static String getIMEI(Context context, boolean checkPermission) {
        TelephonyManager tm = getTelephonyManager(context, checkPermission);
        if (tm == null) {
            return "";
        }
        try {
            // getDeviceId throws SecurityException when the permission is missing, which is the
            // path taken when checkPermission is false. The catch turns that exception into "".
            return nonNull(tm.getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Same permission handling as getIMEI, but reads the SIM subscriber id.
     */
    public static String getIMSI(Context context, boolean checkPermission) {
        TelephonyManager tm = getTelephonyManager(context, checkPermission);
        if (tm == null) {
            return "";
        }
        try {
            return nonNull(tm.getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        // Uses the application context, so the WifiManager is not bound to an Activity that may be
        // passed in.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // Treats the placeholder the system returns in place of the real address like a missing
        // one, so callers see "" in both cases.
        if (mac == null || HIDDEN_MAC_ADDRESS.equals(mac)) {
            return "";
        }
        return mac;
    }

    private static TelephonyManager getTelephonyManager(Context context, boolean checkPermission) {
        // With checkPermission set, a denied READ_PHONE_STATE returns null before any service
        // call. Callers then return "" without triggering an exception.
        if (checkPermission && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        // The single place where null becomes "".
        return value == null ? "" : value;
    }
}
