/*
 * Opens the live class room for order 6204 the same way the booked-course list does. It then
 * checks three things: a photo sent to the whiteboard reaches the stub object store byte for byte,
 * ending the class toasts and leads to payment for the same order, and a token error clears the
 * saved token, opens login and closes the room.
 */
package com.cydetro.jiwen.chatlive;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cydetro.jiwen.LoginActivity;
import com.cydetro.jiwen.adapter.CourseWaitAdapter;
import com.cydetro.jiwen.my.PayActivity;
import com.cydetro.jiwen.teacher.CourseTestBase;
import com.cydetro.jiwen.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InteractiveActivityTest extends CourseTestBase {

    /** The live room of order 6204, opened as the booked-course list opens it. */
    private InteractiveActivity openRoom() {
        signIn();
        // goLive starts the room from the application context, so its intent is taken from the
        // application's shadow rather than from an activity's.
        new CourseWaitAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>()).goLive("6204");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(InteractiveActivity.class, intent);
    }

    @Test
    public void photoGoesToTheWhiteboardAndTheEndOfClassLeadsToPayment() throws Exception {
        InteractiveActivity live = openRoom();
        File photo = new File(live.getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] png = Files.readAllBytes(photo.toPath());
        live.upLoadImgAndSendMsg(photo.getPath(), 8, 8, 1, "wb1");
        // The stored object must equal the PNG bytes read back from the file, not only exist.
        waitFor(() -> server.state.all("ossObjects").stream().anyMatch(object -> Objects.deepEquals(png, object.get("bytes"))));

        live.onMeetingFinish();
        assertEquals("课程已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("6204", started(live, PayActivity.class).getStringExtra("RoomId"));
    }

    @Test
    public void tokenErrorEndsTheSessionAndOpensLogin() {
        InteractiveActivity live = openRoom();
        live.onErrorOpen();
        started(live, LoginActivity.class);
        assertNull(SPUtil.stringOut("TOKEN"));
        assertTrue(live.isFinishing());
    }
}
