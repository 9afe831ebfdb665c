package com.cydetro.jiwen.my;

import android.content.Intent;
import android.os.Bundle;

import com.cydetro.jiwen.AppTestBase;
import com.cydetro.jiwen.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class WalletScratchTest extends AppTestBase {
    @Test
    public void scratch() {
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_KEY, com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        android.content.ContextWrapper wechat = new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        System.out.println("SEND " + MMessageActV2.send(wechat, args));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("INTENT " + intent + " " + (intent == null ? null : intent.getExtras()));
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogs()) if (l.tag.contains("MicroMsg")) System.out.println("LOG " + l.tag + " " + l.msg);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " finishing " + a.isFinishing());
    }
}
