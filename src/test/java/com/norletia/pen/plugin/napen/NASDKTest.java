/*
 * Tests NASDK as PenSDK's pen implementation by calling its message and dot callbacks directly and
 * recording what PenSDK passes on to its listeners. Before each test the getInstance PenSDK is
 * initialised with the application, the NASDK singleton is installed and a new PenRecorder is
 * added. One test plays Bluetooth discovery broadcasts and checks which devices reach the scan
 * listener. The other connects through a message, feeds one stroke of dots on a note and checks
 * the region, the points and the connection state.
 */
package com.norletia.pen.plugin.napen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.norletia.sdk.pen.PenRecorder;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.listener.IPenRegionListener;
import com.norletia.sdk.pen.listener.IPenStateChange;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.DotType;
import kr.neolab.sdk.pen.penmsg.PenMsg;

/** The NeoLAB pen behind PenSDK; the test plays NeoLAB's SDK delivering messages and dots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
// NASDK registers its discovery receiver once, when first made, and Robolectric drops receivers
// between tests: the scan test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NASDKTest {

    /**
     * The pen's 9C:7B:D0 prefix is shared with the discovered device that the scan test expects to
     * be listed.
     */
    private static final String PEN = "9C:7B:D0:00:00:01";
    private final PenSDK sdk = PenSDK.getInstance();
    private final PenRecorder data = new PenRecorder();
    private NASDK na;

    @Before
    public void setUp() {
        // PenSDK and NASDK are both getInstance objects, so setUp reinstalls NASDK and adds a new
        // recorder before each test.
        sdk.init(RuntimeEnvironment.getApplication());
        na = NASDK.getInstance();
        sdk.setPenImpl(na);
        sdk.addOnPenListener(data);
    }

    @Test
    public void findsPairedAndDiscoveredNeoPensOnly() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice paired = adapter.getRemoteDevice(PEN);
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        // Two devices are bonded, but only PEN is given the bonded state.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(paired, adapter.getRemoteDevice("11:22:33:44:55:66"))));

        sdk.startScan(10000, false);
        for (String found : new String[]{"9C:7B:D0:00:00:02", "11:22:33:44:55:77"}) {
            sdk.getContext().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(found))
                    .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
        }
        // Idling the main looper delivers the two ACTION_FOUND broadcasts to the discovery
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Of the bonded and found devices only PEN and 9C:7B:D0:00:00:02 are expected after the
        // clear; both 11:22:33:44:55 devices are left out.
        assertEquals(Arrays.asList("clear", "add " + PEN, "add 9C:7B:D0:00:00:02"), data.scans);
    }

    @Test
    public void turnsDotsOnANoteIntoPointsInItsRegion() {
        List<Integer> states = new ArrayList<>();
        List<String> regions = new ArrayList<>();
        sdk.addOnPenListener((IPenStateChange) states::add);
        sdk.addOnPenListener((IPenRegionListener) (l, t, r, b) -> regions.add(Math.round(l) + "," + Math.round(t) + "," + Math.round(r) + "," + Math.round(b)));
        // The message is fed straight in; it must connect PenSDK and store the pen address under
        // NA_KEY in the na_sdk preferences.
        na.onReceiveMessage(new PenMsg(2, PEN));
        assertEquals(PenSDK.STATE_CONNECTED, sdk.getState());
        assertEquals(PEN, sdk.getContext().getSharedPreferences("na_sdk", Context.MODE_PRIVATE).getString("NA_KEY", ""));

        // note 610 is 7300 x 10600 with an 8-unit margin; the screen is 320 x 470
        na.onReceiveDot(new Dot(20, 30, 204, DotType.PEN_ACTION_DOWN, 610, 3));
        // This move repeats the down position and is expected to add no point; only the move to x
        // 21 and the up follow the down.
        na.onReceiveDot(new Dot(20, 30, 204, DotType.PEN_ACTION_MOVE, 610, 3));
        na.onReceiveDot(new Dot(21, 30, 102, DotType.PEN_ACTION_MOVE, 610, 3));
        na.onReceiveDot(new Dot(21, 30, 0, DotType.PEN_ACTION_UP, 610, 3));
        // The region is reported once: the full 320 width, inset 3 at top and bottom, a 320 x 464
        // box close to the note's 7300:10600 shape.
        assertEquals(Arrays.asList("0,3,320,467"), regions);
        // Pressure 204 reads as 1.00 and 102 as 0.50, and each point keeps the dot's page 3.
        assertEquals(Arrays.asList("PEN_DOWN 52.6 99.1 1.00 3", "PEN_MOVE 57.0 99.1 0.50 3",
                "PEN_UP 57.0 99.1 0.00 3"), data.points);

        sdk.disconnectDevice();
        assertEquals(PenSDK.STATE_DISCONNETED, sdk.getState());
        assertEquals(Arrays.asList(1), states);
    }
}
