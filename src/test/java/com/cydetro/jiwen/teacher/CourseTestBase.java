package com.cydetro.jiwen.teacher;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetro.jiwen.AppTestBase;
import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.chatlive.InteractiveActivity;
import com.abc.live.ui.live.ABCInteractiveActivity;
import com.norletia.open.api.model.RoomMo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the course area: the course tab as the app opens it, its lists and their rows. */
public abstract class CourseTestBase extends AppTestBase {

    /** The main screen opened on the course tab, as a course push does (IndexActivity.tab2checked). */
    protected IndexActivity openCourseTab() {
        signIn();
        IndexActivity.tab2checked = true;
        return open(IndexActivity.class, null);
    }

    /** The server took the class join, then the live screen of the room opened. */
    protected void assertEnteredLiveClass(IndexActivity index, String roomId) {
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        assertEquals(1, server.state.all("classJoins").size());
        Intent live = started(index, InteractiveActivity.class);
        assertEquals(roomId, ((RoomMo) live.getSerializableExtra(ABCInteractiveActivity.EXTRA_ROOM)).room_id);
    }

    /** The visible view under root showing exactly this text. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
                return root;
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    View found = withText(((ViewGroup) root).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** A number field of a server record. */
    protected Number field(String table, String id, String field) {
        return (Number) server.state.get(table, id).get(field);
    }
}
