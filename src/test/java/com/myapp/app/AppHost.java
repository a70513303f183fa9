package com.myapp.app;

import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.*;
import android.os.*;

import com.myapp.wrap.webview.WebViewInjectInterface;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.function.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 测试共用：启动 MainActivity，读页面收到的回调，127.0.0.1 上的图片，假的 ContentProvider */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * Bytes served at /logo.png; the share test compares the downloaded file against them byte for
     * byte.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /**
     * Shared by all tests and started once on first use, so later calls reuse the same port.
     */
    static HttpServer server;
    MainActivity activity;
    ShadowActivity shadow;
    WebViewInjectInterface bridge;
    ShadowWebView web;

    @Before
    public void startApp() {
        // setup() drives the activity through creation, so onCreate has parsed the bundled config
        // and loaded the page before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        // The bridge onCreate registered; tests call it the way the page would.
        bridge = WebViewInjectInterface.instance;
        web = shadowOf(activity.wrapper.webView);
    }

    /** 127.0.0.1 上的图片，path 不是 /logo.png 时 404 */
    static String imageUrl(String path) throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, which imageUrl then reads back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/logo.png", exchange -> {
                exchange.sendResponseHeaders(200, PNG.length);
                exchange.getResponseBody().write(PNG);
                exchange.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** 页面最后收到的 DBQBridgeCallback 参数 */
    JSONObject callback() throws Exception {
        String js = web.getLastEvaluatedJavascript();
        // Takes the text between the first "('" and the last "')" of the last evaluated script. It
        // then undoes escaped quotes and backslashes before parsing the result as JSON.
        return new JSONObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")).replace("\\'", "'").replace("\\\\", "\\"));
    }

    /** 页面收到的方法名和第一个参数（URL 解码后） */
    void assertCallback(String method, String arg) throws Exception {
        assertEquals(method, callback().getString("methodName"));
        // optString gives "" when there is no first argument, so an empty answer compares equal to
        // "".
        assertEquals(arg, URLDecoder.decode(callback().getJSONArray("args").optString(0), StandardCharsets.UTF_8));
    }

    /** 等后台线程（下载）做完，期间运行主线程消息 */
    static void await(BooleanSupplier done) throws Exception {
        // Polls up to 500 times every 10 ms, about five seconds. Each pass idles the main looper
        // so runOnUiThread posts from the download thread actually run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** 记下最后一次查询，返回两个联系人 */
    public static class FakeProvider extends ContentProvider {
        static Uri lastUri;
        static String[] lastArgs;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            lastUri = uri;
            lastArgs = args;
            MatrixCursor cursor = new MatrixCursor(new String[]{"name", "phone"});
            cursor.addRow(new Object[]{"张三", "13800000001"});
            // A URI ending in "phones", such as Phone.CONTENT_URI, gets two rows, while a picked
            // row such as .../phones/7 gets one. MainActivity reads columns by index, so these
            // column names are never used.
            if (uri.getLastPathSegment().equals("phones")) cursor.addRow(new Object[]{"李四", "13800000002"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
