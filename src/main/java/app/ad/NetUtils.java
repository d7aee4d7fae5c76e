/*
 * Answers connectivity questions from the active NetworkInfo and the Wi-Fi manager, querying
 * afresh on every call. Every helper treats a missing service or no active network as disconnected
 * and returns false, "none" or an empty string rather than null. Several methods simply delegate
 * to isNetworkAvailable. getConnectionInfo chooses between the gateway address and the network
 * type.
 */
package app.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

// Network state helpers over ConnectivityManager and WifiManager.
public class NetUtils {
    /**
     * Returns null when the service is missing or no network is active; every caller checks for
     * that.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // Requires the network to be both available and connected, so one that is still connecting
        // counts as unavailable.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getNetworkType(Context context) {
        if (isWifiConnected(context)) {
            return "wifi";
        }
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        String subtype = info.getSubtypeName();
        // Returns the subtype name when there is one, such as LTE; an empty or missing subtype
        // gives "mobile".
        return subtype == null || subtype.isEmpty() ? "mobile" : subtype;
    }

    public static String getNetworkInfo(Context context) {
        NetworkInfo info = activeInfo(context);
        // Joins the type and subtype with a space, for example MOBILE LTE. There is no connected
        // check here, unlike the helpers above.
        return info == null ? "none" : info.getTypeName() + " " + info.getSubtypeName();
    }

    public static String getWifiName(Context context) {
        WifiManager wm = context.getApplicationContext().getSystemService(WifiManager.class);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        // The SSID comes wrapped in double quotes, so a quoted Home becomes Home. Every quote
        // character is removed, not only the outer pair.
        return info.getSSID().replace("\"", "");
    }

    public static String getNetworkName(Context context) {
        if (isWifiConnected(context)) {
            return getWifiName(context);
        }
        NetworkInfo info = activeInfo(context);
        // Off Wi-Fi, prefers the extra info and falls back to the type name; a missing or
        // disconnected network gives an empty string.
        return info == null || !info.isConnected() ? "" : info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
    }

    public static String getGatewayIp(Context context) {
        WifiManager wm = context.getApplicationContext().getSystemService(WifiManager.class);
        if (wm == null || wm.getDhcpInfo() == null) {
            return "";
        }
        // The DHCP gateway is stored as an int, and formatIpAddress turns it into dotted text.
        return Formatter.formatIpAddress(wm.getDhcpInfo().gateway);
    }

    public static String getConnectionInfo(Context context) {
        // On Wi-Fi this returns the gateway address; otherwise it returns the network type, for
        // example "none" when offline.
        return isWifiConnected(context) ? getGatewayIp(context) : getNetworkType(context);
    }
}
