/*
 * Robolectric tests that drive WebViewInjectInterface the way a page would and read the answer the
 * page receives through AppHost. They cover clipboard, network state and its changes, and contacts
 * with and without permission. They also cover text and image sharing, cache size, app info,
 * opening the browser, scanning from the page and from the drawer, and drawer actions. Results of
 * started activities are fed back with receiveResult, so each test also runs
 * MainActivity.onActivityResult.
 */
package com.myapp.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.*;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Base64;

import com.myapp.wrap.config.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends AppHost {
    /**
     * Used both to check the permission request and to grant it.
     */
    static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    @Test
    public void clipboardCopyReadClear() throws Exception {
        bridge.copyText("你好");
        bridge.getClipboard();
        assertCallback("getClipboard", "你好");
        bridge.clearClipboard();
        bridge.getClipboard();
        // After clearing, the page receives an empty string rather than a missing argument.
        assertCallback("getClipboard", "");
    }

    @Test
    public void netInfoAndItsChanges() throws Exception {
        ShadowConnectivityManager manager = shadowOf(activity.getSystemService(ConnectivityManager.class));
        manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        bridge.getNetInfo();
        assertCallback("getNetInfo", "{\"connected\":true,\"type\":\"wifi\"}");
        // From here, each connectivity broadcast sends a new answer. With no active network the
        // state reads not connected and type none, and idling delivers the broadcast.
        bridge.listenNetInfo();
        manager.setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertCallback("listenNetInfo", "{\"connected\":false,\"type\":\"none\"}");
    }

    @Test
    public void contactsAfterPermissionAndPicker() throws Exception {
        // Registered under the contacts authority used by Phone.CONTENT_URI, so MainActivity's
        // queries reach FakeProvider.
        Robolectric.setupContentProvider(FakeProvider.class, "com.android.contacts");
        bridge.contactAll();
        // The first call only asks for permission and gives the page no answer yet.
        assertArrayEquals(CONTACTS, shadow.getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(CONTACTS);
        // Grant code 0 makes MainActivity run getAllContacts again. The phones URI then gets both
        // rows.
        activity.onRequestPermissionsResult(MainActivity.READ_CONTACTS, CONTACTS, new int[]{0});
        assertCallback("contactAll", "[{\"name\":\"张三\",\"phone\":\"13800000001\"},{\"name\":\"李四\",\"phone\":\"13800000002\"}]");

        bridge.contactOne();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The picked URI ends in "7", so FakeProvider returns one row, sent as a single object.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
        assertCallback("contactOne", "{\"name\":\"张三\",\"phone\":\"13800000001\"}");
    }

    @Test
    public void contactsRefused() {
        bridge.contactAll();
        // -1 is the denied code, which leads to the refusal toast.
        activity.onRequestPermissionsResult(MainActivity.READ_CONTACTS, CONTACTS, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有通讯录权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTextThenChooserReturns() throws Exception {
        bridge.share("标题", "https://s.cn/", " 看看");
        IntentForResult chooser = shadow.getNextStartedActivityForResult();
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题", chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the send intent: the title sits on the chooser and the text inside
        // EXTRA_INTENT.
        assertEquals("https://s.cn/ 看看", send.getStringExtra(Intent.EXTRA_TEXT));
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // Returning through the SHARE code makes the page receive "1".
        assertCallback("share", "1");
    }

    @Test
    public void shareImageDownloadsItFirst() throws Exception {
        bridge.shareImg(imageUrl("/logo.png"));
        // The download runs on a background thread, so the test waits until the chooser has been
        // started.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream URI points at the cached download, whose bytes must equal the served
        // ones.
        assertArrayEquals(PNG, Files.readAllBytes(new File(image.getPath()).toPath()));
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        assertCallback("shareImg", "1");
    }

    @Test
    public void clearCacheEmptiesCacheFolder() throws Exception {
        Files.write(new File(activity.getCacheDir(), "page.bin").toPath(), new byte[10]);
        bridge.getCacheSize();
        // A single 10-byte file in the cache directory reads as "10", and after clearing it reads
        // as "0".
        assertCallback("getCacheSize", "10");
        bridge.clearCache();
        bridge.getCacheSize();
        assertCallback("getCacheSize", "0");
    }

    @Test
    public void appInfoIsBase64Json() throws Exception {
        bridge.appInfo();
        // Flag 0 is Base64.DEFAULT, which also reads the NO_WRAP output.
        JSONObject info = new JSONObject(new String(Base64.decode(callback().getJSONArray("args").getString(0), 0)));
        assertEquals("com.myapp.app", info.getString("packageName"));
        assertEquals("1.0", info.getString("versionName"));
    }

    @Test
    public void openBrowserStartsViewIntent() {
        bridge.openBrowser("https://b.cn/");
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://b.cn/", view.getDataString());
    }

    @Test
    public void scanResultGoesToPage() throws Exception {
        // A scan started by the page uses SCAN_JS, so the raw result goes to the page.
        bridge.scan();
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "code-1"));
        assertCallback("scan", "code-1");
        bridge.drawerLeft("");
        // Drawer item 2 starts a scan with an empty from value, so the result uses SCAN and a
        // same-host link loads in the WebView.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        scan = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://m.example.com/p"));
        assertEquals("https://m.example.com/p", web.getLastLoadedUrl());
        // Clears earlier started activities so the next one read is the browser intent for the
        // other host, while the WebView's last URL stays unchanged.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://other.example.org/"));
        assertEquals("https://m.example.com/p", web.getLastLoadedUrl());
        assertEquals("https://other.example.org/", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void scanWithoutScannerApp() {
        // Makes starting an activity with no match throw ActivityNotFoundException, which produces
        // the install toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.scan();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装扫码应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemRunsItsAction() {
        bridge.drawerLeft("");
        // Drawer item 4 carries action "1000", so its own URL loads in the WebView.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("https://m.example.com/help", web.getLastLoadedUrl());
    }

    @Test
    public void closedDrawerDoesNothing() {
        // This changes the shared AppConfig.Instance. With the drawer closed, action "99" shows no
        // dialog.
        AppConfig.Instance.drawer.open = "0";
        bridge.drawerLeft("");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
