package com.cydetro.jiwen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.cydetro.jiwen.util.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stub.server.Server;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a freshly seeded replacement server on the port the app's api_base_url names,
 * and empty preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Server server;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new Server(State.seeded()).start(Server.PORT);
        SPUtil.clearAll();
        SPUtil.clearDataAll();
        ActivityManager.getAppManager().finishAllActivity();
        // ButterKnife re-enables clicks through the main looper after each click: a test that
        // ended before that would leave clicks off for the next one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        // screens leave the event bus only when destroyed
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts the screen with the intent (null for none); it is closed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The intent a screen's start method builds, called from a plain activity as the app's screens do. */
    protected static Intent launch(Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    /** The next screen the activity started, which must be of the given class. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A tap, then the main looper runs (ButterKnife takes clicks again only after that). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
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

    /** Waits for the option picker, chooses the row and confirms; returns the rows offered. */
    protected static List<String> pick(int index) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(picker).getItems()) {
            items.add(item.toString());
        }
        shadowOf(picker).clickOnItem(index);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        return items;
    }

    /** The text of the toast that the action brings (after any HTTP answer). */
    protected static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The action runs with the server down until its failure shows, then the server is back. */
    protected void whileServerDown(Runnable action) throws IOException {
        server.stop();
        toastAfter(action);
        server.start(Server.PORT);
    }

    /** The resource an image view shows, as its picture or else its background. */
    protected static int imageOf(View view) {
        ImageView image = (ImageView) view;
        return shadowOf(image.getDrawable() != null ? image.getDrawable() : image.getBackground()).getCreatedFromResId();
    }

    /** A server record of the given fields and values. */
    protected static Map<String, Object> record(Object... pairs) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }

    /** Collects the String events the screens post. */
    public static class Events {
        public final List<String> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            posted.add(event);
        }
    }

    /** Gives the seeded student "1" a session, as a login would, and returns its record. */
    protected Map<String, Object> signIn() {
        return signIn("1");
    }

    /** Gives a seeded student a session, as a login would, and returns its record. */
    protected Map<String, Object> signIn(String studentId) {
        Map<String, Object> student = server.state.get("students", studentId);
        student.put("token", "token-" + studentId);
        SPUtil.stringIn("TOKEN", "token-" + studentId);
        SPUtil.stringIn("USER_ID", studentId);
        SPUtil.stringIn("USER_NAME", (String) student.get("studentRealName"));
        SPUtil.stringIn("PHONE", (String) student.get("studentPhone"));
        SPUtil.stringIn("NIM_TOKEN", "nim-" + studentId);
        return student;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from the io thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Whether Glide has loaded the picture at the address into the image view. */
    public static boolean shows(ImageView view, String url) {
        Object request = view.getTag();
        return request instanceof Request && ((Request) request).isComplete()
                && url.equals(ReflectionHelpers.getField(request, "model"));
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The texts shown under the view, without image descriptions. */
    public static List<String> texts(View view) {
        List<String> texts = visibleTexts(view);
        texts.removeIf(text -> text.startsWith("["));
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            texts.add("[" + view.getContentDescription() + "]");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            texts.add("[image]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
