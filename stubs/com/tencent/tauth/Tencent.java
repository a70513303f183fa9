package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 替身：QQ 互联 SDK（Maven Central 没有）。只有 QqSdkConfig 调用的成员：
 * 每个请求作为 Intent 交给 QQ（com.tencent.mobileqq）并等待结果，QQ 未安装时回调 onError。
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_CODE = 11101;

    private final String appId;
    private IUiListener listener;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return request(activity, "LOGIN", params, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        request(activity, "SHARE", params, listener);
    }

    private int request(Activity activity, String action, Bundle params, IUiListener listener) {
        Intent intent = new Intent(QQ_PACKAGE + ".action." + action).setPackage(QQ_PACKAGE).putExtras(params).putExtra("appid", appId);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "未安装QQ"));
            return -1;
        }
        this.listener = listener;
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    /** QQ 的应答：成功时 Intent 的 "response" 为 JSON */
    public boolean onActivityResultData(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return false;
        }
        IUiListener current = listener;
        listener = null;
        String response = data == null ? null : data.getStringExtra("response");
        if (resultCode != Activity.RESULT_OK || response == null) {
            current.onCancel();
            return true;
        }
        try {
            current.onComplete(new JSONObject(response));
        } catch (Exception e) {
            current.onError(new UiError(-4, e.getMessage()));
        }
        return true;
    }
}
