/*
 * Drives the WeChat Open SDK for login, sharing, payment and mini-program launch. init reads
 * WX_APPID from manifest meta data and, when it is present, creates and registers the shared
 * IWXAPI and sets configured; every method that calls the SDK returns silently otherwise.
 * sendAuthResult builds the login result from static fields that must be filled before it runs,
 * and hands it to the page through WebViewInjectInterface. Image and link shares download on a
 * worker thread into static fields; flushPending then sends them on the UI thread and clears that
 * state.
 */
package app.social.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.myapp.pay.PayPlatform;

import com.myapp.app.MainActivity;
import com.myapp.utils.Utils;
import com.myapp.wrap.webview.WebViewInjectInterface;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * @noinspection unused
 */
public class WxShareManager {

    public static MainActivity activity;


    /**
     * Parameters of a pending link share, held until its thumbnail download finishes; flushPending
     * clears them after sending.
     */
    public static String shareSceneId, shareTitle,shareUrl,shareDescription;
    public static boolean configured;
    /**
     * pendingBitmap holds a downloaded image waiting for an image share, and thumbBitmap the
     * thumbnail for the pending link share. Both are written on a worker thread and read by
     * flushPending on the UI thread.
     */
    public static Bitmap pendingBitmap,thumbBitmap;
    public static IWXAPI api;


/**
 * appId holds the WX_APPID read by init; the four fields below feed sendAuthResult.
 */
public static String appId = "";
public static String openId = "";
	 public static String accessToken = "";
	 public static String userInfoJson = "";
	 public static String authCode = "";

