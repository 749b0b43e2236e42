/*
 * Collects device, network, SIM, locale and app-package details and keeps them in static fields
 * that static getters read back. init(Context) stores the context, decides the phone-state
 * permission, then fills the cached fields in a fixed order. getUUID reads the cached serial, IMEI
 * and device model, so those must be filled before it runs. The methods that take no Context but
 * still query system services use the stored context, so they need init to have run first. The
 * permission-gated telephony lookups return empty text or zero without the permission, and each
 * init run draws a fresh session UUID and reads back or creates a persistent install key.
 */
package com.misarel.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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

import org.apache.http.conn.util.InetAddressUtils;

@SuppressLint("DefaultLocale")
public class MetaInfo {
	private final static String TAG = MetaInfo.class.getName();

	// ---------------SDK and platform info
	/**
	 * 
	 * @return a String represent different of random number
	 */
	public static String getSessionUuid() {
		// Null until init runs. After that it is a random UUID, regenerated by each init or
		// refreshMeta call.
		return sessionUuid;
	}

	/**
	 * 
	 * @return recorded mac address ,without check permission
	 */
	public static String getMacAddress() {
		return macAddress;
	}

	public static String getInstallKey() {
		// Null before init. After that it is the key stored in the package-named preferences file,
		// read back by later init calls.
		return installKey;
	}

