package com.tencent.tauth;

/** 替身：QQ 互联 SDK 的错误信息（Maven Central 没有） */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
