/*
 * Bridges a web page and native features. Page script calls the @JavascriptInterface methods,
 * which WebView runs off the UI thread, so each one posts its work to the activity's UI thread
 * with runOnUiThread and hands it to an SDK helper, Utils or MainActivity.instance. Results go
 * back later through the public on*Result and call* methods, which all end in doJsCallback.
 * doJsCallback wraps the method name, an encode flag and string arguments as JSON and runs the
 * page function DBQBridgeCallback with it. The static instance comes from createInstance, and
 * results reach the page only after setWebView has supplied the view.
 */
package com.myapp.wrap.webview;

import app.webview.AppWebView;
import app.core.sdk.GetuiHelper;
import app.social.share.QqSdkConfig;
import app.social.share.WxShareManager;
import app.core.net.NetInfoProvider;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.myapp.app.MainActivity;
import com.myapp.model.NetInfoModel;
import com.myapp.utils.Utils;
import com.myapp.wrap.config.ButtonItem;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注入 WebView 的 Js Interface 定义
 */

public class WebViewInjectInterface {
    /**
     * Used to post runnables and as the context for Utils calls. Several helpers use the static
     * MainActivity.instance instead of this field.
     */
    public MainActivity activity;
    public AppWebView webView;
    /**
     * Set only by createInstance, which replaces any earlier object. A new object has no webView
     * until setWebView is called on it.
     */
    public static WebViewInjectInterface instance;

    public WebViewInjectInterface(MainActivity activity){
        this.activity = activity;
    }

    /**
     * Only starts the login. The page gets the outcome later as a "qqLogin" callback through
     * onQqLoginResult.
     */
    @JavascriptInterface public void qqLogin(){ activity.runOnUiThread(new Runnable(){ public void run(){ startQqLogin();} }); }

    @JavascriptInterface public void copyText(final String text){ activity.runOnUiThread(new Runnable(){ public void run(){ copyTextToClipboard(text); } }); }

    private void copyTextToClipboard(String text) { Utils.copyToClipboard(text); Utils.safeShowToast(activity,"复制成功"); }

    @JavascriptInterface public void wxShare(final String title,final String content,final String url,final String picurl){ activity.runOnUiThread(new Runnable(){ public void run(){ wxShareInternal(title, content, url, picurl); } }); }

    @JavascriptInterface public void wxShareImg(final String imgurl){ activity.runOnUiThread(new Runnable(){ public void run(){ shareWxImage(imgurl); } }); }

    private void startQqLogin() { QqSdkConfig.login(); }

    private void callGetClientId() { doJsCallback("getuiClientId",false,""); }

    /**
     * String concatenation turns the value returned by unBindAlias into the single text argument,
     * sent with encode false.
     */
    private void callGetuiUnAlias(String alias) { doJsCallback("getuiUnAlias",false, GetuiHelper.unBindAlias(alias)+""); }

    /**
     * Both contact replies pass the activity's result string through unchanged and set encode to
     * true.
     */
    public void callContactAll(String result) { doJsCallback("contactAll", true, result); }

    public void callContactOne(String result) { doJsCallback("contactOne", true, result); }

    @JavascriptInterface public void wxLogin(){ activity.runOnUiThread(new Runnable(){ public void run(){ startWxLogin( ); } }); }

    /**
     * The share manager takes picurl before url, so the order here differs from the JavaScript
     * signature. The leading "2" is passed as given.
     */
    private void wxShareInternal(String title, String content, String url, String picurl) { WxShareManager.shareLink("2", title, content, picurl, url); }

    /**
     * Reads the size from the static activity instance, not from the activity field, and sends it
     * as text.
     */
    private void callGetCacheSize() { doJsCallback("getCacheSize", false, MainActivity.instance.getCacheSize()+""); }


    private void startWxLogin() { WxShareManager.sendAuth("wxLogin"); }

    /** 微信原生支付 */
    @JavascriptInterface public void wxPayNative(final String appId,final String partnerId,final String prepayId,
                                                 final String nonceStr,final String sign){ activity.runOnUiThread(new Runnable(){ public void run(){ payNative(appId,partnerId,prepayId,nonceStr,sign);} }); }

