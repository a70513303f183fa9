/*
 * Wraps a WebView that fills its parent and has JavaScript and DOM storage turned on. It shows
 * page progress on a progress bar and an optional loading animation, sends file-input requests to
 * the host activity, and can measure or delete the activity cache directory. setProgressView must
 * be called before any page loads, because the page and progress callbacks use progressView
 * without a null check; loadingAni may stay null. A file request stores the WebView callback in
 * fileCallback and starts a chooser activity, and the activity must then pass the picked Uri to
 * onFileChosen.
 */
package app.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.myapp.app.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

import me.jingbin.progress.WebProgress;

public class AppWebView extends WebView {
    public MainActivity activity;
    public WebProgress progressView;
    public AVLoadingIndicatorView loadingAni;
    public ValueCallback<Uri[]> fileCallback;

    public AppWebView(ViewGroup parent, MainActivity activity) {
        super(activity);
        this.activity = activity;
        // -1 is MATCH_PARENT, so the view fills its parent in both width and height.
        parent.addView(this, new ViewGroup.LayoutParams(-1, -1));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressView.show();
                if (loadingAni != null) loadingAni.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.hide();
                if (loadingAni != null) loadingAni.hide();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressView.setWebProgress(newProgress);
            }

            // <input type=file> 选择文件
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                activity.startActivityForResult(intent, MainActivity.FILE_CHOOSER);
                // Returning true tells the WebView that the app will answer the callback later,
                // through onFileChosen.
                return true;
            }
        });
    }

    public void setProgressView(WebProgress progressView) {
        this.progressView = progressView;
    }

    public void setLoadingAni(AVLoadingIndicatorView loadingAni) {
        this.loadingAni = loadingAni;
    }

    public void setUserAgent(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    public String getUserAgent() {
        return getSettings().getUserAgentString();
    }

    /** 是否允许长按选择文字 */
    public void setCanCopyText(boolean canCopyText) {
        // A null listener restores normal long-press text selection; a listener that returns true
        // consumes the long press, so no selection starts.
        setOnLongClickListener(canCopyText ? null : v -> true);
    }

    public void onFileChosen(Uri uri) {
        if (fileCallback != null) {
            // A null uri is passed on as null, which reports the request as cancelled. Clearing
            // the field makes later calls do nothing until the next chooser request.
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileCallback = null;
        }
    }

    public void clearCookies() {
        // With a null callback, nothing is told when the removal finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public long getCacheSize() {
        // Counts only the bytes of files found under the activity cache directory, walking it
        // recursively.
        return walkCache(activity.getCacheDir(), false);
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        super.clearCache(includeDiskFiles);
        if (includeDiskFiles) {
            // The WebView cache is cleared by super; when disk files are included, everything
            // under the activity cache directory is also deleted.
            walkCache(activity.getCacheDir(), true);
        }
    }

    /** 统计目录大小，delete 为 true 时同时删除其中的文件 */
    private static long walkCache(File dir, boolean delete) {
        // Returns the total length of all files under dir, recursing into subfolders. For example,
        // a.txt of 100 bytes plus sub/b of 50 bytes gives 150. Sizes are added before deleting, so
        // with delete true the result is the bytes the method tried to remove.
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, so that branch
        // counts as 0.
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? walkCache(file, delete) : file.length();
            if (delete) {
                // Recursion has already emptied a subdirectory before it is deleted here; any
                // failed delete is ignored and still counted in size.
                file.delete();
            }
        }
        return size;
    }
}
