/*
 * Reads device and app facts from Android system services and the network stack: device id, local
 * IP address, install and version data, plus clipboard and comma-splitting helpers. buildIdentity
 * combines getDeviceId, getIpAddress and a token from PreferenceStore into one Identity.
 * getIpAddress, getPackageInfo and getDeviceId catch their own exceptions and return an empty
 * string or null instead.
 */
package com.quarevex.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quarevex.common.model.Identity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceUtils {

    /**
     * Fixed source id stamped on every Identity built here.
     */
    private static final int SOURCE_ID = 3;

    public static Identity buildIdentity(Context context) {
        Identity identity = new Identity();
        identity.setSourceId(SOURCE_ID);
        identity.setDeviceNum(getDeviceId(context));
        // Asks for IPv4; an empty string is stored when no such address is found.
        identity.setIP(getIpAddress(true));
        identity.setToken(PreferenceStore.getInstance(context).getToken());
        return identity;
    }

    public static String getIpAddress(boolean isIPv4) {
        String ipAddress = "";
        try {
            // Returns the first non-loopback address of the wanted family in interface enumeration
            // order, so with several interfaces the choice follows that order.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // Uppercased, so IPv6 hex digits come back as capitals.
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean addrIsIpv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (isIPv4) {
                            if (addrIsIpv4) {
                                return sAddr;
                            }
                        } else {
                            if (!addrIsIpv4) {
                                int delim = sAddr.indexOf('%');
                                // Drops the zone suffix, so "FE80::1%WLAN0" becomes "FE80::1".
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return ipAddress;
    }

	public static String[] splitComma(String source) {
		// Gives null, not an empty array, for null or empty input; split also drops trailing empty
		// parts, so "a,b," yields two elements.
		return !TextUtils.isEmpty(source) ? source.split(",") : null;
	}

	public static void copyToClipboard(Context ctx, String content) {

		ClipboardManager cm = (ClipboardManager) ctx
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText(null, content);
		cm.setPrimaryClip(clipData);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		List<PackageInfo> pinfo = context.getPackageManager()
				.getInstalledPackages(0); // 获取所有已安装程序的包信息
		// Linear scan over every installed package, comparing names case-insensitively.
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	// 当前版本名称
	public static String getVersionName(Context ctx) {
		return getPackageInfo(ctx).versionName;
	}

	// 当前版本号
	public static int getVersionCode(Context ctx) {
		return getPackageInfo(ctx).versionCode;
	}

	public static PackageInfo getPackageInfo(Context ctx) {
		// Returns null when the lookup throws; getVersionName and getVersionCode read fields
		// straight from this result.
		PackageInfo pi = null;

		try {
			PackageManager pm = ctx.getPackageManager();
			pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

    public static String getDeviceId(Context context) {
        String id = null;
        try {
        	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId(); // local device's id or SIM's id.
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Falls back to ANDROID_ID when the telephony id is null or empty; any exception on
            // the way makes the result null.
            if (TextUtils.isEmpty(id)) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            id = null;
        }
        return id;
    }
}
