/*
 * Hosts the app's four bottom tabs (home, course, learn, my) in a TabView, hides the base header
 * and asks for two back presses to exit. Other screens can request a tab through three public
 * static flags. On each resume the first set flag, checked in order, picks the tab and is then
 * reset. Every tab change goes through initTabView, which builds fresh fragments and hands them to
 * the TabView together with the support fragment manager. showUpdate configures an update check
 * through UpdateAppManager, parses the server's JSON into an UpdateAppBean and shows the update
 * dialog when a new version is reported.
 */
package com.cydetro.jiwen;

import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.UpdateAppHttpUtil;
import com.cydetro.jiwen.my.MyFragment;
import com.cydetro.jiwen.teacher.CourseFragment;
import com.cydetro.jiwen.ui.widgets.tableView.TabView;
import com.cydetro.jiwen.ui.widgets.tableView.TabViewChild;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity {
    /**
     * Created during field initialisation, so it uses the looper of the thread that builds the
     * activity; the delayed reset in onBackPressed runs on it.
     */
    private Handler handler = new Handler();

    /**
     * True only during the 2000 ms window after a first back press.
     */
    private boolean backPressed;

    private TabView myTabView;


    /**
     * Static, so one set of flags is shared by every instance and can be set without a reference
     * to this activity; tab1 maps to position 0, tab2 to 1 and tab3 to 2.
     */
    public static boolean tab1Checked=false;
    public static boolean tab2checked=false;
    public static boolean tab3Checked=false;

    HomeFragment homeFragment;
    CourseFragment courseFragment;
    MyFragment myFragment;
    LearnFragment learnFragment;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_index;
    }

    @Override
    public String titleName() {
        return null;
    }

    @Override
    protected void initData() {

        // Starts on position 0, the home tab.
        myTabView = (TabView) findViewById(R.id.myTabView);
        initTabView(0);

        setHeadVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only one flag is handled per resume: if tab1Checked and tab3Checked are both true, tab 0
        // is shown and only tab1Checked is cleared, so tab3Checked still applies on the next
        // resume.
        if (tab1Checked){
            initTabView(0);
            tab1Checked=false;
        }else if (tab2checked){
            initTabView(1);
            tab2checked=false;
        }else if (tab3Checked){
            initTabView(2);
            tab3Checked=false;
        }
    }

    private void showUpdate() {

        // The root of external storage is passed as the apk download directory.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();


        Map<String, String> params = new HashMap<>();
        // This parameter is sent in the body of the POST update request.
        params.put("application_type", "3");

        new UpdateAppManager.Builder()
                //当前Activity

                .setActivity(this)
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                //更新地址
                .setUpdateUrl("abcd")
                //设置请求方式
                .setPost(true)
                //添加自定义参数
                .setParams(params)
                .setTopPic(R.mipmap.top_3)
                //设置apk下载路径
                .setTargetPath(path)
                .dismissNotificationProgress()
                //设置提示对话框监听
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                    }
                })
                //构建
                .build()
                //检测是否有新版本
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {

                        UpdateAppBean updateAppBean = new UpdateAppBean();


                        try {
                            // optString returns an empty string for an absent key, so missing
                            // fields leave empty values rather than failing; only malformed JSON
                            // reaches the catch, and then a bean with nothing set is returned.
                            JSONObject jsonObject = new JSONObject(json);
                            //是否有新版本
                            updateAppBean.setUpdate(jsonObject.optString("update"))
                                    //设置新版本版本号
                                    .setNewVersion(jsonObject.optString("new_version"))
                                    //设置新版本下载地址
                                    .setApkFileUrl(jsonObject.optString("apk_file_url"))
                                    //设置apk更新内容
                                    .setUpdateLog(jsonObject.optString("update_log"))
                                    //设置版本更新大小
                                    .setTargetSize(jsonObject.optString("target_size"))
                                    //是否强制更新用户无法取消对话框
                                    .setConstraint(false)
                                    //设置新版本md5
                                    .setNewMd5(jsonObject.optString("new_md51"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    //显示更新对话框
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Reached when the library decides the parsed bean reports a new version.
                        updateAppManager.showDialogFragment();
                    }

                    //网络请求之前
                    @Override
                    public void onBefore() {

                    }

                    //网络请求之后
                    @Override
                    public void onAfter() {

                    }


                    // 没有新版本
                    @Override
                    public void noNewApp(String error) {
                    }
                });
    }

    /**
     * Every call replaces all four fragment fields with new instances, so a tab switch from
     * onResume starts each tab from a fresh fragment. The order of the list fixes the positions: 0
     * home, 1 course, 2 learn, 3 my; the static flags reach only positions 0 to 2.
     */
    private void initTabView(int defaultPostion) {
        homeFragment = new HomeFragment();
        courseFragment = new CourseFragment();
        myFragment = new MyFragment();
        learnFragment = new LearnFragment();

        List<TabViewChild> tabViewChildList = new ArrayList<>();

        TabViewChild tabViewChild01 = new TabViewChild(R.mipmap.tab_home_selected, R.mipmap.tab_home_normal, getString(R.string.tab_home), homeFragment);
        TabViewChild tabViewChild02 = new TabViewChild(R.mipmap.tab_teacher_selected, R.mipmap.tab_teacher_normal, getString(R.string.tab_course), courseFragment);
        TabViewChild tabViewChild03 = new TabViewChild(R.mipmap.tab_learn_selected, R.mipmap.tab_learn_normal, getString(R.string.tab_learn), learnFragment);
        TabViewChild tabViewChild04 = new TabViewChild(R.mipmap.tab_my_selected, R.mipmap.tab_my_normal, getString(R.string.tab_my), myFragment);

        tabViewChildList.add(tabViewChild01);
        tabViewChildList.add(tabViewChild02);
        tabViewChildList.add(tabViewChild03);
        tabViewChildList.add(tabViewChild04);
        // The default position is set before the children are supplied.
        myTabView.setTabViewDefaultPosition(defaultPostion);


        myTabView.setTabViewChild(tabViewChildList, getSupportFragmentManager());
        myTabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
            @Override
            public void onTabChildClick(int position, ImageView currentImageIcon, TextView currentTextView) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window closes the activity without another toast.
        if (backPressed)
            finish();
        else {
            showToast("再按一次退出");
            backPressed = true;
            // Example: a press at 0 s shows the toast, a press at 1.5 s exits, but a press at 2.5
            // s only shows the toast again, because the reset ran at 2 s.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }

}
