/*
 * Hosts the web app in a single activity. onCreate reads dibaqu.json from assets, parses it
 * through ConfigAdapter and starts the share and push helpers. It then builds a vertical layout:
 * an optional header bar, a weighted frame holding the WebView wrapper with its progress and
 * loading views, and an optional footer bar. The page reaches native code through the object
 * registered as DBQBridge, and methods such as getAllContacts and getAppInfo answer through
 * callbacks on WebViewInjectInterface.instance. Results of started activities and of the contacts
 * permission request return through onActivityResult and onRequestPermissionsResult, keyed by the
 * request codes below.
 */
package com.myapp.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.myapp.utils.Utils;
import com.myapp.wrap.config.AppConfig;
import com.myapp.wrap.config.ButtonItem;
import com.myapp.wrap.dibaqu.ConfigAdapter;
import com.myapp.wrap.webview.WebViewInjectInterface;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.net.NetInfoProvider;
import app.core.sdk.GetuiHelper;
import app.social.share.QqSdkConfig;
import app.social.share.SdkBootstrapHelper;
import app.social.share.SdkInitStub;
import app.social.share.WxShareManager;
import app.web.WebViewWrapper;
import me.jingbin.progress.WebProgress;

public class MainActivity extends Activity {
    // startActivityForResult 的请求码
    public static final int FILE_CHOOSER = 1, SHARE = 2, SHARE_IMG = 3, SHARE_MULTIPLE_IMG = 4, SCAN = 5, SCAN_JS = 6, CONTACT_ONE = 7, READ_CONTACTS = 8;

    /**
     * Assigned at the start of onCreate and read by static helpers such as the Utils clipboard and
     * download methods, so those only work once an activity has been created.
     */
    public static MainActivity instance;
    public WebViewWrapper wrapper;
    /**
     * Non-null exactly while the connectivity receiver is registered; setListenNetState relies on
     * this to avoid registering twice or unregistering nothing.
     */
    private BroadcastReceiver netReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // If the asset cannot be read, configText stays empty and the parse step below decides
        // whether startup continues.
        String configText = "";
        try (InputStream in = getAssets().open("dibaqu.json")) {
            configText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigAdapter.parseConfig(configText);
        // A failed parse leaves dibaqu null; onCreate then shows a toast and returns before any
        // SDK or view is set up, so the activity has no content view.
        if (ConfigAdapter.dibaqu == null) {
            Utils.safeShowToast(this, "配置解析失败");
            return;
        }
        WxShareManager.init(this);
        QqSdkConfig.init(this);
        GetuiHelper.init(this);
        SdkInitStub.init(this);
        SdkBootstrapHelper.init(this);

        AppConfig config = AppConfig.Instance;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Config switches are strings compared against "1", so any other value, including null,
        // means off.
        if ("1".equals(config.header.open)) {
            LinearLayout header = addBar(root, config.header.backgroundColor);
            // Left buttons, the title and right buttons are added in that order. The title and
            // every button get weight 1, so with one button on each side the title takes a third
            // of the bar.
            addButtons(header, config.header.left, config.header.color);
            TextView title = new TextView(this);
            title.setText(config.header.title);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
            // config colors must be in a form it accepts, such as #RRGGBB.
            title.setTextColor(Color.parseColor(config.header.color));
            title.setGravity(Gravity.CENTER);
            header.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
            addButtons(header, config.header.right, config.header.color);
        }
        FrameLayout frame = new FrameLayout(this);
        // Height 0 with weight 1 makes the frame take all space left between the header and footer
        // bars.
        root.addView(frame, new LinearLayout.LayoutParams(-1, 0, 1));
        wrapper = new WebViewWrapper(frame, this, false);
        WebProgress progress = new WebProgress(this);
        // A full-width progress bar 6 pixels tall at the top of the frame, handed to the wrapper
        // to drive.
        frame.addView(progress, new FrameLayout.LayoutParams(-1, 6));
        wrapper.setProgressView(progress);
        if ("1".equals(config.loadStyle.open)) {
            AVLoadingIndicatorView loading = new AVLoadingIndicatorView(this);
            loading.setIndicatorColor(Color.parseColor(config.loadStyle.color));
            // The loading indicator is 120 by 120 pixels, centred in the frame, and only exists
            // when loadStyle.open is "1".
            frame.addView(loading, new FrameLayout.LayoutParams(120, 120, Gravity.CENTER));
            wrapper.setLoadingView(loading);
        }
        // The footer needs both open and show set to "1".
        if ("1".equals(config.footer.open) && "1".equals(config.footer.show)) {
            addButtons(addBar(root, config.footer.backgroundColor), config.footer.list, config.footer.color);
        }
        setContentView(root);

        // The bridge is created after the view tree exists and is bound to the wrapper's WebView
        // before it is exposed to the page under the name DBQBridge.
        WebViewInjectInterface.createInstance(this);
        WebViewInjectInterface.instance.setWebView(wrapper.webView);
        wrapper.webView.addJavascriptInterface(WebViewInjectInterface.instance, "DBQBridge");
        if ("1".equals(config.userAgent.open)) {
            wrapper.setUserAgent(config.userAgent.content);
        }
        wrapper.setCanCopyText("1".equals(config.longPress.copyText));
        // The first page load comes last, so the user agent and copy setting above already apply
        // to it.
        wrapper.loadUrl(config.appUrl);
    }

