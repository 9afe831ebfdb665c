/*
 * Drives EquilSDK through PenSDK under Robolectric and checks what reaches PenSDK's listeners.
 * setUp gives PenSDK the application, makes EquilSDK its pen implementation, binds it to a new
 * activity and registers three listeners. The listeners record connection states, pen points
 * (through PenRecorder) and regions as rounded strings. Each test sends a broadcast, posts to
 * EquilSDK's messageHandler or feeds samples to MainDefine.sendActivityPen, then idles the main
 * looper before asserting, since delivery happens there.
 */
package com.norletia.sdk.pen.equil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norletia.sdk.pen.PenRecorder;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.listener.IPenRegionListener;
import com.norletia.sdk.pen.listener.IPenStateChange;
import com.pnf.bt.lib.PenDataClass;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Equil (PNF) pen behind PenSDK; the test plays the receiver's status messages and samples. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
// EquilSDK registers its region receiver once, when first made, and Robolectric drops receivers
// between tests: the region test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EquilSDKTest {

    private final PenSDK sdk = PenSDK.getInstance();
    private final PenRecorder data = new PenRecorder();
    /**
     * JUnit makes a new test instance for each method, so these lists start empty in every test.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<String> regions = new ArrayList<>();
    private EquilSDK equil;
    private Activity activity;

    @Before
    public void setUp() {
        sdk.init(RuntimeEnvironment.getApplication());
        equil = EquilSDK.getInstance();
        sdk.setPenImpl(equil);
        activity = Robolectric.setupActivity(Activity.class);
        sdk.bind(activity);
        addListeners();
    }

    private void addListeners() {
        sdk.addOnPenListener((IPenStateChange) states::add);
        sdk.addOnPenListener(data);
        // Rounding each edge keeps the comparison free of float noise: a top of 21.67 becomes 22.
        sdk.addOnPenListener((IPenRegionListener) (l, t, r, b) -> regions.add(Math.round(l) + "," + Math.round(t) + "," + Math.round(r) + "," + Math.round(b)));
    }

    /**
     * Runs every task queued on the main looper; without it the broadcast, handler messages and
     * samples would still be pending when the assertions run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PenDataClass sample(float x, float y, int pressure, int status) {
        PenDataClass pen = new PenDataClass();
        pen.ptRaw.set(x, y);
        pen.pressure = pressure;
        pen.PenStatus = status;
        return pen;
    }

    @Test
    public void regionStateAndPointsReachTheListeners() {
        // a 300 x 400 region, centred on the 320 x 470 screen at scale 320 / 300
        sdk.getContext().sendBroadcast(new Intent(EquilSDK.CHANGE_PEN_LIMIT).setPackage(sdk.getContext().getPackageName())
                .putExtra("touchWidth", 300f).putExtra("touchHeight", 400f));
        idle();
        // Scale 320 / 300 makes the region 320 x 426.67; centred in 470 it starts at (470 -
        // 426.67) / 2 = 21.67, so top 22 and bottom 448.33, which rounds to 448.
        assertEquals(Arrays.asList("0,22,320,448"), regions);
        // the saved size calibrates the A4 sheet (2100 x 2970) onto the region
        equil.initPenRegion();

        equil.messageHandler.sendEmptyMessage(5);
        idle();
        assertEquals(PenSDK.STATE_CONNECTED, sdk.getState());

        // (1050, 1485) is the centre of the 2100 x 2970 sheet, so it should land mid-region: x 160
        // and y 21.67 + 213.33 = 235.
        MainDefine.sendActivityPen(sample(1050, 1485, 200, 1));
        MainDefine.sendActivityPen(sample(1050, 1485, 400, 2));
        MainDefine.sendActivityPen(sample(1050, 1485, 0, 3));
        // A status 9 sample is expected to add no point: the asserted list holds only the three
        // from statuses 1, 2 and 3.
        MainDefine.sendActivityPen(sample(1050, 1485, 0, 9));
        idle();
        assertEquals(Arrays.asList("PEN_DOWN 160.0 235.0 0.50 -1", "PEN_MOVE 160.0 235.0 1.00 -1",
                "PEN_UP 160.0 235.0 0.00 -1"), data.points);

        sdk.disconnectDevice();
        idle();
        // 1 is recorded when message 5 connects and 0 when disconnectDevice runs.
        assertEquals(Arrays.asList(1, 0), states);
    }

    @Test
    public void statusMessagesStillArriveAfterUnbindAndBindAgain() {
        // Rebinding the same activity must leave the receiver's handler working, which the connect
        // and disconnect below check.
        sdk.unBind(activity);
        sdk.bind(activity);
        addListeners();
        equil.messageHandler.sendEmptyMessage(5);
        idle();
        // the receiver reports its disconnect to the handler it was given
        sdk.disconnectDevice();
        idle();
        assertEquals(Arrays.asList(1, 0), states);
        assertEquals(PenSDK.STATE_DISCONNETED, sdk.getState());
    }
}
