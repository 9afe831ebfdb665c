package com.cydetro.jiwen.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetro.jiwen.AppTestBase;
import com.cydetro.jiwen.IndexActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the course area: the course tab as the app opens it, its lists and their rows. */
public abstract class CourseTestBase extends AppTestBase {

    /** The main screen opened on the course tab, as a course push does (IndexActivity.tab2checked). */
    protected IndexActivity openCourseTab() {
        signIn();
        IndexActivity.tab2checked = true;
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /** The intent a screen's start method builds, called from a plain activity as the app's screens do. */
    protected static Intent launch(Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    /** A tap, then the main looper runs (ButterKnife takes clicks again only after that). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first fragment of the type anywhere under the activity. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = find(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row view at the adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown");
        }
        return holder.itemView;
    }

    /** A scroll to the end of the list and a pull up there, which asks for the next page. */
    protected static void pullUp(SmartRefreshLayout layout, RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        for (MotionEvent e : new MotionEvent[] {
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 100, 0),
                MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 400, 0),
                MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 400, 0)}) {
            layout.dispatchTouchEvent(e);
        }
    }

    /** The next screen the activity started, which must be of the given class. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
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
