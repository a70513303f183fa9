/*
 * Static helpers shared by the activity and the page bridge. They cover manifest metadata, the
 * clipboard through MainActivity.instance, toasts posted to the UI thread, and file downloads into
 * the cache directory. They also cover system share sheets started with the MainActivity request
 * codes and the dispatcher that maps a ButtonItem action code to a WebView or activity operation.
 * Download and share methods use a background thread for network work and post back to the UI
 * thread to start activities. The clipboard and download helpers need MainActivity.instance to be
 * set, so they only work after the activity has been created.
 */
package com.myapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.myapp.app.MainActivity;
import com.myapp.wrap.config.AppConfig;
import com.myapp.wrap.config.ButtonItem;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.web.WebViewWrapper;

public class Utils {

    public static String getMeta(Activity activity, String key) {
        try {
            // Any failure, such as a missing package or an app without metadata, is caught and
            // turned into null. Non-string values are returned through toString.
            Object value = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) MainActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyToClipboard(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getClipBoardText() {
        ClipData clip = clipboard().getPrimaryClip();
        // Null when the clipboard is empty; otherwise the first item is coerced to text, so
        // non-text clips still give a string.
        return clip == null ? null : clip.getItemAt(0).coerceToText(MainActivity.instance).toString();
    }

    public static void clearClipboard() {
        clipboard().clearPrimaryClip();
    }

    public static void safeShowToast(Activity activity, String msg) {
        // Posting to the UI thread lets background threads, such as the share download threads,
        // show toasts too.
        activity.runOnUiThread(() -> {
            try {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** 下载网络文件到缓存目录，失败返回 null */
    public static File download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The file name comes from the URL's hash in hex; for example, a hashCode of -1 gives
            // download_ffffffff. The same URL always maps to the same file, which REPLACE_EXISTING
            // overwrites.
            File file = new File(MainActivity.instance.getCacheDir(), "download_" + Integer.toHexString(url.hashCode()));
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Uri localUri(String path) {
        // The "http" prefix test also covers https. Any other path is taken as a local file as it
        // is.
        File file = path.startsWith("http") ? download(path) : new File(path);
        return file == null ? null : Uri.fromFile(file);
    }

    public static void systemShareText(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivityForResult(Intent.createChooser(intent, title), MainActivity.SHARE);
    }

    public static void systemShareImg(Activity activity, String path) {
        // The download runs off the main thread because network I/O is not allowed there. Only the
        // chooser launch is posted back to the UI thread.
        new Thread(() -> {
            Uri uri = localUri(path);
            if (uri == null) {
                safeShowToast(activity, "图片下载失败");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
            activity.runOnUiThread(() -> activity.startActivityForResult(Intent.createChooser(intent, "分享图片"), MainActivity.SHARE_IMG));
        }).start();
    }

    public static void shareMultipleImg(Activity activity, String[] paths) {
        new Thread(() -> {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) {
                uris.add(localUri(path));
            }
            // If any one image fails to download, nothing is shared and a single toast is shown.
            if (uris.contains(null)) {
                safeShowToast(activity, "图片下载失败");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            activity.runOnUiThread(() -> activity.startActivityForResult(Intent.createChooser(intent, "分享图片"), MainActivity.SHARE_MULTIPLE_IMG));
        }).start();
    }

    public static void doOpenWeb(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** 执行按钮动作，from 为 "js" 时结果回传页面 */
    public static void doBtnAction(MainActivity activity, ButtonItem btn, String from) {
        WebViewWrapper wrapper = activity.wrapper;
        // Action codes are compared as strings, and a code with no case, including an empty one,
        // does nothing. The from value only matters for "5", where "js" sends the scan result to
        // the page through SCAN_JS.
        switch (btn.action) {
            case "1": wrapper.loadUrl(AppConfig.Instance.appUrl); break;
            case "2": wrapper.goForward(); break;
            case "3": wrapper.goBack(); break;
            case "4": wrapper.reload(); break;
            case "5":
                try {
                    activity.startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), "js".equals(from) ? MainActivity.SCAN_JS : MainActivity.SCAN);
                } catch (ActivityNotFoundException e) {
                    safeShowToast(activity, "请先安装扫码应用");
                }
                break;
            // The shared text is msg followed directly by url, with no separator.
            case "9": systemShareText(activity, btn.label, btn.msg + btn.url); break;
            case "98":
                // "98" lists the footer buttons but is gated on bottomBar.open, while "99" lists
                // the drawer buttons gated on drawer.open.
                if ("1".equals(AppConfig.Instance.bottomBar.open)) showButtonList(activity, AppConfig.Instance.footer.list);
                break;
            case "99":
                if ("1".equals(AppConfig.Instance.drawer.open)) showButtonList(activity, AppConfig.Instance.drawer.list);
                break;
            case "1000": wrapper.loadUrl(btn.url); break;
            case "1001": doOpenWeb(activity, btn.url); break;
            case "1002": activity.exit(); break;
        }
    }

    private static void showButtonList(MainActivity activity, List<ButtonItem> list) {
        String[] labels = new String[list.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = list.get(i).label;
        }
        // Labels keep list order, so the clicked index picks the same ButtonItem. Its action runs
        // with an empty from value, and a nested "98" or "99" opens another list.
        new AlertDialog.Builder(activity).setItems(labels, (dialog, which) -> doBtnAction(activity, list.get(which), "")).show();
    }
}
