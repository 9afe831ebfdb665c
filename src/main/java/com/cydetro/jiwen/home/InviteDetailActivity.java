/*
 * Shows one order's question text, images and teaching time to a student invited into a group, and
 * lets that student accept or refuse. The starter method puts the group and order ids into the
 * intent. initData reads them, wires the two buttons and requests the order detail, and the
 * success handler fills the course view and swaps the loading GIF for the content. Accepting or
 * refusing sends the status to the server and closes the screen only when that call succeeds.
 * Leaving with the back key asks for confirmation first.
 */
package com.cydetro.jiwen.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.InviteOrderResult;
import com.cydetro.jiwen.ui.widgets.CourseInfoView;
import com.cydetro.jiwen.util.MaterialDialogUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;

public class InviteDetailActivity extends BaseActivity {
    private static final String PARAM_GROUP_ID = "param.group.id";
    private static final String PARAM_ORDER_ID = "param.order.id";
    /**
     * Read from the intent in initData. If the caller did not supply an id, the field is null and
     * that null goes into the request map.
     */
    private String groupId;
    private String orderId;

    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;

    @BindView(R.id.courseInfoView)
    CourseInfoView courseInfoView;

    @BindView(R.id.teachTimeTv)
    TextView teachTimeTv;

    @BindView(R.id.acceptTv)
    TextView acceptTv;

    @BindView(R.id.refuseTv)
    TextView refuseTv;

    @BindView(R.id.loadingView)
    GifImageView loadingView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_invite_detail;
    }

    @Override
    public String titleName() {
        return getString(R.string.invite_together);
    }

    @Override
    protected void initData() {
        // Hiding the header's left button means leaving goes through the back-key confirmation or
        // a successful accept or refuse.
        setHeadLeftButtonVisibility(View.GONE);

        groupId = getIntent().getStringExtra(PARAM_GROUP_ID);
        orderId = getIntent().getStringExtra(PARAM_ORDER_ID);

        acceptTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGroupMemberStatus(accept);
            }
        });
        refuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGroupMemberStatus(refuse);
            }
        });

        getOrderDetail();
    }

    /**
     * Replaces the default back behaviour. The activity finishes only when the dialog's positive
     * button is pressed; the negative callback does nothing, so the screen stays.
     */
    @Override
    public void onBackPressed() {
        MaterialDialog.Builder dialog = MaterialDialogUtil
                .getCommonDialog(mContext, getString(R.string.title), "退出此次邀请", getString(R.string.agree), getString(R.string.cancel),
                        new MaterialDialogUtil.OnDialogPoNeClickListener() {
                            @Override
                            public void onPositive() {
                                finish();
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
        dialog.show();
    }

    /**
     * Fetches the order by orderId using the stored token. Until a result arrives, the loading
     * view stays up and contentLayout keeps its layout-defined visibility.
     */
    private void getOrderDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);

        Observable<HttpResult<InviteOrderResult>> observable = ApiFactory.getEducationApiSingleton()
                .getOrderDetailInfo(SPUtil.stringOut("TOKEN"), map);

        HttpUtil.getInstance().toSubscribe(observable
                , new ProgressSubscriber<InviteOrderResult>(this) {
                    @Override
                    protected void _onNext(InviteOrderResult orderResult) {
                        CourseInfoView.CourseInfoData courseInfoData = new CourseInfoView.CourseInfoData();
                        courseInfoData.setContent(orderResult.getOrderInfo().getQuestionIntroduction());

                        List<String> imgList = new ArrayList<>();
                        // QuestionImages is a comma-separated string: "a.jpg,b.jpg" becomes two
                        // entries, and an empty value leaves the list empty. String.split drops
                        // trailing empty strings, so "a.jpg," also yields one entry.
                        if (!Validators.isEmpty(orderResult.getOrderInfo().getQuestionImages())) {
                            String[] imgs = orderResult.getOrderInfo().getQuestionImages().split(",");
                            for (int i = 0; i < imgs.length; i++) {
                                imgList.add(imgs[i]);
                            }
                        }
                        courseInfoData.setImgList(imgList);

                        // The member list is always empty here, so the course view shows no
                        // members for this order.
                        courseInfoData.setMemberList(new ArrayList<>());
                        courseInfoView.bindData(courseInfoData);

                        // Date reads answerTime as milliseconds since the epoch. The pattern
                        // prints month, day, 24-hour hour and minute with Chinese unit characters,
                        // in the device's default time zone.
                        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH点mm分");//设置日期格式
                        teachTimeTv.setText(df.format(new Date(orderResult.getOrderInfo().getAnswerTime())));
                        loadingView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }


                    // On failure, the loading view stays visible and only a toast shows the
                    // message.
                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }
                }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * The values sent as groupStatus; the int becomes the string "1" or "2" in the request map.
     */
    private static final int accept = 1;
    private static final int refuse = 2;

    /**
     * Sends the current user's id, the group id and the chosen status. On success the screen
     * closes; on failure it stays open with a toast, so the user can press again.
     */
    private void updateGroupMemberStatus(int groupStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        map.put("groupId", groupId);
        map.put("groupStatus", groupStatus + "");//1-接受 2-拒绝

        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton()
                .updateGroupMemberStatus(SPUtil.stringOut("TOKEN"), map);

        HttpUtil.getInstance().toSubscribe(observable
                , new ProgressSubscriber<Void>(this) {
                    @Override
                    protected void _onNext(Void v) {
                        finish();
                    }


                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }
                }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context, such as an
     * application or service context.
     */
    public static void startInviteDetailActivity(Context context, String groupId, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, InviteDetailActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAM_GROUP_ID, groupId);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

}
