/*
 * Sorts devices seen on the local network into integer type codes and turns those codes into a
 * display title and an icon. getDeviceType checks a Device's hostName, model, deviceName and
 * osName against fixed strings and against brand maps keyed by the lowercase first word of the
 * model. getDeviceDisplay combines that type with a custom name stored in SharedPreferences under
 * the device's MAC, which saveDeviceName writes. getDeviceName and getDeviceIcon map a type to a
 * string or drawable resource. Strings and preferences come from BoostApplication.getInstance(),
 * so that instance must exist before these methods run.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.check.Device;

import java.util.HashMap;
import java.util.Map;

public final class DeviceTypeHelper {

    /**
     * Type codes returned by getDeviceType and accepted by getDeviceName and getDeviceIcon; any
     * other int is treated like TYPE_UNKNOWN by both mapping methods.
     */
    public static final int TYPE_SELF         = 1;
    public static final int TYPE_APPLE_LAPTOP = 2;
    public static final int TYPE_APPLE_PHONE  = 3;
    public static final int TYPE_PC           = 4;
    public static final int TYPE_ANDROID      = 5;
    public static final int TYPE_ROUTER       = 6;
    public static final int TYPE_GATEWAY      = 7;

    /**
     * Fallback code returned by getDeviceType when none of its rules match.
     */
    public static final int TYPE_UNKNOWN      = 0;

    // Looked up by the lowercase first word of a device model
    public static Map<String, String> computerBrands = new HashMap<String, String>() {{
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
    }};
    /**
     * Only the keys matter to getDeviceType, which tests the lowercase first word of the model
     * against them in its last model-based rule, after the router and PC rules have failed.
     */
    public static Map<String, String> androidBrands = new HashMap<String, String>() {{
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
    }};
    /**
     * Consulted only for devices whose osName is null; a device that reports an OS is tested
     * against routerWirelessBrands instead.
     */
    public static Map<String, String> routerBrands = new HashMap<String, String>() {{
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
    }};
    /**
     * Consulted only when osName is non-null, the counterpart of routerBrands for devices that
     * report an OS.
     */
    public static Map<String, String> routerWirelessBrands = new HashMap<String, String>() {{
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
    }};
    /**
     * A null model yields an empty string. Otherwise the lowercased model is tested against
     * substring rules in a fixed order, and the first match decides the result. The two-substring
     * rules come first, so a model containing both substrings is caught there before a later
     * single-substring rule could claim it. An empty string is returned when nothing matches.
     */
    public static String classifyBrand(String priorModel) {
        if (priorModel == null) {
            return "";
        }

        if (priorModel.toLowerCase().contains(StringDecoder.decode("")) &&
                priorModel.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (priorModel.toLowerCase().contains(StringDecoder.decode("")) &&
                priorModel.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (priorModel.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (priorModel.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (priorModel.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (priorModel.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        return "";
    }
    /**
     * Any code outside the listed cases, for example 8 or -1, falls through to device_other. The
     * text is resolved through the application Context, so the result follows the app's current
     * locale.
     */
    public static String getDeviceName(int type) {
        int resId;
        switch (type) {
            case TYPE_SELF:
                resId = R.string.device_me;
                break;
            case TYPE_APPLE_LAPTOP:
                resId = R.string.device_macbook;
                break;
            case TYPE_APPLE_PHONE:
                    resId = R.string.device_iphone;
                break;
            case TYPE_PC:
                    resId = R.string.device_windows;
                break;
            case TYPE_ANDROID:
                    resId = R.string.device_android;
                break;
            case TYPE_ROUTER:
                    resId = R.string.device_route;
                break;
            case TYPE_GATEWAY:
                resId = R.string.device_gateway;
                break;
            case TYPE_UNKNOWN:
            default:
                resId = R.string.device_other;
                break;
        }
        Context context = BoostApplication.getInstance();
        return context.getResources().getString(resId);
    }
    /**
     * The rules run in order and the first match wins, so moving one changes results. A self match
     * on hostName beats everything. With a model present, the exact-model rule picks laptop or
     * phone by whether deviceName is set. Then the router rule runs; since && binds tighter than
     * ||, it means routerBrands with null osName, or routerWirelessBrands with non-null osName.
     * For model "Abc Def" the key is "abc". Because the router rule comes before the PC rule, a
     * key found in both a router map and computerBrands gives TYPE_ROUTER. Without a model, only
     * the deviceName, osName and hostName tests apply.
     */
    public static int getDeviceType(Device device) {
        if (StringDecoder.decode("").equals(device.hostName)) {
            return TYPE_SELF;
        }
        String priorModel = device.model;
        if (priorModel != null) {
            if (priorModel.equals(StringDecoder.decode(""))) {
                if (device.deviceName != null) {
                    return TYPE_APPLE_LAPTOP;
                }
                return TYPE_APPLE_PHONE;
            }
            if (routerBrands.containsKey(device.model.split(" ")[0].toLowerCase()) && device.osName == null ||
                    routerWirelessBrands.containsKey(device.model.split(" ")[0].toLowerCase()) && device.osName != null) {
                return TYPE_ROUTER;
            }
            if (device.model.startsWith(StringDecoder.decode(""))) {
                return TYPE_ANDROID;
            }
            if (computerBrands.containsKey(device.model.split(" ")[0].toLowerCase()) ||
                    device.deviceName != null && device.deviceName.toLowerCase().endsWith(StringDecoder.decode("")) ||
                    device.osName != null && device.osName.toLowerCase().equals(StringDecoder.decode(""))) {
                return TYPE_PC;
            }
            if (device.hostName != null && device.hostName.toLowerCase().startsWith(StringDecoder.decode("")) ||
                    androidBrands.containsKey(device.model.split(" ")[0].toLowerCase())) {
                return TYPE_ANDROID;
            }
        } else {
            if (device.deviceName != null && device.deviceName.toLowerCase().endsWith(StringDecoder.decode("")) ||
                    device.osName != null && device.osName.toLowerCase().equals(StringDecoder.decode(""))) {
                return TYPE_PC;
            }

            if (device.hostName != null && device.hostName.toLowerCase().startsWith(StringDecoder.decode(""))) {
                return TYPE_ANDROID;
            }
        }
        return TYPE_UNKNOWN;
    }
    /**
     * Returns a two-element array: index 0 is the title String and index 1 is the icon resource
     * id, autoboxed to Integer. A stored name that is null or empty counts as absent, so the
     * type's default name is shown. Callers must cast the elements themselves.
     */
    public static Object[] getDeviceDisplay(Device device) {
        int type = DeviceTypeHelper.getDeviceType(device);
        Context context = BoostApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        String name = preferences.getString(device.mac, null);
        String title = TextUtils.isEmpty(name) ? DeviceTypeHelper.getDeviceName(type) : name;
        return new Object[] { title, DeviceTypeHelper.getDeviceIcon(type) };
    }

    /**
     * Uses the same preferences file as getDeviceDisplay and keys the entry by MAC, so the next
     * display call for that MAC shows this name. Saving an empty string effectively restores the
     * default title. commit() writes synchronously and blocks the calling thread until the write
     * finishes.
     */
    public static void saveDeviceName(String mac, String name) {
        Context context = BoostApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(mac, name);
        editor.commit();
    }

    /**
     * Apple laptops and phones share one icon, and routers and gateways share another. Unlike
     * getDeviceName, this only returns a resource id and needs no Context.
     */
    public static int getDeviceIcon(int type) {
        int resId;
        switch (type) {
            case TYPE_SELF:
                resId = R.drawable.device_mine;
                break;
            case TYPE_APPLE_LAPTOP:
            case TYPE_APPLE_PHONE:
                resId = R.drawable.device_apple;
                break;
            case TYPE_PC:
                resId = R.drawable.device_pc;
                break;
            case TYPE_ANDROID:
                resId = R.drawable.device_android;
                break;
            case TYPE_ROUTER:
            case TYPE_GATEWAY:
                resId = R.drawable.device_router;
                break;
            case TYPE_UNKNOWN:
            default:
                resId = R.drawable.device_unknown;
                break;
        }
        return resId;
    }

}