    /** 平台支付 */
    @JavascriptInterface public void wxPayPlatform(final String reqId,final String channelCode, final String money){ Log.i("WebViewInjectInterface","wxPayPlatform"); activity.runOnUiThread(new Runnable(){ public void run(){ payPlatform(reqId, channelCode, money); } }); }

    /** 小程序拉起 */
    @JavascriptInterface public void launchMiniProgram(final String wxId,final String path){ activity.runOnUiThread(new Runnable(){ public void run(){ launchMiniProgramInternal(wxId, path); } }); }


    /** 通过 DBQBridgeCallback 把结果回传页面 */
    private void doJsCallback(String method_name,boolean encode, String... params){
        // Stays null if building the JSON throws. The exception is then only printed and nothing
        // reaches the page.
        String jscode = null;
        try {
            JSONObject jsons = new JSONObject();
            jsons.put("methodName", method_name);
            jsons.put("encode",encode);
            JSONArray arr = new JSONArray();
            // Arguments keep their call order. A call with no params, as in clearCache, sends an
            // empty args array.
            for(int i=0;i<params.length;i++) arr.put(params[i]);
            jsons.put("args",arr);
            // 转义后放入单引号字符串，页面拿到的是原样的 JSON 文本
            String escaped = jsons.toString().replace("\\", "\\\\").replace("'", "\\'");
            // The replace order before this line matters: backslashes are doubled first, then
            // quotes get a backslash. For example, it's becomes it\'s. If quotes were done first,
            // their new backslash would be doubled too and the quote would end the literal early.
            jscode = "javascript:DBQBridgeCallback('" + escaped + "');";
            Log.d("WebViewInjectInterface","doJSCallback code:"+jscode);
        }catch (Exception e){ e.printStackTrace(); }

        // Before setWebView has run, the result is dropped without any error.
        if(webView!=null && jscode!=null){
            // evaluateJavascript exists from KITKAT (API 19) on. Older versions run the same
            // javascript: string through loadUrl.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                webView.evaluateJavascript(jscode,null);
            else
                webView.loadUrl(jscode);
        }
    }

    private void payPlatform(String reqId, String channelCode, String money) { WxShareManager.pay(reqId, channelCode, money); }

    /**
     * 获取网络信息
     */
    @JavascriptInterface public void getNetInfo(){ activity.runOnUiThread(new Runnable(){ public void run(){ sendNetInfo();} }); }

    /** 监听网络变化 */
    @JavascriptInterface public void listenNetInfo(){ activity.runOnUiThread(new Runnable(){ public void run(){ enableNetListener( ); } }); }

    /**
     * Only switches the activity's listening flag on and sends no reply from here. The page's
     * reply method for changes is onListenNetInfoResult.
     */
    private void enableNetListener() { MainActivity.instance.setListenNetState(true);
    }

    /**
     * Opens the activity's single-contact picker. The chosen result comes back through
     * callContactOne.
     */
    @JavascriptInterface public void contactOne(){ activity.runOnUiThread(new Runnable(){ public void run(){ pickContact();  } }); }
    private void pickContact() { MainActivity.instance.pickOneContact(); }

    @JavascriptInterface public void contactAll(){ activity.runOnUiThread(new Runnable(){ public void run(){ loadAllContacts();  } }); }

    private void loadAllContacts() { MainActivity.instance.getAllContacts(); }

    /**
     * The URL and message are joined with no separator before sharing. For example, url "x" and
     * message "y" become "xy", and the title is passed separately.
     */
    @JavascriptInterface public void share(final String title, final String url, final String message){
        activity.runOnUiThread(new Runnable(){ public void run() { shareText(title, url, message);  } });
    }
    @JavascriptInterface public void shareImg(final String path){
        activity.runOnUiThread(new Runnable(){ public void run() { systemShareImage(path);  } });
    }
    /**
     * paths is a comma-separated list, split in shareMultipleImages.
     */
    @JavascriptInterface public void shareMultipleImg(final String paths){
        activity.runOnUiThread(new Runnable(){ public void run() {shareMultipleImages(paths);  } });
    }

