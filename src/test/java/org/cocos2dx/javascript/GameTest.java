/*
 * Robolectric tests that start the game the way Android does, either through the package's launch
 * intent or by resolving a deep-link intent against the manifest, then call JavaBridge's static
 * entry points. Results are checked through Robolectric shadows (toasts, started intents),
 * captured log lines and requests recorded by LocalServer. Script sent to the game is observed as
 * logged evalString text under the Cocos2dxJavascriptJavaBridge tag. ActivityCollector is static,
 * so every test starts by clearing it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.misarel.webview.EntryActivity;
import com.misarel.webview.LocalServer;
import com.misarel.webview.Sdk_config;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;

import static com.misarel.webview.LocalServer.logged;
import static com.misarel.webview.LocalServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts what an intent resolves to, as Android does. */
    private Activity start(Intent intent) throws Exception {
        // Resolving through the package manager picks the activity class from the manifest's
        // intent filters, so a deep-link URI reaches whatever activity claims that scheme.
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private Activity launch() throws Exception {
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Before
    public void closeAll() {
        // Without this, activities from earlier tests would remain tracked and skew
        // isActivityExist and exitGame.
        ActivityCollector.removeAllActivity();
    }

    @Test
    public void launchInitialisesMiPlatform() throws Exception {
        Activity app = launch();
        assertSame(app, AppActivity.app);
        assertTrue(ActivityCollector.isActivityExist(AppActivity.class));
        assertTrue(PlatformManager.getInstance() instanceof MiPlatform);
        assertEquals(2, PlatformManager.getPlatform());
        // WeChat registration is only visible as the SDK's own log line.
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "registerApp"));
        assertTrue(QbSdk.getIsInitX5Environment());
    }

    @Test
    public void toastShowsText() throws Exception {
        launch();
        JavaBridge.toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemInfoJoinsThreePairs() throws Exception {
        launch();
        String info = JavaBridge.getSystemInfo();
        // Exactly three pairs joined by "&", with no trailing separator.
        assertFalse(info.endsWith("&"));
        String[] pairs = info.split("&");
        assertEquals(3, pairs.length);
        assertTrue(info.contains("system=android" + android.os.Build.VERSION.RELEASE));
        assertTrue(info.contains("device=" + android.os.Build.DEVICE));
    }

    @Test
    public void deviceIdIsUuidPerAppId() throws Exception {
        launch();
        String id = JavaBridge.getDeviceId("1001");
        // Parsing and reformatting as a UUID proves canonical form. Repeat calls with the same app
        // id return the same value, and a different id gives a different one.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, JavaBridge.getDeviceId("1001"));
        assertNotEquals(id, JavaBridge.getDeviceId("1002"));
    }

    @Test
    public void apkVersionIsManifests() throws Exception {
        launch();
        assertEquals("1.2.32", JavaBridge.getApkVersion());
    }

    @Test
    public void exitGameFinishesEveryTrackedActivity() throws Exception {
        Activity app = launch();
        // A BaseActivity built directly is also tracked, so exitGame must finish both activities.
        Activity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        JavaBridge.exitGame();
        assertTrue(app.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void openFcStartsSupportScreenForRole() throws Exception {
        Activity app = launch();
        // The numeric arguments reach userInfo as strings, for example uid 42 as "42".
        JavaBridge.openFc(1001, 42, 7, "http://a/b.png", "Tom", "mi", "en");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), intent.getComponent().getClassName());
        Map<?, ?> userInfo = (Map<?, ?>) intent.getSerializableExtra("userInfo");
        assertEquals("1001", userInfo.get("app"));
        assertEquals("42", userInfo.get("uid"));
        assertEquals("7", userInfo.get("level"));
        assertEquals("Tom", userInfo.get("name"));
        assertEquals("YOUR_APP_SECRET", userInfo.get("secret"));
        Sdk_config config = (Sdk_config) intent.getSerializableExtra("sdk_config");
        assertEquals(2, config.getTab_configs().size());
        // The second tab's URL must equal the fc_community_url string resource, looked up by name.
        int id = context.getResources().getIdentifier("fc_community_url", "string", context.getPackageName());
        assertEquals(context.getString(id), config.getTab_configs().get(1).getTab_url());
    }

    @Test
    public void coldDeepLinkStoresQueryAndOpensGame() throws Exception {
        // Cold start: with no game running, the query is stored for getLunchQuery, no on_show
        // script is sent, and the activity forwards to AppActivity and finishes.
        Activity scheme = start(new Intent(Intent.ACTION_VIEW, Uri.parse("misarelbubble2://open?room=7")));
        assertTrue(scheme instanceof SchemeActivity);
        assertEquals("room=7", JavaBridge.getLunchQuery());
        assertFalse(logged("Cocos2dxJavascriptJavaBridge", "on_show"));
        assertEquals(AppActivity.class.getName(), shadowOf(scheme).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scheme.isFinishing());
    }

    @Test
    public void warmDeepLinkSendsEscapedOnShow() throws Exception {
        launch();
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("misarelbubble2://open?q=%22a%5Cb%22")));
        // Warm start: the decoded query q="a\b" is escaped for a JavaScript string literal, giving
        // q=\"a\\b\" inside handle(2,"on_show",...).
        assertTrue(logged("Cocos2dxJavascriptJavaBridge", "nativeMsgManager.handle(2,\"on_show\",\"q=\\\"a\\\\b\\\"\")"));
    }

    @Test
    public void weChatRefreshRegistersAgain() throws Exception {
        launch();
        // Clearing the instance means only the refresh broadcast can set it again; waitUntil
        // allows for the receiver running later.
        WxSdkWrapper.instance = null;
        context.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        assertTrue(waitUntil(() -> WxSdkWrapper.instance != null));
    }

    @Test
    public void shareFetchesThumbnailAndSendsToWeChat() throws Exception {
        launch();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG serves as the thumbnail; the server must receive exactly one request before
        // the share reaches WeChat's sendReq.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        LocalServer server = new LocalServer(200, png.toByteArray());
        JavaBridge.shareUrl("http://page/", server.url("/thumb.png"), "title", null);
        assertTrue(waitUntil(() -> logged("gameCenterSdk", "start finish")));
        assertEquals(1, server.requests.size());
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));
        server.stop();
    }
}
