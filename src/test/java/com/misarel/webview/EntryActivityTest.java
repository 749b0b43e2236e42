/*
 * Robolectric tests that drive EntryActivity through its real launch path: AppActivity's openFc,
 * reached through JavaBridge, gives the intent, and each test edits its config before starting the
 * screen. Helpers find views by resource name, switch tabs on the TabHost and read loaded URLs
 * from the shadow of the system WebView behind each page. The tests cover input checks, language
 * choice, offline handling, bar visibility, URL signing and https rewriting, page events and link
 * routing, back navigation, the file chooser, long-press image saving and permission results.
 */
package com.misarel.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.misarel.webview.utils.Constants;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

import static com.misarel.webview.LocalServer.logged;
import static com.misarel.webview.LocalServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
    /**
     * Expected start of the first tab's URL; it has to match the fc_service_url string resource
     * that openFc puts on tab 0.
     */
    private static final String SERVICE_URL = "http://YOUR_FC_HOST/index.php/kefu";

    /** The intent that the game's openFc gives, with its config changed by edit. */
    private Intent fcIntent(String lang, Consumer<Sdk_config> edit) {
        // JavaBridge reaches openFc through AppActivity.app, so an AppActivity has to be created
        // first; the intent it starts is then taken from that activity's shadow.
        Activity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        JavaBridge.openFc(1001, 42, 7, "http://a/b.png", "Tom", "mi", lang);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Sdk_config config = (Sdk_config) intent.getSerializableExtra("sdk_config");
        // The config is edited after it is read out and is then stored back under the same key, so
        // each test changes only what it names.
        edit.accept(config);
        return intent.putExtra("sdk_config", config);
    }

    private EntryActivity open(Intent intent) {
        // setup runs create through resume, so any check that onCreate makes has already happened
        // when this returns.
        return Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
    }

    private EntryActivity open() {
        // Default intent: English and the unchanged two-tab config.
        return open(fcIntent("en", c -> { }));
    }

    private static View view(Activity activity, String id) {
        // Ids are looked up by name in the app package; an unknown name gives 0, and findViewById
        // then returns null.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Taps tab i and gives the web view that it loads into. */
    private static WebView select(EntryActivity activity, int i) {
        ((TabHost) view(activity, "tabhost")).setCurrentTab(i);
        // Each tab switch puts its WebView as the first child of webViewContainer, so child 0 is
        // the current page.
        return (WebView) ((ViewGroup) view(activity, "webViewContainer")).getChildAt(0);
    }

    private static ShadowWebView page(WebView webView) {
        // getView here gives the system WebView whose shadow records loads, destroy calls and back
        // steps.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    private static String sig(String url) {
        // Null when the URL has no sig parameter.
        return Uri.parse(url).getQueryParameter("sig");
    }

    @Test
    public void badInputClosesScreen() {
        Intent noName = fcIntent("en", c -> { });
        ((Map<?, ?>) noName.getSerializableExtra("userInfo")).remove("name");
        assertTrue(open(noName).isFinishing());
        assertTrue(open(fcIntent("en", c -> c.setTab_configs(null))).isFinishing());
        assertTrue(open(fcIntent("en", c -> c.setTab_configs(new ArrayList<Tab_config>()))).isFinishing());
    }

    @Test
    public void languageComesFromConfigThenUserThenDefault() {
        // The config's en outranks the user's zh-hant, and the locales extra overrides a single
        // tip by key: poor_network_error ends up in WEBVIEW_TIME_TIPS.
        Map<String, String> locales = new HashMap<String, String>();
        locales.put("poor_network_error", "slow here");
        EntryActivity activity = open(fcIntent("zh-hant", c -> c.setLang("en")).putExtra("locales", (HashMap) locales));
        assertEquals("en", ReflectionHelpers.<Sdk_config>getField(activity, "sdk_config").getLang());
        // Tips that have no override keep the built-in text for the chosen language.
        assertEquals("No network is available!", Constants.NETWORK_NOT_AVAILABLE_TIPS);
        assertEquals("slow here", Constants.WEBVIEW_TIME_TIPS);
        // With no config lang the user's lang is used, and the tips switch to that language's
        // text.
        activity = open(fcIntent("zh-hant", c -> { }));
        assertEquals("zh-hant", ReflectionHelpers.<Sdk_config>getField(activity, "sdk_config").getLang());
        assertEquals("程序打了個小差~", Constants.TOAST_ERROR);
        // With neither set, lang falls back to zh-hans.
        activity = open(fcIntent(null, c -> { }));
        assertEquals("zh-hans", ReflectionHelpers.<Sdk_config>getField(activity, "sdk_config").getLang());
    }

    @Test
    public void offlineShowsTipAndCloses() {
        // With no active network the screen's connectivity check fails, so it shows the offline
        // tip and finishes.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        EntryActivity activity = open();
        assertEquals(Constants.NETWORK_NOT_AVAILABLE_TIPS, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void barsFollowConfigAndStorageIsAsked() {
        // Default config: both button ids set and two tabs, so every bar shows; setup also asks
        // for read and then write storage permission.
        EntryActivity activity = open();
        assertEquals(View.VISIBLE, view(activity, "btn_back").getVisibility());
        assertEquals(View.VISIBLE, view(activity, "btn_close").getVisibility());
        assertEquals(View.VISIBLE, view(activity, "tabhost").getVisibility());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // Id 0 hides the back button and a single remaining tab hides the tab bar; close stays
        // because its id is still set.
        activity = open(fcIntent("en", c -> {
            c.setBack_btn_id(0);
            c.setTop_textimg_show(false);
            c.getTab_configs().remove(1);
        }));
        assertEquals(View.GONE, view(activity, "btn_back").getVisibility());
        assertEquals(View.GONE, view(activity, "top_img").getVisibility());
        assertEquals(View.VISIBLE, view(activity, "btn_close").getVisibility());
        assertEquals(View.GONE, view(activity, "tabhost").getVisibility());

        // Hiding the whole top bar is allowed, so the screen stays open.
        activity = open(fcIntent("en", c -> c.setTop_bar_show(false)));
        assertEquals(View.GONE, view(activity, "top_part").getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tabSwitchLoadsSignedUrlWithStableSig() {
        // The second tab URL already has a query, so the signed params must be joined with &
        // rather than ?.
        EntryActivity activity = open(fcIntent("en", c -> c.getTab_configs().get(1).setTab_url("http://h/c?x=1")));
        ShadowWebView firstPage = page(select(activity, 0));
        String first = firstPage.getLastLoadedUrl();
        assertTrue(first, first.startsWith(SERVICE_URL + "?"));
        assertTrue(first.contains("uid=42"));
        String second = page(select(activity, 1)).getLastLoadedUrl();
        // Switching tabs destroys the previous page's WebView.
        assertTrue(firstPage.wasDestroyCalled());
        assertTrue(second, second.startsWith("http://h/c?x=1&"));
        assertNotNull(sig(first));
        // Both tabs carry the same sig even though their URLs differ.
        assertEquals(sig(first), sig(second));
    }

    @Test
    public void postModeSendsBodyButBindStaysGetAndIsUsedOnce() {
        // With is_post and a bind_url, the first tab loads the bind URL with its query by GET.
        EntryActivity activity = open(fcIntent("en", c -> {
            c.setIs_post(true);
            c.setBind_url("http://h/index.php/bind/wx");
        }));
        String bind = page(select(activity, 0)).getLastLoadedUrl();
        assertTrue(bind, bind.startsWith("http://h/index.php/bind/wx?"));
        // The second tab then loads the community URL with no query in its logged URL, so its
        // params no longer travel in the URL.
        select(activity, 1);
        assertTrue(logged("teee", "load url is:http://YOUR_FC_HOST/index.php/community"));
        assertFalse(logged("teee", "load url is:http://YOUR_FC_HOST/index.php/community?"));
    }

    @Test
    public void useHttpsConvertsOnlyHttpUrls() {
        // use_https rewrites the http service URL, while a tab URL that is already https is left
        // unchanged.
        EntryActivity activity = open(fcIntent("en", c -> {
            c.setUse_https(true);
            c.getTab_configs().get(1).setTab_url("https://h/c");
        }));
        assertTrue(page(select(activity, 0)).getLastLoadedUrl().startsWith("https://YOUR_FC_HOST/index.php/kefu?"));
        assertTrue(page(select(activity, 1)).getLastLoadedUrl().startsWith("https://h/c?"));
    }

    @Test
    public void pageEventsHideSpinnerAndRouteLinks() {
        EntryActivity activity = open();
        WebView webView = select(activity, 0);
        View spinner = view(activity, "loading_animation");
        // Selecting a tab shows the spinner, and onPageFinished or onReceivedError hides it.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        webView.getWebViewClient().onPageFinished(webView, SERVICE_URL);
        assertEquals(View.GONE, spinner.getVisibility());
        webView = select(activity, 1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        webView.getWebViewClient().onReceivedError(webView, -2, "failed", SERVICE_URL);
        assertEquals(View.GONE, spinner.getVisibility());

        // An .apk link, query included, is sent out of the web view to the stock browser activity
        // by explicit component.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "http://h/game.apk?v=2");
        assertEquals("com.android.browser.BrowserActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once started activities must resolve, the explicit browser target is dropped and the
        // link goes out as a plain VIEW intent with the same data, which any browser can take.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo anyBrowser = new ResolveInfo();
        anyBrowser.activityInfo = new ActivityInfo();
        anyBrowser.activityInfo.packageName = "any.browser";
        anyBrowser.activityInfo.name = "any.browser.Main";
        Intent apk = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h/game.apk"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(apk, anyBrowser);
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "http://h/game.apk");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNull(started.getComponent());
        assertEquals(apk.getData(), started.getData());
        String loaded = page(webView).getLastLoadedUrl();
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "fcbridge://close"));
        assertEquals(loaded, page(webView).getLastLoadedUrl());
        // Any other link loads in the same web view.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "http://h/next");
        assertEquals("http://h/next", page(webView).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistoryThenLeaves() {
        EntryActivity activity = open();
        ShadowWebView page = page(select(activity, 0));
        // While the page can go back, both the back key and the back button step through its
        // history, making two goBack calls, instead of leaving.
        page.setCanGoBack(true);
        activity.onBackPressed();
        view(activity, "btn_back").performClick();
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page.setCanGoBack(false);
        // With no history left, back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open();
        view(activity, "btn_close").performClick();
        assertTrue(activity.isFinishing());

        // Destroying during a load must cancel the page-load timer, because a cancelled Timer
        // rejects new tasks with IllegalStateException.
        ActivityController<EntryActivity> loading = Robolectric.buildActivity(EntryActivity.class, fcIntent("en", c -> { })).setup();
        select(loading.get(), 0);
        Timer watchdog = ReflectionHelpers.getField(loading.get(), "timer");
        loading.destroy();
        assertThrows(IllegalStateException.class, () -> watchdog.schedule(new TimerTask() {
            public void run() { }
        }, 1));
    }

    @Test
    public void fileChooserHandsBackPickedFile() {
        EntryActivity activity = open();
        WebView webView = select(activity, 0);
        // Holds what the page callback receives; it starts non-null so that a delivered null can
        // be seen.
        Object[] got = {"none"};
        ValueCallback<Uri[]> callback = v -> got[0] = v;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // Opening the chooser starts an ACTION_CHOOSER that wraps an intent typed with the first
        // accepted type.
        webView.getWebChromeClient().onShowFileChooser(webView, callback, params);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // With read permission, a picked file: Uri goes back unchanged as a one-element array.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri picked = Uri.fromFile(new File("/sdcard/a.png"));
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, (Uri[]) got[0]);

        // A content: pick is turned into a file: Uri through the DATA column, which this cursor
        // answers with a fixed path.
        shadowOf(activity.getApplication().getContentResolver()).setCursor(new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public String getString(int column) { return "/sdcard/b.png"; }
            public void close() { }
        });
        webView.getWebChromeClient().onShowFileChooser(webView, callback, params);
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/images/1")));
        assertArrayEquals(new Uri[]{Uri.fromFile(new File("/sdcard/b.png"))}, (Uri[]) got[0]);

        webView.getWebChromeClient().onShowFileChooser(webView, callback, params);
        // Cancelling hands the callback null.
        activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);

        got[0] = "none";
        // Without read permission the pick is dropped: the callback gets null and the upload-fail
        // tip shows.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        webView.getWebChromeClient().onShowFileChooser(webView, callback, params);
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
        assertNull(got[0]);
        assertEquals(Constants.UPLOAD_FAIL_TIPS, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fakes a long press on an image in tab 0 and returns the popup it opens; the listener must
     * report the press as handled.
     */
    private PopupWindow longPressImage(EntryActivity activity, String imageUrl) {
        WebView webView = select(activity, 0);
        // The long-press listener reads the image URL from this hit-test result.
        page(webView).setHitTestResult(ShadowWebView.createHitTestResult(5, imageUrl));
        assertTrue(page(webView).getOnLongClickListener().onLongClick(webView.getView()));
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private static void tap(PopupWindow menu, String id) {
        View content = menu.getContentView();
        content.findViewById(content.getResources().getIdentifier(id, "id", content.getContext().getPackageName())).performClick();
    }

    @Test
    public void longPressSavesImageIntoPictures() throws Exception {
        // Every path is answered with 200 and a three-byte body.
        LocalServer server = new LocalServer(200, new byte[]{1, 2, 3});
        EntryActivity activity = open();
        PopupWindow menu = longPressImage(activity, server.url("/img/cat.png?s=1"));
        assertTrue(menu.isShowing());
        tap(menu, "image_menu_save");
        // The save finishes off the main thread, so the test idles the looper until the toast that
        // follows a save appears.
        assertTrue(waitUntil(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one file lands in the public Pictures folder, keeping the URL's .png extension
        // even though the URL has a query.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to index that same file.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getAbsolutePath(), scan.getData().getPath());
        // After stop the next download cannot connect, so the save-failed toast appears.
        server.stop();

        menu = longPressImage(activity, server.url("/gone.png"));
        tap(menu, "image_menu_save");
        assertTrue(waitUntil(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast())));

        // Cancel only closes the menu, so the stopped server plays no part.
        menu = longPressImage(activity, server.url("/cat.png"));
        tap(menu, "image_menu_cancel");
        assertFalse(menu.isShowing());
    }

    @Test
    public void deniedStorageShowsMissingPermissionTip() {
        EntryActivity activity = open();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // One denied storage permission among the results is enough to show the missing-permission
        // tip.
        activity.onRequestPermissionsResult(102, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Constants.PREMISSION_MISS_TIPS, ShadowToast.getTextOfLatestToast());
    }
}
