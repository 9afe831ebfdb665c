/*
 * Settings screen that shows the stored phone number and app version and routes taps on its rows
 * to password change, the about page, logout and an update check. Layout and title come from the
 * BaseActivity hooks, and initData fills the two text views. A single click handler dispatches on
 * the view id. The update check builds an UpdateAppManager, posts a fixed parameter map and parses
 * the server JSON into an UpdateAppBean. It then either opens the library's update dialog or shows
 * a toast with the library's message.
 */
package com.cydetro.jiwen.my;

import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.ActivityManager;
import com.cydetro.jiwen.ChangePasswordActivity;
import com.cydetro.jiwen.LoginActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.UpdateAppHttpUtil;
import com.cydetro.jiwen.ui.widgets.SharePopwindow;
import com.cydetro.jiwen.util.CommonUtils;
import com.cydetro.jiwen.util.SPUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends BaseActivity {
    @BindView(R.id.rl_changePhone)
    RelativeLayout rl_changePhone;
    @BindView(R.id.rl_changePwd)
    RelativeLayout rl_changePwd;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    @BindView(R.id.bt_quit)
    Button bt_quit;
    @BindView(R.id.txt_version)
    TextView txt_version;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_set;
    }

    @Override
    public String titleName() {
        return "设置";
    }

    @Override
    protected void initData() {
        txt_phone.setText(SPUtil.getUserPhone());
        // The version name gets a "v" prefix, so a version name of 1.2.0 is shown as v1.2.0.
        txt_version.setText("v"+ CommonUtils.getLocalVersionName(mContext));
    }


    @OnClick({R.id.rl_changePhone, R.id.bt_quit,R.id.rl_changePwd,R.id.rl_nowVersion,R.id.rl_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_changePwd:
                intentActivity(ChangePasswordActivity.class);
                break;
            case R.id.bt_quit:
                // Logout order matters: stored values are cleared first so nothing saved for the
                // user survives. Every tracked activity is finished before LoginActivity is
                // launched so the new screen is not closed along with them. Then this activity
                // finishes as well.
                SPUtil.clearAll();
                ActivityManager.getAppManager().finishAllActivity();
                intentActivity(LoginActivity.class);
                finish();
                break;
            case R.id.rl_nowVersion:
                showUpdate();
                break;
            case R.id.rl_about:
                intentActivity(AboutUsActivity.class);
                break;
        }
    }

    private void showSharePop() {
        SharePopwindow pop = new SharePopwindow(this,0);
        pop.showAtLocation((View) findViewById(R.id.view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showUpdate() {
        // Downloads go to the root of external storage, and the check is sent as a POST whose only
        // parameter is application_type.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        Map<String,String> params = new HashMap<>();
        params.put("application_type","4");
        UpdateAppManager updateAppManager =new UpdateAppManager
                .Builder()
                .setActivity(this)
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl("abcd")
                .setPost(true)
                .setParams(params)
                .setTopPic(R.mipmap.top_5)
                .setTargetPath(path)
                .dismissNotificationProgress()//不显示通知栏进度
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                    }
                })
                .build();
        // The library calls onBefore, sends the request through UpdateAppHttpUtil and calls
        // onAfter. It then passes the response body to parseJson and routes the resulting bean to
        // hasNewApp or noNewApp.
        updateAppManager.checkNewApp(new UpdateCallback() {
            /**
             * 解析json,自定义协议
             *
             * @param json 服务器返回的json
             * @return UpdateAppBean
             */
            @Override
            protected UpdateAppBean parseJson(String json) {

                UpdateAppBean updateAppBean = new UpdateAppBean();
                try {
                    // optString returns an empty string for a missing key instead of throwing, so
                    // only malformed JSON reaches the catch, and then the bean comes back with its
                    // default fields.
                    JSONObject jsonObject = new JSONObject(json);

                    updateAppBean
                            //是否更新
                            .setUpdate(jsonObject.optString("update"))
                            //新版本号
                            .setNewVersion(jsonObject.optString("new_version"))
                            //下载地址
                            .setApkFileUrl(jsonObject.optString("apk_file_url"))
                            //更新内容
                            .setUpdateLog(jsonObject.optString("update_log"))
                            //文件大小
                            .setTargetSize(jsonObject.optString("target_size"))
                            //不强制更新
                            .setConstraint(false)
                            //MD5校验值
                            .setNewMd5(jsonObject.optString("new_md51"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return updateAppBean;
            }

            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                // Reached only when the parsed bean is treated as an update; the dialog leaves the
                // download optional because constraint was set to false above.
                updateAppManager.showDialogFragment();

            }

            /**
             * 网络请求之前
             */
            @Override
            public void onBefore() {

            }

            /**
             * 网路请求之后
             */
            @Override
            public void onAfter() {

            }
            @Override
            public void noNewApp(String error) {
                // error is the message supplied by the update library, shown unchanged as a short
                // toast.
                Toast.makeText(SetActivity.this,error,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
