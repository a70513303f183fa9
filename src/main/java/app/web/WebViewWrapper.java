/*
 * Wraps an AppWebView behind a disabled flag fixed at construction. When disabled, no web view is
 * created, and every method skips the call or returns a fallback: null for strings, false for the
 * navigation checks, and 0 for the cache size. Otherwise each call passes straight through to the
 * web view, so callers can use the wrapper without checking whether a web view exists.
 */
package app.web;

import android.net.Uri;
import android.view.ViewGroup;

import com.myapp.app.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import app.webview.AppWebView;
import me.jingbin.progress.WebProgress;

public class WebViewWrapper {
    /**
     * webView is non-null only if this was false in the constructor, so every method checks the
     * flag before it touches webView.
     */
    public boolean disabled;
    public AppWebView webView;

    public WebViewWrapper(ViewGroup viewGroup, MainActivity activity, boolean disabled) {
        this.disabled = disabled;
        if (!disabled) {
            webView = new AppWebView(viewGroup, activity);
        }
    }

    public void goForward() {
        if (!disabled) {
            webView.goForward();
        }
    }

    public boolean canGoForward() {
        // The short-circuit keeps webView, which is null when disabled, from being read.
        return !disabled && webView.canGoForward();
    }

    public void goBack() {
        if (!disabled) {
            webView.goBack();
        }
    }

    public void loadUrl(String url) {
        if (!disabled) {
            webView.loadUrl(url);
        }
    }


    public void reload() {
        if (!disabled) {
            webView.reload();
        }
    }

    public String getUrl() {
        return disabled ? null : webView.getUrl();
    }

    public void setUserAgent(String userAgent) {
        if (!disabled) {
            webView.setUserAgent(userAgent);
        }
    }


    public String getUserAgent() {
        return disabled ? null : webView.getUserAgent();
    }

    public boolean canGoBack() {
        return !disabled && webView.canGoBack();
    }

    public void setProgressView(WebProgress progressView) {
        if (!disabled) {
            webView.setProgressView(progressView);
        }
    }

    /**
     * Release here only clears cookies and leaves the web view itself in place.
     */
    public void release() {
        if (!disabled) {
            webView.clearCookies();
        }
    }

    public void setLoadingView(AVLoadingIndicatorView avLoadingIndicatorView) {
        if (!disabled) {
            webView.setLoadingAni(avLoadingIndicatorView);
        }
    }

    public void onFileChosen(Uri uri) {
        if (!disabled) {
            webView.onFileChosen(uri);
        }
    }

    public void setCanCopyText(boolean choiceCanCopyText) {
        if (!disabled) {
            webView.setCanCopyText(choiceCanCopyText);
        }
    }

    public void clearCache() {
        if (!disabled) {
            webView.clearCache(true);
        }
    }

    /**
     * A disabled wrapper reports an empty cache as 0 bytes rather than a missing value.
     */
    public long getCacheSize() {
        return disabled ? 0 : webView.getCacheSize();
    }

    public String getTitle() {
        return disabled ? null : webView.getTitle();
    }
}
