/*
 * Receives WeChat pay results. The activity passes its launching intent, and any later one, to the
 * WeChat SDK, which calls back onResp on this activity. For a pay response, success is routed on
 * Constant.PAY_SCENE_FOR_WX to either orderPayResult or an EventBus refresh string, and failure
 * shows a toast. The activity then finishes.
 */
package com.cydetro.jiwen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cydetro.jiwen.ActivityManager;
import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.my.PayActivity;
import com.cydetro.jiwen.teacher.CourseFragment;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Used only for the errCode log line in onResp.
     */
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cydetro.jiwen.R.layout.pay_result);
        // Created with Constant.APP_ID; handleIntent parses the intent and calls onReq or onResp
        // on this handler.
        api = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before the SDK handles it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Responses of any other type leave the activity open, since finish runs only inside this
        // branch.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The order scene and any unknown scene show the success flow; the recharge scene
                // posts only "refresh", and the deposit scene posts only
                // "refresh.course.all.list".
                switch (Constant.PAY_SCENE_FOR_WX) {
                    case Constant.WX_PAY_FOR_ORDER://创建订单支付
                        orderPayResult();
                        break;
                    case Constant.WX_PAY_FOR_RECHARGE: //待支付列表支付
                        EventBus.getDefault().post("refresh");
                        break;
                    case Constant.WX_PAY_FOR_DEPOSIT: //直播课支付
                        EventBus.getDefault().post("refresh.course.all.list");
                        break;
                    default:
                        orderPayResult();
                        break;
                }
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
            }
            // Reached after either the success path or the failure toast, so each pay response
            // closes this screen.
            finish();
        }
    }


    /**
     * 订单支付结果处理
     */
    private void orderPayResult(){
        Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
        // 销毁支付界面
        ActivityManager.getAppManager().finishActivity(PayActivity.class);
        // 跳转至首页
        Intent intent = new Intent(this, IndexActivity.class);
        IndexActivity.tab2checked = true;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        CourseFragment.fragment3Checked=true;
        // Posts two refresh strings; the second matches the one the deposit scene posts.
        EventBus.getDefault().post("refresh.course.wait.list");
        EventBus.getDefault().post("refresh.course.all.list");
    }
}