    /**
     * Each system-share completion sends the fixed argument "1" with encode false and carries no
     * other detail.
     */
    public void onShareResult() {
        doJsCallback("share", false, "1");
    }

    public void onShareImgResult() {
        doJsCallback("shareImg", false, "1");
    }

    public void onShareMultipleImgResult() {
        doJsCallback("shareMultipleImg", false, "1");
    }

    private void shareMultipleImages(String paths) {
        // For example, "a.png,b.png" gives two entries, while an empty string gives one empty
        // entry.
        Utils.shareMultipleImg(activity, paths.split(","));
    }

    private void systemShareImage(String path) {
        Utils.systemShareImg(activity, path);
    }

    private void shareText(String title, String url, String message) {
        Utils.systemShareText(activity, title, url+message);
    }

    private void payNative(String appId, String partnerId, String prepayId, String nonceStr, String sign) {
        WxShareManager.payNative(appId, partnerId, prepayId, nonceStr, sign);
    }

    /**
     * Serialises the current network model with Gson, then URL-encodes it as UTF-8, so spaces
     * become '+'. The result is sent with encode true. Any exception is printed and no callback is
     * sent.
     */
    private void sendNetInfo() {
        try {
            NetInfoModel net = NetInfoProvider.getNetInfoModel();
            Gson gson = new Gson();
            String json = gson.toJson(net, NetInfoModel.class);
            json = URLEncoder.encode(json, "UTF-8");
            doJsCallback("getNetInfo",true,json);
        }catch (Exception ex){ ex.printStackTrace(); }
    }

    /**
     * 微信登录返回
     */
    public void onWxLoginResult(String code){ doJsCallback("wxLogin", true, code); }

    /**
     * QQ登录返回
     */
    public void onQqLoginResult(String json){ doJsCallback("qqLogin", true, json); }

    /** 网络变化状态回调 */
    public void onListenNetInfoResult(String ok){ doJsCallback("listenNetInfo", true, ok); }

    /**
     * Public and also called from the getuiAlias bridge method on the UI thread. The bind result
     * is sent as text with encode false.
     */
    public void callGetuiAlias(String alias) { doJsCallback("getuiAlias",false,GetuiHelper.bindAlias(alias)+""); }

    /**
     * Tag names are split on commas, so "a,b" sets two tags. The setTags result goes back as text.
     */
    public void callGetuiTags(String tagnames) { doJsCallback("getuiTags",false, GetuiHelper.setTags(tagnames.split(","))+""); }

    /** 应用信息回调 */
    public void callAppInfo(String jsonbase64){ doJsCallback("appInfo", true, jsonbase64); }

    /** 拉起小程序 */
    private void launchMiniProgramInternal(String wxId, String path) {
        WxShareManager.launchMiniProgram(wxId, path);
    }

    private void shareWxImage(String url) {
        WxShareManager.shareImage(url);
    }

    /**
     * The scan result is passed through raw with encode false, unlike the login results, which are
     * sent with encode true.
     */
    public void onScanResult(String result) {
        doJsCallback("scan", false, result);
    }

    /** 扫码 */
    @JavascriptInterface public void scan(){ activity.runOnUiThread(new Runnable(){ public void run(){ runScanAction();} }); }
    /**
     * Reuses the shared button-action path by building a ButtonItem with action code "5" and
     * passing "js" as the third argument.
     */
    private void runScanAction() { ButtonItem btn = new ButtonItem(); btn.action = "5"; Utils.doBtnAction(activity, btn,"js"); }


    /** 底部工具栏 */
    @JavascriptInterface public void bottomBar(final String msg){ activity.runOnUiThread(new Runnable(){ public void run(){ showBottomBar(msg);} }); }

    /** 左侧工具栏 */
    @JavascriptInterface public void drawerLeft(final String msg){ activity.runOnUiThread(new Runnable(){ public void run(){ showDrawer(msg);} }); }

    /** 清理缓存 */
    @JavascriptInterface public void clearCache(){activity.runOnUiThread(new Runnable(){ public void run(){ clearAppCache();} }); }

    /** 缓存大小 */
    @JavascriptInterface public void getCacheSize(){activity.runOnUiThread(new Runnable(){ public void run(){ callGetCacheSize();} }); }