	/**
	 * 
	 * @return the android device uuid, generated from the serial number and the
	 *         imei of the device
	 */
	public static String getUuid() {
		// Cached by init from getUUID, which runs after the serial and IMEI fields are filled.
		return uuid;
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

	/**
	 * @return language
	 */
	public static String getLanguage() {
		return language;
	}

	/**
	 * 
	 * @return country
	 */
	public static String getCountry() {
		return country;
	}

	/**
	 * 
	 * @return time zone
	 */
	public static int getTimeZone() {
		// Whole hours of the raw offset, with daylight saving ignored, truncated toward zero by
		// integer division.
		return timeZone;
	}

	public static String getFilesDir() {
		return filesDir;
	}

	public static String getCrashLogDir() {
		return crashLogDir;
	}

	/**
	 * 
	 * @return get os version
	 */
	public static String getOsVersion() {
		return osVersion;
	}

	public static int getSdk() {
		return sdk;
	}

	public static String getMachineType() {
		return machineType;
	}

	public static String getDeviceName() {
		return deviceName;
	}

	public static String getIpAddress() {
		return ipAddress;
	}

	public static String getPhoneNum() {
		return phoneNum;
	}

	public static String getImei() {
		return imei;
	}

	public static String getSimCountry() {
		return simCountry;
	}

	public static String getNetOperatorName() {
		return netOperatorName;
	}

	public static String getNetOperatorNum() {
		return netOperatorNum;
	}

	public static String getIccid() {
		return iccid;
	}

	public static String getImsi() {
		return imsi;
	}

	public static String getSdCardRoot() {
		return sdCardRoot;
	}

	public static boolean isJailbreak() {
		return jailbreak;
	}

	/**
	 * 
	 * @return return a boolean represents if it is a new installation
	 */
	public static boolean isNewInstalled() {
		// True only when the init call that set it found no stored install key and wrote a new
		// one. A later refreshMeta in the same process sets it back to false.
		return newInstalled;
	}

	/**
	 * get sdk dot per inch
	 * 
	 * @return dpi value
	 */
	public static int getDotsPerInch(Context context) {
		// Read live from the context's display metrics on every call, unlike the cached
		// no-argument getDotsPerInch.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	/**
	 * get equipment density
	 * 
	 * @return
	 */
	public static float getDensityIndependentPixel(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	/**
	 * These are the defaults returned before init overwrites them. initLanguageFirst replaces only
	 * the language, country and time zone.
	 */
	private static int apkVersionCode = 10506;

	private static String apkVersion = "1.5";

	private static String country = "CN";

	/**
	 * 操作系统语言
	 */
	private static String language = "zh";

	private static String packageName = "com.misarel.androidanimal";

	private static int timeZone = 8;

	/**
	 * 安装标识
	 */
	private static String installKey;

	/**
	 * 是否新安装
	 */
	private static boolean newInstalled;

	/**
	 * 设备是否越狱
	 */
	private static boolean jailbreak;

	/**
	 * Set by init from the READ_PHONE_STATE check. While it is false, including before init, the
	 * telephony getters never touch TelephonyManager and return empty text or zero.
	 */
	private static boolean phoneStatePermitted;

	/**
	 * 设备型号
	 */
	private static String deviceModel;

	/**
	 * 操作系统版本
	 */
	private static String osVersion;

	/**
	 * Sdk 版本
	 */
	private static int sdk;

	/**
	 * 机型
	 */
	private static String machineType;

	/**
	 * 设备名称
	 */
	private static String deviceName;

	/**
	 * IP 地址
	 */
	private static String ipAddress;

	/**
	 * 手机号码
	 */
	private static String phoneNum;

	/**
	 * IMEI 串号
	 */
	private static String imei;

	/**
	 * 国家
	 */
	private static String simCountry;

	/**
	 * 运营商名称
	 */
	private static String netOperatorName;

	/**
	 * 运营商代号
	 */
	private static String netOperatorNum;

	/**
	 * ICCID 卡号
	 */
	private static String iccid;

	/**
	 * IMSI 卡号
	 */
	private static String imsi;

	/**
	 * SD卡根目录
	 */
	private static String sdCardRoot;

	/**
	 * 应用内部存储目录
	 */
	private static String filesDir = "";

	/**
	 * Empty until init derives it from filesDir.
	 */
	private static String crashLogDir = "";

	/**
	 * 设备 uuid
	 */
	private static String uuid;

	private static String macAddress;

	/**
	 * Cached copies of display density and dpi, taken by init from the Context-based methods.
	 */
	private static float densityIndependentPixel;
	private static int dotsPerInch;

	private static String deviceSerialNumber;
	/**
	 * Holds the ANDROID_ID setting value returned by getAndroidId.
	 */
	private static String udid;

	public static String getAndroidId(Context context) {
		return android.provider.Settings.System.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	private static int simNetworkType;
	private static int simPhoneType;

	/**
	 * CPU架构
	 */
	private static String cpuAbi;

	/**
	 * 手机分辨率高度
	 */
	private static int resolutionHeight;

	/**
	 * 手机分辨率宽度
	 */
	private static int resolutionWidth;

	/**
	 * 手机分辨率
	 */
	private static String resolution;

	/**
	 * App session Uuid
	 */
	private static String sessionUuid;

	/**
	 * Stored by init. The no-argument network, SIM and airplane-mode methods dereference it, so
	 * calling them before init throws a NullPointerException.
	 */
	private static Context context;

	/**
	 * 
	 * @param context
	 * @return get the last apk version name
	 */
	public static String getApkVersionName(Context context) {
		// Any failure, such as the package lookup throwing, is swallowed and null is returned.
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception ex) {
		}
		return versionName;
	}

	public static int getApkVersionCode(Context context) {
		// Falls back to zero when the package lookup throws.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception ex) {
		}
		return versionCode;
	}

	/**
	 * Formats the current instant in the fixed GMT+8 zone as fourteen digits, yyyyMMddHHmmss. One
	 * is added to the month because Calendar months start at zero.
	 */
	public static String getBeijingTimeStr() {
		TimeZone tz = TimeZone.getTimeZone("GMT+8");
		Calendar c = Calendar.getInstance();
		c.setTimeZone(tz);
		return String.format("%04d%02d%02d%02d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	/**
	 * 
	 * @return the external storage path if it is mounted, otherwise null
	 */
	public static String getExternalStorageDirectory() {
		String result = null;
		String state = Environment.getExternalStorageState();
		// Any state other than mounted read-write, including read-only, leaves the result null.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			result = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return result;
	}

	public static float getDensityIndependentPixel() {
		return densityIndependentPixel;
	}

	public static int getDotsPerInch() {
		return dotsPerInch;
	}

	public static String getDeviceSerialNumber(Context context) {
		String serial = "";
		try {
			// Reads the ro.serialno system property through reflection. Any reflective failure
			// leaves the empty string.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception ignored) {
		}
		return serial;
	}

	public static String getDeviceSerialNumber() {
		return deviceSerialNumber;
	}

	public static String getUdid() {
		return udid;
	}

	public static String getIccid(Context context) {
		if (phoneStatePermitted)
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		return "";
	}

	public static String getImsi(Context context) {
		if (phoneStatePermitted)
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		return "";
	}

	public static String getMacAddress(Context context) {
		// Requires ACCESS_WIFI_STATE to be granted to this package. Without it, or with no
		// connection info or address, the method returns the twelve-zero placeholder.
		if (context.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress().replaceAll(":", "").toUpperCase(Locale.getDefault());
			}
		}
		return "000000000000";
	}

	public static int getNetworkInfo(Context context) {
		// Holds the ConnectivityManager type of the active network, but only if it is connected;
		// otherwise it stays -1.
		int netInfoType = -1; // 0 = mobile, 1 = wifi
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isConnected()) {
			netInfoType = networkinfo.getType();
		}
		return netInfoType;
	}

	public static String getNetworkTypeName() {
        int netType = -1; // ConnectivityManager.TYPE_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected()) {
            netType = networkinfo.getType();
        }
        // Only the wifi and mobile types get names. A value of -1 (no connected network) and any
        // other type fall past the switch to UNAVAILABLE.
        switch (netType) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE: {
                TelephonyManager telephonyManager = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
                // Every case of this inner switch returns, so the mobile branch never reaches the
                // outer return. Subtypes that are not listed report UNKNOWN.
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return "UNKNOWN";
                    default:
                        return "UNKNOWN";
                }
            }
        }
        return "UNAVAILABLE";
    }

	public static int getNetworkSubType(Context context) {
		int netType = -1;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isConnected()) {
			netType = networkinfo.getType();
		}

		// Only the mobile type reports a subtype. networkinfo is non-null here because netType
		// stays -1 unless it was set.
		if (netType == ConnectivityManager.TYPE_MOBILE) {
			return networkinfo.getSubtype();
		}
		return -1;
	}

	public static String getLocalIpAddress() {
		try {
			// Walks the interfaces and their addresses in enumeration order and returns the first
			// non-loopback address whose text parses as IPv4. It returns null when nothing matches
			// or when enumeration throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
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
	 * 手机号码
	 * 
	 * @param context
	 * @return String
	 */
	public static String getPhoneNum(Context context) {
		if (phoneStatePermitted)
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		return "";
	}

	/**
	 * 获取宽带运营商的代号
	 * 
	 * @param context
	 * @return String
	 */
	public static String getNetOperatorNum(Context context) {
		if (phoneStatePermitted)
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
		return "";
	}

	/**
	 * 获取IMEI 串号
	 * 
	 * @param context
	 * @return String
	 */
	public static String getImei(Context context) {
		if (phoneStatePermitted)
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return "";
	}

	/**
	 * 获取SimIso3166-1二字码
	 * 
	 * @param context
	 * @return String
	 */
	public static String getSimCountry(Context context) {
		if (phoneStatePermitted)
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
		return "";
	}

	/**
	 * 获取宽带运营商的名称
	 * 
	 * @param context
	 * @return String
	 */
	public static String getNetOperatorName(Context context) {
		if (phoneStatePermitted)
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		return "";
	}

	public static boolean isAirPlaneModeOn() {
		// Any non-zero value of the airplane-mode key counts as on; a missing key reads as 0 and
		// so counts as off.
		return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * 判断SIM卡是否一直注册好，可用状态
	 * 
	 * @return boolean
	 */
	public static boolean isSimCardAlready() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Only the ready state gives true; an absent, locked or unknown SIM gives false.
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * TODO 需要判断是否有WIFI权限了再获取，未做该处理
	 * 
	 * @return 是否连接了WIFI，1 为已连接，0 为未连接
	 */
	public static int getWifiState() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Asks for the wifi network specifically, not the active one, so the answer does not
		// depend on which network is the default.
		NetworkInfo networkinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return (null != networkinfo && networkinfo.isConnected()) ? 1 : 0;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 * @return int 网络类型
	 */
	public static int getSimNetworkType(Context context) {
		if (phoneStatePermitted)
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
		return 0;
	}

	/**
	 * 获取手机制式类型
	 * 
	 * @param context
	 * @return int 手机制式类型
	 */
	public static int getSimPhoneType(Context context) {
		if (phoneStatePermitted)
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
		return 0;
	}

	public static boolean isCpuArmv7a() {
		// Null before init, which gives false. After init, Build.CPU_ABI is compared exactly, so
		// any other ABI text also gives false.
		if (cpuAbi == null)
			return false;
		return cpuAbi.equals("armeabi-v7a");
	}

	private static NetOperatorType netOperatorType;

	public static NetOperatorType getNetOperatorType() {
		return netOperatorType;
	}

	/**
	 * ChinaMobile 46000,46002,46004,46007,46020 （GSM） ChinaUnicom
	 * 46001,46006,46009 （GSM） ChinaTelcom 46003,46005,46011（CDMA）
	 * 
	 * @param context
	 * @return NetOperatorType
	 */
	public static NetOperatorType getNetOperatorType(Context context) {
		NetOperatorType type = NetOperatorType.UNKNOWN;
		if (phoneStatePermitted) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The subscriber ID is tried first; if it is null, the SIM operator code is used
			// instead and parsed the same way by valueOfIMSI.
			String imsi = telephonyManager.getSubscriberId();
			if (imsi == null) {
				imsi = telephonyManager.getSimOperator();
			}
			type = NetOperatorType.valueOfIMSI(imsi);
		} else {
			type = NetOperatorType.UNKNOWN;
		}
		return type;
	}

	/**
	 * ChinaMobile 46000,46002,46004,46007,46020 （GSM） ChinaUnicom
	 * 46001,46006,46009 （GSM） ChinaTelcom 46003,46005,46011（CDMA）
	 * 
	 */
	public enum NetOperatorType {
		/**
		 * Each constant carries a stable integer. NO_SIM and UNKNOWN have no code list, and
		 * valueOfIMSI skips them.
		 */
		NO_SIM(-1, null), UNKNOWN(0, null), CHINA_MOBILE(1, "46000,46002,46004,46007,46020"), CHINA_UNICOM(2,
				"46001,46006,46009"), CHINA_TELCOM(3, "46003,46005,46011");

		private final int value;
		private final String mccMncs;
		private static final int MCC_MNC_SIZE = 5;

		NetOperatorType(int value, String mccMncs) {
			this.value = value;
			this.mccMncs = mccMncs;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Null input, or fewer than five non-blank characters, gives NO_SIM. Otherwise the first
		 * five characters of the untrimmed input are compared against each code list in
		 * declaration order, and the first list containing them as a substring wins. For example,
		 * input starting 46001 skips the value-1 list and matches the constant with value 2. No
		 * match gives UNKNOWN.
		 */
		public static NetOperatorType valueOfIMSI(String imsi) {
			if (imsi == null || imsi.trim().length() < MCC_MNC_SIZE) {
				return NO_SIM;
			}
			String mccMnc = imsi.substring(0, MCC_MNC_SIZE);
			for (NetOperatorType t : NetOperatorType.values()) {
				if (t.mccMncs == null)
					continue;
				if (t.mccMncs.indexOf(mccMnc) >= 0)
					return t;
			}
			return UNKNOWN;
		}
	}

	public static boolean isRoot() {
		String whichSu = null;
		String cmd = null;
		// Checks three su locations in this order and lists only the first one found. When none
		// exists the method returns false without starting a process.
		if (new File("/system/bin/su").exists()) {
			whichSu = "system/bin";
			cmd = String.format("ls -l /%s/su", whichSu);
		} else if (new File("/system/xbin/su").exists()) {
			whichSu = "system/xbin";
			cmd = String.format("ls -l /%s/su", whichSu);
		} else if (new File("/data/bin/su").exists()) {
			whichSu = "data/bin";
			cmd = String.format("ls -l /%s/su", whichSu);
		} else
			return false;
		Runtime runtime = Runtime.getRuntime();
		InputStream is = null;
		BufferedReader reader = null;
		Process process = null;
		try {
			process = runtime.exec(cmd);
			is = process.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			String line = "";
			// The first line whose first four characters include s returns true at once, and the
			// finally block still closes the streams and destroys the process.
			while ((line = reader.readLine()) != null) {
				if (line.length() > 4) {
					// a setuid bit in the permission column marks a usable su binary
					String permissions = line.substring(0, 4);
					if (permissions.contains("s")) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (reader != null) {
					reader.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {

			}
		}
		// Reached when no output line shows s, or when starting the process or reading its output
		// threw.
		return false;
	}

	public static void init(final Context context) {
		// The context must be stored and the permission decided before the getters below run,
		// because they read both.
		MetaInfo.context = context;
		PackageManager pm = context.getPackageManager();
		phoneStatePermitted = pm.checkPermission(android.Manifest.permission.READ_PHONE_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

			MetaInfo.packageName = context.getPackageName();
			MetaInfo.apkVersion = getApkVersionName(context);
			MetaInfo.apkVersionCode = getApkVersionCode(context);
			MetaInfo.macAddress = getMacAddress(context);
			MetaInfo.language = Locale.getDefault().getLanguage();
			MetaInfo.country = Locale.getDefault().getCountry();
			// Integer division truncates. A raw offset of 19,800,000 ms (+5:30) yields 5, and
			// -9,000,000 ms (-2:30) yields -2.
			MetaInfo.timeZone = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);

			try {
				filesDir = context.getFilesDir().getAbsolutePath();
				// Points at an errorlogs directory beside the files directory through a ..
				// segment, not a resolved path. The directory is not created here.
				crashLogDir = filesDir + "/../errorlogs";
			} catch (NullPointerException e) {
				Log.e(TAG, e.getMessage(), e);
			}

			// Starts an ls process when an su binary exists, so init waits on that process.
			MetaInfo.jailbreak = isRoot();
			// Must be set before getUUID near the end of init, because getUUID prefixes the serial
			// or IMEI with the model.
			MetaInfo.deviceModel = android.os.Build.MODEL;
			MetaInfo.osVersion = android.os.Build.VERSION.RELEASE;
			MetaInfo.sdk = android.os.Build.VERSION.SDK_INT;
			MetaInfo.machineType = android.os.Build.MODEL;
			MetaInfo.deviceName = android.os.Build.DEVICE;
			MetaInfo.ipAddress = getLocalIpAddress();
			MetaInfo.phoneNum = getPhoneNum(context);
			MetaInfo.imei = getImei(context);
			MetaInfo.simCountry = getSimCountry(context);
			MetaInfo.netOperatorName = getNetOperatorName(context);
			MetaInfo.netOperatorNum = getNetOperatorNum(context);
			MetaInfo.iccid = getIccid(context);
			MetaInfo.imsi = getImsi(context);
			MetaInfo.netOperatorType = getNetOperatorType(context);
			MetaInfo.sdCardRoot = getExternalStorageDirectory();
			MetaInfo.densityIndependentPixel = getDensityIndependentPixel(context);
			MetaInfo.dotsPerInch = getDotsPerInch(context);
			MetaInfo.deviceSerialNumber = getDeviceSerialNumber(context);
			MetaInfo.udid = getAndroidId(context);
			MetaInfo.simNetworkType = getSimNetworkType(context);
			MetaInfo.simPhoneType = getSimPhoneType(context);
			MetaInfo.cpuAbi = android.os.Build.CPU_ABI;
			// Runs after deviceSerialNumber and imei are cached, since getUUID reads them through
			// their no-argument getters.
			MetaInfo.uuid = getUUID(context);

			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			resolutionHeight = displayMetrics.heightPixels;
			resolutionWidth = displayMetrics.widthPixels;
			// Dimensions are stored in landscape order. For example, 1080 wide by 1920 high
			// becomes width 1920, height 1080 and resolution "1920.1080".
			if (resolutionHeight > resolutionWidth) {
				int t = resolutionWidth;
				resolutionWidth = resolutionHeight;
				resolutionHeight = t;
			}
			resolution = resolutionWidth + "." + resolutionHeight;

			sessionUuid = java.util.UUID.randomUUID().toString();

			// getPackageName() here returns the static packageName set above, so the preferences
			// file is named after the package.
			SharedPreferences sharedPreferences = context.getSharedPreferences(getPackageName() + ".InstallInfo",
					Context.MODE_PRIVATE);
			installKey = sharedPreferences.getString("InstallKey", null);
			if (installKey == null) {
				installKey = java.util.UUID.randomUUID().toString();
				// commit writes synchronously, so the key is stored before init returns and the
				// next init reads it back and reports not new.
				sharedPreferences.edit().putString("InstallKey", installKey).commit();
				newInstalled = true;
			} else
				newInstalled = false;
	}

	/**
	 * Refreshes the locale and time-zone fields without needing a Context, using the same
	 * whole-hour truncation as init.
	 */
	public static void initLanguageFirst() {
		MetaInfo.language = Locale.getDefault().getLanguage();
		MetaInfo.country = Locale.getDefault().getCountry();
		MetaInfo.timeZone = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
	}

	public static String getUUID(Context context) {
		String serial = getDeviceSerialNumber();
		// A serial that is null, empty, 0 or unknown in any letter case counts as absent. A usable
		// serial is prefixed with the model and a dot.
		if (serial == null || "".equals(serial) || "0".equals(serial)
				|| "unknown".equals(serial.toLowerCase(Locale.getDefault())))
			serial = "";
		else if (deviceModel != null)
			serial = deviceModel + "." + serial;

		String imei = getImei();
		// The IMEI is cleaned the same way and also rejected when it is fifteen zeros. It gets the
		// model prefix only when no serial was kept, so the model appears once.
		if (imei == null || "".equals(imei) || "0".equals(imei) || "000000000000000".equals(imei)
				|| "unknown".equals(imei.toLowerCase(Locale.getDefault())))
			imei = "";
		else if ("".equals(serial) && deviceModel != null)
			imei = deviceModel + "." + imei;

		String deviceInfo = serial + imei;

		// No usable serial or IMEI gives the zero-filled UUID text; a hashing failure below gives
		// the same text.
		if ("".equals(deviceInfo)) {
			deviceInfo = "00000000-0000-0000-0000-000000000000";
		} else {
			try {
				// The MD5 digest of the UTF-8 text is passed to nameUUIDFromBytes, which hashes it
				// again into a name-based UUID that is then upper-cased. Equal inputs give an
				// equal ID on every call.
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(deviceInfo.getBytes("UTF-8"));
				deviceInfo = java.util.UUID.nameUUIDFromBytes(md.digest()).toString().toUpperCase();
			} catch (Exception e) {
				deviceInfo = "00000000-0000-0000-0000-000000000000";
			}
		}
		return deviceInfo;
	}

	public static String getDeviceModel() {
		return deviceModel;
	}

	public static int getResolutionHeight() {
		return resolutionHeight;
	}

	public static int getResolutionWidth() {
		return resolutionWidth;
	}

	public static String getResolution() {
		return resolution;
	}

	public static int getSimNetworkType() {
		return simNetworkType;
	}

	public static int getSimPhoneType() {
		return simPhoneType;
	}

	public static String getCpuAbi() {
		return cpuAbi;
	}

	public static int getNetworkInfo() {
		// Delegates using the stored context, so init must have run.
		return getNetworkInfo(context);
	}

	public static int getNetworkSubType() {
		return getNetworkSubType(context);
	}

	public static void refreshMeta(Context context) {
		// Re-runs all of init: a new session UUID, a fresh su check, and newInstalled turning
		// false because the install key now exists.
		init(context);
	}
}
