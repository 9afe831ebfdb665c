/*
 * Drives the guide screen against the stub server. Its first launch must record one first-open
 * report with a 32-character mac. The go button must stay hidden until the third page and then
 * lead to login while the guide finishes. A second launch must add no further report.
 */
package com.cydetro.jiwen;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends AppTestBase {

    @Test
    public void guideReportsFirstOpenOnceAndLeadsToLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No intent is passed, so the guide opens as it would from the launcher, with the
        // permissions above already granted to the application.
        GuideActivity guide = open(GuideActivity.class, null);
        waitFor(() -> server.state.all("firstOpens").size() == 1);
        assertEquals(32, ((String) server.state.all("firstOpens").get(0).get("mac")).length());

        ViewPager pager = guide.findViewById(R.id.in_viewpager);
        assertEquals(View.GONE, guide.findViewById(R.id.img_go).getVisibility());
        // Index 2 is the third page, and the button is looked up again after the change to show
        // that it switches from GONE to VISIBLE there.
        pager.setCurrentItem(2);
        View go = guide.findViewById(R.id.img_go);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        LoginActivity login = open(LoginActivity.class, started(guide, LoginActivity.class));
        assertTrue(guide.isFinishing());

        assertTrue(visibleTexts(login.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("账号密码登录", "手机快捷登录")));

        // The no-op wait gives the second launch's pending work a turn, so a count still at 1
        // shows the report is sent only on the first open.
        open(GuideActivity.class, null);
        waitFor(() -> true);
        assertEquals(1, server.state.all("firstOpens").size());
    }
}
