/*
 * About screen. It shows the installed version name with a "v" prefix and opens a contact dialog
 * whose positive button fills the dialer with a fixed number. It also opens WebShowActivity after
 * assigning two of that class's static fields.
 */
package com.cydetro.jiwen.my;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.util.CommonUtils;
import com.cydetro.jiwen.util.MaterialDialogUtil;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.txt_version)
    TextView txt_version;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    public String titleName() {
        return "关于我们";
    }

    @Override
    protected void initData() {
        // For example, a version name of "1.2" displays as "v1.2".
        txt_version.setText("v" + CommonUtils.getLocalVersionName(mContext));
    }

    @OnClick({R.id.rl_lian, R.id.rl_xie})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_lian:
                showCallDialog();
                break;
            case R.id.rl_xie:
                // Both static fields are assigned before intentActivity so they hold these values
                // when WebShowActivity starts. Because they are static, they keep these values
                // until something reassigns them.
                WebShowActivity.IS_SERVICE_RIGHT = 0;
                WebShowActivity.WEB_SHOW_TYPE = WebShowActivity.WEB_XIE_TYPE;
                intentActivity(WebShowActivity.class);
                break;
        }
    }

    public void showCallDialog() {
        MaterialDialog.Builder dialog = MaterialDialogUtil.getCommonDialog(mContext, "联系我们", "电话：0000-12345678\n" +
                "邮箱：service@company.example", "拨打", "取消", new MaterialDialogUtil.OnDialogPoNeClickListener() {
            @Override
            public void onPositive() {
                callPhone("000012345678");
            }

            @Override
            public void onNegative() {
            }
        });
        dialog.show();
    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
