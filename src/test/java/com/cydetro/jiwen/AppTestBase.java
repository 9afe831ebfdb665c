package com.cydetro.jiwen;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.cydetro.jiwen.util.SPUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.Server;
import stub.server.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a freshly seeded replacement server on the port the app's api_base_url names,
 * and empty preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Server server;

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
        server.stop();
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
