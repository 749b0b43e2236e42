/*
 * Hosts a tabbed set of web pages whose look, URLs and user data come from intent extras. onCreate
 * reads and checks those extras, checks the network, makes the window full-screen and portrait,
 * builds the top bar and tab host, then wires the back and close buttons. Each tab change destroys
 * the current WebView and builds a fresh one in the webViewContainer layout. It also starts a
 * ten-second timer that shows a timeout toast unless the page finishes or fails first, then loads
 * the bind URL or the tab URL with GspProxy parameters by GET or POST. Page file pickers share one
 * pending callback, mUploadMessage, which onActivityResult answers and clears.
 */
package com.misarel.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.misarel.webview.utils.Constants;
import com.misarel.webview.utils.NetworkUtils;
import com.misarel.webview.utils.PremissionHelper;
import com.misarel.webview.utils.Tools;
import com.misarel.webview.utils.WebviewLongPressHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity listens to its own tab host, and onTabChanged is where every page load starts, so
 * tab selection is the single entry point for loading content.
 */
public class EntryActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
    private Context mContext = null;
    /**
     * Class.toString adds a "class " prefix, so log lines are tagged "class
     * com.misarel.webview.EntryActivity" rather than the simple class name.
     */
    private final String TAG = EntryActivity.class.toString();
    /**
     * Filled by parse_params and then changed in place: convert2https rewrites its URLs, a missing
     * language is set, and onTabChanged clears the bind URL after its first use.
     */
    private Sdk_config sdk_config = null;
    private FragmentTabHost mTabHost;
    /**
     * The WebView now inside the container; resetWebView replaces it on every tab change, and the
     * back button and onBackPressed act on whichever one is current.
     */
    private WebView webView;
    RelativeLayout topPart;
    private ImageView top_imgview, top_back, top_close;
    private LayoutInflater layoutInflater;
    /**
     * Set true only by onShowFileChooser, so onActivityResult knows to answer with a Uri array; it
     * is cleared only after that array is delivered.
     */
    private boolean FILE_MULTE=false;
    /**
     * Stays null if the layout has no loading_animation view; onTabChanged then skips
     * resetWebView, and the page callbacks skip showing the view.
     */
    private ProgressBar loadingAnime;
    /**
     * Holds at most one pending timeout; page finish, page error, a new tab change and onDestroy
     * all cancel it and set it to null.
     */
    private Timer timer;
    /**
     * Optional extra passed to Constants.init together with the language.
     */
    private Map<String, String> locales = null;
    /**
     * Request code that onActivityResult matches to recognise a file chooser result.
     */
    private final static int FILECHOOSER_RESULTCODE = 2;
    /**
     * Kept raw because it holds either a single-Uri callback or a Uri-array callback, depending on
     * which chooser entry point the page used.
     */
    private ValueCallback mUploadMessage;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so the
     * timer thread's message makes the toast run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == Constants.WEBVIEW_TIMEOUT) {
                    Toast.makeText(mContext, Constants.WEBVIEW_TIME_TIPS,
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rewrites the bind URL and every tab URL in sdk_config in place, so later reads in
     * onTabChanged already get https; null or empty URLs are left as they are.
     */
    private void convert2https() {
        String bind_url = sdk_config.getBind_url();
        String tab_url;
        if (!Tools.isNullOrEmpty(bind_url)) {
            sdk_config.setBind_url(http2https(bind_url));
        }

        for (int i = 0; i < sdk_config.getTab_configs().size(); i++) {
            Tab_config tab_config = sdk_config.getTab_configs().get(i);
            tab_url = tab_config.getTab_url();
            if (!Tools.isNullOrEmpty(tab_url)) {
                tab_config.setTab_url(http2https(tab_url));
            }
        }
    }


    /**
     * A StateListDrawable uses the first state set that matches, so the order matters. Enabled and
     * selected matches the first entry (selected image). Enabled but neither selected nor pressed
     * falls through to the fifth entry (plain image). The empty set last catches every remaining
     * state.
     */
    private StateListDrawable createDrawableSelector(Context c, int res_s, int res_n) {
        Drawable selected = c.getResources().getDrawable(res_s);
        Drawable noSelect = c.getResources().getDrawable(res_n);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{android.R.attr.state_enabled}, noSelect);
        drawable.addState(new int[]{}, noSelect);
        return drawable;
    }

    /**
     * The tag is the tab id passed in from onTabChanged. Every tab gets a WebView with the same
     * settings, clients and long-press handling.
     */
    private WebView createNewWebView(String tag) {
        WebView webView = new WebView(this);
        webView.setTag(tag);
        LinearLayout.LayoutParams webViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParam);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // App cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, stored under the app's cache
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDefaultFontSize(16);
        // Default font 16 and text zoom fixed at 100 percent keep page text size the same however
        // the view is set up.
        settings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cancelling here stops the ten-second timeout toast once a page has loaded; the
                // shared timer field is then null for the next tab change.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Hides the spinner and shows the page, but only when the layout had a spinner.
                if (null != loadingAnime) {
                    loadingAnime.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load ends the wait just like a finished one, so no timeout toast
                // follows an error.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (null != loadingAnime) {
                    loadingAnime.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to .apk files, with or without a query string, are handed to the stock
                // browser activity, or to any browser where it is missing, instead of being loaded
                // in the page.
                if (url.endsWith(".apk") || url.contains(".apk?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // The intent first names one browser activity; if that is not installed, the
                    // component is cleared so the system picks any app that handles ACTION_VIEW
                    // for the URL.
                    intent.setClassName("com.android.browser",
                            "com.android.browser.BrowserActivity");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        intent.setComponent(null);
                        startActivity(intent);
                    }
                } else {
                    if (url.startsWith("fcbridge://")) {
                        return true;
                    }
                    // Other URLs load in the same view, and returning true stops the WebView from
                    // also loading the URL itself.
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {


            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // A chooser still waiting is answered with null before being replaced, so the page
                // that opened it stops waiting.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = filePathCallback;
                // Marks that this callback expects Uri[] rather than a single Uri.
                FILE_MULTE=true;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                String sAcceptType = "*/*";
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    if (!fileChooserParams.getAcceptTypes()[0].trim().equals("")) {
                        sAcceptType = fileChooserParams.getAcceptTypes()[0];
                    }
                }

                intent.setType(sAcceptType);
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);

                // 返回true，预示你想要覆盖WebView默认的展示，你可以自定义展示选择文件对话框。
                return true;
            }

            // Single-Uri chooser entry points; they leave FILE_MULTE as it is, so a successful
            // pick is delivered as a plain Uri.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadFile;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsgs;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                String sAcceptType = "*/*";
                if (!TextUtils.isEmpty(acceptType)) {
                    sAcceptType = acceptType;
                }
                intent.setType(sAcceptType);
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsgs;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                String sAcceptType = "*/*";
                if (!TextUtils.isEmpty(acceptType)) {
                    sAcceptType = acceptType;
                }
                intent.setType(sAcceptType);
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });

        final  WebviewLongPressHandler longPressHandler = new WebviewLongPressHandler(this);
        // The container is looked up when the WebView is built; resetWebView only calls this
        // method after finding that container.
        final  View container = findViewById(getResources().getIdentifier("webViewContainer", "id", getPackageName()));
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.d(TAG, "on long click");
                // The handler's return value is reported as whether the long press was consumed.
                return longPressHandler.handleWebviewLongPress(container, webView.getHitTestResult(), view);
            }
        });
        Log.d(TAG, "create new webview");
        return webView;
    }

    /**
     * Builds one tab indicator by inflating the tab_content layout, which is looked up by name.
     * Its image switches between the tab's selected and plain images. The index must be within the
     * tab config list.
     */
    private View getTabItemView(int index) {
        ArrayList<Tab_config> tab_configs = sdk_config.getTab_configs();
        int res_id = getResources().getIdentifier("tab_content", "layout", getPackageName());
        View tabItemView = layoutInflater.inflate(res_id, null);
        int id = getResources().getIdentifier("tab_imageview", "id", getPackageName());
        ImageView tab_imageview = (ImageView) tabItemView.findViewById(id);
        tab_imageview.setImageDrawable(createDrawableSelector(this, tab_configs.get(index).getSelected_bgm(), tab_configs.get(index).getNoselect_bgm()));
        return tabItemView;
    }

    /**
     * Checks only the required permissions. Map entries for which Tools.isNullOrEmpty is true are
     * skipped. The first one found not granted shows the missing-permission toast and returns
     * false.
     */
    private boolean handlePermissionResult(Map<String, Integer> permissionMap) {
        String[] permissions = getRequiredPermissions();
        for(String permission : permissions) {
            Integer result = permissionMap.get(permission);
            if((!Tools.isNullOrEmpty(result)) && (result != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(mContext, Constants.PREMISSION_MISS_TIPS, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    private String http2https(String url) {
        String newStr;
        if (url.startsWith("http://")) {
            newStr = url.replaceFirst("http", "https");
            Log.e("test", "convert from " + url + " to " + newStr);
            return  newStr;
        } else {
            return url;
        }
    }

    private void http_send(WebView view, String url, String arg, boolean is_get) {
        if (Tools.isNullOrEmpty(view) || Tools.isNullOrEmpty(url)) {
            return;
        }
        view.stopLoading();
        String info;
        if (is_get) {
            String separator = "&";
            if (!url.contains("?")) {
                separator = "?";
            }
            view.loadUrl(url + separator + arg);
            info = "load url is:" + url + separator + arg;
        } else {
            view.postUrl(url, arg.getBytes());
            info = "load url is:" + url;
        }
        Log.d("teee", info);
    }

    /**
     * The button listeners are only attached when the top bar and that button are both shown,
     * because init_top_nav only looks up top_back and top_close when the top bar is shown.
     */
    private void init_env() {
        initX5();
        if(sdk_config.isTop_bar_show() && sdk_config.isBack_btn_show()) {
            top_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack(); // goBack()表示返回webView的上一页面
                        }
                    } catch (Exception e) {
                        Log.e(TAG + " onBackPressed()", e.getCause().toString());
                    }
                }
            });
        }

        if(sdk_config.isTop_bar_show() && sdk_config.isClose_btn_show()) {
            top_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * setup must run with the layout_content container before any addTab. The change listener is
     * set before the tabs are added, so selecting the first tab already goes through onTabChanged.
     */
    private void init_tab_and_pager() {
        int res_id;
        res_id = getResources().getIdentifier("loading_animation", "id", getPackageName());
        loadingAnime = (ProgressBar) findViewById(res_id);

        layoutInflater = LayoutInflater.from(this);
        res_id = getResources().getIdentifier("tabhost", "id", getPackageName());
        mTabHost = (FragmentTabHost) findViewById(res_id);

        res_id = getResources().getIdentifier("layout_content", "id", getPackageName());
        mTabHost.setup(this, getSupportFragmentManager(), res_id);

        mTabHost.setOnTabChangedListener(this);

        int tabConfigSize = sdk_config.getTab_configs().size();

        // finish does not return from this method; with zero tabs the loop below adds nothing.
        if (tabConfigSize < 1) {
            Toast.makeText(mContext, "Tab Config error", Toast.LENGTH_SHORT).show();
            finish();
        }

        if (!sdk_config.isTab_bar_show()) {
            mTabHost.setVisibility(View.GONE);
        } else {
            // A background of 0 means no resource was given, so plain white is used.
            if(sdk_config.getTab_bar_bg() != 0) {
                mTabHost.setBackgroundResource(sdk_config.getTab_bar_bg());
            } else {
                mTabHost.setBackgroundColor(Color.WHITE);
            }
        }

        for (int i = 0; i < tabConfigSize; i++) {
            // Tab ids are "tab0", "tab1" and so on; onTabChanged receives them and uses them as
            // the new WebView's tag.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("tab" + i)
                    .setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, Fragment_Web.class, null);
            // Each pass overwrites the tag, so it ends as the last index; for example, three tabs
            // leave 2.
            mTabHost.setTag(Integer.valueOf(i));
        }
    }

    /**
     * When the top bar is hidden, top_imgview, top_back and top_close stay null; onTabChanged and
     * init_env check isTop_bar_show before using them.
     */
    private void init_top_nav() {
        int res_id = getResources().getIdentifier("top_part", "id", getPackageName());
        topPart = (RelativeLayout) findViewById(res_id);

        if (!sdk_config.isTop_bar_show()) {
            topPart.setVisibility(View.GONE);
        } else {
            if(sdk_config.getTop_bar_bg() != 0) {
                topPart.setBackgroundResource(sdk_config.getTop_bar_bg());
            } else {
                topPart.setBackgroundColor(Color.WHITE);
            }

            res_id = getResources().getIdentifier("top_img", "id", getPackageName());
            top_imgview = (ImageView) this.findViewById(res_id);
            if (!sdk_config.isTop_textimg_show()) {
                top_imgview.setVisibility(View.GONE);
            }

            res_id = getResources().getIdentifier("btn_back", "id", getPackageName());
            top_back = (ImageView) this.findViewById(res_id);
            if (!sdk_config.isBack_btn_show()) {
                top_back.setVisibility(View.GONE);
            } else {
                top_back.setImageResource(sdk_config.getBack_btn_id());
            }

            res_id = getResources().getIdentifier("btn_close", "id", getPackageName());
            top_close = (ImageView) this.findViewById(res_id);
            if (!sdk_config.isClose_btn_show()) {
                top_close.setVisibility(View.GONE);
            } else {
                top_close.setImageResource(sdk_config.getClose_btn_id());
            }
        }
    }

    /**
     * The top bar is built first because adding the first tab runs onTabChanged, which may set
     * top_imgview.
     */
    private void init_view() {
        init_top_nav();
        init_tab_and_pager();
    }

    /**
     * Any failure here calls finish and returns, and onCreate then stops by checking isFinishing.
     * The user map must hold app, uid, level, name and secret. A missing key finishes the activity
     * with only a log line. The secret is taken out as the auth code before the map goes to
     * GspProxy.
     */
    private void parse_params() {
        String auth_code = null;
        Map<String, Object> user_info = null;

        try {
            // A wrongly typed extra throws ClassCastException here, which the catch below turns
            // into the error toast and finish.
            user_info = (Map<String, Object>) getIntent().getSerializableExtra("userInfo");
            sdk_config = (Sdk_config) getIntent().getSerializableExtra("sdk_config");
            if (getIntent().hasExtra("locales")) {
                locales = (Map<String, String>) getIntent().getSerializableExtra("locales");
            }
        } catch (Exception e) {
            Log.e(TAG, "require param cast failed");
            Toast.makeText(this, Constants.TOAST_ERROR,
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The config must be present and its own checkSelf must pass before any field is used.
        if ((null == user_info) || (null == sdk_config) || !sdk_config.checkSelf()) {
            Log.e(TAG, "userInfo or is tab_config is null or require param checkSelf error");
            Toast.makeText(this, Constants.TOAST_ERROR,
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        for (String key : new String[]{"app", "uid", "level", "name", "secret"}) {
            if (!user_info.containsKey(key)) {
                Log.e(TAG, "missing necessary param:" + key);
                finish();
                return;
            }

            // This compares references; it matches because both sides are the same interned string
            // literal.
            if (key == "secret") {
                auth_code = (String) user_info.get(key);
                user_info.remove(key);
            }
        }

        if (sdk_config.isUse_https()) {
            convert2https();
        }

        // Language order: the config's own value, then the user's "lang" entry, then "zh-hans".
        if (sdk_config.getLang() == null) {
            String language = (String) user_info.get("lang");
            if (language != null) {
                sdk_config.setLang(language);
            } else {
                sdk_config.setLang("zh-hans");
            }
        }
        // GspProxy gets the app and uid, the extracted auth code, and the user map, which by now
        // no longer contains the secret.
        GspProxy.getInstance().init((String) user_info.get("app"),
                auth_code, (String) user_info.get("uid"), (Map) user_info);
    }

    /**
     * Constants.init runs first so the network-error toast is already localized.
     * requestWindowFeature must come before setContentView, which onCreate calls only after this
     * method returns true.
     */
    private boolean pri_init() {
        Constants.init(sdk_config.getLang(), locales);

        if (!NetworkUtils.isConnect(this.getApplicationContext())) {
            Toast.makeText(getApplicationContext(), Constants.NETWORK_NOT_AVAILABLE_TIPS, Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        // force portrait, cant change
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return true;
    }

    /**
     * If the container is missing, nothing changes and the old WebView stays. Otherwise the old
     * view is stopped, removed and destroyed before a fresh one tagged with the tab id is added.
     */
    private void resetWebView(String tag) {
        int res_id = getResources().getIdentifier("webViewContainer", "id", getPackageName());
        LinearLayout webContainer = (LinearLayout)findViewById(res_id);
        if (webContainer == null) {
            return;
        }
        if (webView != null) {
            webView.stopLoading();
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Clears any other child views as well, so the container holds only the new WebView.
        webContainer.removeAllViews();
        webView = createNewWebView(tag);
        webContainer.addView(webView);
    }

    /**
     * The same two storage permissions are requested in onCreate and checked in
     * handlePermissionResult.
     */
    protected String[] getRequiredPermissions() {
        return new String[] {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }

    /**
     * Starts QbSdk's environment setup; both callbacks only log or do nothing, so nothing waits on
     * them.
     */
    public void initX5() {
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override public void onViewInitFinished(boolean arg0) {
            }
            @Override
            public void onCoreInitFinished() {
                Log.d("MainApplication", "x5 core load success");
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) return;

            Uri result = null;
            // Any result other than RESULT_OK, including cancel, leaves result null.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }

            if (result != null) {
                if (!PremissionHelper.justCheckPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(mContext, Constants.UPLOAD_FAIL_TIPS, Toast.LENGTH_LONG).show();
                } else {
                    String filePath = FileUtils.getPath(getApplicationContext(), result);
                    if (!TextUtils.isEmpty(filePath)) {
                        Uri imageUri = Uri.fromFile(new File(filePath));
                        try {
                            // An array answers onShowFileChooser; a single Uri answers the
                            // openFileChooser forms.
                            if (FILE_MULTE==true) {
                                mUploadMessage.onReceiveValue(new Uri[]{imageUri});
                                FILE_MULTE=false;
                            } else {
                                mUploadMessage.onReceiveValue(imageUri);
                            }
                        } catch (Exception ex) {
                            Log.e("ChooseFile", "onActivityResult error " + ex.getMessage());
                            Toast.makeText(webView.getContext(), Constants.TOAST_ERROR,
                                    Toast.LENGTH_SHORT).show();
                        } finally {
                            mUploadMessage = null;
                        }
                        return;
                    }
                }
            }

            // Reached on cancel, missing permission or an empty file path; null tells the page
            // that no file was chosen.
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            Log.e(TAG + " onBackPressed()", e.getCause().toString());
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            parse_params();
            if (isFinishing()) {
                return;
            }

            if (!pri_init()) {
                return;
            }

            // mContext stays null until this point, so parse_params shows its toasts with this.
            mContext = this;
            // Requests the storage permissions; the answers arrive in onRequestPermissionsResult.
            PremissionHelper.checkPremission(this, getRequiredPermissions());
            setContentView(getResources().getIdentifier("sdk_main", "layout", getPackageName()));
            init_view();
            init_env();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PremissionHelper turns the raw arrays into a permission-to-result map and reports
        // whether any was denied.
        PremissionHelper.onRequestPremissionResult(requestCode, permissions, grantResults,
                new PremissionHelper.OnPermissionHandleOverListener() {
            @Override
            public void onHandleOver(boolean is_any_denied, Map<String, Integer> map) {
                // handlePermissionResult runs when a permission was denied.
                if(is_any_denied) {
                    handlePermissionResult(map);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTabChanged(String tabId) {
        int idx = mTabHost.getCurrentTab();
        Tab_config tab_config = sdk_config.getTab_configs().get(idx);
        if (sdk_config.isTop_bar_show()) {
            if (sdk_config.isTop_textimg_show()) {
                top_imgview.setImageResource(tab_config.getTab_top_bgm());
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A non-daemon timer thread fires once after 10000 ms, that is ten seconds.
        timer = new Timer(false);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                // WEBVIEW_TIMEOUT is the only code the handler acts on. Any other code is ignored.
                msg.what = Constants.WEBVIEW_TIMEOUT;
                handler.sendMessage(msg);
            }
        }, 10000);
        // A fresh WebView is built only when the layout has a spinner; otherwise the load below
        // goes to the existing webView.
        if (null != loadingAnime) {
            resetWebView(tabId);
            loadingAnime.setVisibility(View.VISIBLE);
        }

        String url = "";
        // The bind URL is read and cleared here, so it is used for one load only.
        if (sdk_config.is_bind()) {
            url = sdk_config.getBind_url();
            sdk_config.setBind_url(null);
        } else {
            url = tab_config.getTab_url();
        }

        // build_param supplies the string sent as the query or POST body.
        String arg = GspProxy.getInstance().build_param();
        // POST is used only when the config asks for it and the URL does not contain
        // index.php/bind/wx. For example, with is_post true, ".../index.php/bind/wx?x=1" is still
        // sent by GET.
        if (sdk_config.is_post() && !url.contains("index.php/bind/wx")) {
            http_send(webView, url, arg, false);
        } else {
            http_send(webView, url, arg, true);
        }
    }
}
