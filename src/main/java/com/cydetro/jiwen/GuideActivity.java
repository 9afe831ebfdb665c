/*
 * Shows a three-page swipeable image guide. On the last page it reveals a button that opens the
 * login screen and closes the guide. While building the pages, initData also requests a batch of
 * runtime permissions and handles each answer on its own. A granted phone-call permission triggers
 * a one-time upload of device identifiers, two of them MD5-hashed, to the server, and a
 * shared-preferences flag records that the upload was started. Denied permissions only produce a
 * toast.
 */
package com.cydetro.jiwen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.helper.ViewPagerAdatper;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.util.LogUtil;
import com.cydetro.jiwen.util.MD5;
import com.cydetro.jiwen.util.MobileInfoUtil;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.SPUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Array order is page order, and initData builds one ImageView per entry, so the pager has
     * exactly as many pages as this array has entries.
     */
    private static int[] imgs = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    private ArrayList<ImageView> imageViews;
    private ViewPagerAdatper vpAdapter;
    @BindView(R.id.in_viewpager)
    ViewPager vPager;
    @BindView(R.id.img_go)
    ImageView img_go;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    public String titleName() {
        return null;
    }

    @Override
    protected void initData() {
        setHeadVisibility(View.GONE);

        // A single LayoutParams instance is shared by every page view built in the loop below.
        ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
        imageViews = new ArrayList<>();
        ImageView iv;
        for (int i = 0; i < imgs.length; i++) {
            iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setImageResource(imgs[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(iv);
        }

        vpAdapter = new ViewPagerAdatper(imageViews);

        vPager.setAdapter(vpAdapter);
        // Registers this activity so onPageSelected can show or hide the go button. The permission
        // request starts only after the pager is wired up.
        vPager.setOnPageChangeListener(this);
        reqirePermission();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 2 means the last page only because imgs has three entries; adding or removing
        // images requires changing this literal. The click listener is set again on each visit to
        // the page, replacing the previous one.
        if (position == 2) {
            img_go.setVisibility(View.VISIBLE);
            img_go.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent toLoginActivity =
                            new Intent(GuideActivity.this, LoginActivity.class);
                    startActivity(toLoginActivity);

                    // Finishing removes the guide from the back stack, so pressing back on the
                    // login screen does not return here.
                    finish();
                }
            });
        } else {
            img_go.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @SuppressLint("checkResult")
    private void reqirePermission() {

        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name, so accept runs once for each of the
        // six permissions, not once for the whole batch.
        rxPermissions.requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.BLUETOOTH

        ).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // Only a granted CALL_PHONE starts the upload. Other grants do nothing
                    // further, and if CALL_PHONE is denied no upload happens on this run.
                    if (permission.name.equals(Manifest.permission.CALL_PHONE)) {
                        androidFirstOpen();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    MyToast.show(GuideActivity.this, "用户拒绝了该权限");
                } else {
                    MyToast.show(GuideActivity.this, "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                }
            }
        });
    }

    private void androidFirstOpen() {
        boolean notFirstOpenApp = SPUtil.booleanDataOut("NOT_FIRST_OPEN_APP");
        if (!notFirstOpenApp) {
            LogUtil.e("去上传信息啦");
            Map<String, String> map = new HashMap<>();

            String imei = MobileInfoUtil.getIMEI(this);
            String imeiMD5 = MD5.getStringMD5(imei);

            String mac = MobileInfoUtil.getAndroidMacAddress(this);
            // Colons are stripped before hashing, so "aa:bb" is hashed as "aabb".
            String mactrim = mac.replace(":", "");
            String macMd5 = MD5.getStringMD5(mactrim);

            String androidId = MobileInfoUtil.getAndroidId(this);

            map.put("imei", imeiMD5);
            map.put("mac", macMd5);
            // The Android ID is sent as read, while imei and mac are sent as MD5 hashes.
            map.put("androidid", androidId);
            LogUtil.e("\n" + "imei = " + imei + "\n" + "imeiMD5= " + imeiMD5 + "\n"
                    + "mac = " + mac + "\n" + "macTrim= " + mactrim + "\n" + "macMd5= " + macMd5 + "\n" + "androidid= " + androidId);
            Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().androidFirstOpen(map);
            // The response is only logged: success and failure each write one log line, and
            // nothing is retried.
            HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
                @Override
                protected void _onNext(Void aVoid) {
                    LogUtil.e("成功");
                }

                @Override
                protected void _onError(String message) {
                    LogUtil.e("失败");
                }
            }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);

            // The flag is written right after the request is subscribed, not inside _onNext. So it
            // is set whether or not the upload succeeds, and later launches skip the upload either
            // way.
            SPUtil.booleanDataIn("NOT_FIRST_OPEN_APP", true);
        }
    }

}
