/*
 * Tests the bridge's WeChat share, login, pay and mini-program calls under Robolectric. Each test
 * reads what the app sent to WeChat by rebuilding the SDK request object from the started Intent's
 * extras with fromBundle. installWx registers a WeChat package with a pay-entry metadata value and
 * a launcher activity, and only the pay-native and mini-program tests call it. The login test also
 * plays WeChat's reply by sending a response to WXEntryActivity and starting that activity with
 * it.
 */
package com.myapp.app;

import android.content.*;
import android.content.pm.*;
import android.os.*;

import com.myapp.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import app.social.share.WxShareManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WxTest extends AppHost {

    /** 微信收到的分享请求 */
    SendMessageToWX.Req sentToWx() throws Exception {
        // Sharing waits for the image fetch, so the test polls until a start is recorded before
        // decoding it.
        await(() -> shadow.peekNextStartedActivity() != null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle reverses the SDK's toBundle, which turns the extras back into typed fields
        // for the assertions.
        req.fromBundle(shadow.getNextStartedActivity().getExtras());
        return req;
    }

    /** 装上微信：一个启动页面，支付入口写在 metaData */
    void installWx() {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        pm.installPackage(wx);
        // getInternalMutablePackageInfo gives the stored package info, so the new metaData Bundle
        // is seen by later package queries.
        Bundle meta = pm.getInternalMutablePackageInfo("com.tencent.mm").applicationInfo.metaData = new Bundle();
        meta.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.PayUI");
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        pm.addActivityIfNotPresent(launcher);
        // The MAIN and LAUNCHER filter lets queries for WeChat's launcher activity resolve to the
        // component registered above.
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
    }

    @Test
    public void shareLinkWithLogo() throws Exception {
        bridge.wxShare("标题", "描述", "https://s.cn/", imageUrl("/logo.png"));
        SendMessageToWX.Req req = sentToWx();
        assertEquals(2, req.scene);
        assertEquals("标题", req.message.title);
        assertEquals("描述", req.message.description);
        assertEquals("https://s.cn/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // A thumbnail is expected here because the logo downloads; when the logo fails, the next
        // test expects the link to be shared with no thumbnail.
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void shareLinkWhenLogoFails() throws Exception {
        bridge.wxShare("标题", "描述", "https://s.cn/", imageUrl("/missing.png"));
        SendMessageToWX.Req req = sentToWx();
        assertEquals("https://s.cn/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNull(req.message.thumbData);
    }

    @Test
    public void shareImage() throws Exception {
        bridge.wxShareImg(imageUrl("/logo.png"));
        SendMessageToWX.Req req = sentToWx();
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void loginCodeReachesPage() throws Exception {
        bridge.wxLogin();
        SendAuth.Req auth = new SendAuth.Req();
        auth.fromBundle(shadow.getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo", auth.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "CODE-1";
        // The state from the request is copied back, so the reply matches the login that was sent.
        resp.state = auth.state;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = "com.myapp.app";
        answer.targetClassName = WXEntryActivity.class.getName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        // This token key goes in the bundle next to the serialized response, as WeChat's own reply
        // would carry it.
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(activity, answer);
        // Under Robolectric, send only records the started Intent, so the test builds
        // WXEntryActivity with it to process the reply.
        Robolectric.buildActivity(WXEntryActivity.class, shadow.getNextStartedActivity()).setup();
        assertCallback("wxLogin", "CODE-1");
    }

    @Test
    public void payNative() {
        installWx();
        bridge.wxPayNative("wxapp", "partner-1", "prepay-1", "nonce-1", "sign-1");
        PayReq pay = new PayReq();
        pay.fromBundle(shadow.getNextStartedActivity().getExtras());
        assertEquals("prepay-1", pay.prepayId);
        assertEquals("Sign=WXPay", pay.packageValue);
    }

    @Test
    public void platformPayAnsweredUnpaid() {
        // The PayPlatform class used here returns null for every order, so the app gives no WeChat
        // order, shows a toast and starts nothing.
        bridge.wxPayPlatform("req-1", "wx", "9.90");
        // Runs pending main-looper tasks so the toast can be checked afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未获取到支付订单", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void launchMiniProgram() {
        installWx();
        // The mini-program launch goes to a content provider at this authority; FakeProvider is
        // registered there so the test can read the last URI and arguments it got.
        Robolectric.setupContentProvider(FakeProvider.class, "com.tencent.mm.sdk.comm.provider");
        bridge.launchMiniProgram("gh_123", "pages/index");
        assertEquals("launchWXMiniprogram", FakeProvider.lastUri.getLastPathSegment());
        // containsAll checks only that both values were passed, not their position or any other
        // arguments.
        assertTrue(Arrays.asList(FakeProvider.lastArgs).containsAll(List.of("gh_123", "pages/index")));
    }

    @Test
    public void nothingSentWithoutAppId() {
        // WX_APPID is removed from this app's own metadata, and init runs again afterwards so that
        // WxShareManager sees no app id.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.myapp.app").applicationInfo.metaData.remove("WX_APPID");
        WxShareManager.init(activity);
        bridge.wxLogin();
        assertNull(shadow.getNextStartedActivity());
    }
}
