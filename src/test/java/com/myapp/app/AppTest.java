/*
 * Robolectric tests of the startup UI built from the bundled config and of how ConfigAdapter maps
 * and defaults config entries. They also cover WebView navigation, progress and loading views, the
 * file chooser round trip, back and exit with cookie clearing, and two animation classes. Each
 * test starts from a freshly created MainActivity through AppHost.
 */
package com.myapp.app;

import android.app.AlertDialog;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.view.animation.Transformation;
import android.webkit.CookieManager;
import android.widget.FrameLayout;

import com.myapp.utils.Utils;
import com.myapp.wrap.config.AppConfig;
import com.myapp.wrap.config.ButtonItem;
import com.myapp.wrap.dibaqu.ConfigAdapter;
import com.myapp.wrap.dibaqu.DibaquBtnItem;

import org.junit.*;
import org.robolectric.shadows.*;

import java.util.*;

import app.ui.animation.LineAnimation;
import app.ui.animation.interpolator.BounceInterpolator;
import app.web.WebViewWrapper;
import app.webview.AppWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppTest extends AppHost {

    @Test
    public void startShowsConfiguredPage() {
        assertEquals("https://m.example.com/", web.getLastLoadedUrl());
        assertSame(bridge, web.getJavascriptInterface("DBQBridge"));
        // Expected in view order: header texts come first and footer buttons last.
        assertEquals(List.of("返回", "DBQ", "菜单", "首页", "分享"), Start.texts(activity.findViewById(android.R.id.content)));
        assertEquals("DBQApp/1.0", activity.wrapper.getUserAgent());
    }

    @Test
    public void configMapsActions() {
        List<String> actions = new ArrayList<>();
        for (ButtonItem item : AppConfig.Instance.drawer.list) actions.add(item.action);
        // Drawer order matters elsewhere: index 2 is the scan action and index 4 loads a URL,
        // which BridgeTest clicks by index. The empty entry is an action that maps to no code.
        assertEquals(List.of("2", "4", "5", "", "1000", "1001", "1002"), actions);
        assertEquals("https://www.example.com/", AppConfig.Instance.drawer.list.get(5).url);
        ButtonItem share = AppConfig.Instance.footer.list.get(1);
        assertEquals("9", share.action);
        assertEquals("https://m.example.com/", share.url);
        DibaquBtnItem unknown = new DibaquBtnItem();
        unknown.action = "@unknown";
        // An unmapped action becomes "", which doBtnAction then ignores.
        assertEquals("", ConfigAdapter.adapterButton(unknown).action);
        ConfigAdapter.parseConfig("{bad");
        // Bad JSON leaves dibaqu null, the state in which onCreate stops early.
        assertNull(ConfigAdapter.dibaqu);
        ConfigAdapter.parseConfig("{\"menu\":[{}]}");
        // A minimal config still gets defaults: user agent off, exit open "1" and a keepScreen
        // section.
        assertEquals("0", AppConfig.Instance.userAgent.open);
        assertEquals("1", AppConfig.Instance.exit.open);
        assertNotNull(AppConfig.Instance.keepScreen);
        ConfigAdapter.parseConfig("{\"sideBar\":[{\"action\":\"@systemBrowser\"}]}");
        assertFalse(AppConfig.isParsedConfig);
    }

    @Test
    public void webViewNavigatesAndShowsLoading() {
        web.pushEntryToHistory("https://m.example.com/a");
        web.pushEntryToHistory("https://m.example.com/b");
        // Runs back, forward and reload once each, checked through the shadow's invocation counts.
        for (String action : new String[]{"3", "2", "4"}) {
            ButtonItem button = new ButtonItem();
            button.action = action;
            Utils.doBtnAction(activity, button, "");
        }
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getReloadInvocations());

        AppWebView view = activity.wrapper.webView;
        // Page start shows both the progress bar and the loading view, a progress of 50 is passed
        // through, and page finish hides both views.
        web.getWebViewClient().onPageStarted(view, "https://m.example.com/", null);
        assertEquals(View.VISIBLE, view.progressView.getVisibility());
        assertEquals(View.VISIBLE, view.loadingAni.getVisibility());
        web.getWebChromeClient().onProgressChanged(view, 50);
        assertEquals(50, view.progressView.progress);
        web.getWebViewClient().onPageFinished(view, "https://m.example.com/");
        assertEquals(View.GONE, view.progressView.getVisibility());
        assertEquals(View.GONE, view.loadingAni.getVisibility());

        // The bundled config allows copying, so no long-click listener is installed. Switching
        // copying off installs one that returns true and so consumes the long press.
        assertNull(web.getOnLongClickListener());
        activity.wrapper.setCanCopyText(false);
        assertTrue(web.getOnLongClickListener().onLongClick(view));
        WebViewWrapper off = new WebViewWrapper(new FrameLayout(activity), activity, true);
        off.loadUrl("https://m.example.com/");
        assertFalse(off.canGoBack());
    }

    @Test
    public void fileChooserGetsChosenFileOrNull() {
        AppWebView view = activity.wrapper.webView;
        // One-slot array so the lambda can store the chooser result.
        Uri[][] chosen = new Uri[1][];
        Uri file = Uri.parse("content://media/1");
        web.getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
        // Result code -1 is RESULT_OK with the chosen URI. The second round uses 0,
        // RESULT_CANCELED, with null data, and the callback receives null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, -1, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);
        web.getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 0, null);
        assertNull(chosen[0]);
    }

    @Test
    public void backThenExitAsksAndClearsCookies() {
        // With history, back only calls goBack. Without it, the bundled config's exit confirmation
        // keeps the activity alive until the positive button is clicked and the main looper is
        // idled.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        CookieManager.getInstance().setCookie("https://m.example.com/", "a=1");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(CookieManager.getInstance().getCookie("https://m.example.com/"));
    }

    @Test
    public void lineAnimationFadesOverItsDuration() {
        LineAnimation line = new LineAnimation(300, new PointF(0, 0), new PointF(10, 10), Color.RED, 2);
        line.setStartTime(0);
        line.getTransformation(150, new Transformation());
        // Expects alpha near 178 at half of the 300 ms and near 102 at the end, about 70 and 40
        // percent of 255, each within 1.
        assertEquals(178, line.paint.getAlpha(), 1);
        line.getTransformation(300, new Transformation());
        assertEquals(102, line.paint.getAlpha(), 1);
        Paint[] used = new Paint[1];
        // Canvas subclass that records the Paint it is given, to show draw uses the animation's
        // own paint.
        line.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                used[0] = paint;
            }
        });
        assertSame(line.paint, used[0]);
    }

    @Test
    public void bounceHasTwoPulses() {
        BounceInterpolator bounce = new BounceInterpolator();
        // Expected values: a peak of 0.6 at 0.125, rest at 0.4, a second peak of 0.3 at 0.625, and
        // rest at 0.9.
        assertEquals(0.6f, bounce.getInterpolation(0.125f), 1e-4);
        assertEquals(0f, bounce.getInterpolation(0.4f), 0);
        assertEquals(0.3f, bounce.getInterpolation(0.625f), 1e-4);
        assertEquals(0f, bounce.getInterpolation(0.9f), 0);
    }
}