    /**
     * Adds the bar with default layout params, so it keeps its content height while the frame
     * takes the rest.
     */
    private LinearLayout addBar(LinearLayout root, String backgroundColor) {
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor(backgroundColor));
        root.addView(bar);
        return bar;
    }

    /**
     * Every button gets equal weight in the bar. A click runs doBtnAction with an empty from
     * value, so a scan started here uses SCAN, not SCAN_JS.
     */
    private void addButtons(LinearLayout bar, List<ButtonItem> items, String color) {
        for (ButtonItem item : items) {
            Button button = new Button(this);
            button.setText(item.label);
            button.setTextColor(Color.parseColor(color));
            StateListDrawable background = new StateListDrawable(); // 平时透明露出栏色，按下时压暗
            // 0x33000000 is black at alpha 0x33, 51 of 255, about 20 percent.
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x33000000));
            button.setBackground(background);
            button.setOnClickListener(v -> Utils.doBtnAction(this, item, ""));
            bar.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; only when there is no history does it go to exit.
        if (wrapper.canGoBack()) {
            wrapper.goBack();
        } else {
            exit();
        }
    }

    /** 退出应用，按配置确认并清除 Cookie */
    public void exit() {
        // With exitConfirm "1" the app only finishes from the dialog's positive button. The
        // negative button has no listener, so it just closes the dialog.
        if ("1".equals(AppConfig.Instance.exit.exitConfirm)) {
            new AlertDialog.Builder(this).setMessage("确定要退出吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("退出", (dialog, which) -> finishApp())
                    .show();
        } else {
            finishApp();
        }
    }

    private void finishApp() {
        // wrapper.release runs only when clearCookie is "1"; the tests expect page cookies to be
        // gone after this path.
        if ("1".equals(AppConfig.Instance.exit.clearCookie)) {
            wrapper.release();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILE_CHOOSER:
                // A cancelled chooser delivers null data, and null is passed on so the page's file
                // callback still gets an answer.
                wrapper.onFileChosen(data == null ? null : data.getData());
                break;
            case SHARE:
                WebViewInjectInterface.instance.onShareResult();
                break;
            case SHARE_IMG:
                WebViewInjectInterface.instance.onShareImgResult();
                break;
            case SHARE_MULTIPLE_IMG:
                WebViewInjectInterface.instance.onShareMultipleImgResult();
                break;
            case SCAN:
            case SCAN_JS:
                // Both scan codes share extraction of the SCAN_RESULT extra. A cancelled scan
                // gives null data or no extra and is ignored.
                String result = data == null ? null : data.getStringExtra("SCAN_RESULT");
                if (result == null) {
                    break;
                }
                if (requestCode == SCAN_JS) {
                    WebViewInjectInterface.instance.onScanResult(result);
                } else if (result.startsWith("http")) {
                    // 只有本站链接在带 DBQBridge 的 WebView 里打开，其它网页交给浏览器
                    if (Uri.parse(AppConfig.Instance.appUrl).getHost().equals(Uri.parse(result).getHost())) {
                        wrapper.loadUrl(result);
                    } else {
                        Utils.doOpenWeb(this, result);
                    }
                }
                break;
            case CONTACT_ONE:
                if (data != null) {
                    // The picker's URI is queried like a list. Only the first row is sent, or "{}"
                    // when none came back, and it is URL-encoded before reaching the page.
                    JSONObject contact = queryContacts(data.getData()).optJSONObject(0);
                    WebViewInjectInterface.instance.callContactOne(encode(contact == null ? "{}" : contact.toString()));
                }
                break;
            default:
                // Every request code not handled above is forwarded to
                // QqSdkConfig.onActivityResult.
                QqSdkConfig.onActivityResult(requestCode, resultCode, data);
        }
    }

    public long getCacheSize() {
        return wrapper.getCacheSize();
    }

    public void clearCache() {
        wrapper.clearCache();
    }

    /** 应用信息，Base64 编码后回传页面 */
    public void getAppInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            JSONObject json = new JSONObject();
            json.put("appName", getApplicationInfo().loadLabel(getPackageManager()).toString());
            json.put("packageName", info.packageName);
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
            WebViewInjectInterface.instance.callAppInfo(Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 监听网络变化 */
    public void setListenNetState(boolean listen) {
        // Repeated calls with true keep the single receiver. Each connectivity broadcast sends the
        // current NetInfoModel as URL-encoded JSON to the page.
        if (listen && netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WebViewInjectInterface.instance.onListenNetInfoResult(encode(new Gson().toJson(NetInfoProvider.getNetInfoModel())));
                }
            };
            registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!listen && netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver when the activity is destroyed, so none stays registered with a
        // dead activity.
        setListenNetState(false);
    }

    /** 读取全部联系人，没有权限时先申请 */
    public void getAllContacts() {
        // Without permission this only asks for it and returns. onRequestPermissionsResult calls
        // back in after a grant, so the page gets its answer later.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS);
            return;
        }
        WebViewInjectInterface.instance.callContactAll(encode(queryContacts(Phone.CONTENT_URI).toString()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != READ_CONTACTS) {
            return;
        }
        // An empty grantResults array, as for an interrupted request, counts as a refusal and
        // shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getAllContacts();
        } else {
            Utils.safeShowToast(this, "没有通讯录权限");
        }
    }

    public void pickOneContact() {
        // Picking from the phone data URI returns a single phone row, which the CONTACT_ONE case
        // then queries.
        startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), CONTACT_ONE);
    }

    /**
     * Returns name and number pairs in cursor order. A null cursor gives an empty array, and on an
     * exception the rows read so far are returned. Columns are read by index 0 and 1, matching the
     * order of the projection.
     */
    private JSONArray queryContacts(Uri uri) {
        JSONArray contacts = new JSONArray();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    private static String encode(String text) {
        // Form encoding, so spaces become '+' and braces are escaped; for example "{}" becomes
        // "%7B%7D". The page side must decode it.
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    public void shareImgToQQ(String imgUrl) {
        QqSdkConfig.shareImage(imgUrl);
    }
}
