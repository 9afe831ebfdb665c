// Stand-in for the live-class SDK's ABCInteractiveActivity, which no registry serves here: a plain
// screen with the room's name over a whiteboard. There is no live service, so of the SDK's callbacks
// only setFinishLoading is called (once the screen is built); the others are the subclass's to fill.
package com.abc.live.ui.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetro.jiwen.R;
import com.norletia.open.api.model.ABCUserMo;
import com.norletia.open.api.model.RoomMo;

import java.util.List;

public abstract class ABCInteractiveActivity extends AppCompatActivity {
    public static final String EXTRA_ROOM = "com.abc.live.room";
    private static final String WHITEBOARD_TAG = "abc_whiteboard";

    protected RoomMo mRoomMo;
    protected ABCWhiteboardFragment mWhiteboardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoomMo = (RoomMo) getIntent().getSerializableExtra(EXTRA_ROOM);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(mRoomMo.name);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout board = new FrameLayout(this);
        board.setId(R.id.abc_whiteboard);
        root.addView(board, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        mWhiteboardFragment = (ABCWhiteboardFragment) getSupportFragmentManager().findFragmentByTag(WHITEBOARD_TAG);
        if (mWhiteboardFragment == null) {
            mWhiteboardFragment = new ABCWhiteboardFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.abc_whiteboard, mWhiteboardFragment, WHITEBOARD_TAG).commitNow();
        }
        setFinishLoading();
    }

    public abstract void onShareViewClick(RoomMo roomMo);

    public abstract void upLoadImgAndSendMsg(String filePath, int width, int height, int pageNo, String wbId);

    public abstract void onRemoteDoCloseLive();

    protected abstract void onMeetingFinish();

    public abstract void onCMDMsg(ABCUserMo uid, String data);

    public abstract void onCMDToUserMsg(ABCUserMo uid, ABCUserMo tuid, String data);

    public abstract void setFinishLoading();

    public abstract void onKickedOutUser(String fid, String userId, int kickedUser);

    public abstract void onUsersInfo(int what, List<ABCUserMo> abcUserMoList);

    /** The live service refused to open the room (e.g. a bad token). */
    public void onErrorOpen() {
    }
}
