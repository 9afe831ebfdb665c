/*
 * Lets a user find another student by phone number and invite that student into the group whose id
 * comes in the intent. Typing in the search box drives the screen. Once the text is 11 characters
 * long a lookup request runs, and its result shows either a no-data label or a user row. The row's
 * option button depends on that student's group status. Pressing the button for an invitable
 * student sends the invite, closes the screen and posts an EventBus string so listeners can
 * refresh an invite list. The group id is read in initData and used by both requests.
 */
package com.cydetro.jiwen.home;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.StudentInfoResult;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class SearchFriendActivity extends BaseActivity {
    private static final String PARAM_GROUP_ID = "param.group.id";
    private String groupId;

    @BindView(R.id.cancelTv)
    TextView cancelTv;

    @BindView(R.id.contentEt)
    EditText contentEt;

    @BindView(R.id.delIv)
    ImageView delIv;

    @BindView(R.id.noDataTv)
    TextView noDataTv;

    @BindView(R.id.userLayout)
    RelativeLayout userLayout;

    @BindView(R.id.headIv)
    ImageView headIv;

    @BindView(R.id.nameTv)
    TextView nameTv;

    @BindView(R.id.gradeTv)
    TextView gradeTv;

    @BindView(R.id.optionTv)
    TextView optionTv;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_friend;
    }

    @Override
    public String titleName() {
        return null;
    }

    @Override
    protected void initData() {
        // Both result views start hidden, so nothing is shown until a search returns.
        setHeadVisibility(View.GONE);
        noDataTv.setVisibility(View.GONE);
        userLayout.setVisibility(View.GONE);

        groupId = getIntent().getStringExtra(PARAM_GROUP_ID);

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, and the delete icon tracks whether the box has text. A lookup
            // fires only when the length is exactly 11: typing a twelfth character does nothing,
            // and deleting back to 11 searches again. If the text matches the user's own stored
            // phone, a toast shows instead of a request.
            @Override
            public void afterTextChanged(Editable editable) {
                String content = contentEt.getText().toString();
                if (Validators.isEmpty(content)) {
                    delIv.setVisibility(View.GONE);
                } else {
                    delIv.setVisibility(View.VISIBLE);
                    if (content.length() == 11) {
                        if (content.equals(SPUtil.getUserPhone())) {
                            showToast(getString(R.string.search_result_is_yourSelf));
                        } else {
                            searchStudentByPhone(content);
                        }
                    }
                }
            }
        });
    }

    /**
     * ButterKnife routes clicks on all three ids here, but the switch acts only on cancelTv and
     * delIv. A click on optionTv that reaches this method does nothing.
     */
    @OnClick({R.id.delIv, R.id.cancelTv, R.id.optionTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelTv:
                finish();
                break;
            case R.id.delIv:
                // Clearing the text triggers afterTextChanged, which hides the delete icon again;
                // the last search result stays on screen.
                contentEt.setText("");
                break;
        }
    }

    /**
     * Each call is a separate request with the group id and the typed number. Every result
     * overwrites the row or label left by the previous search.
     */
    private void searchStudentByPhone(String number) {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("studentPhone", number);

        Observable<HttpResult<StudentInfoResult>> observable = ApiFactory.getEducationApiSingleton()
                .searchStudentByPhone(SPUtil.stringOut("TOKEN"), map);

        HttpUtil.getInstance().toSubscribe(observable
                , new ProgressSubscriber<StudentInfoResult>(this) {
                    @Override
                    protected void _onNext(StudentInfoResult studentInfoResult) {
                        // A null student means no match: the no-data label shows and the user row
                        // hides.
                        if (studentInfoResult.getStudentInfo() == null) {
                            noDataTv.setVisibility(View.VISIBLE);
                            userLayout.setVisibility(View.GONE);
                        } else {
                            noDataTv.setVisibility(View.GONE);
                            userLayout.setVisibility(View.VISIBLE);

                            //set data
                            ImageUtil.loadCorner4Image(SearchFriendActivity.this, studentInfoResult.getStudentInfo().getStudentHeadImage(), headIv);

                            nameTv.setText(studentInfoResult.getStudentInfo().getStudentName());
                            // The grade view is hidden whenever a student is found.
                            gradeTv.setVisibility(View.GONE);

                            // Only statuses 0 and 5 get a click listener that sends an invite. 4,
                            // 1, 2 and 3 show invited, accepted, refused and expired. Any other
                            // value leaves optionTv's text as the previous search left it.
                            optionTv.setOnClickListener(null);
                            switch (studentInfoResult.getStudentInfo().getStudentGroupStatus()) {
                                case 0:
                                case 5:
                                    optionTv.setText("添加");
                                    optionTv.setBackgroundResource(R.drawable.bg_circle_theme);
                                    // The listener captures this result, so a tap invites the
                                    // student from this search even if the text has been edited
                                    // since.
                                    optionTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            inviteStudentJoinGroup(studentInfoResult.getStudentInfo().getStudentId());
                                        }
                                    });
                                    break;
                                case 4:
                                    optionTv.setText("已邀请");
                                    optionTv.setBackgroundResource(R.drawable.bg_circle_gray);
                                    break;
                                case 1:
                                    optionTv.setText("已接受");
                                    optionTv.setBackgroundResource(R.drawable.bg_circle_orange);
                                    break;
                                case 2:
                                    optionTv.setText("已拒绝");
                                    optionTv.setBackgroundResource(R.drawable.bg_circle_red);
                                    break;
                                case 3:
                                    optionTv.setText("已失效");
                                    optionTv.setBackgroundResource(R.drawable.bg_circle_gray);
                                    break;
                            }
                        }
                    }


                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }
                }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * studentId carries the invited student's id, and inviteStudentId carries the current user's
     * stored id.
     */
    private void inviteStudentJoinGroup(String inviteStudentId) {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("studentId", inviteStudentId);
        map.put("inviteStudentId", SPUtil.stringOut("USER_ID"));

        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton()
                .inviteStudentJoinGroup(SPUtil.stringOut("TOKEN"), map);

        HttpUtil.getInstance().toSubscribe(observable
                , new ProgressSubscriber<Void>(this) {
                    @Override
                    protected void _onNext(Void v) {
                        // The activity is finished before the event is posted. The event is a
                        // plain String, so it reaches subscribers registered for String events.
                        finish();
                        EventBus.getDefault().post("event.refresh.invite.list");
                    }

                    // On failure the screen stays open with the row unchanged and a toast.
                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }
                }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * No intent flags are set, so the context should be an Activity; starting an activity from
     * another kind of context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startSearchFriendActivity(Context context, String groupId) {
        Intent intent = new Intent();
        intent.setClass(context, SearchFriendActivity.class);
        intent.putExtra(PARAM_GROUP_ID, groupId);
        context.startActivity(intent);
    }
}
