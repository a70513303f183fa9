/*
 * Wraps the Tencent QQ SDK for login and sharing from the main activity. init stores the activity
 * and, when the manifest meta value QQ_APPID is non-empty, creates the shared Tencent instance
 * that login, shareWebPage, shareImage and onActivityResult then call, so init must run first.
 * Login results go back to the web page through WebViewInjectInterface: on success, the response
 * text URL-encoded as UTF-8; on error or cancel, an empty string. Share errors appear as a toast,
 * and onActivityResult passes activity results on to the SDK.
 */
package app.social.share;

import android.content.Intent;
import android.os.Bundle;

import com.myapp.app.MainActivity;
import com.myapp.utils.Utils;
import com.myapp.wrap.webview.WebViewInjectInterface;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class QqSdkConfig {

    public static MainActivity activity;
    public static Tencent tencent;

    /** QQ 登录回调，结果回传页面 */
    public static final IUiListener loginListener = new IUiListener() {
        // Encoding the response lets it reach the page as one string argument, and it cannot be
        // mistaken for the empty string used on error and cancel.
        public void onComplete(Object response) { WebViewInjectInterface.instance.onQqLoginResult(URLEncoder.encode(response.toString(), StandardCharsets.UTF_8)); }
        public void onError(UiError error) { WebViewInjectInterface.instance.onQqLoginResult(""); }
        public void onCancel() { WebViewInjectInterface.instance.onQqLoginResult(""); }
    };

    /** QQ 分享回调 */
    public static final IUiListener shareListener = new IUiListener() {
        public void onComplete(Object response) { }
        // Only errors reach the user, as a toast carrying the SDK's message; success and cancel
        // are silent.
        public void onError(UiError error) { Utils.safeShowToast(activity, "QQ分享失败：" + error.errorMessage); }
        public void onCancel() { }
    };

    public static void init(MainActivity activity){
        QqSdkConfig.activity=activity;
        String QQ_APPID= Utils.getMeta(activity,"QQ_APPID");
        // With no non-empty QQ_APPID the method returns before creating tencent, so tencent stays
        // null.
        if(QQ_APPID==null || QQ_APPID.isEmpty()){
            return;
        }
        tencent = Tencent.createInstance(QQ_APPID, activity);
    }

    public static void login() {
        tencent.login(activity, "all", loginListener);
    }

    public static void shareWebPage(String url, String title, String desc, String imageUrl){
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        tencent.shareToQQ(activity, params, shareListener);
    }

    /** 图片先下载到本地再分享 */
    public static void shareImage(String imgUrl) {
        // The download runs on a worker thread, and the share is posted back to the UI thread with
        // runOnUiThread.
        new Thread(() -> {
            File file = Utils.download(imgUrl);
            if (file == null) {
                // On a failed download the method shows a toast and never reaches the SDK.
                Utils.safeShowToast(activity, "图片下载失败");
                return;
            }
            activity.runOnUiThread(() -> {
                Bundle params = new Bundle();
                // The image is passed only as a local file path, which is why it is downloaded
                // first.
                params.putString("imageLocalUrl", file.getPath());
                tencent.shareToQQ(activity, params, shareListener);
            });
        }).start();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        tencent.onActivityResultData(requestCode, resultCode, data);
    }

    public static void release(){
    }

    public static void handleResult(String scene) {
    }
}
