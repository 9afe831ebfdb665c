// Stand-in for the live-class SDK's ABCLiveUIHelp, which no registry serves here: the chain setters
// keep the user's live settings; startInteractiveLiveActivity opens the given live screen with the room.
package com.abc.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.abc.live.ui.live.ABCInteractiveActivity;
import com.norletia.open.api.model.RoomMo;

public class ABCLiveUIHelp {
    private String userId;
    private String userName;
    private boolean isManager;
    private boolean openCamera;
    private boolean openMic;
    private boolean showGuide;
    private int userIconDefault;
    private String userAvatarUrl;
    private long startTime;
    private int roleType;

    public static ABCLiveUIHelp init() {
        return new ABCLiveUIHelp();
    }

    public ABCLiveUIHelp setUserID(String userId) { this.userId = userId; return this; }
    public ABCLiveUIHelp setUserName(String userName) { this.userName = userName; return this; }
    public ABCLiveUIHelp setIsManager(boolean isManager) { this.isManager = isManager; return this; }
    public ABCLiveUIHelp setDefaultOpenCamera(boolean open) { openCamera = open; return this; }
    public ABCLiveUIHelp setDefaultOpenMic(boolean open) { openMic = open; return this; }
    public ABCLiveUIHelp setIsShowGuide(boolean show) { showGuide = show; return this; }
    public ABCLiveUIHelp setUserIconDefault(int drawableRes) { userIconDefault = drawableRes; return this; }
    public ABCLiveUIHelp setUserAvatarUrl(String url) { userAvatarUrl = url; return this; }
    public ABCLiveUIHelp setStartTime(long startTime) { this.startTime = startTime; return this; }
    public ABCLiveUIHelp setRoleType(int roleType) { this.roleType = roleType; return this; }

    public void startInteractiveLiveActivity(Context context, RoomMo roomMo, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(ABCInteractiveActivity.EXTRA_ROOM, roomMo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
