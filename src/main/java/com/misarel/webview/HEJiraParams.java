/*
 * Holds one shared set of app and device descriptors and renders them as a single labelled line of
 * text. The lone instance is built when the class loads, so the device fields already hold build
 * and locale values before anything else runs. init(Context) refreshes those values and fills in
 * the app version, package name and MAC address. Category, uid, uuid and platform come only from
 * their setters, and string() reads whatever each field holds at the moment it is called.
 */
package com.misarel.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Locale;

public class HEJiraParams {

	private String uuid;
	private String uid;
	private String category;
	private String macAddress;
	private String appId;
	private String appVersion;

	private String platform;
	private String systemVersion = Build.VERSION.RELEASE;
	private String clientRegion = Locale.getDefault().getCountry();
	private String deviceLang = Locale.getDefault().getLanguage();
	private String deviceType = Build.MODEL;
	
	/**
	 * Created eagerly at class load, and getInstace hands out this same object, so a setter call
	 * made anywhere is seen by every caller.
	 */
	private static HEJiraParams instance = new HEJiraParams();

	private HEJiraParams() {
		// Starts as empty text rather than null, so string() ends with "Platform:" followed by
		// nothing until setPlatform is called.
		platform = "";
	}

	public static HEJiraParams getInstace() {
		return instance;
	}

	@SuppressLint("DefaultLocale")
	private static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// With no connection info or no reported address, twelve zeros stand in, the same length
		// as a colon-stripped address.
		if (info == null || info.getMacAddress() == null) {
			return "000000000000";
		}
		// Strips the colons from the usual six-pair form and upper-cases using the default locale,
		// which leaves twelve hex characters.
		return info.getMacAddress().replaceAll(":", "").toUpperCase();
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getCategory() {
		return category;
	}

	public String getClientRegion() {
		return clientRegion;
	}

	public String getDeviceLang() {
		return deviceLang;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getPlatform() {
		return platform;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String getUid() {
		return uid;
	}

	public String getUuid() {
		return uuid;
	}

	public void init(Context context) {
		this.setUuid(uuid);
		this.setAppVersion(GspMetaInfo.getApkVersionName(context));
		this.setMacAddress(getMacAddress(context));
		// appId has no setter, so this line is the one place the package name reaches string().
		appId = context.getPackageName();
		this.setSystemVersion(Build.VERSION.RELEASE);
		this.setDeviceType(Build.MODEL);
		this.setClientRegion(Locale.getDefault().getCountry());
		this.setDeviceLang(Locale.getDefault().getLanguage());
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setClientRegion(String clientRegion) {
		this.clientRegion = clientRegion;
	}

	public void setDeviceLang(String deviceLang) {
		this.deviceLang = deviceLang;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Joins the fields as "Label: value; " pairs in a fixed order, with the platform last and no
	 * trailing separator. A field that was never set is appended as the text null.
	 */
	public String string() {
		StringBuilder builder = new StringBuilder();
		builder.append("Category: ");
		builder.append(category).append("; ");
		builder.append("UserID: ");
		builder.append(uid).append("; ");
		builder.append("MAC: ");
		builder.append(macAddress).append("; ");
		builder.append("UUID: ");
		builder.append(uuid).append("; ");
		builder.append("Client Version: ").append(appVersion).append("; ");
		builder.append("System Version: ").append(systemVersion).append("; ");
		builder.append("Client Region: ").append(clientRegion).append("; ");
		builder.append("Device Language: ").append(deviceLang).append("; ");
		builder.append("Device Type: ").append(deviceType).append("; ");
		// The system name is the literal Android; it is not read from the device.
		builder.append("System Name:").append("Android").append("; ");
		builder.append("AppID:").append(appId).append("; ");
		builder.append("Platform:" ).append(platform);
		return builder.toString();
	}

}
