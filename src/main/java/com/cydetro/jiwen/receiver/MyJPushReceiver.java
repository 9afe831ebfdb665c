/*
 * Handles JPush broadcasts for custom messages, arriving notifications and opened notifications.
 * Each of these three paths decodes the extra field in two steps (fastjson for the outer
 * JPushExtraData, then Gson for the inner JPushCommonInfo string) and branches on its integer
 * message type. Depending on the type, the code posts String refresh events through EventBus,
 * shows a reminder dialog on the current foreground activity, or opens IndexActivity or
 * InviteDetailActivity. The start-class dialog calls joinClass, and a successful server call there
 * leads to goLive and then startLiveActivity, which opens the interactive live room. Dialogs and
 * the live room depend on ActivityManager's current activity and on values stored through SPUtil.
 */
package com.cydetro.jiwen.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.robotpen.utils.screen.LogUtils;

import com.abc.live.ABCLiveUIHelp;
import com.norletia.open.api.model.RoomMo;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cydetro.jiwen.ActivityManager;
import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.chatlive.InteractiveActivity;
import com.cydetro.jiwen.data.JPushCommonInfo;
import com.cydetro.jiwen.data.JPushExtraData;
import com.cydetro.jiwen.home.InviteDetailActivity;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.teacher.CourseFragment;
import com.cydetro.jiwen.ui.widgets.RemindDialog;
import com.cydetro.jiwen.util.MaterialDialogUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class MyJPushReceiver extends BroadcastReceiver {

    private static String TAG = MyJPushReceiver.class.getSimpleName();
    /**
     * Never assigned in this class, so it stays false, and startLiveActivity always joins as a
     * non-manager with role type 1.
     */
    private boolean isManager = false;
    /**
     * Dispatches on the intent action. Only the four JPush actions are checked, and any other
     * action falls through without effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 不处理 Registration Id
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The custom message text is only logged; routing in this branch uses the extra field
            // alone.
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.e("收到了自定义消息@@消息内容是:" + message);
            LogUtils.e("收到了自定义消息@@消息extra是:" + extra);
            try {
                Gson gson = new Gson();
                // The decode has two stages because extraMessage is itself a JSON string inside
                // the outer JSON. For example, {"extraMessage":"{\"messageType\":2}"} yields the
                // inner object with messageType 2.
                JPushExtraData jPushExtraData = JSON.parseObject(extra, JPushExtraData.class);
                String extraMessage = jPushExtraData.getExtraMessage();
                JPushCommonInfo jPushCommonInfo = gson.fromJson(extraMessage, JPushCommonInfo.class);
                int messageType = jPushCommonInfo.getMessageType();
                // For custom messages only type 2 has an effect; every other value, including
                // unknown ones, reaches a plain break.
                switch (messageType) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        // EventBus delivers a String event to every subscriber method that takes a
                        // String, so subscribers must compare the text to tell events apart.
                        EventBus.getDefault().post("event.refresh.invite.list");
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                    case 6:
                        break;
                    case 7:
                        break;
                    case 8:
                        break;
                    case 9:
                        break;
                    case 10:
                        break;
                    case 11:
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any failure in parsing or casting, such as malformed JSON or a null inner
                // object, is caught here, so the broadcast ends after the stack trace with no
                // further effect.
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // A notification has arrived but has not been tapped yet. This branch reacts in place
            // with dialogs or refresh events and opens no screen itself.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.e("收到了通知消息@@消息extra是:" + extra);
            try {
                Gson gson = new Gson();
                JPushExtraData jPushExtraData = JSON.parseObject(extra, JPushExtraData.class);
                String extraMessage = jPushExtraData.getExtraMessage();
                JPushCommonInfo jPushCommonInfo = gson.fromJson(extraMessage, JPushCommonInfo.class);
                int messageType = jPushCommonInfo.getMessageType();
                switch (messageType) {
                    case 0:
                        break;
                    case 1:
                        Map<String, Object> groupMap = jPushCommonInfo.getMessageMap();
                        // The casts rely on Gson's default of reading JSON numbers in an
                        // Object-valued map as Double. A value 15 arrives as 15.0, and intValue()
                        // turns it into the string "15". A missing key gives null, and the
                        // resulting NullPointerException is caught below.
                        Double groupId = (Double) groupMap.get("groupId");
                        Double orderId = (Double) groupMap.get("orderId");
                        showInviteDialog("" + orderId.intValue(), "" + groupId.intValue());
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        EventBus.getDefault().post("refresh.course.list");
                        break;
                    case 5:
                        break;
                    case 6:
                        Map<String, Object> startCourseMap = jPushCommonInfo.getMessageMap();
                        Double roomId = (Double) startCourseMap.get("roomId");
                        // The wait-list refresh is posted whether or not the dialog could be
                        // shown.
                        showStartClassDialog("" + roomId.intValue());
                        EventBus.getDefault().post("refresh.course.wait.list");
                        break;
                    case 7:
                        break;
                    case 8:
                        break;
                    case 9:
                        break;
                    case 10:
                    // Types 10 and 11 share this branch and refresh all three course lists.
                    case 11:
                        EventBus.getDefault().post("refresh.course.list");
                        EventBus.getDefault().post("refresh.course.wait.list");
                        EventBus.getDefault().post("refresh.course.all.list");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The user has tapped the notification, so most types navigate to a screen instead of
            // showing a dialog.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.e("收到了通知消息@@消息extra是:" + extra);

            try {
                Gson gson = new Gson();
                JPushExtraData jPushExtraData = JSON.parseObject(extra, JPushExtraData.class);
                String message = jPushExtraData.getExtraMessage();
                JPushCommonInfo jPushCommonInfo = gson.fromJson(message, JPushCommonInfo.class);
                int messageType = jPushCommonInfo.getMessageType();
                switch (messageType) {
                    case 0:
                        break;
                    case 1:
                        //跳转页面
                        Map<String, Object> groupMap = jPushCommonInfo.getMessageMap();

                        Double groupId = (Double) groupMap.get("groupId");
                        Double orderId = (Double) groupMap.get("orderId");
                        // Group id comes first and order id second here, the same argument order
                        // used by the confirm button in showInviteDialog.
                        InviteDetailActivity.startInviteDetailActivity(context,""+groupId.intValue(),""+orderId.intValue());

                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        Intent teacherOrderIntent = new Intent(context, IndexActivity.class);
                        IndexActivity.tab2checked = true;
                        // A receiver's Context is not an Activity, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
                        teacherOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(teacherOrderIntent);
                        EventBus.getDefault().post("refresh.course.list");
                        break;
                    case 5:
                        Intent courseSureIntent = new Intent(context, IndexActivity.class);
                        IndexActivity.tab2checked = true;
                        courseSureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(courseSureIntent);
                        // startActivity only queues the launch, and the new activity is created on
                        // the main thread after onReceive returns, so this flag is set before that
                        // activity runs.
                        CourseFragment.fragment2checked = true;
                        EventBus.getDefault().post("refresh.course.wait.list");
                        break;
                    case 6:
                        Intent startSureIntent = new Intent(context, IndexActivity.class);
                        IndexActivity.tab2checked = true;
                        startSureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startSureIntent);
                        CourseFragment.fragment2checked = true;
                        EventBus.getDefault().post("refresh.course.wait.list");
                        break;
                    case 7:
                        break;
                    case 8:
                    // Types 8 through 11 all open IndexActivity with both tab flags set and
                    // refresh all three course lists.
                    case 9:
                    case 10:
                    case 11:
                        Intent courseIntent = new Intent(context, IndexActivity.class);
                        IndexActivity.tab2checked = true;
                        courseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(courseIntent);
                        CourseFragment.fragment2checked = true;
                        EventBus.getDefault().post("refresh.course.list");
                        EventBus.getDefault().post("refresh.course.wait.list");
                        EventBus.getDefault().post("refresh.course.all.list");
                        break;
                    default:
                        // A type outside 0 to 11 only brings IndexActivity forward and leaves both
                        // static flags untouched; types 0, 2, 3 and 7 do nothing at all.
                        Intent defaultIntent = new Intent(context, IndexActivity.class);
                        defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(defaultIntent);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog appears only when a user id is stored and some activity is in front; otherwise
     * the push is dropped without notice. The confirm button opens the invite detail for the given
     * group and order.
     */
    private void showInviteDialog(String orderId, String groupId) {
        if (!Validators.isEmpty(SPUtil.getUserId())) {
            final Activity activity = ActivityManager.getAppManager().currentActivity();
            if (activity != null) {
                RemindDialog dialog = MaterialDialogUtil.getRemindDialog(activity, R.mipmap.dialog_start_course,
                        "有朋友邀请你拼班啦", "取消",
                        "立即进入", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InviteDetailActivity.startInviteDetailActivity(activity,groupId,orderId);
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * A one-button dialog whose action calls joinClass, so the live room opens only after the
     * server accepts the join.
     */
    private void showStartClassDialog(final String roomId) {
        if (!Validators.isEmpty(SPUtil.getUserId())) {
            final Activity activity = ActivityManager.getAppManager().currentActivity();
            if (activity != null) {
                RemindDialog dialog = MaterialDialogUtil.getOneOptionRemindDialog(activity, R.mipmap.dialog_start_course,
                        "你预约的课程已经开始啦!", "立即进入",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                joinClass(roomId);
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * Applies the same stored-user and foreground-activity guards as showInviteDialog.
     */
    private void showStudentLateDialog() {
        if (!Validators.isEmpty(SPUtil.getUserId())) {
            final Activity activity = ActivityManager.getAppManager().currentActivity();
            if (activity != null) {
                RemindDialog dialog = MaterialDialogUtil.getRemindDialog(activity, R.mipmap.dialog_start_course,
                        "你有几次失信行为", "取消", "查看", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * Applies the same guards as the other dialogs, with its own message text.
     */
    private void showTeahcerLateDialog() {
        if (!Validators.isEmpty(SPUtil.getUserId())) {
            final Activity activity = ActivityManager.getAppManager().currentActivity();
            if (activity != null) {
                RemindDialog dialog = MaterialDialogUtil.getRemindDialog(activity, R.mipmap.dialog_start_course,
                        "老师未按时间上课，课程已取消", "取消", "查看", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * Reports the student's join to the server before entering the room. The student id and token
     * come from SPUtil under USER_ID and TOKEN, and the room id is sent under the orderId key.
     * Because _onError is empty, a failed call simply ends.
     */
    private void joinClass(final String roomId) {
        final Activity activity = ActivityManager.getAppManager().currentActivity();
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        map.put("orderId", roomId);
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().studentJoinClass(SPUtil.stringOut("TOKEN"), map);

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber(activity) {

            @Override
            protected void _onNext(Object o) {
                // goLive runs only from the success callback, so the live room never opens without
                // a successful join response.
                goLive(roomId);
            }

            @Override
            protected void _onError(String message) {
            }
        }, true);
    }

    /**
     * Builds the live-room helper with the stored user id and name and with camera and microphone
     * on. It also builds a RoomMo whose id and display name are both the given room id, so room
     * "305" is also named "305". live_type is fixed at 2.
     */
    public void goLive(String room_id) {
        final String code = room_id;

        final int live_type = 2;
        final ABCLiveUIHelp help = ABCLiveUIHelp.init()
                .setUserID(SPUtil.getBSUId())
                .setUserName(SPUtil.getUserName())
                .setIsManager(false)
                .setDefaultOpenCamera(true)
                .setDefaultOpenMic(true);
        RoomMo roomMo = new RoomMo();
        roomMo.room_id = code; //课程号
        roomMo.name = code;
        roomMo.live_type = live_type; //直播类型
        startLiveActivity(help, roomMo);
    }

    /**
     * Completes the helper settings and opens InteractiveActivity on top of whichever activity
     * ActivityManager reports as current at this moment.
     */
    public void startLiveActivity(ABCLiveUIHelp uiHelp, RoomMo roomMo) {

        // When IS_FIRST_GUIDE reads false, the guide is turned on and the flag is stored as true,
        // so later entries using the same stored data skip the guide.
        if (!SPUtil.booleanDataOut("IS_FIRST_GUIDE")) {
            uiHelp = uiHelp.setIsShowGuide(true);
            SPUtil.booleanDataIn("IS_FIRST_GUIDE", true);
        } else {
            uiHelp = uiHelp.setIsShowGuide(false);
        }
        // This overrides the setIsManager(false) that goLive already applied, with the field's
        // value.
        uiHelp.setIsManager(isManager);//设置是否是管理员登录
        roomMo.isRecord = 1;//录制
        //设置头像默认
        uiHelp.setUserIconDefault(R.drawable.abc_default_icon);
        uiHelp.setUserAvatarUrl(SPUtil.getUserHeadImg());
        //上课开始时间：当前时间之后10秒
        uiHelp.setStartTime( System.currentTimeMillis() + 10000);
        // Manager logins get role type 5 and everyone else gets 1; with isManager false, this call
        // always passes 1.
        uiHelp.setRoleType(isManager ? 5 : 1);
        Activity act = ActivityManager.getAppManager().currentActivity();
        uiHelp.startInteractiveLiveActivity(act, roomMo, InteractiveActivity.class);
    }
}