    /** 剪切板 */
    @JavascriptInterface public void getClipboard(){activity.runOnUiThread(new Runnable(){ public void run(){ callGetClipboard();} }); }

    /** 清空剪切板  */
    @JavascriptInterface public void clearClipboard(){activity.runOnUiThread(new Runnable(){ public void run(){ clearSystemClipboard();} }); }

    /** 应用信息  */
    @JavascriptInterface public void appInfo(){activity.runOnUiThread(new Runnable(){ public void run(){ showAppInfo();} }); }

    /**
     * QQ分享
     */
    @JavascriptInterface
    public void qqShare(final String title, final String url, final String message, final String imgUrl){
        // Like the other bridge methods, the call is moved to the UI thread before the QQ SDK is
        // used.
        activity.runOnUiThread(new Runnable(){
            public void run() {
                qqShareInternal(title, url, message, imgUrl);
            }
        });
    }

    /**
     * Image sharing to QQ goes through the static activity instance, not through QqSdkConfig.
     */
    @JavascriptInterface
    public void qqShareImg(final String imgUrl){
        activity.runOnUiThread(new Runnable(){
            public void run() {
                shareQqImage(imgUrl);
            }
        });
    }


    /** 个推 */
    @JavascriptInterface public void getuiClientId(){ activity.runOnUiThread(new Runnable(){ public void run(){ callGetClientId();} }); }
    /**
     * Each push-service bridge method hops to the UI thread and answers with a callback named
     * after itself.
     */
    @JavascriptInterface public void getuiAlias(final String alias){ activity.runOnUiThread(new Runnable(){ public void run(){ callGetuiAlias(alias);} }); }
    @JavascriptInterface public void getuiUnAlias(final String alias){ activity.runOnUiThread(new Runnable(){ public void run(){ callGetuiUnAlias(alias); } }); }
    @JavascriptInterface public void getuiTags(final String tagnames){ activity.runOnUiThread(new Runnable(){ public void run(){ callGetuiTags(tagnames); } }); }
    /** 网页浏览器 */
    @JavascriptInterface public void openBrowser(final String url){ activity.runOnUiThread(new Runnable(){ public void run(){ openWebPage(url);  } }); }

    private void qqShareInternal(String title, String url, String message, String imgUrl) { QqSdkConfig.shareWebPage(url, title, message, imgUrl); }

    private void shareQqImage(String imgUrl) { MainActivity.instance.shareImgToQQ(imgUrl); }

    private void openWebPage(String url) { Utils.doOpenWeb(activity, url); }

    private void showAppInfo() { MainActivity.instance.getAppInfo(); }

    /**
     * Opens the bottom bar through the shared button-action path with action "98" and an empty
     * third argument.
     */
    private void showBottomBar(String flag) { ButtonItem btn = new ButtonItem(); btn.action="98";  Utils.doBtnAction(activity, btn,""); }

    /**
     * Same path as showBottomBar, with action "99".
     */
    private void showDrawer(String flag) { ButtonItem btn = new ButtonItem(); btn.action="99";  Utils.doBtnAction(activity, btn,""); }

    /**
     * Clears the cache first, then sends a "clearCache" callback with no arguments.
     */
    private void clearAppCache() { MainActivity.instance.clearCache(); doJsCallback("clearCache",false);}

    /**
     * A null clipboard is sent as an empty string, so args always holds exactly one string.
     */
    private void callGetClipboard() { String clip = Utils.getClipBoardText();
        doJsCallback("getClipboard", false, clip==null? "" : clip);
    }

    /**
     * As with clearCache, the reply has no arguments and only signals completion.
     */
    private void clearSystemClipboard() { Utils.clearClipboard(); doJsCallback("clearClipboard", false); }

    /**
     * Must run before anything reads instance. Calling it again discards the previous object and
     * its webView.
     */
    public static void createInstance(MainActivity activity) {
        instance = new WebViewInjectInterface(activity);
    }

    /**
     * Without this call, every doJsCallback result is dropped.
     */
    public void setWebView(AppWebView view){
        this.webView = view;
    }



}
