/*
 * Hosts the live classroom by filling in callbacks of ABCInteractiveActivity, and opts out of
 * AutoSize screen adaptation through CancelAdapt. Whiteboard images are uploaded through
 * ImageUtil, and only the returned URL is handed on to the whiteboard fragment. The room id is
 * captured in onCreate so that onMeetingFinish can open PayActivity for that room. A failed open
 * wipes the stored preferences, closes every tracked activity and returns to LoginActivity.
 * Several SDK callbacks are left empty.
 */
package com.cydetro.jiwen.chatlive;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.abc.live.ui.live.ABCInteractiveActivity;
import com.norletia.open.api.model.ABCUserMo;
import com.norletia.open.api.model.RoomMo;
import com.liveaa.livemeeting.sdk.biz.core.ABCLiveSDK;
import com.cydetro.jiwen.ActivityManager;
import com.cydetro.jiwen.LoginActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.my.PayActivity;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.wevey.selector.dialog.MDSelectionDialog;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public class InteractiveActivity extends ABCInteractiveActivity implements CancelAdapt {
    private boolean isRecording = false;
    public static final String TIME_FINISH_CLASS = "time.finish.class";
    /**
     * Set once in onCreate from mRoomMo and read later by onMeetingFinish.
     */
    private String roomId;

    @Override
    public void onShareViewClick(RoomMo mRoomMo) {

    }

    @Override
    public void upLoadImgAndSendMsg(final String filePath, final int width, final int height, final int pageNo, final String wbId) {
        // The upload runs first; the whiteboard message is only sent from the success callback, so
        // a failed upload sends nothing.
        ImageUtil.upLoadSingleImg(filePath, new ImageUtil.ImgUpLoadListener() {
            @Override
            public void OnSuccess(String successUrl) {
                // The fragment may be null when the upload finishes, in which case the URL is
                // dropped.
                if (mWhiteboardFragment != null) {
                    mWhiteboardFragment.sendPhotoImageForUrl(successUrl, filePath, width, height, pageNo, wbId);
                }
            }

            @Override
            public void OnListUpSuccess(List<String> successFileList) {

            }

            @Override
            public void OnError(String errorStr) {
                // An upload error only produces a toast with the error text; the whiteboard is not
                // changed.
                Toast.makeText(InteractiveActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRemoteDoCloseLive() {
        Log.d("zc", "onRemoteDoCloseLive: ");
    }

    private MDSelectionDialog exitDialog;
    /**
     * Filled in onCreate with three labels in this order: temporary leave, leave class, cancel.
     */
    ArrayList exitDialogData = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitDialogData.add(getString(R.string.abc_temp_leave));
        exitDialogData.add(getString(R.string.abc_leave_class));
        exitDialogData.add(getString(R.string.abc_common_cancel));
        // Kept in a field so the finish handler can still pass it to PayActivity.
        roomId = mRoomMo.room_id;
    }

    @Override
    protected void onMeetingFinish() {
        Toast.makeText(InteractiveActivity.this, "课程已结束", Toast.LENGTH_SHORT).show();
        // The toast says the course has ended; the user is then sent to the payment screen for
        // this room.
        PayActivity.startPayActivity(InteractiveActivity.this, roomId);
    }

    @Override
    public void onCMDMsg(ABCUserMo uid, String data) {
        // Command messages are only echoed as a toast with the sender's name and the raw payload.
        ABCLiveSDK.showToast("name" + uid.uname + " data" + data);
    }

    @Override
    public void onCMDToUserMsg(ABCUserMo uid, ABCUserMo tuid, String data) {
        ABCLiveSDK.showToast("name" + uid.uname + " data" + data);
    }


    @Override
    public void setFinishLoading() {

    }

    @Override
    public void onKickedOutUser(String fid, String userId, int kickedUser) {

    }

    @Override
    public void onUsersInfo(int what, List<ABCUserMo> abcUserMoList) {

    }

    @Override
    public void onErrorOpen() {
        super.onErrorOpen();
        // The token check failed, so the session is torn down before LoginActivity starts.
        Toast.makeText(this, "token验证失败，请重新登录", Toast.LENGTH_SHORT).show();
        // Stored preferences are cleared first, before the open activities are finished and login
        // is shown.
        SPUtil.clearAll();
        ActivityManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
        // The JPush alias is reset, with a random int passed as the call's sequence argument.
        JPushInterface.setAlias(this, (int) (Math.random() * Integer.MAX_VALUE), "");
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
