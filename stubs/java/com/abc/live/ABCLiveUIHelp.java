// Stand-in for the live-class SDK's ABCLiveUIHelp, which no registry serves here: the chain setters
// take the user's live settings, which the stand-in live screen does not use; startInteractiveLiveActivity
// opens the given live screen with the room.
package com.abc.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.abc.live.ui.live.ABCInteractiveActivity;
import com.norletia.open.api.model.RoomMo;

public class ABCLiveUIHelp {
    public static ABCLiveUIHelp init() {
        return new ABCLiveUIHelp();
    }

    public ABCLiveUIHelp setUserID(String userId) { return this; }
    public ABCLiveUIHelp setUserName(String userName) { return this; }
    public ABCLiveUIHelp setIsManager(boolean isManager) { return this; }
    public ABCLiveUIHelp setDefaultOpenCamera(boolean open) { return this; }
    public ABCLiveUIHelp setDefaultOpenMic(boolean open) { return this; }
    public ABCLiveUIHelp setIsShowGuide(boolean show) { return this; }
    public ABCLiveUIHelp setUserIconDefault(int drawableRes) { return this; }
    public ABCLiveUIHelp setUserAvatarUrl(String url) { return this; }
    public ABCLiveUIHelp setStartTime(long startTime) { return this; }
    public ABCLiveUIHelp setRoleType(int roleType) { return this; }

    public void startInteractiveLiveActivity(Context context, RoomMo roomMo, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(ABCInteractiveActivity.EXTRA_ROOM, roomMo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
