/*
 * Gathers app, device, network and telephony details into static fields that other code reads
 * through plain getters. init must run first. It saves the Context and checks the phone-state
 * permission that every telephony reader depends on. It then fills the fields in an order where
 * getUUID can read the serial number and IMEI already stored, and finally loads or creates the
 * persistent install key. The Context-taking readers query the system on each call, while most
 * no-argument getters return what init cached. Fields with initializers, such as locale and time
 * zone, are fixed when the class loads.
 */
package com.misarel.webview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public class GspMetaInfo {
	private static final String LOG_TAG = GspMetaInfo.class.getName();
	/**
	 * Set by init and later read by setInstallKey, getNetworkInfo() and getWifiState(), so those
	 * need init to have run.
	 */
	private static Context context;
	
	/**
	 * True only when init found no stored install key and had to generate one.
	 */
	private static boolean newInstalled;
	private static boolean jailbreak;
	
	/**
	 * Gate for every TelephonyManager read below; it stays false until init checks the permission,
	 * so those readers return empty or zero values if called earlier.
	 */
	private static boolean phoneStatePermitted;
	private static int sdk = Build.VERSION.SDK_INT;
	private static String apkVersion = "";
	private static int apkVersionCode;
	private static String sessionUuid;
	private static String installKey;
	private static String cpuAbi;
	private static String packageName = "";
	private static String crashLogDir = "";
	private static String filesDir = "";
	/**
	 * Derived from device identifiers by getUUID, so it is not random per run, unlike sessionUuid.
	 */
	private static String uuid;
	private static String deviceModel = android.os.Build.MODEL;
	private static String deviceName = android.os.Build.DEVICE;
	private static String machineType = android.os.Build.MODEL;
	private static String osVersion = android.os.Build.VERSION.RELEASE;
	/**
	 * Captured once at class load from the default Locale, so a later locale change is not
	 * reflected here.
	 */
	private static String language = Locale.getDefault().getLanguage();
	private static String country = Locale.getDefault().getCountry();

	private static int resolutionWidth;
	private static int resolutionHeight;
	private static String resolution;
	private static String androidId;
	private static String macAddress;
	private static String ipAddress;
	/**
	 * The raw offset in milliseconds is divided down to whole hours and ignores daylight saving:
	 * 28800000 gives 8, while a +5:30 offset of 19800000 truncates to 5.
	 */
	private static int timeZone = TimeZone.getDefault().getRawOffset() / 3600000;

	private static float densityIndependentPixel;
	private static int dotsPerInch;
	private static int simNetworkType;
	private static int simPhoneType;

	private static String deviceSerialNumber;
	
	private static String phoneNum;
	private static String imei;
	private static String simCountry;
	private static String netOperatorName;
	private static String netOperatorNum;
	private static String iccid;
	private static String imsi;
	
	private static String sdCardRoot;
	
	public static void initLanguageFirst() {
	}

	public static void init(Context cont) {       
		context = cont;

		// Must come before the telephony reads further down, since each of them consults this
		// flag.
		phoneStatePermitted = PackageManager.PERMISSION_GRANTED == context.getPackageManager()
				.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());

		packageName = context.getPackageName();
		apkVersion = getApkVersionName(context);
		apkVersionCode = getApkVersionCode(context);
		// The MAC reader does its own Wi-Fi permission check and does not use phoneStatePermitted.
		macAddress = getMacAddress(context);
		try {
			// If getFilesDir returns null, the NullPointerException is logged and filesDir and
			// crashLogDir keep their previous values.
			filesDir = context.getFilesDir().getAbsolutePath(); // "/data/data/" + packageName + "/files"
			crashLogDir = filesDir + "/crashlog-" + apkVersion;
		} catch (NullPointerException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}

		// When an su binary exists this runs a shell command, so init waits on that command's
		// output here.
		jailbreak = isRoot();
		ipAddress = GspMetaInfo.getLocalIpAddress();
		
		phoneNum = getPhoneNum(cont);
		imei = getImei(cont);
		simCountry = getSimCountry(cont);
		netOperatorName = getNetOperatorName(cont);
		netOperatorNum = getNetOperatorNum(cont);
		iccid = getIccid(cont);
		imsi = getImsi(cont);
		
		sdCardRoot = getExternalStorageDirectory();
		
		densityIndependentPixel = getDensityIndependentPixel(cont);
		dotsPerInch = getDotsPerInch(cont);
		deviceSerialNumber = getDeviceSerialNumber(cont);
		androidId = getAndroidId(cont);
		simNetworkType = getSimNetworkType(cont);
		simPhoneType = getSimPhoneType(cont);
		cpuAbi = android.os.Build.CPU_ABI;
		// Must follow the imei and deviceSerialNumber assignments above, because getUUID reads
		// those static fields instead of querying the device.
		uuid = getUUID(context);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		resolutionHeight = dm.heightPixels;
		resolutionWidth = dm.widthPixels;
		
		// Swaps so that width is the longer side: a 1080x1920 reading becomes width 1920 and
		// height 1080, giving resolution "1920x1080".
		if(resolutionHeight > resolutionWidth) { // 横竖屏时候需要调整大小
			int tmp = resolutionHeight;
			resolutionHeight = resolutionWidth;
			resolutionWidth = tmp;
		}
		resolution = ""+resolutionWidth+"x"+resolutionHeight;
		// Fresh random value on each init call, unlike installKey, which persists across runs.
		sessionUuid = UUID.randomUUID().toString();
		
		//从cache文件中读取InstallKey
		installKey = GspLocalSetting.getInstance().getStringValueByKeyWithEngineSameCacheFile(context);
		// Null or empty means no key is stored yet, so one is generated, saved through
		// GspLocalSetting and this run is flagged as a new install; otherwise the stored key is
		// reused.
		if(installKey == null || "".equals(installKey)) {
			installKey = UUID.randomUUID().toString();
			GspLocalSetting.getInstance().setStringValueByKeyWithEngineSameCacheFile(context,installKey);
			newInstalled = true;
		}else
			newInstalled = false;
	}
	
	private static String getUUID(Context context) {
		String uuid = "00000000-0000-0000-0000-000000000000";

		String deviceSerialNumber = GspMetaInfo.deviceSerialNumber;
		String imei = GspMetaInfo.imei;
		
		// GUID的计算规则：
//		（1）     如果算出来的值为空，则直接使用“00000000-0000-0000-0000-000000000000”，不做md5
//		（2）     其他情况：将算出来的值做md5作为返回值
		
		//deviceSerialNumber
		if (deviceSerialNumber == null || "".equals(deviceSerialNumber) || "0".equals(deviceSerialNumber)
				|| "unknown".equals(deviceSerialNumber.toLowerCase())) {
			deviceSerialNumber = "";
		} else {
			if (deviceModel != null)
				deviceSerialNumber = deviceModel + "." + deviceSerialNumber;
		}
		
		//imei
		if (imei == null || "".equals(imei) || "0".equals(imei) || "000000000000000".equals(imei)
				|| "unknown".equals(imei.toLowerCase())) {
			imei = "";
		} else {
			if ("".equals(deviceSerialNumber)) {
				if (deviceModel != null)
					imei = deviceModel + "." + imei;
			}
		}
		
		String str = deviceSerialNumber + imei;

		// When neither source gives anything usable, the fixed zero value is returned without
		// hashing; the same value is also returned if hashing throws, because uuid starts out as
		// it.
		if ("".equals(str)) {
			uuid = "00000000-0000-0000-0000-000000000000";
		} else {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(str.getBytes("UTF-8"));
				uuid = UUID.nameUUIDFromBytes(digest.digest()).toString().toUpperCase();
			} catch (Exception e) {
				// skip
			}
		}

		return uuid;
	}
	
	public static boolean isJailbreak() {
		return jailbreak;
	}
	
	/**
	 * Takes the first of the three directories that holds an su file and runs ls -l on it. It
	 * reports root only if an output line longer than four characters has an 's' in its first
	 * four, as in a setuid mode such as -rwsr-xr-x. An su file without that bit, no su file at
	 * all, or any exception gives false.
	 */
	public static boolean isRoot() {

		final String kSuSearchPaths[] = { "system/bin", "system/xbin", "data/bin" };
		boolean isroot = false;
		String foundPath = null;
		for (String path : kSuSearchPaths) {
			File f = new File("/" + path + "/su");
			if (f.exists()) {
				foundPath = path;
				break;
			}
		}
		if (foundPath != null) {
			InputStream inputStream = null;
			BufferedReader buffreader = null;
			Process process = null;
			try {
				String str = String.format("ls -l /%s/su", foundPath);
				process = Runtime.getRuntime().exec(str);
				inputStream = process.getInputStream();
				buffreader = new BufferedReader(new InputStreamReader(inputStream));
				while ((str = buffreader.readLine()) != null) {
					if ((str.length() > 4) && (str.substring(0, 4).contains("s"))) {
						isroot = true;
					}
				}
			} catch (Exception ex) {
			} finally {
				// Streams are closed and the child process destroyed whether or not reading
				// succeeded; errors during cleanup are ignored.
				try {
					if (null != inputStream)
						inputStream.close();
					if (null != buffreader)
						buffreader.close();
					if (null != process)
						process.destroy();
				} catch (Exception ex) {
				}
			}
		}

		return isroot;

	}
	
	public static int getSdk() {
		return sdk;
	}

	public static String getApkVersion() {
		return apkVersion;
	}
	
	public static int getApkVersionCode() {
		return apkVersionCode;
	}
	
	public static String getPackageName() {
		return packageName;
	}

	public static String getCountry() {
		return country;
	}

	public static String getLanguage() {
		return language;
	}

	public static String getCpuAbi() {
		return cpuAbi;
	}

	public static boolean isCpuArmv7a() {
		if (cpuAbi == null) {
			return false;
		}
		// Only the exact string "armeabi-v7a" counts; any other ABI, or a null one, gives false.
		if (cpuAbi.equals("armeabi-v7a")) {
			return true;
		}
		return false;
	}

	public static boolean isNewInstalled() {
		return newInstalled;
	}

	public static String getSessionUuid() {
		return sessionUuid;
	}

	/**
	 * Overwrites both the cached key and the stored copy but leaves newInstalled unchanged. It
	 * needs init to have set context first, and a storage failure is printed rather than thrown.
	 */
	public static void setInstallKey(String installKey) {
		try {
			GspMetaInfo.installKey = installKey;
			GspLocalSetting.getInstance().setStringValueByKeyWithEngineSameCacheFile(context,GspMetaInfo.installKey);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getInstallKey() {
		return installKey;
	}
	
	public static String getDeviceModel() {
		return deviceModel;
	}

	public static String getDeviceName() {
		return deviceName;
	}

	public static String getMachineType() {
		return machineType;
	}

	public static String getOsVersion() {
		return osVersion;
	}
	
	public static String getMacAddress(){
		return macAddress;
	}

	public static String getIpAddress() {
		return ipAddress;
	}

	public static String getUuid() {
		return uuid;
	}

	public static String getSdCardRoot() {
		return sdCardRoot;
	}

	public static float getDensityIndependentPixel() {
		return densityIndependentPixel;
	}

	public static int getDotsPerInch() {
		return dotsPerInch;
	}

	public static String getDeviceSerialNumber() {
		return deviceSerialNumber;
	}

	public static int getSimNetworkType() {
		return simNetworkType;
	}

	public static int getSimPhoneType() {
		return simPhoneType;
	}

	public static String getFilesDir() {
		return filesDir;
	}
	
	public static String getCrashLogDir() {
		return crashLogDir;
	}
	
	public static int getTimeZone() {
		return timeZone;
	}

	public static int getResolutionWidth() {
		return resolutionWidth;
	}

	public static int getResolutionHeight() {
		return resolutionHeight;
	}
	
	public static String getResolution(){
	    return resolution;
	}

	/**
	 * Returns the Android ID read in init, not the uuid field.
	 */
	public static String getUdid(){
	    return androidId;
	}
	
    public static float getDensityIndependentPixel(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    public static int getDotsPerInch(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get through reflection for ro.serialno; the
     * class object passed as receiver is ignored for a static method. Any failure leaves the empty
     * string.
     */
    public static String getDeviceSerialNumber(Context context) {
        String serialNumber = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialNumber = (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {
        }
        return serialNumber;
    }

    /**
     * Returns the Wi-Fi MAC with colons removed and upper-cased, so aa:bb:cc:dd:ee:ff becomes
     * AABBCCDDEEFF; twelve zeros when the permission is missing or no address is reported.
     */
    public static String getMacAddress(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean wifiNetworkStatePermitted = PackageManager.PERMISSION_GRANTED == pm.
                checkPermission("android.permission.ACCESS_WIFI_STATE", context.getPackageName());

        if (wifiNetworkStatePermitted) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress().replaceAll(":", "").toUpperCase();
            }
            return "000000000000";
        }
        return "000000000000";
    }

    private static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }
    
	/**
	 * Null when external storage is not in the mounted state.
	 */
	public static String getExternalStorageDirectory() {
		String sdCardRoot = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return sdCardRoot;
	}

	public static int getIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	/**
	 * Null if the package lookup fails; the exception is printed instead of thrown.
	 */
	public static String getAppName(Context context) {
		String mAppName = null;
		try {
			PackageManager pm = context.getPackageManager();
			mAppName = pm.getApplicationLabel(pm.getPackageInfo(context.getPackageName(), 0).applicationInfo)
					.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return mAppName;
	}

	/**
	 * Formats the current instant in GMT+8 as fourteen digits in year, month, day, hour, minute,
	 * second order; the month gets +1 because Calendar months start at zero.
	 */
	public static String getBeijingTimeStr() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return String.format("%04d%02d%02d%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
				cal.get(Calendar.SECOND));
	}
	
	/**
	 * Walks interfaces and their addresses in enumeration order and returns the text of the first
	 * IPv4 address that is not loopback; null when none is found or the enumeration throws.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (IOException ex) {
		}
		return null;
	}
	
	/**
	 * Uses the Context saved by init, so it needs init to have run.
	 */
	public static int getNetworkInfo() {
		return getNetworkInfo(context);
	}
	
	/**
	 * Falls back to 0 when the package lookup fails.
	 */
	public static int getApkVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}
	
	/**
	 * Falls back to null when the package lookup fails.
	 */
	public static String getApkVersionName(Context context) {
		String versionName = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Gives -1 when there is no active network or it is not connected; otherwise gives the
	 * ConnectivityManager type constant of the active network.
	 */
	public static int getNetworkInfo(Context context) {
		int netType = -1;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			netType = network.getType();
		}
		return netType;
	}

	/**
	 * 1 when the Wi-Fi network is connected, else 0, whichever network is active; uses the Context
	 * saved by init.
	 */
	public static int getWifiState() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnected()) { // 先看wifi是否有连接
			return 1;
		}
		return 0;
	}
	
	public static String getPhoneNum(){
		return phoneNum;
	}
	
    public static String getPhoneNum(Context context) {
        String phoneNum = "";
        if (phoneStatePermitted) {
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return phoneNum;
    }
	
	public static String getImei(){
		return imei;
	}
	
	/**
	 * Empty string without the permission; each telephony reader below follows the same pattern,
	 * falling back to "" for text and 0 for numbers.
	 */
	public static String getImei(Context context){
	    return phoneStatePermitted ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() : "";
	}
	
    public static String getSimCountry(){
		return simCountry;
	}
	
    public static String getSimCountry(Context context) {
        return phoneStatePermitted ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkCountryIso() : "";
    }

    public static int getSimNetworkType(Context context) {
        return phoneStatePermitted ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkType() : 0;
    }

    public static int getSimPhoneType(Context context) {
        return phoneStatePermitted ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getPhoneType() : 0;
    }
	
    public static String getNetOperatorName() {
        return netOperatorName;
    }
	
    public static String getNetOperatorName(Context context) {
        return phoneStatePermitted ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName() : "";
    }
    
	public static String getNetOperatorNum() {
		return netOperatorNum;
	}
	
    public static String getNetOperatorNum(Context context) {
        return phoneStatePermitted ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperator() : "";
    }

    public static String getIccid() {
        return iccid;
    }

    public static String getIccid(Context context) {
        return phoneStatePermitted ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimSerialNumber() : "";
    }

    public static String getImsi() {
        return imsi;
    }

    public static String getImsi(Context context) {
        return phoneStatePermitted ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSubscriberId() : "";
    }

}