	 public static void flushPending() {
		Log.d("WXManager", "onDownloadImg");
		if (pendingBitmap != null) {
			// The scene is fixed as "2"; send parses it with Integer.parseInt.
			shareWithThumb("2", pendingBitmap);
		}
		if (thumbBitmap != null) {
			// The link share uses the scene saved by shareLink, and its fields are then reset so a
			// later flush cannot send it again.
			shareWebPageWithThumb(shareSceneId, shareUrl, shareDescription, shareTitle, thumbBitmap);
			shareSceneId = null;
			shareTitle = null;
			shareDescription = null;
			thumbBitmap = null;
			shareUrl = null;
		}
		// Cleared in every case, so a failed download or decode shares nothing.
		pendingBitmap = null;
	}

public static void sendAuthResult() {
    // 如果有用户信息，构建JSON格式
    if (!userInfoJson.isEmpty()) {
        JSONObject result = new JSONObject();
        // If building or encoding the JSON throws, jsonStr stays empty and the page receives an
        // empty string.
        String jsonStr = "";
        try {
            result.put("code", authCode);
            result.put("openid", openId);
            result.put("access_token", accessToken);
            // userInfoJson must be valid JSON text; otherwise this constructor throws and the
            // empty-string path applies.
            result.put("userinfo", new JSONObject(userInfoJson));

            // 对JSON字符串进行URL编码
            jsonStr = URLEncoder.encode(result.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebViewInjectInterface.instance.onWxLoginResult(jsonStr);
    } else {
        // 只返回code
        WebViewInjectInterface.instance.onWxLoginResult(authCode);
    }
}

public static void init(MainActivity activity) {
    WxShareManager.activity = activity;
    // 初始化时获取AppID和AppKey
    appId = Utils.getMeta(activity, "WX_APPID");
    if (appId != null && !appId.isEmpty()) {
        String appKey = Utils.getMeta(activity, "WX_APPKEY");
        configured = true;
        // The false argument turns off the app signature check in WXAPIFactory.
        api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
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
    SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";
    // state carries the caller's purpose and is returned with the auth response.
    req.state = purpose;
    api.sendReq(req);
}

public static void shareWithThumb(String mode,Bitmap thumb) {
    if (!isConfigured()) {
        return;
    }
    // The full bitmap is the image payload, and a scaled copy becomes the thumbnail.
    WXMediaMessage msg = new WXMediaMessage(new WXImageObject(thumb));
    msg.setThumbImage(scaleThumb(thumb));
    send(mode, msg);
}

public static void shareLink(String scene, String title, String description, String logoUrl, String targetUrl) {
    if (!isConfigured()) {
        return;
    }
    shareSceneId = scene;
    shareTitle = title;
    shareDescription = description;
    shareUrl = targetUrl;
    new Thread(() -> {
        thumbBitmap = fetchBitmap(logoUrl);
        activity.runOnUiThread(() -> {
            // With no thumbnail the link is shared at once without an image; otherwise
            // flushPending sends it with thumbBitmap.
            if (thumbBitmap == null) {
                shareWebPageWithThumb(scene, targetUrl, description, title, null);
            } else {
                flushPending();
            }
        });
    }).start();
}

/** 下载图片后分享到微信 */
public static void shareImage(String imgUrl) {
    if (!isConfigured()) {
        return;
    }
    new Thread(() -> {
        pendingBitmap = fetchBitmap(imgUrl);
        // flushPending sends the image only if it decoded; a failed download gives the user no
        // message.
        activity.runOnUiThread(WxShareManager::flushPending);
    }).start();
}

public static void payNative(String appId, String partnerId, String prepayId, String nonceStr, String sign) {
    if (!isConfigured()) {
        return;
    }
    PayReq req = new PayReq();
    req.appId = appId;
    req.partnerId = partnerId;
    req.prepayId = prepayId;
    req.nonceStr = nonceStr;
    req.sign = sign;
    req.packageValue = "Sign=WXPay";
    // Unix seconds from milliseconds, e.g. 1234567890123 ms gives "1234567890".
    req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
    api.sendReq(req);
}

/** 向支付平台下单，拿到订单后原生支付 */
public static void pay(String reqId, String channelCode, String money) {
    if (!isConfigured()) {
        return;
    }
    PayReq order = PayPlatform.createWxOrder(reqId, channelCode, money);
    if (order == null) {
        Utils.safeShowToast(activity, "未获取到支付订单");
        return;
    }
    // Only the order's appId, partnerId, prepayId, nonceStr and sign are reused; payNative sets
    // its own package and timestamp.
    payNative(order.appId, order.partnerId, order.prepayId, order.nonceStr, order.sign);
}

public static void launchMiniProgram(String userName, String path) {
    if (!isConfigured()) {
        return;
    }
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    req.userName = userName;
    req.path = path;
    // Always launches the release build of the mini program.
    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
    api.sendReq(req);
}

    public static void shareText(String mode,String content) {
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(content));
		msg.description = content;
		send(mode, msg);
	}

    public static void shareMusic(String mode,String url, String name) {
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = url;
		WXMediaMessage msg = new WXMediaMessage(music);
		msg.title = name;
		send(mode, msg);
	}

    public static void shareWebPageWithThumb(String mode,String url, String desc, String title, Bitmap pic) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(page);
		msg.title = title;
		msg.description = desc;
		if (pic != null) {
			msg.setThumbImage(scaleThumb(pic));
		}
		send(mode, msg);
	}

    public static void shareVideo(String mode,String url, String description, String title, String pic) {
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = url;
		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = title;
		msg.description = description;
		send(mode, msg);
	}

	private static void send(String mode, WXMediaMessage msg) {
		if (!isConfigured()) {
			return;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Every message share ends here, so the configured check covers even the share methods
		// that skip it; mode must be a decimal integer string, or parseInt throws
		// NumberFormatException.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = Integer.parseInt(mode);
		api.sendReq(req);
	}

	// 微信缩略图不能超过 32K
	private static Bitmap scaleThumb(Bitmap bitmap) {
		// Width is fixed at 120 and height keeps the aspect ratio through integer division, e.g.
		// 800x600 becomes 120x90.
		return Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / bitmap.getWidth(), true);
	}

	private static Bitmap fetchBitmap(String url) {
		File file = Utils.download(url);
		// Returns null when the download fails; decodeFile can also return null for a file it
		// cannot decode.
		return file == null ? null : BitmapFactory.decodeFile(file.getPath());
	}

}
