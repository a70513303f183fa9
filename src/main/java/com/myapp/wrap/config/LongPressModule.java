/*
 * Long-press settings: an open flag plus nine other String options.
 */
package com.myapp.wrap.config;

public class LongPressModule {
    public String open, downloadImg, copyText, copyUrl, qrcode, copyImgUrl, openWeb, qecodeOpenWeb, wxShareImg, shareImg;
}
