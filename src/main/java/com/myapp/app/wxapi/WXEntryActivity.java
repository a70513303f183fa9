/*
 * Receives callbacks from the WeChat SDK. It passes its launching intent to the shared API object,
 * which dispatches to onReq or onResp, and then finishes at once. Only a successful login response
 * does anything: its code is stored in WxShareManager and sendAuthResult is called.
 */
package com.myapp.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.social.share.WxShareManager;

/**
 * 微信回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxShareManager.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxShareManager.authCode = ((SendAuth.Resp) resp).code;
            WxShareManager.sendAuthResult();
        }
    }
}
