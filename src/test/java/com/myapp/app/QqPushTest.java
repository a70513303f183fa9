/*
 * Tests the page bridge's QQ login, QQ share and push calls under Robolectric, using the host's
 * activity, bridge and shadow activity. For QQ, installQq registers resolvers that match the
 * Intents the Tencent class sends. Each test then calls a bridge method and checks either the
 * Intent started for a result or the text that assertCallback expects the page to receive. Push
 * tests check only callback values and depend on the order of their calls.
 */
package com.myapp.app;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;

import com.tencent.tauth.Tencent;

import org.junit.*;

import java.io.*;

import app.core.sdk.GetuiHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class QqPushTest extends AppHost {

    /** 让 QQ 能接收登录和分享请求 */
    void installQq() {
        // Both actions need their own entry because the resolver matches each action and package
        // pair separately. The Intent built here has the same action and package that
        // Tencent.request builds, so its resolveActivity check finds QQ. Without this, request
        // reports an error and starts nothing, as qqLoginWithoutQq shows.
        for (String action : new String[]{"LOGIN", "SHARE"}) {
            ResolveInfo qq = new ResolveInfo();
            qq.activityInfo = new ActivityInfo();
            qq.activityInfo.packageName = Tencent.QQ_PACKAGE;
            qq.activityInfo.name = "AgentActivity";
            Intent request = new Intent(Tencent.QQ_PACKAGE + ".action." + action).setPackage(Tencent.QQ_PACKAGE);
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(request, qq);
        }
    }

    @Test
    public void qqShareSendsPageLink() {
        installQq();
        bridge.qqShare("标题", "https://q.cn/", "描述", "https://q.cn/logo.png");
        // getNextStartedActivityForResult consumes the recorded start, so each test reads the QQ
        // Intent only once.
        Intent share = shadow.getNextStartedActivityForResult().intent;
        assertEquals("标题", share.getStringExtra("title"));
        assertEquals("描述", share.getStringExtra("summary"));
        assertEquals("https://q.cn/", share.getStringExtra("targetUrl"));
        assertEquals("https://q.cn/logo.png", share.getStringExtra("imageUrl"));
    }

    @Test
    public void qqShareImgSendsDownloadedFile() throws Exception {
        installQq();
        bridge.qqShareImg(imageUrl("/logo.png"));
        // The share starts only after the image fetch, so the test polls with peek, which leaves
        // the entry in place, and then takes it with get.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        File image = new File(shadow.getNextStartedActivityForResult().intent.getStringExtra("imageLocalUrl"));
        // Comparing the byte count with the served PNG shows that the whole image was written to
        // the local file passed to QQ.
        assertEquals(PNG.length, image.length());
    }

    @Test
    public void qqLoginAnswerReachesPage() throws Exception {
        installQq();
        bridge.qqLogin();
        // The reply is built under the "response" extra, which Tencent.onActivityResultData parses
        // as JSON; the page should get that same JSON text back.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("response", "{\"openid\":\"OPEN-1\"}"));
        assertCallback("qqLogin", "{\"openid\":\"OPEN-1\"}");
    }

    @Test
    public void qqLoginWithoutQq() throws Exception {
        // Without installQq no activity resolves, so nothing is started and the page receives an
        // empty string.
        bridge.qqLogin();
        assertNull(shadow.getNextStartedActivityForResult());
        assertCallback("qqLogin", "");
    }

    @Test
    public void pushAliasAndTags() throws Exception {
        bridge.getuiAlias("user-1");
        assertCallback("getuiAlias", "true");
        bridge.getuiUnAlias("user-1");
        assertCallback("getuiUnAlias", "true");
        // Unbinding an alias that was already removed should answer "false", so these calls must
        // stay in this order.
        bridge.getuiUnAlias("user-1");
        assertCallback("getuiUnAlias", "false");
        bridge.getuiTags("vip,beta");
        assertCallback("getuiTags", "1");
    }

    @Test
    public void pushBeforeInit() throws Exception {
        // GetuiHelper.ready is a static flag set directly here; with it false, alias answers
        // "false" and tags answer "0".
        GetuiHelper.ready = false;
        bridge.getuiAlias("user-2");
        assertCallback("getuiAlias", "false");
        bridge.getuiTags("vip");
        assertCallback("getuiTags", "0");
    }
}
