/*
 * Robolectric tests for the SDK's supporting pieces: GspProxy's signing, its FAQ count request and
 * its screen launch, the device data and install keys of MetaInfo and GspMetaInfo, operator lookup
 * by IMSI prefix, network type names, HEJiraParams' report string, NoScrollViewPager's touch
 * handling and the manifest entries for the loader service and tips activity. GspProxy, MetaInfo,
 * GspMetaInfo and HEJiraParams keep static state that carries over between calls.
 */
package com.misarel.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.PagerAdapter;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.misarel.webview.tips.MaxAgeActivtiy;
import com.misarel.webview.utils.SecretUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static com.misarel.webview.MetaInfo.NetOperatorType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportSdkTest {
    /**
     * The application context used for preferences, system services and the package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets up the shared GspProxy with app 1001, uid 42 and four params; the secret is passed on
     * its own and is not one of the params.
     */
    private GspProxy initProxy() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", "42");
        params.put("app", "1001");
        params.put("level", "7");
        params.put("lang", "en");
        GspProxy proxy = GspProxy.getInstance();
        proxy.init("1001", "s3cret", "42", params);
        return proxy;
    }

    @Test
    public void gspProxySignsValuesInKeyOrder() {
        GspProxy proxy = initProxy();
        String query = proxy.build_param();
        // sig is the MD5 of the param values in key order (app, lang, level, uid), which gives
        // 1001, en, 7, 42, followed by the secret.
        assertTrue(query, query.contains("sig=" + SecretUtils.getMD5Str("1001" + "en" + "7" + "42" + "s3cret")));
        assertTrue(query.contains("level=7"));
        // A second call gives the same query, so building it does not change what later signing
        // sees.
        assertEquals(query, proxy.build_param());

        // gethelpUrl signs again with a value client whose key sorts between name and uid, giving
        // 1001, en, 7, Tom, client, 42 and then the secret, and stores the result under sig.
        proxy.params.put("name", "Tom");
        proxy.gethelpUrl();
        assertEquals(SecretUtils.getMD5Str("1001" + "en" + "7" + "Tom" + "client" + "42" + "s3cret"), proxy.params.get("sig"));
    }

    @Test
    public void gspProxyPostsFaqCountQuery() throws Exception {
        // The server returns a two-entry JSON array, and the count comes back as 2.
        LocalServer server = new LocalServer(200, "[{\"reporter\":1},{\"reporter\":2}]".getBytes());
        assertEquals(2, initProxy().getFaqRepayCount("dev1", "100", server.url("/faq")));
        String udid = MetaInfo.getUdid();
        // sign is the MD5 of app, secret, udid, the given uid and updateAfter in that order; the
        // request is a POST with all of these in the query and an empty body.
        String sign = SecretUtils.getMD5Str("1001" + "s3cret" + udid + "dev1" + "100");
        assertEquals("POST /faq?app=1001&udid=" + udid + "&uid=dev1&updateAfter=100&sign=" + sign + " ",
                server.requests.get(0));
        server.stop();
    }

    @Test
    public void gspProxyOpensSupportScreenForKnownUser() {
        // start launches EntryActivity straight from the given activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GspProxy.getInstance().start(activity);
        assertEquals(EntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // showCustomerDiaLog uses the static ACTIVITY and starts nothing while HEJiraParams holds
        // an empty uid.
        GspProxy.ACTIVITY = activity;
        HEJiraParams.getInstace().setUid("");
        GspProxy.getInstance().showCustomerDiaLog();
        assertNull(shadowOf(activity).getNextStartedActivity());
        HEJiraParams.getInstace().setUid("42");
        GspProxy.getInstance().showCustomerDiaLog();
        assertEquals(EntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void metaInfoReadsDeviceAndKeepsInstallKey() {
        // The display must be landscape, since width has to exceed height.
        MetaInfo.init(context);
        assertEquals(context.getPackageName(), MetaInfo.getPackageName());
        assertEquals("1.2.32", MetaInfo.getApkVersion());
        assertEquals(Locale.getDefault().getLanguage(), MetaInfo.getLanguage());
        assertTrue(MetaInfo.getResolutionWidth() > MetaInfo.getResolutionHeight());
        // MetaInfo joins width and height with a dot, where GspMetaInfo uses x.
        assertEquals(MetaInfo.getResolutionWidth() + "." + MetaInfo.getResolutionHeight(), MetaInfo.getResolution());
        assertEquals("00000000-0000-0000-0000-000000000000", MetaInfo.getUuid());
        // The first init counts as a new install; refreshMeta then finds the stored key, clears
        // the flag and keeps the same key.
        assertTrue(MetaInfo.isNewInstalled());
        String key = MetaInfo.getInstallKey();
        MetaInfo.refreshMeta(context);
        assertFalse(MetaInfo.isNewInstalled());
        assertEquals(key, MetaInfo.getInstallKey());
    }

    @Test
    public void operatorComesFromImsiPrefix() {
        // The operator is chosen from the IMSI's leading digits, and five digits are enough; an
        // unmatched prefix gives UNKNOWN, while null or a space-padded value gives NO_SIM.
        assertEquals(CHINA_MOBILE, MetaInfo.NetOperatorType.valueOfIMSI("460071234567890"));
        assertEquals(CHINA_UNICOM, MetaInfo.NetOperatorType.valueOfIMSI("46001"));
        assertEquals(CHINA_TELCOM, MetaInfo.NetOperatorType.valueOfIMSI("460111234"));
        assertEquals(UNKNOWN, MetaInfo.NetOperatorType.valueOfIMSI("310260000000000"));
        assertEquals(NO_SIM, MetaInfo.NetOperatorType.valueOfIMSI(" 460 "));
        assertEquals(NO_SIM, MetaInfo.NetOperatorType.valueOfIMSI(null));
    }

    @Test
    public void networkTypeNameFollowsActiveNetwork() {
        // Phone-state permission is granted before the mobile case; Wi-Fi gives WIFI, mobile LTE
        // gives 4G and no network gives UNAVAILABLE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MetaInfo.init(context);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", MetaInfo.getNetworkTypeName());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", MetaInfo.getNetworkTypeName());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("UNAVAILABLE", MetaInfo.getNetworkTypeName());
    }

    @Test
    public void gspMetaInfoKeepsInstallKeyInEnginePrefs() {
        GspMetaInfo.init(context);
        assertEquals("1.2.32", GspMetaInfo.getApkVersion());
        assertEquals(GspMetaInfo.getResolutionWidth() + "x" + GspMetaInfo.getResolutionHeight(), GspMetaInfo.getResolution());
        assertTrue(GspMetaInfo.getResolutionWidth() > GspMetaInfo.getResolutionHeight());
        assertTrue(GspMetaInfo.isNewInstalled());
        String key = GspMetaInfo.getInstallKey();
        // The key sits in the engine's preferences file under InstallKey, the same place
        // GspLocalSetting reads and writes.
        assertEquals(key, context.getSharedPreferences("Cocos2dxPrefsFile", 0).getString("InstallKey", null));
        // A second init finds the stored key, so the install is no longer new and the key stays
        // the same.
        GspMetaInfo.init(context);
        assertFalse(GspMetaInfo.isNewInstalled());
        assertEquals(key, GspMetaInfo.getInstallKey());
    }

    @Test
    public void jiraParamsWriteFieldsInOrder() {
        HEJiraParams params = HEJiraParams.getInstace();
        // The MAC must be twelve uppercase hex digits with no separators; UUID prints as null when
        // unset, and Platform ends empty.
        params.init(context);
        params.setUid("42");
        params.setCategory("bug");
        assertTrue(params.getMacAddress().matches("[0-9A-F]{12}"));
        // Fields come in a fixed order joined by "; ", and the last three have no space after
        // their colon.
        assertEquals("Category: bug; UserID: 42; MAC: " + params.getMacAddress() + "; UUID: null; Client Version: 1.2.32; "
                + "System Version: " + android.os.Build.VERSION.RELEASE + "; Client Region: " + Locale.getDefault().getCountry()
                + "; Device Language: " + Locale.getDefault().getLanguage() + "; Device Type: " + android.os.Build.MODEL
                + "; System Name:Android; AppID:" + context.getPackageName() + "; Platform:", params.string());
    }

    @Test
    public void viewPagerTakesTouchesOnlyWhenScrollable() {
        // A new pager has scrolling off and takes neither touches nor interceptions; the two-page
        // adapter is needed because ViewPager ignores touches without one.
        NoScrollViewPager pager = new NoScrollViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
        });
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
        pager.setNoScroll(false);
        assertTrue(pager.onTouchEvent(down));
    }

    @Test
    public void loaderAndTipsScreenAreDeclared() {
        // Both classes must be declared in the manifest to resolve; the loader service returns no
        // binder, and the tips screen stays open after setup.
        assertNotNull(context.getPackageManager().resolveService(new Intent(context, GspModuleLoader.class), 0));
        assertNull(Robolectric.buildService(GspModuleLoader.class).create().get().onBind(null));
        assertNotNull(context.getPackageManager().resolveActivity(new Intent(context, MaxAgeActivtiy.class), 0));
        assertFalse(Robolectric.buildActivity(MaxAgeActivtiy.class).setup().get().isFinishing());
    }
}
