package com.tencent.tauth;

/** 替身：QQ 互联 SDK 的请求回调（Maven Central 没有） */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
