/*
 * Robolectric tests for the push receiver: broadcasts are built the way the push service sends
 * them, and the app's reactions are checked by message type. The first test sends notification
 * types 4, 6 and 1, which refresh the course list, show the class-start dialog and show the
 * group-invite dialog. The second checks custom message type 2 and opened-notification type 5
 * through EventBus events and the started index screen.
 */
package com.cydetro.jiwen.receiver;

import android.app.Dialog;
import android.content.Intent;

import android.support.v7.widget.RecyclerView;

import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.home.InviteDetailActivity;
import com.cydetro.jiwen.teacher.CourseFragment;
import com.cydetro.jiwen.teacher.CourseListFragment;
import com.cydetro.jiwen.teacher.CourseTestBase;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyJPushReceiverTest extends CourseTestBase {

    /** Delivers a push as the push service does: the action and the extra holding its message. */
    private static void push(String action, String message) {
        // The message is put under extraMessage in a JSON map, which becomes the JPush extras
        // string.
        Map<String, String> extra = new HashMap<>();
        extra.put("extraMessage", message);
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, new Gson().toJson(extra));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        waitFor(() -> true);
    }

    @Test
    public void notificationsRefreshTheCoursesAndTheClassStartDialogJoins() {
        IndexActivity index = openCourseTab();
        RecyclerView open = fragment(index, CourseListFragment.class).getView().findViewById(R.id.recycleView);
        waitFor(() -> open.getAdapter().getItemCount() == 2);
        // Changing 6202's status on the server makes it drop out on the refresh that type 4
        // triggers, taking the list from 2 rows to 1.
        server.state.get("orders", "6202").put("orderStatus", 2);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"messageType\":4}");
        waitFor(() -> open.getAdapter().getItemCount() == 1);

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"messageType\":6,\"messageMap\":{\"roomId\":6204}}");
        Dialog start = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(start.getWindow().getDecorView()).contains("你预约的课程已经开始啦!"));
        click(withText(start.getWindow().getDecorView(), "立即进入"));
        assertEnteredLiveClass(index, "6204");

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"messageType\":1,\"messageMap\":{\"groupId\":71,\"orderId\":6202}}");
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(invite.getWindow().getDecorView()).contains("有朋友邀请你拼班啦"));
        click(withText(invite.getWindow().getDecorView(), "立即进入"));
        Intent detail = started(index, InviteDetailActivity.class);
        // Both ids arrive as numbers in the message and are passed on as strings.
        assertEquals("71", detail.getStringExtra("param.group.id"));
        assertEquals("6202", detail.getStringExtra("param.order.id"));
    }

    @Test
    public void customMessagesAndOpenedNotificationsByType() {
        signIn();
        Events events = new Events();
        EventBus.getDefault().register(events);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"messageType\":2}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"messageType\":5}");
        EventBus.getDefault().unregister(events);
        assertTrue(events.posted.containsAll(Arrays.asList("event.refresh.invite.list", "refresh.course.wait.list")));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), opened.getComponent().getClassName());
        // Both flags are static and are reset so later tests start clean.
        assertTrue(IndexActivity.tab2checked && CourseFragment.fragment2checked);
        IndexActivity.tab2checked = false;
        CourseFragment.fragment2checked = false;
    }
}
