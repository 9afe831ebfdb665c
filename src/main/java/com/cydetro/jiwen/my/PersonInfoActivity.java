/*
 * Shows the student's head image and name from SPUtil and lets them be changed. Tapping the head
 * opens an image picker, and a picked image is uploaded, its URL sent through updateStudentInfo,
 * and on success saved to SPUtil, redrawn and announced with the REFRESH_INFO event. Tapping the
 * name opens ChangeInfoActivity with the current name. Because the activity registers for String
 * events in initData, a REFRESH_INFO from any sender, itself included, reloads both views from
 * SPUtil.
 */
package com.cydetro.jiwen.my;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/**
 * 修改信息
 */
public class PersonInfoActivity extends BaseActivity {
    @BindView(R.id.rl_up_head)
    RelativeLayout rl_up_head;
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.nameLayout)
    RelativeLayout nameLayout;
    @BindView(R.id.txt_name)
    TextView txt_name;

    /**
     * Event string that makes subscribers reload the head image and name from SPUtil.
     */
    public static final String REFRESH_INFO = "refresh.info";

    @Override
    protected int provideContentViewId() {
        return R.layout.activiy_person_info;
    }

    @Override
    public String titleName() {
        return "个人信息";
    }

    @Override
    protected void initData() {
        // Registering here and unregistering in onDestroy bounds the time in which onEvent can
        // touch the views.
        registEventBus();

        ImageUtil.loadCircleImage(this, SPUtil.getUserHeadImg(), img_head);
        txt_name.setText(SPUtil.getUserName());
    }

    @Subscribe
    public void onEvent(String flag) {
        if (flag.equals(REFRESH_INFO)) {
            ImageUtil.loadCircleImage(this, SPUtil.getUserHeadImg(), img_head);
            txt_name.setText(SPUtil.getUserName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
    }

    @OnClick({R.id.rl_up_head, R.id.nameLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_up_head:
                //拍照或选择图片
                ImageUtil.pickPhoto(this, 1,null,true);
                break;
            case R.id.nameLayout:
                // Passes the name currently shown rather than re-reading SPUtil; after any refresh
                // the two match.
                ChangeInfoActivity.startChangeInfoActivity(this, txt_name.getText().toString());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188://图片选择
                    // An empty selection does nothing; otherwise only the first item's compressed
                    // file is uploaded.
                    if (!Validators.isEmpty(PictureSelector.obtainMultipleResult(data))) {
                        String path = PictureSelector.obtainMultipleResult(data).get(0).getCompressPath();
                        ImageUtil.upLoadSingleImg(path, new ImageUtil.ImgUpLoadListener() {
                            @Override
                            public void OnSuccess(String successUrl) {
                                // Sends only the new head URL; the empty name is left out of the
                                // request.
                                updateStudentInfo(successUrl,"");
                            }

                            @Override
                            public void OnError(String message) {
                                showToast(message);
                            }

                            @Override
                            public void OnListUpSuccess(List<String> successFileList) {

                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Empty arguments are left out of the request, e.g. (url, "") sends only studentId and
     * studentHeadImage.
     */
    private void updateStudentInfo(String userImg,String name) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.getUserId());
        if (!Validators.isEmpty(userImg)) {
            map.put("studentHeadImage", userImg);
        }
        if (!Validators.isEmpty(name)) {
            map.put("studentName", name);
        }
        // The token here is read with the "TOKEN" key.
        Observable<HttpResult<Void>> ob = ApiFactory.getEducationApiSingleton().updateStudentInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void v) {
                // Local values change only after the server accepts the update, using the same
                // emptiness checks that built the request.
                if (!Validators.isEmpty(userImg)) {
                    SPUtil.stringIn("USER_HEAD_URL", userImg);
                }
                if (!Validators.isEmpty(name)) {
                    SPUtil.stringIn("USER_NAME", name);
                }
                ImageUtil.loadCircleImage(PersonInfoActivity.this, SPUtil.getUserHeadImg(), img_head);
                txt_name.setText(SPUtil.getUserName());
                // The post also reaches this activity's own onEvent, so the views reload once
                // more.
                EventBus.getDefault().post(PersonInfoActivity.REFRESH_INFO);

            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }
}
