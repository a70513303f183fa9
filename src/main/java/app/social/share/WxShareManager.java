package app.social.share;

import android.graphics.Bitmap;
import android.util.Log;

import com.myapp.app.MainActivity;
import com.myapp.utils.Utils;
import com.myapp.wrap.webview.WebViewInjectInterface;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * @noinspection unused
 */
public class WxShareManager {

    public static MainActivity activity;


    public static String shareSceneId, shareTitle,shareUrl,shareDescription;
    public static boolean configured;
    public static Bitmap pendingBitmap,thumbBitmap;


public static String appId = "";
public static String openId = "";
	 public static String accessToken = "";
	 public static String userInfoJson = "";
	 public static String authCode = "";

	 public static void flushPending() {
		Log.d("WXManager", "onDownloadImg");
		if (WxShareManager.pendingBitmap != null) {
			WxShareManager.shareWithThumb("2", WxShareManager.pendingBitmap);
		}
		if (WxShareManager.thumbBitmap != null) {
			WxShareManager.shareWebPageWithThumb(shareSceneId, shareTitle, WxShareManager.shareDescription, WxShareManager.shareUrl, WxShareManager.thumbBitmap);
			WxShareManager.shareSceneId = null;
			WxShareManager.shareTitle = null;
			WxShareManager.shareDescription = null;
			WxShareManager.thumbBitmap = null;
			WxShareManager.shareUrl = null;
		}
		WxShareManager.pendingBitmap = null;
	}

public static void sendAuthResult() {
    // 如果有用户信息，构建JSON格式
    if (!userInfoJson.isEmpty()) {
        JSONObject result = new JSONObject();
        String jsonStr = "";
        try {
            result.put("code", authCode);
            result.put("openid", openId);
            result.put("access_token", accessToken);
            result.put("userinfo", new JSONObject(userInfoJson));

            // 对JSON字符串进行URL编码
            jsonStr = URLEncoder.encode(result.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebViewInjectInterface.instance.onWxAuthResult(jsonStr);
    } else {
        // 只返回code
        WebViewInjectInterface.instance.onWxAuthResult(authCode);
    }
}

public static void init(MainActivity activity) {
    WxShareManager.activity = activity;
    // 初始化时获取AppID和AppKey
    appId = Utils.getMeta(WxShareManager.activity, "WX_APPID");
    if (appId != null && !appId.isEmpty()) {
        String appKey = Utils.getMeta(WxShareManager.activity, "WX_APPKEY");
        configured = true;
    } else {
        configured = false;
    }

}

public static boolean isConfigured() {
    return configured;
}

public static void requireConfigured() {
    if (!isConfigured()) {
        return;
    }
}

public static void sendAuth(String purpose) {
    if (!isConfigured()) {
        return;
    }
}

public static void shareWithThumb(String mode,Bitmap thumb) {
    if (!isConfigured()) {
        return;
    }
}

public static void shareLink(String scene, String title, String description, String logoUrl, String targetUrl) {
    if (!isConfigured()) {
        return;
    }
}

    public static void shareText(String mode,String content) {
	}

    public static void shareMusic(String mode,String url, String name) {
	}

    public static void shareWebPageWithThumb(String mode,String url, String desc, String title, Bitmap pic) {
	}

    public static void shareVideo(String mode,String url, String description, String title, String pic) {
	}

}
